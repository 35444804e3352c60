/* Stand-in for androidx.credentials' ClearCredentialStateRequest: asks to sign out of credential providers. */
package androidx.credentials;

public class ClearCredentialStateRequest {
    public ClearCredentialStateRequest() {
    }
}

/* Stand-in for androidx.credentials' GetPasswordOption: asks for a saved password. */
package androidx.credentials;

public class GetPasswordOption extends CredentialOption {
    public GetPasswordOption() {
    }
}

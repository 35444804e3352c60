/* Stand-in for androidx.credentials' GetCredentialResponse: wraps the credential that was obtained. */
package androidx.credentials;

public class GetCredentialResponse {
    private final Credential credential;

    public GetCredentialResponse(Credential credential) {
        this.credential = credential;
    }

    public Credential getCredential() {
        return credential;
    }
}

/* Stand-in for androidx.credentials' GetCredentialException: base failure of getting a credential. */
package androidx.credentials.exceptions;

public class GetCredentialException extends Exception {
    public GetCredentialException(String message) {
        super(message);
    }
}

/* Stand-in for androidx.credentials' ClearCredentialException: failure of clearing credential state. */
package androidx.credentials.exceptions;

public class ClearCredentialException extends Exception {
    public ClearCredentialException(String message) {
        super(message);
    }
}

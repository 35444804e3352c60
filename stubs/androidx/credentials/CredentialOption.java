/* Stand-in for androidx.credentials' CredentialOption: base of the kinds of credential a request asks for. */
package androidx.credentials;

public abstract class CredentialOption {
}

/* Stand-in for androidx.credentials' PublicKeyCredential: holds a passkey authentication response JSON. */
package androidx.credentials;

import android.os.Bundle;

public class PublicKeyCredential extends Credential {
    private final String json;

    public PublicKeyCredential(String json) {
        super("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL", new Bundle());
        this.json = json;
    }

    public String getAuthenticationResponseJson() {
        return json;
    }
}

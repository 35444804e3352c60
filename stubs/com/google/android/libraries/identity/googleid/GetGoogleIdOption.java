/* Stand-in for Google ID's GetGoogleIdOption: asks the credential manager for a Google ID token. */
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

public class GetGoogleIdOption extends CredentialOption {
    private final String serverClientId;

    private GetGoogleIdOption(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public static class Builder {
        private String serverClientId;

        public Builder setFilterByAuthorizedAccounts(boolean filter) {
            // Only one account exists on this device, so filtering changes nothing.
            return this;
        }

        public Builder setAutoSelectEnabled(boolean enabled) {
            // The single device account is always the one offered.
            return this;
        }

        public Builder setServerClientId(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GetGoogleIdOption build() {
            return new GetGoogleIdOption(serverClientId);
        }
    }
}

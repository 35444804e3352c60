/* Stand-in for Play Integrity's StandardIntegrityManager: a plain device service whose tokens are built from the request hash. */
package com.google.android.play.core.integrity;

import com.google.android.gms.tasks.Task;

public class StandardIntegrityManager {
    StandardIntegrityManager() {}

    public Task<StandardIntegrityTokenProvider> prepareIntegrityToken(PrepareIntegrityTokenRequest request) {
        return Task.forResult(new StandardIntegrityTokenProvider());
    }

    public static class PrepareIntegrityTokenRequest {
        private PrepareIntegrityTokenRequest() {}

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private Builder() {}

            public Builder setCloudProjectNumber(long cloudProjectNumber) {
                return this;
            }

            public PrepareIntegrityTokenRequest build() {
                return new PrepareIntegrityTokenRequest();
            }
        }
    }

    public static class StandardIntegrityTokenRequest {
        private final String requestHash;

        private StandardIntegrityTokenRequest(String requestHash) {
            this.requestHash = requestHash;
        }

        public static Builder builder() {
            return new Builder();
        }

        public String getRequestHash() {
            return requestHash;
        }

        public static class Builder {
            private String requestHash;

            private Builder() {}

            public Builder setRequestHash(String requestHash) {
                this.requestHash = requestHash;
                return this;
            }

            public StandardIntegrityTokenRequest build() {
                return new StandardIntegrityTokenRequest(requestHash);
            }
        }
    }

    public static class StandardIntegrityTokenProvider {
        StandardIntegrityTokenProvider() {}

        public Task<StandardIntegrityToken> request(StandardIntegrityTokenRequest request) {
            String hash = request.getRequestHash();
            if (hash == null || hash.isEmpty()) {
                return Task.forException(new IllegalArgumentException("Request hash must not be empty"));
            }
            return Task.forResult(new StandardIntegrityToken("standin-integrity:" + hash));
        }
    }

    public static class StandardIntegrityToken {
        private final String token;

        StandardIntegrityToken(String token) {
            this.token = token;
        }

        public String token() {
            return token;
        }
    }
}

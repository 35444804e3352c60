/* Stand-in for Google ID's GoogleIdTokenCredential: reads a Google account and its ID token back from credential data. */
package com.google.android.libraries.identity.googleid;

import android.net.Uri;
import android.os.Bundle;

public class GoogleIdTokenCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";

    // Bundle keys written by the stand-in androidx.credentials.CredentialManager.
    private static final String KEY_ID = "standin.googleid.id";
    private static final String KEY_DISPLAY_NAME = "standin.googleid.displayName";
    private static final String KEY_PICTURE = "standin.googleid.profilePictureUri";
    private static final String KEY_ID_TOKEN = "standin.googleid.idToken";

    private final String id;
    private final String displayName;
    private final Uri profilePictureUri;
    private final String idToken;

    private GoogleIdTokenCredential(String id, String displayName, Uri profilePictureUri, String idToken) {
        this.id = id;
        this.displayName = displayName;
        this.profilePictureUri = profilePictureUri;
        this.idToken = idToken;
    }

    public static GoogleIdTokenCredential createFrom(Bundle data) {
        String id = data.getString(KEY_ID);
        String idToken = data.getString(KEY_ID_TOKEN);
        if (id == null || idToken == null) {
            throw new IllegalArgumentException("Bundle does not hold a Google ID token credential");
        }
        String picture = data.getString(KEY_PICTURE);
        return new GoogleIdTokenCredential(id, data.getString(KEY_DISPLAY_NAME),
                picture == null ? null : Uri.parse(picture), idToken);
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getProfilePictureUri() {
        return profilePictureUri;
    }

    public String getIdToken() {
        return idToken;
    }
}

/* Stand-in for androidx.credentials' CredentialManager: a plain sign-in service where the device has one Google account and no saved passwords. */
package androidx.credentials;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import java.util.concurrent.Executor;

public class CredentialManager {
    /** When true, the next getCredentialAsync behaves as if the person closed the account picker. */
    public static boolean userCancels = false;

    private static final String DEVICE_ACCOUNT_ID = "player@gmail.example";
    private static final String DEVICE_ACCOUNT_NAME = "Device Player";

    private CredentialManager() {}

    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    /**
     * Context and signal are ignored and no account picker appears, unlike the library, which
     * shows system UI; a Google ID option gets the fixed account's credential, anything else
     * NoCredentialException.
     */
    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal signal,
            Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        final boolean cancelled = userCancels;
        userCancels = false;
        executor.execute(() -> {
            if (cancelled) {
                callback.onError(new GetCredentialCancellationException("The user closed the account picker"));
                return;
            }
            for (CredentialOption option : request.getCredentialOptions()) {
                if (option instanceof GetGoogleIdOption) {
                    String clientId = ((GetGoogleIdOption) option).getServerClientId();
                    // Keys match those GoogleIdTokenCredential.createFrom reads.
                    Bundle data = new Bundle();
                    data.putString("standin.googleid.id", DEVICE_ACCOUNT_ID);
                    data.putString("standin.googleid.displayName", DEVICE_ACCOUNT_NAME);
                    data.putString("standin.googleid.idToken",
                            "standin-idtoken:" + DEVICE_ACCOUNT_ID + ":" + clientId);
                    callback.onResult(new GetCredentialResponse(new CustomCredential(
                            GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data)));
                    return;
                }
            }
            callback.onError(new NoCredentialException("No saved password on this device"));
        });
    }

    public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal signal,
            Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        // Clears nothing and always reports success.
        executor.execute(() -> callback.onResult(null));
    }
}

package app.messaging;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.CredentialsOptions;
import com.google.android.gms.tasks.Task;

/**
 * Owns one CredentialsClient (Smart Lock), created in the constructor from the given context with
 * default options.
 */
public final class Messenger {

    public Context context;
    public MessengerListener listener;

    public final CredentialsClient credentialsClient;

    public Messenger(Context context, MessengerListener listener) {

        this.context = context;
        this.listener = listener;

        credentialsClient = Credentials.getClient(context, CredentialsOptions.DEFAULT);
    }

    /**
     * Result of saving the login credential. A save that needs the user's confirmation cannot be
     * resolved without an activity, so it is only logged.
     */
    public final void onCredentialSaved(Task<Void> task) {
        if (task.isSuccessful()) {
            Log.d("Messenger", "Credential saved");
        } else {
            Log.w("Messenger", "Credential not saved", task.getException());
        }
    }
}

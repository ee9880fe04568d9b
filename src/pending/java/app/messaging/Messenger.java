package app.messaging;

import android.content.Context;

import app.services.ServiceClient;
import app.services.ServiceOptions;

/**
 * Owns one ServiceClient, created in the constructor from the given context with default options.
 */
public final class Messenger {

    public Context context;
    public MessengerListener listener;

    public final ServiceClient client;

    public Messenger(Context context, MessengerListener listener) {

        this.context = context;
        this.listener = listener;

        client = new ServiceClient(context, ServiceOptions.DEFAULT);
    }
}

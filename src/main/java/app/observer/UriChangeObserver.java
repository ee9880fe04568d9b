/*
 * Passes each content change notification, with its URI, on to a ChangeListener.
 */
package app.observer;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public final class UriChangeObserver extends ContentObserver {
    public final ChangeListener listener;

    public interface ChangeListener {
        void onUriChanged(Uri uri);
    }

    public UriChangeObserver(final ChangeListener changeListener) {
        // new Handler() binds to the constructing thread's looper, so notifications are delivered
        // on that thread.
        super(new Handler());
        this.listener = changeListener;
    }

    @Override
    public final void onChange(boolean selfChange, final Uri uri) {
        super.onChange(selfChange, uri);
        this.listener.onUriChanged(uri);
    }
}

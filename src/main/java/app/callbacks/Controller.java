/*
 * Declares state restoration from a Bundle and the creation of named, callback-bound sessions.
 */
package app.callbacks;

import android.os.Bundle;

public interface Controller {
    void restoreState(Bundle savedInstanceState);

    interface Callback {}

    Session createSession(String name, Callback callback);

    interface Session {}
}

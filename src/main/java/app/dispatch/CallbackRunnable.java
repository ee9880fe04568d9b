/*
 * Runs one of two deferred actions picked by kind, and casts its three Object fields to the types
 * that action needs. Kind 0 calls b on the task and then a on the state box held by the
 * StateHolder. Any other kind passes the name and value strings to the web bridge listener's
 * onDatasourceData.
 */
package app.dispatch;

import java.util.ArrayList;

import app.webbridge.WebBridge;

/**
 * Runnable whose work is chosen by {@code kind}: it either notifies a loader state box
 * or forwards a string pair to the web bridge listener.
 */
public final class CallbackRunnable implements Runnable {
    /**
     * Only 0 selects the loader branch; every other value, negative ones included, falls to the
     * web bridge branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public CallbackRunnable(Object first, Object second, Object third, int i) {
        this.kind = i;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                StateHolder holder = (StateHolder) this.first;
                app.source.Task source = (app.source.Task) this.second;
                ListHolder data = (ListHolder) this.third;
                LoaderHost.StateBox state = holder.state;
                source.b();
                ArrayList items = data.items;
                state.a();
                return;
            }
            default: {
                WebBridge bridge = (WebBridge) this.first;
                String name = (String) this.second;
                String value = (String) this.third;
                bridge.listener.onDatasourceData(name, value);
                return;
            }
        }
    }
}

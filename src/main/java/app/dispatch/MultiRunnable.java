/*
 * Carries up to three arguments for one of four deferred actions picked by kind, and each branch
 * casts the fields to its own types. Kind 0 calls b on the task and then a on the holder's state
 * box. Kinds 1 and 2 pass a name with a number or a string to the web bridge listener. Any other
 * kind delivers a finished Retrofit call to its callback.
 */
package app.dispatch;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.webbridge.WebBridge;

/**
 * Runnable whose work is chosen by {@code kind}: loader notification, web bridge
 * updates, or delivery of an HTTP call's outcome to its callback.
 */
public final class MultiRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Arguments come as first, second, third, then kind; a mismatch between them surfaces as
     * ClassCastException inside run.
     */
    public MultiRunnable(Object first, Object second, Object third, int i) {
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
            case 1: {
                WebBridge bridge = (WebBridge) this.first;
                String name = (String) this.second;
                Number value = (Number) this.third;
                bridge.listener.onImages(name, value);
                return;
            }
            case 2: {
                WebBridge bridge = (WebBridge) this.first;
                String name = (String) this.second;
                String value = (String) this.third;
                bridge.listener.onDatasourceScan(name, value);
                return;
            }
            default: {
                // Cancellation is checked when run executes, not when the runnable was built, so a
                // call canceled in between reports an IOException with message Canceled to
                // onFailure instead of its response.
                Call asyncCall = (Call) this.first;
                Callback responseCallback = (Callback) this.second;
                Response originalResponse = (Response) this.third;
                // A canceled call reports failure instead of its response.
                if (asyncCall.isCanceled()) {
                    responseCallback.onFailure(asyncCall, new IOException("Canceled"));
                } else {
                    responseCallback.onResponse(asyncCall, originalResponse);
                }
                return;
            }
        }
    }
}

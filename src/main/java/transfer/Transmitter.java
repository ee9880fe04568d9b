/*
 * Declares a sender lifecycle: start with a Context and Api, transmit using a dispatcher, retry
 * policy and manual flag, then stop.
 */
package transfer;

import android.content.Context;

import api.Api;
import app.dispatch.CallbackDispatcher;
import app.retry.RetryPolicy;

public interface Transmitter
{
    void start(Context context, Api api);

    void transmit(CallbackDispatcher callbackDispatcher,
                  RetryPolicy retryPolicy, boolean manual);

    void stop();
}

/*
 * Passes a boolean to a ResultCallback as the string "true" or "false". WebBridge.isValid posts it
 * after emptying the callback's slot.
 */
package app.webbridge;

public final class BooleanResultTask implements Runnable {

    public final ResultSlots.ResultCallback callback;
    public final boolean value;

    public BooleanResultTask(ResultSlots.ResultCallback callback, boolean value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        String valAsString = String.valueOf(value);
        callback.onResult(valAsString);
    }
}

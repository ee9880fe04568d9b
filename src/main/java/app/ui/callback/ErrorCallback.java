/*
 * Reports a failure to the caller as a message string.
 */
package app.ui.callback;

public interface ErrorCallback {
    void onError(String errorMsg);
}

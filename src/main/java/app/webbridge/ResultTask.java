/*
 * Runs one of three deferred calls chosen by kind. Kind 0 passes an id and JSON to the bridge
 * listener's onConfirm, kind 1 passes an id and a form id to onSave, and any other kind reports a
 * Retrofit failure through Callback.onFailure. The three fields are untyped, so each kind casts
 * them, and a mismatched argument throws ClassCastException when the task runs.
 */
package app.webbridge;

import retrofit2.Call;
import retrofit2.Callback;

public final class ResultTask implements Runnable {
    public final Object arg1;
    public final Object arg2;
    public final Object target;
    public final int kind;
    public ResultTask(Object object, Object firstArgument, Object secondArgument, int i) {
        kind = i;
        target = object;
        arg1 = firstArgument;
        arg2 = secondArgument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                WebBridge bridge = (WebBridge) target;
                String id = (String) arg1;
                String json = (String) arg2;
                bridge.listener.onConfirm(id, json);
                return;
            case 1:
                WebBridge webBridge = (WebBridge) target;
                String callbackId = (String) arg1;
                String formId = (String) arg2;
                // WebBridge.getDocumentData also uses this kind, so document-data requests reach
                // onSave.
                webBridge.listener.onSave(callbackId, formId);
                return;
            default:
                // Here target must be a Call, arg1 a Callback and arg2 a Throwable.
                Call callChain = (Call) target;
                Callback callback = (Callback) arg1;
                Throwable error = (Throwable) arg2;
                callback.onFailure(callChain, error);
        }
    }
}

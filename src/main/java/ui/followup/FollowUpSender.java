package ui.followup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import api.Api;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

/**
 * Sends a follow-up mail of a form (v1 FollowUp: e-mail address, message, the form's JSON and its
 * form version id) off the main thread, then hands true (sent) or false to the callback on the
 * main thread.
 */
public final class FollowUpSender {
    private final Context context;
    private final String email;
    private final String message;
    private final String json;
    private final String formVersionId;
    private final Function1<Object, Object> callback;

    public FollowUpSender(Context context, String email, String message, String json, String formVersionId,
                          Function1<Object, Object> callback) {
        this.context = context.getApplicationContext();
        this.email = email;
        this.message = message;
        this.json = json;
        this.formVersionId = formVersionId;
        this.callback = callback;
    }

    public void send() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean sent;
            try {
                final Api api = new Api(context);
                ApiV1Response<?> response = (ApiV1Response<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> api.followUp(email, message, json, formVersionId, continuation));
                sent = response != null && response.isSuccess();
            } catch (Exception e) {
                Log.w("FollowUpSender", "Follow-up not sent", e);
                sent = false;
            }
            final boolean result = sent;
            mainHandler.post(() -> callback.invoke(result));
        }, "FollowUpSender").start();
    }
}

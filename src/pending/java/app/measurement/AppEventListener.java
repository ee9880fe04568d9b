/*
 * Routes measurement callbacks back to an AppMeasurement: error events are checked for an origin
 * and logged asynchronously, and result callbacks go straight to logMessage.
 */
package app.measurement;

import android.os.Bundle;
import android.text.TextUtils;

import s6.ErrorLogTask;

import java.util.Map;

public final class AppEventListener implements EventListener, ErrorListener {
   public final AppMeasurement appMeasurement;

   public AppEventListener(AppMeasurement measure) {
      this.appMeasurement = measure;
   }

   @Override
   public final void logErrorEvent(String origin, Bundle params) {
      // A null or empty origin only produces a log line and the event is dropped; otherwise
      // ErrorLogTask runs on the executor, so this returns before the event is written.
      if (TextUtils.isEmpty(origin)) {
         this.appMeasurement.context.getLogger().errors.log("AppId not known when logging error event");
      } else {
         this.appMeasurement.getTaskExecutor().execute(new ErrorLogTask(this, origin, params));
      }
   }

   @Override
   public final void onResult(String str, int i, Throwable th, byte[] bArr, Map map) {
      this.appMeasurement.logMessage(str, i, th, bArr, map);
   }
}

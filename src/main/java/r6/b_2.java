/*
 * Play services pending result created with no API client. It holds one given result and returns
 * that result from createFailedResult, whatever the status.
 */
package r6;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class b_2<R extends Result> extends BasePendingResult<R> {
  public final R o;

  @Override
  public final R createFailedResult(Status status) {
    return this.o;
  }


  public b_2(Result result) {
    super((GoogleApiClient) null);
    this.o = (R) result;
  }


}

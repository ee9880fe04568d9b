package r6;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class b_2<R extends d_2> extends BasePendingResult<R> {
  public final R o;

  /**
   * Always returns the result given to the constructor, whatever Status is passed.
   */
  @Override
  public final R d(Status status) {
    return this.o;
  }


  public b_2(d_2 result) {
    super(null);
    this.o = (R) result;
  }


}

/*
 * Abstract holder typed by a d_2 result that accepts a status listener.
 */
package r6;

import com.google.android.gms.common.api.Status;

public abstract class a_2<R extends d_2> {
  public interface a_3 {
    void a(Status status);
  }
  public abstract void b(a_2.a_3 listener);


}

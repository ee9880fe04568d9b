/*
 * Interface for values that expose a Status through m().
 */
package r6;

import com.google.android.gms.common.api.Status;

public interface d_2 {
  Status m();


}

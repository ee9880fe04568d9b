/*
 * Returns an iterator over a single AndroidDispatcherFactory as the MainDispatcherFactory source.
 * Any failure while building it is rethrown as ServiceConfigurationError, keeping the cause.
 */
package qi;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class l_2 {

  public static Iterator a() {
    try {
      Iterator sl = Arrays.asList(new MainDispatcherFactory[]{
          new AndroidDispatcherFactory()}).iterator();
      return sl;
    } catch (Throwable m) {
      throw new ServiceConfigurationError(m.getMessage(),m);
    }
  }
}

package qi;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public final class l_2 {

  /**
   * Iterates over a fixed one-entry list. Any failure is rethrown as ServiceConfigurationError.
   */
  public static Iterator a() {
    try {
      Iterator sl = Arrays.asList(new k_2[]{
          new mi.a_2()}).iterator();
      return sl;
    } catch (Throwable m) {
      throw new ServiceConfigurationError(m.getMessage(),m);
    }
  }
}

/*
 * Holds a retry cause code, a delay in milliseconds and a scale factor; DEFAULT uses cause 3, 2500
 * ms and scale 150. equals compares all three fields, and it uses Float.compare for scale.
 */
package app.retry;

import state.StateCodes;

public final class RetryPolicy {
  public static final RetryPolicy DEFAULT = new RetryPolicy(3, 2500, 150.f);

  public long delayMillis;
  public float scale;
  public int retryCause;

  public RetryPolicy(int retryCause, long delayMillis, float scale) {
    this.delayMillis = delayMillis;
    this.scale = scale;
    this.retryCause = retryCause;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof RetryPolicy)) return false;

    RetryPolicy that = (RetryPolicy) o;

    if (Float.compare(that.scale, scale) != 0) return false;
    if (delayMillis != that.delayMillis) return false;
    return retryCause == that.retryCause;
  }

  @Override
  public int hashCode() {
    int result = (int) (delayMillis ^ (delayMillis >>> 32));
    // -0.0f also compares equal to +0.0f, so both zeros hash to 0.
    result = 31 * result + (scale != +0.0f ? Float.floatToIntBits(scale) : 0);
    // The cause enters the hash through StateCodes.ordinal, not as its raw value.
    result = 31 * result + StateCodes.ordinal(retryCause);
    return result;
  }
}

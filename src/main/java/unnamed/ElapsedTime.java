/*
 * Measures time on SystemClock's elapsed-realtime clock, which counts deep sleep, in nanoseconds
 * or as milliseconds since an earlier reading.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.SystemClock;

public final class ElapsedTime {

  // converts nanoseconds to milliseconds
  private static final double MILLIS_MULTIPLIER = 1.0 / Math.pow(10, 6);

  /**
   * Example: a reading taken 2,500,000 ns earlier gives 2.5.
   */
  public static double elapsedMillisSince(long nanos) {
    return (elapsedNanos() - nanos) * MILLIS_MULTIPLIER;
  }

  @TargetApi(17)
  public static long elapsedNanos() {
    return SystemClock.elapsedRealtimeNanos();
  }
}

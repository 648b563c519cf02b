/*
 * Shortens a stack trace to at most maximumStackSize frames. It tries the given strategies in
 * order and falls back to middle-out trimming.
 */
package unnamed;

public class StackTraceTrimmer implements StackTraceTrimStrategy {

  private final int maximumStackSize;
  private final StackTraceTrimStrategy[] trimmingStrategies;
  private final MiddleOutStackTraceTrimmer middleOutStrategy;

  public StackTraceTrimmer(
      int maximumStackSize, StackTraceTrimStrategy... trimmingStrategies) {
    this.maximumStackSize = maximumStackSize;
    this.trimmingStrategies = trimmingStrategies;
    this.middleOutStrategy = new MiddleOutStackTraceTrimmer(maximumStackSize);
  }

  @Override
  public StackTraceElement[] trim(StackTraceElement[] stackTrace) {
    StackTraceElement[] trimmedStackTrace = stackTrace;
    if (stackTrace.length <= maximumStackSize) {
      return stackTrace;
    }
    for (StackTraceTrimStrategy strategy : trimmingStrategies) {
      if (trimmedStackTrace.length > maximumStackSize) {
        // Each strategy is applied to the untrimmed trace, not to the previous result, so a later
        // strategy replaces an earlier one's output. The loop stops once a result fits.
        trimmedStackTrace = strategy.trim(stackTrace);
      } else {
        break;
      }
    }
    // Middle-out runs only when the last strategy's output is still too long, or when no
    // strategies were given.
    if (trimmedStackTrace.length > maximumStackSize) {
      trimmedStackTrace = middleOutStrategy.trim(trimmedStackTrace);
    }
    return trimmedStackTrace;
  }
}

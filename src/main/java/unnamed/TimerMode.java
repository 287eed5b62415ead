/*
 * A TimerBase that records nothing: begin returns a new NoopSpan, lookup returns the inherited
 * defaultSpan, and reset does nothing.
 */
package unnamed;

class TimerMode extends TimerBase {

  TimerMode(String name, int index) {
    super(name, index);
  }

  @Override public Span lookup(long traceId) {
    return defaultSpan;
  }

  @Override public void reset() {
  }

  @Override public Span begin(long num) {
    return new NoopSpan();
  }
}

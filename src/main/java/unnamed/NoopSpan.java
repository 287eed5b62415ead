/*
 * A Span whose close does nothing; TimerMode.begin returns a new one.
 */
package unnamed;

final class NoopSpan implements Span {

  @Override public void close() {
  }
}

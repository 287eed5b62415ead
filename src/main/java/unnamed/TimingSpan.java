/*
 * Measures the nanoseconds from construction to close and writes them into the owner's durations
 * array at index.
 */
package unnamed;

final class TimingSpan implements Span {
  final long startTime;
  final int index;
  final TimerBase owner;

  TimingSpan(TimerBase owner, int index) {
    this.owner = owner;
    this.index = index;
    this.startTime = System.nanoTime();
  }

  @Override public void close() {
    owner.durations[index] = System.nanoTime() - startTime;
  }
}

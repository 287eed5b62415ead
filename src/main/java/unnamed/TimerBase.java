package unnamed;

/** A named timer: it hands out spans and keeps the duration, in nanoseconds, that each span slot last measured. */
abstract class TimerBase {

	/**
	 * The fixed size of durations: one entry per span slot, 0 to 63.
	 */
	static final int SLOTS = 64;

	final String name;
	final int index;
	final long[] durations = new long[SLOTS];
	final Span defaultSpan = new NoopSpan();

	TimerBase(String name, int index) {
		this.name = name;
		this.index = index;
	}

	abstract Span lookup(long traceId);

	abstract void reset();

	abstract Span begin(long num);
}

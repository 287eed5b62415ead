/*
 * Holds a plain int count, zero unless a start value is given, that callers read, set or
 * increment.
 */
package unnamed;

/** A mutable int count. */
public class Counter2 {

	private int value;

	public Counter2() {
	}

	public Counter2(int value) {
		this.value = value;
	}

	public int get() {
		return value;
	}

	public void set(int value) {
		this.value = value;
	}

	public void increment() {
		value++;
	}
}

package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** A series of values read one after another, only when they are first asked for. */
class LazyValue {

	private final Supplier<?> supplier;
	private final int count;
	private final List<Object> values = new ArrayList<>();

	LazyValue(Supplier<?> supplier, int count) {
		this.supplier = supplier;
		this.count = count;
	}

	int size() {
		return count;
	}

	Object get(int index) {
		// Negative indexes pass this check and throw from the list.
		if (index >= count)
			throw new IndexOutOfBoundsException(index);
		// Earlier slots fill first, so the supplier runs once per index, in index order.
		while (values.size() <= index)
			values.add(next());
		return values.get(index);
	}

	protected Object next() {
		return supplier.get();
	}
}

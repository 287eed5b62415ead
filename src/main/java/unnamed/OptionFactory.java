package unnamed;

import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * The condition under which an entry is offered. {@link #create} makes the options of import tasks.
 */
public interface OptionFactory {

	/**
	 * An option of an import task: its kind and name, how it is read from and written to a task, and
	 * when it is offered (by the task it belongs to).
	 */
	static <T extends BaseTask, V> ImportOption create(OptionType type, String name, Function<T, V> getter,
			BiConsumer<T, V> setter, Function<Object, EnabledState> enabled) {
		// The type parameters are fixed here; the returned option hides them behind ImportOption.
		return new TaskOption<>(type, name, getter, setter, enabled);
	}

	/** An import task's option made by {@link #create}. */
	final class TaskOption<T extends BaseTask, V> implements ImportOption {

		final OptionType type;

		final String name;

		final Function<T, V> getter;

		final BiConsumer<T, V> setter;

		/**
		 * Takes Object rather than T, so the offering check can be asked of any value.
		 */
		final Function<Object, EnabledState> enabled;

		TaskOption(OptionType type, String name, Function<T, V> getter, BiConsumer<T, V> setter,
				Function<Object, EnabledState> enabled) {
			this.type = type;
			this.name = name;
			this.getter = getter;
			this.setter = setter;
			this.enabled = enabled;
		}

		/**
		 * Only the name goes out through ImportOption; type, getter, setter and condition are
		 * package fields.
		 */
		@Override
		public String name() {
			return name;
		}
	}
}

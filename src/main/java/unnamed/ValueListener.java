package unnamed;

import java.util.EventListener;

/** Told when the value of a {@link TransformPanel} changes. */
public interface ValueListener extends EventListener {

	/**
	 * The event carries only its source panel, not the new value.
	 */
	void valueChanged(ValueRelay event);
}

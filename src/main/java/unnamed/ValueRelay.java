package unnamed;

import java.util.EventObject;

/** The change of a {@link TransformPanel}'s value. */
public class ValueRelay extends EventObject {

	private static final long serialVersionUID = 1L;

	public ValueRelay(TransformPanel source) {
		// Only the source panel is kept; read the value from it.
		super(source);
	}
}

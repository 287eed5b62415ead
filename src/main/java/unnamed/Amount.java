package unnamed;

/**
 * A wrapped assembly model, with its on/off properties.
 */
public class Amount extends ModelWrapper {

	public Amount(ModelWrapper parent) {
		super(parent);
	}

	/**
	 * A value already stored under the key is replaced.
	 */
	public void setProperty(ToggleKey key, Object value) {
		values.put(key, value);
	}
}

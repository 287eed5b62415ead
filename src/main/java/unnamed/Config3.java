package unnamed;

/** The configuration a property row acts on. */
public class Config3 {

	/**
	 * Fixed at construction; the row can read it but cannot replace it.
	 */
	private final Object value;

	public Config3(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}

package unnamed;

/** A literal text shown as it is (not a message key). */
public class Text {

	private final String text;

	public Text(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		// A null text shows as empty, so toString never returns null.
		return text == null ? "" : text;
	}
}

/*
 * A chained builder over the text, detail, header and footer fields inherited from Section2; each
 * with-method sets one field and returns this same instance.
 */
package unnamed;

/** The description (tool tip) of a property row or group. */
public class Description extends Section2 {

	public Description() {
	}

	public Description(String text, String detail, String header) {
		this.text = text;
		this.detail = detail;
		this.header = header;
	}

	public Description withText(String text) {
		this.text = text;
		return this;
	}

	public Description withDetail(String detail) {
		this.detail = detail;
		return this;
	}

	public Description withHeader(String header) {
		this.header = header;
		return this;
	}

	public Description withFooter(String footer) {
		this.footer = footer;
		return this;
	}
}

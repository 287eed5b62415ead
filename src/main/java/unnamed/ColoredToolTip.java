package unnamed;

/** Tool tips that describe a project entry in HTML. */
public final class ColoredToolTip {

	private ColoredToolTip() {
	}

	/** The entry's title in bold, then its name, details and path, each on a line of its own. */
	public static String buildTooltipHtml(EntryFilter entry) {
		StringBuilder html = new StringBuilder("<html><b>").append(escape(entry.getTitle())).append("</b>");
		html.append("<br>").append(escape(entry.getName()));
		if (entry.getDetails() != null && !entry.getDetails().isEmpty())
			html.append("<br>").append(escape(entry.getDetails()));
		// The path goes through String.valueOf, so a null path shows as "null".
		html.append("<br><font color=\"gray\">").append(escape(String.valueOf(entry.getPath()))).append("</font></html>");
		return html.toString();
	}

	private static String escape(String text) {
		// The ampersand is replaced first so that the entities added next are not escaped again.
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

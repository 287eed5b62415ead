package unnamed;

/** A document of the scene as the views see it: its name and title, and where it is shown. */
public class FileContext {
	protected String name;
	protected String title;
	private boolean shownInMap = true;
	private boolean shownIn3D = true;
	private boolean shownInPov = true;

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title != null ? title : name;
	}

	public void setShownInMap(boolean shown, boolean recursive) {
		this.shownInMap = shown;
	}

	public void setShownIn3D(boolean shown, boolean recursive) {
		this.shownIn3D = shown;
	}

	public void setShownInPov(boolean shown, boolean recursive) {
		this.shownInPov = shown;
	}

	public void setShownEverywhere(boolean shown, boolean recursive) {
		setShownInMap(shown, recursive);
		setShownIn3D(shown, recursive);
		setShownInPov(shown, recursive);
	}

	/** Makes the document visible in every view. */
	public void reveal() {
		setShownEverywhere(true, false);
	}
}

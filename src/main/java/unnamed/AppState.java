package unnamed;

public class AppState {
	private static final AppState instance = new AppState();

	public Handle handle = Handle.DEFAULT;

	public boolean hideOutlines;

	public boolean skipHandles;

	public Object view;

	public Options options = new Options();

	public Options handleOptions = options;

	private Object dragged;

	private boolean animating;

	private boolean locked;

	private boolean firstSelected;

	private boolean secondSelected;

	private boolean thirdSelected;

	public static AppState getInstance() {
		return instance;
	}

	public boolean isAnimating() {
		return animating;
	}

	public Object getDragged() {
		return dragged;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isFirstSelected() {
		return firstSelected;
	}

	public void setFirstSelected(boolean firstSelected) {
		this.firstSelected = firstSelected;
	}

	public boolean isSecondSelected() {
		return secondSelected;
	}

	public void setSecondSelected(boolean secondSelected) {
		this.secondSelected = secondSelected;
	}

	public boolean isThirdSelected() {
		return thirdSelected;
	}

	public void setThirdSelected(boolean thirdSelected) {
		this.thirdSelected = thirdSelected;
	}

	public static class Options {
		public boolean snapEnabled;

		public boolean keepRatio;
	}
}

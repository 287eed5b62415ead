package unnamed;

/** A window's owner that keeps whether the window has the focus (set by {@link FocusTracker}). */
interface FocusState {
	void setFocused(boolean focused);
}

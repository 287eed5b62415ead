package unnamed;

/** How a 3-D view zooms: CHANGE_SCREEN_SCALE scales the screen instead of moving the eye. */
public enum ZoomMode {
	CHANGE_SCREEN_SCALE
}

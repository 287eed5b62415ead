package core;

/**
 * The resolution a scan's image is processed at: the width, in pixels, of its largest level.
 */
public enum ScanType {
	/**
	 * The leading underscore lets the names start with a digit; getLabel drops it, so "_4K" gives
	 * "4K".
	 */
	_2K(2048), _4K(4096), _8K(8192);

	private final int width;

	ScanType(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public String getLabel() {
		return name().substring(1);
	}

	public static String[] labels() {
		// Labels come in declaration order.
		ScanType[] types = values();
		String[] labels = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			labels[i] = types[i].getLabel();
		}
		return labels;
	}
}

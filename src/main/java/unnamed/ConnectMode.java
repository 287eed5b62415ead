package unnamed;

/** How a licence is entered: typed as a key, or asked of a server. */
public enum ConnectMode {
	/**
	 * The constants' order fixes ordinal() and values(); reordering them changes both.
	 */
	ENTER_KEY, QUERY_SERVER
}

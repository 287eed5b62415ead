/*
 * Makes GridBagConstraints that place a component at a given column and row, leaving every other
 * field at its default.
 */
package unnamed;

import java.awt.GridBagConstraints;

/**
 * Grid-bag constraints by cell.
 */
public final class GridBagHelper {

	private GridBagHelper() {
	}

	public static GridBagConstraints constraints(int x, int y) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = x;
		c.gridy = y;
		return c;
	}
}

/*
 * Collects MigLayout layout, column and row constraint strings through chained setters or the
 * three-argument constructor. Nothing is parsed until build, so the strings may be set in any
 * order before it is called.
 */
package unnamed;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Builds a MigLayout from its layout, column and row constraints.
 */
public class LayoutBuilder {

	private String layout = "";
	private String columns = "";
	private String rows = "";
	private boolean fill;

	public LayoutBuilder() {
	}

	public LayoutBuilder(String layout, String columns, String rows) {
		this.layout = layout;
		this.columns = columns;
		this.rows = rows;
	}

	public LayoutBuilder layout(String layout) {
		this.layout = layout;
		return this;
	}

	public LayoutBuilder columns(String columns) {
		this.columns = columns;
		return this;
	}

	public LayoutBuilder rows(String rows) {
		this.rows = rows;
		return this;
	}

	public void setOption(boolean fill) {
		this.fill = fill;
	}

	public MigLayout build() {
		// The fill option is applied to the parsed layout constraints, so it takes effect even
		// when the layout string does not name fill.
		LC lc = ConstraintParser.parseLayoutConstraint(ConstraintParser.prepare(layout));
		if (fill)
			lc.fill();
		return new MigLayout(lc, ConstraintParser.parseColumnConstraints(ConstraintParser.prepare(columns)),
				ConstraintParser.parseRowConstraints(ConstraintParser.prepare(rows)));
	}
}

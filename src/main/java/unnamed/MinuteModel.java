package unnamed;

import javax.swing.SpinnerNumberModel;

/** The minute spinner of the date/time dialog: 0 to 59. */
class MinuteModel extends SpinnerNumberModel {
	private final DateTimeDialog owner;

	MinuteModel(DateTimeDialog owner, int value) {
		// The initial value must lie in 0 to 59, or SpinnerNumberModel throws.
		super(value, 0, 59, 1);
		this.owner = owner;
	}
}

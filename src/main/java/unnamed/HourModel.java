package unnamed;

import javax.swing.SpinnerNumberModel;

/** The hour spinner of the date/time dialog: 0 to 23. */
class HourModel extends SpinnerNumberModel {
	private final DateTimeDialog owner;

	HourModel(DateTimeDialog owner, int value) {
		// Steps by one within 0..23; the initial value must lie in that range.
		super(value, 0, 23, 1);
		this.owner = owner;
	}
}

package unnamed;

import javax.swing.SpinnerNumberModel;

/** The second spinner of the date/time dialog: 0 to 59. */
class SecondModel extends SpinnerNumberModel {
	private final DateTimeDialog owner;

	SecondModel(DateTimeDialog owner, int value) {
		// The initial value must be from 0 to 59, or the constructor throws.
		super(value, 0, 59, 1);
		this.owner = owner;
	}
}

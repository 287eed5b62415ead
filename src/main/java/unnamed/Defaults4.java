package unnamed;

/** The defaults a new shared document takes: its kind of change, unless the dialog sets another. */
public final class Defaults4 {

	/**
	 * One shared instance whose change type is null.
	 */
	private static final Defaults4 CURRENT = new Defaults4(null);

	final ChangeType2 changeType;

	private Defaults4(ChangeType2 changeType) {
		this.changeType = changeType;
	}

	public static Defaults4 current() {
		return CURRENT;
	}
}

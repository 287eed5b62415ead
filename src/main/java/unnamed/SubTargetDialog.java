package unnamed;

/** The sub-target editor of the target editor: a ledger editor of the same ledger. */
class SubTargetDialog extends ExpenseDialog {
	private final ProjectTargetPanel owner;

	SubTargetDialog(ProjectTargetPanel owner, String title, CalendarFrame context, Entry2 ledger) {
		super(title, context, ledger);
		// Only stored; the ExpenseDialog constructor gets the title, context and ledger.
		this.owner = owner;
	}
}

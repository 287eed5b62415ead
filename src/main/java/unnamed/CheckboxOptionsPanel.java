package unnamed;

import javax.swing.JPanel;

class CheckboxOptionsPanel extends ExpenseDialog {
	final ProjectTargetPanel owner;
	private final boolean firstChecked;
	private final boolean secondChecked;
	private final boolean thirdChecked;
	private final boolean fourthChecked;
	private final boolean fifthChecked;
	private final boolean sixthChecked;
	
	private static final String[] labels;

	static {
		// The labels are kept as two packed, XOR-encoded blocks of length-prefixed parts.
		String[] decoded = new String[6];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\n';
		int pos = -1;
		int blockKey = 14;
		boolean lastBlock = false;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 21;
						break;
					case 1:
						key = 66;
						break;
					case 2:
						key = 41;
						break;
					case 3:
						key = 10;
						break;
					case 4:
						key = 103;
						break;
					case 5:
						key = 63;
						break;
					default:
						key = 34;
						break;
				}
				chars[index] = (char) (chars[index] ^ (blockKey ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			packed = "";
			packedLength = "".length();
			partLength = '\r';
			pos = -1;
			blockKey = 23;
		}
		labels = decoded;
	}

	CheckboxOptionsPanel(ProjectTargetPanel owner, String title, CalendarFrame calendarFrame,
						 Entry2 paneledEntry, boolean cbxA, boolean cbxB, boolean cbxC,
						 boolean cbxD, boolean cbxE, boolean cbxF) {
		super(title, calendarFrame, paneledEntry);
		this.owner = owner;
		this.firstChecked = cbxA;
		this.secondChecked = cbxB;
		this.thirdChecked = cbxC;
		this.fourthChecked = cbxD;
		this.fifthChecked = cbxE;
		this.sixthChecked = cbxF;
	}

	@Override
	protected void buildOptionsPanel() {
		this.owner.sizeSpinnerA = AmountFormatter.createRowPanel(this.optionsPanel, labels[3], 1, "", "", "", false, false);
		this.owner.sizeSpinnerB = AmountFormatter.createRowPanel(this.optionsPanel, labels[4], 2, "", "", "", false, false);
		this.owner.sizeSpinnerC =  AmountFormatter.createRowPanel(this.optionsPanel, labels[5], 3, "", "", "", false, false);
		this.owner.sizeSpinnerD =  AmountFormatter.createRowPanel(this.optionsPanel, labels[0], 4, "", "", "", false, false);
		this.owner.sizeSpinnerE =  AmountFormatter.createRowPanel(this.optionsPanel, labels[2], 5, "", "", "", false, false);
		this.owner.sizeSpinnerF =  AmountFormatter.createRowPanel(this.optionsPanel, labels[1], 6, "", "", "", false, false);
		this.owner.sizeSpinnerA.enabledBox.setSelected(firstChecked);
		this.owner.sizeSpinnerB.enabledBox.setSelected(secondChecked);
		this.owner.sizeSpinnerC.enabledBox.setSelected(thirdChecked);
		this.owner.sizeSpinnerD.enabledBox.setSelected(fourthChecked);
		this.owner.sizeSpinnerE.enabledBox.setSelected(fifthChecked);
		this.owner.sizeSpinnerF.enabledBox.setSelected(sixthChecked);
	}

	@Override
	protected void buildTable() {

	}
}

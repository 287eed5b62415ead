/*
 * Backs a five-row, five-column editable table whose headers and text cells come from a string
 * table built once in a static initializer. Each row holds three strings, an Integer and a
 * Boolean. Edits replace cells in place and notify listeners. With the Options debug flag set,
 * each edit is echoed and the whole table is printed.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class ConfigTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	private String[] columnNames;
	private Object[][] data;
	final Options settings;

	ConfigTableModel(Options settings) {
		this.settings = settings;
		columnNames = new String[] { strings[23],
				strings[2],
				strings[9],
				strings[22],
				strings[8] 
		};

		data = new Object[][] {
				{ strings[21],
						strings[17],
						strings[3],
						new Integer(5), new Boolean(false) },
				{ strings[4],
						strings[6],
						strings[10],
						new Integer(3), new Boolean(true) },
				{ strings[12],
						strings[13],
						strings[15],
						new Integer(2), new Boolean(false) },
				{ strings[0],
						strings[18],
						strings[19],
						new Integer(20), new Boolean(true) },
				{ strings[11],
						strings[16],
						strings[24],
						new Integer(10), new Boolean(false) } };

	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public int getRowCount() {
		return data.length;
	}

	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	@Override
	public Object getValueAt(int row, int col) {
		return data[row][col];
	}

	// JTable uses this method to determine the default renderer/ editor for
	// each cell.
	@Override
	public Class<? extends Object> getColumnClass(int col) {
		return getValueAt(0, col).getClass();
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		// Columns 0 and 1 are read-only, and columns 2 to 4 accept edits.
		if (col < 2)
			return false;
		else
			return true;
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		if (settings.debug) {
			System.out.println(strings[7] + row + "" + col + strings[14] + value + strings[1]
					+ value.getClass() + "");
		}
		// The value is stored without a type check, so an edit that changes a cell's class in row
		// 0 also changes what getColumnClass reports for that column.
		data[row][col] = value;

		fireTableCellUpdated(row, col);

		if (settings.debug) {
			System.out.println(strings[25]);
			dumpTable();
		}
	}

	private void dumpTable() {
		int numRows = getRowCount();
		int numCols = getColumnCount();

		for (int i = 0; i < numRows; i++) {
			System.out.print(strings[20] + i + "");
			for (int j = 0; j < numCols; j++) {
				System.out.print(strings[5] + data[i][j]);
			}
			System.out.println();
		}
		System.out.println(strings[26]);
	}
	
	private static final String[] strings;
	static {
		// Fills the 27-entry table by slicing the packed text into chunks. After each chunk, the
		// next character gives the following chunk's length, and the pos++ at the loop top steps
		// over it. For example, a 4-character chunk at 0 leaves pos at 4; the length is read
		// there, and the next chunk starts at 5.
		String[] decoded = new String[27];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 4;
		int pos = -1;
		int mask = 77;
		boolean secondPart = false;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			// XOR each character with a position-dependent key
			int j = 0;
			do {
				int key;
				switch (j % 7) {
				case 0:
					key = 111;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 25;
					break;
				case 4:
					key = 20;
					break;
				case 5:
					key = 75;
					break;
				default:
					key = 57;
					break;
				}
				// Each character is XORed with mask combined with one of seven keys cycling by
				// position. At j = 8, 8 % 7 = 1 picks key 4, so with mask 77 the character is
				// XORed with 77 ^ 4 = 73.
				chars[j] = (char) (chars[j] ^ (mask ^ key));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			// When the first block runs out, the loop restarts on a second block with a first
			// length of 18 and mask 102. Running out of that block ends the loop.
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
			} else if (!secondPart) {
				// continue with the second packed block
				packed = "";
				packedLength = packed.length();
				chunkLength = 18;
				pos = -1;
				mask = 102;
				secondPart = true;
			} else {
				break;
			}
		}
		strings = decoded;
	}
}

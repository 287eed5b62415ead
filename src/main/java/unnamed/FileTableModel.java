/*
 * Holds a list of ResourceStrings rows for a read-only table of ten FileColumn fields. Reads and
 * writes turn a view column into a FileColumn through TableOwner.columns, then into a case number
 * through a lazily built, shared ordinal table. Each case calls the matching getter or setter on
 * the row. Failures in reads and writes are logged rather than thrown, and row adds and removals
 * fire a whole-table change event.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class FileTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -1849750454719642016L;
	List<ResourceStrings> rows = new ArrayList<>();
	/**
	 * Headers and classes follow this fixed FileColumn order and are indexed by col directly.
	 * Values resolve col through TableOwner.columns, so both orders must match for a header to
	 * describe its column.
	 */
	String[] columnNames = new String[] { FileColumn.FILETYPE.getLabel(), FileColumn.FILEPATH.getLabel(),
			FileColumn.FILENAME.getLabel(), FileColumn.FILEEXT.getLabel(), FileColumn.ID.getLabel(),
			FileColumn.OUTPUTNAME.getLabel(), FileColumn.POSITION.getLabel(),
			FileColumn.STATUS.getLabel(), FileColumn.STATE.getLabel(), FileColumn.COMMENT.getLabel() };
	Class<?>[] columnClasses = new Class<?>[] { FileColumn.FILETYPE.getValueClass(), FileColumn.FILEPATH.getValueClass(),
			FileColumn.FILENAME.getValueClass(), FileColumn.FILEEXT.getValueClass(), FileColumn.ID.getValueClass(),
			FileColumn.OUTPUTNAME.getValueClass(), FileColumn.POSITION.getValueClass(),
			FileColumn.STATUS.getValueClass(), FileColumn.STATE.getValueClass(), FileColumn.COMMENT.getValueClass() };
	final TableOwner owner;

	FileTableModel(final TableOwner owner) {
		this.owner = owner;
	}

	public void refresh() {
		fireTableDataChanged();
	}

	public void updateRows(int firstRow, int lastRow) {
		fireTableRowsUpdated(firstRow, lastRow);
	}

	/**
	 * Fires a whole-table change rather than a row deletion, so views rebuild fully. A bad index
	 * throws from the list before any event is sent.
	 */
	public void removeRow(int rowIndexModel) {
		rows.remove(rowIndexModel);
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Shared cache of the ordinal-to-case table, filled on first use by getColumnIndexes.
	 */
	private static volatile int[] ordinalIndexes;

	@SuppressWarnings("incomplete-switch")
	@Override
	public Object getValueAt(final int row, final int col) {
		try {
			// The ordinal is mapped to case 1 to 10. A column with no entry maps to 0, matches no
			// case and yields null. Any exception also yields null, after being logged.
			switch (getColumnIndexes()[TableOwner.columns[col].ordinal()]) {
			case 1:
				return rows.get(row).getFileType();

			case 2:
				return rows.get(row).getFilePath();

			case 3:
				return rows.get(row).getFileName();

			case 4:
				return rows.get(row).getFileExt();

			case 5:
				return rows.get(row).getId();

			case 6:
				return rows.get(row).getOutputName();

			case 7:
				return rows.get(row).getPosition();

			case 8:
				return rows.get(row).getStatus();

			case 9:
				return rows.get(row).getState();

			case 10:
				return rows.get(row).getComment();
			}
		} catch (Exception e) {
			Log.logger.error(messages[0] + e.toString());
		}
		
		return null;
	}

	/**
	 * Returns the live list. Changes made through it send no event until refresh or another
	 * notifying call.
	 */
	public List<ResourceStrings> getRows() {
		return rows;
	}

	public ResourceStrings getRow(int rowIndexModel) {
		return rows.get(rowIndexModel);
	}

	public int addRow(final ResourceStrings row) {
		rows.add(row);
		// The new row is the last one. For example, with 3 rows before the add, it returns 3.
		final int rowIndexModel = getRowCount() - 1;

		fireTableDataChanged();

		return rowIndexModel;
	}

	@Override
	public String getColumnName(int colIndex) {
		return columnNames[colIndex];
	}

	@Override
	public Class<?> getColumnClass(int col) {
		return columnClasses[col];
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		// No cell is editable from the view, so setValueAt serves updates made by the program.
		return false;
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public void setValueAt(final Object value, final int row, final int col) {
		try {
			boolean fireTableRowsUpdated = true;
			// The value is cast to the type each setter expects. A wrong type raises
			// ClassCastException, which is logged and leaves the row unchanged with no event.
			switch (getColumnIndexes()[TableOwner.columns[col].ordinal()]) {
			case 1:
				rows.get(row).setFileType((ImageType) value);
				break;

			case 2:
				rows.get(row).setFilePath((String) value);
				break;

			case 3:
				rows.get(row).setFileName((String) value);
				break;

			case 4:
				rows.get(row).setFileExt((String) value);
				break;

			case 5:
				rows.get(row).setId((Integer) value);
				break;

			case 6:
				rows.get(row).setOutputName((String) value);
				break;

			case 7:
				rows.get(row).setPosition((String) value);
				break;

			case 8:
				rows.get(row).setStatus((Integer) value);
				break;

			case 9:
				rows.get(row).setState((Integer) value);
				break;

			case 10:
				rows.get(row).setComment((String) value);
				break;

			default:
				// An unmapped column changes nothing, so no update event is sent.
				fireTableRowsUpdated = false;
				break;
			}

			if (fireTableRowsUpdated) {
				fireTableRowsUpdated(row, row);
			}
		} catch (Exception e) {
			Log.logger.error(messages[1] + e.toString());
		}
	}
	
	/**
	 * Builds the table once and publishes it through the volatile field. Threads racing here each
	 * build an identical array, so either one may be kept.
	 */
	static int[] getColumnIndexes() {
		if (ordinalIndexes != null) {
			return ordinalIndexes;
		}
		
		int[] indexes = new int[FileColumn.values().length];
		// Each slot is filled in its own try block. A FileColumn constant missing at run time then
		// leaves only its slot at 0, and the rest stay mapped.
		try {
			indexes[FileColumn.COMMENT.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
			
		}
		try {
			indexes[FileColumn.FILEEXT.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
			
		}
		try {
			indexes[FileColumn.FILENAME.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
			
		}
		try {
			indexes[FileColumn.FILEPATH.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
			
		}
		try {
			indexes[FileColumn.FILETYPE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
			
		}
		try {
			indexes[FileColumn.ID.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
			
		}
		try {
			indexes[FileColumn.OUTPUTNAME.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
			
		}
		try {
			indexes[FileColumn.POSITION.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
			
		}
		try {
			indexes[FileColumn.STATE.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
			
		}
		try {
			indexes[FileColumn.STATUS.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
			
		}
		ordinalIndexes = indexes;
		return indexes;
	}
	
	private static final String[] messages;

	static {
		// Builds the two log message prefixes. The first chunk is 22 characters, and each later
		// chunk's length is the character after the previous chunk. Each character is XORed with
		// 73 combined with a key cycling over seven values by position.
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 22;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			// XOR each character with a position-dependent key
			int j = 0;
			do {
				int key;
				switch (j % 7) {
				case 0:
					key = 80;
					break;
				case 1:
					key = 21;
					break;
				case 2:
					key = 42;
					break;
				case 3:
					key = 20;
					break;
				case 4:
					key = 85;
					break;
				case 5:
					key = 102;
					break;
				default:
					key = 19;
					break;
				}
				chars[j] = (char) (chars[j] ^ (73 ^ key));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(pos);
		}
		messages = decoded;
	}
}

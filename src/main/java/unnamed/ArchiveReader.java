package unnamed;

import java.io.File;

/** Reads an archive file whose XML index names its entries; parses the index's numbers. */
class ArchiveReader {

	/** How the archive is read. */
	static class Options {
		int bufferSize = 8192;
	}

	final Options options = new Options();
	private final File file;

	ArchiveReader(File file) {
		this.file = file;
	}

	File getFile() {
		return file;
	}

	/** Guard state the renaming tool left in the code: null, under which callers take their normal path. */
	static Guard[] guards() {
		return null;
	}

	static Guard[] getAll() {
		return guards();
	}

	/** A byte offset written in decimal or (with 0x) in hex; empty text is 0 unless required. */
	static long parseOffset(String text, String context, boolean required) {
		String t = text == null ? "" : text.trim();
		if (t.isEmpty()) {
			if (required)
				throw new IllegalArgumentException(context);
			return 0L;
		}
		// Only a 0x or 0X prefix selects hex. "0x1F" gives 31 and " 42 " gives 42. "0x" alone, or
		// any other non-number, throws NumberFormatException.
		return t.startsWith("0x") || t.startsWith("0X") ? Long.parseLong(t.substring(2), 16) : Long.parseLong(t);
	}

	/** A number written as an integer or a decimal; text that is no number is an error if required, else 0. */
	static Number parseNumber(String text, String context, boolean required) {
		String t = text == null ? "" : text.trim();
		try {
			// Long is tried first so whole numbers stay exact: "3" gives a Long and "3.5" a
			// Double. Empty or null text fails both.
			return Long.valueOf(t);
		} catch (NumberFormatException notLong) {
			try {
				return Double.valueOf(t);
			} catch (NumberFormatException e) {
				if (required)
					throw new IllegalArgumentException(context, e);
				Log.logger.warn(context);
				return 0L;
			}
		}
	}

	/** The bits a value from numerator to denominator (its lowest and highest value) takes. */
	static int bitWidthFor(long numerator, long denominator) {
		long range = denominator - numerator;
		// Bits up to the highest set bit of the range. 0 to 255 needs 8; equal ends still get 1.
		return Math.max(1, 64 - Long.numberOfLeadingZeros(range));
	}
}

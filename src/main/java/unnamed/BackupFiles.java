package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Backup (archive) files holding an XML block. The file ends with its {@link BackupInfo}: four big-endian
 * longs (data offset, room for the block, bytes the block takes, file length).
 */
final class BackupFiles {

	/**
	 * The trailer is four longs, 32 bytes, at the very end of the file.
	 */
	private static final int INFO_SIZE = 4 * Long.BYTES;

	private BackupFiles() {
	}

	static BackupInfo readInfo(File file) throws IOException {
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			// A file shorter than the trailer cannot hold one; the message is just the path.
			if (in.length() < INFO_SIZE)
				throw new IOException(file.getPath());
			in.seek(in.length() - INFO_SIZE);
			BackupInfo info = new BackupInfo();
			// Read in the same order writeInfo writes. RandomAccessFile longs are big-endian.
			info.dataOffset = in.readLong();
			info.dataLength = in.readLong();
			info.byteCount = in.readLong();
			info.fileLength = in.readLong();
			return info;
		}
	}

	static void writeInfo(File file, BackupInfo info) throws IOException {
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			// Overwrites the last 32 bytes in place. On a shorter or new file the seek is negative
			// and throws.
			out.seek(out.length() - INFO_SIZE);
			out.writeLong(info.dataOffset);
			out.writeLong(info.dataLength);
			out.writeLong(info.byteCount);
			out.writeLong(info.fileLength);
		}
	}

	/** The bytes of the XML block. */
	static byte[] load(File file, BackupInfo info) throws IOException {
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			// The int cast limits the block to Integer.MAX_VALUE bytes. A file that ends early
			// makes readFully throw EOFException.
			byte[] data = new byte[(int) info.byteCount];
			in.seek(info.dataOffset);
			in.readFully(data);
			return data;
		}
	}

	/** The XML block as a document (external entities off), or null if it is no XML. */
	static Document parse(byte[] data) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Secure processing plus unexpanded entity references keep external entities out of
			// the parse.
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setExpandEntityReferences(false);
			return factory.newDocumentBuilder().parse(new ByteArrayInputStream(data));
		} catch (Exception e) {
			// Any parse or setup failure is logged and becomes null, never an exception.
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
	}
}

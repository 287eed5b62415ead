package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/** Writes into a region of a file (offset, length) in place; writing past the region is an error. */
public class FileOutput extends OutputStream {

	private final RandomAccessFile file;
	private final long end;
	private long position;

	public FileOutput(File file, long offset, long length) throws IOException {
		// Mode "rw" creates the file when it is missing.
		this.file = new RandomAccessFile(file, "rw");
		this.position = offset;
		// The end is exclusive: offset 100 and length 20 allow writes at bytes 100 to 119.
		this.end = offset + length;
		this.file.seek(offset);
	}

	@Override
	public void write(int b) throws IOException {
		// A single byte goes through the same region check.
		write(new byte[] { (byte) b }, 0, 1);
	}

	@Override
	public void write(byte[] data, int offset, int length) throws IOException {
		// The check comes before the write, so a write that would overflow writes nothing.
		if (position + length > end)
			throw new IOException("region full");
		file.write(data, offset, length);
		position += length;
	}

	@Override
	public void close() throws IOException {
		file.close();
	}
}

/*
 * Reads a file through a fixed-size byte buffer that is refilled from a read-only RandomAccessFile
 * when it runs out. seek moves the file pointer and empties the buffer, so the next read refills
 * from the new offset. Both read methods share position and limit, so calls to them can be mixed.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/** A buffered input stream over a file that can be moved to any byte offset. */
class SeekableStream extends InputStream {

	private final RandomAccessFile file;
	private final byte[] buffer;
	private int position;
	private int limit;

	SeekableStream(File file, int bufferSize) throws FileNotFoundException {
		this.file = new RandomAccessFile(file, "r");
		this.buffer = new byte[bufferSize];
	}

	void seek(long offset) throws IOException {
		file.seek(offset);
		// Dropping the buffered bytes keeps the next read from returning data from before the
		// seek.
		position = limit = 0;
	}

	private boolean fill() throws IOException {
		// At end of file this is -1, so position >= limit stays true and every later read reports
		// end of stream.
		limit = file.read(buffer);
		position = 0;
		return limit > 0;
	}

	@Override
	public int read() throws IOException {
		if (position >= limit && !fill())
			return -1;
		return buffer[position++] & 0xff;
	}

	@Override
	public int read(byte[] target, int offset, int length) throws IOException {
		if (length == 0)
			return 0;
		if (position >= limit && !fill())
			return -1;
		// Returns only what is buffered, which can be fewer bytes than asked for; InputStream
		// allows this.
		int n = Math.min(length, limit - position);
		System.arraycopy(buffer, position, target, offset, n);
		position += n;
		return n;
	}

	@Override
	public void close() throws IOException {
		file.close();
	}
}

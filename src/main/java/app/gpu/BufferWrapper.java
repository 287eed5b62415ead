package app.gpu;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import com.jogamp.opencl.CLBuffer;

/**
 * An OpenCL buffer and the host-side NIO buffer it is read into and written from.
 */
public class BufferWrapper {

	/**
	 * The OpenCL buffer; ClHelper reads, writes and releases it directly.
	 */
	final CLBuffer<?> buffer;

	BufferWrapper(CLBuffer<?> buffer) {
		this.buffer = buffer;
	}

	/** The host-side buffer: an IntBuffer, FloatBuffer or ByteBuffer by the element type. */
	public Buffer getBuffer() {
		return buffer.getBuffer();
	}

	public void writeInts(int[] values) {
		Buffer b = getBuffer();
		// Byte buffers, as from createByteBuffer or createStructBuffer, are viewed as ints.
		IntBuffer ints = b instanceof ByteBuffer ? ((ByteBuffer) b).asIntBuffer() : (IntBuffer) b;
		ints.rewind();
		// Writes only what fits: extra values are dropped, and a short array leaves the rest
		// unchanged.
		ints.put(values, 0, Math.min(values.length, ints.remaining()));
	}

	public void writeFloats(float[] values) {
		Buffer b = getBuffer();
		FloatBuffer floats = b instanceof ByteBuffer ? ((ByteBuffer) b).asFloatBuffer() : (FloatBuffer) b;
		floats.rewind();
		floats.put(values, 0, Math.min(values.length, floats.remaining()));
	}
}

package app.gpu;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLKernel;

/**
 * An OpenCL kernel with its arguments, set in order (put...) or by index (set...), run on a queue.
 */
public class KernelWrapper {

	/**
	 * Read by ClHelper.globalSize for the kernel's work group size.
	 */
	final CLKernel kernel;

	private final CLCommandQueue queue;

	KernelWrapper(CLKernel kernel, CLCommandQueue queue) {
		this.kernel = kernel;
		this.queue = queue;
	}

	public void resetArgs() {
		// The next put call sets argument 0 again.
		kernel.rewind();
	}

	public void setIntArg(int index, int value) {
		kernel.setArg(index, value);
	}

	public void setBufferArg(int index, BufferWrapper buffer) {
		kernel.setArg(index, buffer.buffer);
	}

	public KernelWrapper putBuffer(BufferWrapper buffer) {
		kernel.putArg(buffer.buffer);
		return this;
	}

	public KernelWrapper putInt(int value) {
		kernel.putArg(value);
		return this;
	}

	/** Adds a local-memory argument of {@code size} bytes. */
	public KernelWrapper putLocal(int size) {
		// A null argument with a size reserves that much local memory per work group.
		kernel.putNullArg(size);
		return this;
	}

	/** Runs the kernel over {@code global} work items from {@code offset}; a {@code local} of 0 lets OpenCL choose. */
	public void enqueue(int offset, int global, int local) {
		// When local is not 0, global should be a multiple of it; ClHelper.globalSize pads to
		// that.
		queue.put1DRangeKernel(kernel, offset, global, local);
	}
}

package app.gpu;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.jogamp.opencl.CLBuffer;
import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLPlatform;
import com.jogamp.opencl.CLProgram;

import unnamed.Log;

/**
 * The program's OpenCL access (through JOCL): one context on the fastest device, its queue, the
 * program built from the sources added, its kernels and buffers. Without an OpenCL platform it is
 * not available.
 */
public final class ClHelper {

	/**
	 * Created by the first getInstance call. After shutdown the same instance stays unavailable,
	 * as the constructor does not run again.
	 */
	private static ClHelper instance;

	private CLContext context;

	private CLDevice device;

	private CLCommandQueue queue;

	private CLProgram program;

	private final List<String> sources = new ArrayList<>();

	private final List<String> options = new ArrayList<>();

	private final Map<String, KernelWrapper> kernels = new HashMap<>();

	private final List<BufferWrapper> buffers = new ArrayList<>();

	/**
	 * The queue is assigned last, so after any failure, or without a platform, it stays null and
	 * isAvailable reports false.
	 */
	private ClHelper() {
		try {
			// Catching Throwable covers Errors as well as exceptions.
			if (CLPlatform.isAvailable() && CLPlatform.listCLPlatforms().length > 0) {
				context = CLContext.create();
				device = context.getMaxFlopsDevice();
				queue = device.createCommandQueue();
			}
		} catch (Throwable t) {
			Log.logger.error(Log.stackTrace(t));
			context = null;
		}
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public static synchronized ClHelper getInstance() {
		if (instance == null) {
			instance = new ClHelper();
		}
		return instance;
	}

	public boolean isAvailable() {
		return queue != null;
	}

	public void shutdown() {
		// Buffers are released before the context they were created in.
		releaseAll();
		if (context != null) {
			context.release();
		}
		context = null;
		queue = null;
		program = null;
		kernels.clear();
	}

	public CLProgram getProgram() {
		return program;
	}

	public CLCommandQueue getQueue() {
		return queue;
	}

	/**
	 * Sources and options build up across addSource, addInclude and define until cleared, and each
	 * build uses all of them.
	 */
	public void clearSources() {
		sources.clear();
		options.clear();
	}

	/** Adds an include folder for the next build. */
	public void addInclude(String folder) {
		options.add("-I " + folder);
	}

	/** Adds the source read from a file, or else from a class-path resource, of that name. */
	public void addSource(String name) {
		// A file of that name wins over a resource. A missing source is logged and skipped, and
		// the next build goes on without it.
		try {
			Path file = Path.of(name);
			if (Files.isRegularFile(file)) {
				sources.add(Files.readString(file));
				return;
			}
			try (InputStream in = ClHelper.class.getResourceAsStream("/" + name)) {
				if (in == null) {
					throw new IOException(name);
				}
				sources.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	public void define(String name, String value) {
		// A null or empty value gives a bare define such as "-D DEBUG"; otherwise the result looks
		// like "-D SIZE=4".
		options.add(value == null || value.isEmpty() ? "-D " + name : "-D " + name + "=" + value);
	}

	/** Builds the program from the sources added; null when it does not build. */
	public CLProgram buildProgram(String name) {
		try {
			// All sources become one program joined by newlines, and all options one
			// space-separated string.
			program = context.createProgram(String.join("\n", sources)).build(String.join(" ", options));
			// Kernels belong to the previous program, so the cache is emptied after each
			// successful build.
			kernels.clear();
			return program;
		} catch (Exception e) {
			Log.logger.error(name + ": " + Log.stackTrace(e));
			program = null;
			return null;
		}
	}

	/** The kernel of that name in the built program; null when there is no program or no such kernel. */
	public KernelWrapper getKernel(String name) {
		if (program == null) {
			return null;
		}
		try {
			// Each name is created once per build and then reused, so arguments set on it stay. A
			// failed creation is not cached.
			return kernels.computeIfAbsent(name, n -> new KernelWrapper(program.createCLKernel(n), queue));
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
	}

	/** {@code size} rounded up to a whole number of the kernel's work groups. */
	public int globalSize(KernelWrapper kernel, int size) {
		// For example, a work group size of 64 and a size of 1000 give 1024.
		return padSize((int) kernel.kernel.getWorkGroupSize(device), size);
	}

	/** {@code size} rounded up to a multiple of {@code multiple}. */
	public int padSize(int multiple, int size) {
		// multiple must be above 0, and size + multiple - 1 must fit in an int. For example, 64
		// and 100 give 163 / 64 = 2, times 64 = 128.
		return (size + multiple - 1) / multiple * multiple;
	}

	public int getWorkGroupSize() {
		return device.getMaxWorkGroupSize();
	}

	/** A buffer of {@code count * channels} elements of {@code type} (a {@link ClConstants} value). */
	public BufferWrapper createBuffer(int count, int type, int channels, CLMemory.Mem mem) {
		CLBuffer<?> buffer;
		switch (type) {
		case ClConstants.CL_FLOAT:
			buffer = context.createFloatBuffer(count * channels, mem);
			break;
		case ClConstants.CL_UCHAR:
			buffer = context.createByteBuffer(count * channels, mem);
			break;
		default:
			buffer = context.createIntBuffer(count * channels, mem);
			break;
		}
		return keep(new BufferWrapper(buffer));
	}

	/**
	 * type is not read; the buffer always holds floats.
	 */
	public BufferWrapper createFloatBuffer(int count, int type, int channels, CLMemory.Mem mem) {
		return keep(new BufferWrapper(context.createFloatBuffer(count * channels, mem)));
	}

	public BufferWrapper createByteBuffer(int count, int type, int channels, CLMemory.Mem mem) {
		// Sized in bytes: 1 per uchar, else 4. For example, a count of 100 with 3 float channels
		// takes 1200 bytes.
		int bytes = type == ClConstants.CL_UCHAR ? 1 : 4;
		return keep(new BufferWrapper(context.createByteBuffer(count * channels * bytes, mem)));
	}

	/** A buffer of {@code count} structures of {@code structSize} bytes. */
	public BufferWrapper createStructBuffer(int count, int structSize, CLMemory.Mem mem) {
		return keep(new BufferWrapper(context.createByteBuffer(count * structSize, mem)));
	}

	/**
	 * Tracking every buffer lets releaseAll and shutdown free them.
	 */
	private BufferWrapper keep(BufferWrapper buffer) {
		buffers.add(buffer);
		return buffer;
	}

	public void writeBuffer(BufferWrapper buffer, boolean blocking) {
		// The host buffer is rewound before each transfer; with blocking, the call waits for the
		// copy.
		buffer.buffer.getBuffer().rewind();
		queue.putWriteBuffer(buffer.buffer, blocking);
	}

	public void readBuffer(BufferWrapper buffer, boolean blocking) {
		buffer.buffer.getBuffer().rewind();
		queue.putReadBuffer(buffer.buffer, blocking);
	}

	public void releaseBuffer(BufferWrapper buffer) {
		// Only tracked buffers are released, so releasing twice, or after releaseAll, does
		// nothing.
		if (buffer != null && buffers.remove(buffer)) {
			buffer.buffer.release();
		}
	}

	public void releaseAll() {
		for (BufferWrapper buffer : buffers) {
			buffer.buffer.release();
		}
		// Cleared after the loop, as removing entries while iterating would fail.
		buffers.clear();
	}

	public void finish() {
		// Waits until every command queued so far has completed.
		queue.finish();
	}
}

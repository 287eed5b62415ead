/*
 * Reads a deque of scan files on a pool of workers, each pulling files until the deque is empty
 * and streaming every point into buffers taken from a shared free list. A full buffer is queued
 * for the writer and replaced, and each file's last buffer is queued with its last flag set. The
 * writer has to return buffers to the free list, or readers keep waiting; callers poll isFinished,
 * getError and getProgress.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/**
 * Reads scan files on worker threads into point buffers (taken from the free list, waiting for one
 * when none is free) and queues the filled buffers for the writer.
 */
public class ScanPipeline {

	private final ExecutorService executor;

	private final Queue<CacheEntry> output;

	private final List<CacheEntry> free;

	private final ScanConfig config;

	private final SourceFile root;

	private final AtomicLong pointsRead = new AtomicLong();

	private volatile long pointTotal;

	private volatile boolean started;

	private volatile boolean finished;

	private volatile Exception error;

	private Consumer<String> logger = s -> {
	};

	/** Set while memory runs low. */
	public volatile boolean lowMemory;

	public ScanPipeline(ExecutorService executor, int bufferUnit, Queue<CacheEntry> output, ArrayList<CacheEntry> free,
			ScanConfig config, SourceFile root) {
		this.executor = executor;
		this.output = output;
		this.free = free;
		this.config = config;
		this.root = root;
	}

	public void attach(ProgressListener listener, Consumer<String> logger) {
		this.logger = logger;
	}

	/** Reads the files (scan items) on {@code threads} workers; the result completes when all are read. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public CompletableFuture<Void> start(Deque files, long pointTotal, int bufferSlots, int threads) {
		Deque<ScanItem> items = files;
		this.pointTotal = pointTotal;
		List<CompletableFuture<Void>> workers = new ArrayList<>();
		// At least one worker runs even when threads is zero or negative.
		for (int i = 0; i < Math.max(1, threads); i++) {
			workers.add(CompletableFuture.runAsync(() -> {
				ScanItem item;
				// The workers share one deque, and poll locks it so each file is read by exactly
				// one worker.
				while ((item = poll(items)) != null) {
					read(item);
				}
			}, executor));
		}
		started = true;
		return CompletableFuture.allOf(workers.toArray(new CompletableFuture[0])).whenComplete((result, failure) -> {
			if (failure != null) {
				// allOf fails with a wrapper around the worker's exception, so the cause is
				// unwrapped before it is kept.
				Throwable cause = failure.getCause() != null ? failure.getCause() : failure;
				error = cause instanceof Exception ? (Exception) cause : new Exception(cause);
			}
			// This is set on failure too, so a finished run may still have an error.
			finished = true;
		});
	}

	private static ScanItem poll(Deque<ScanItem> files) {
		synchronized (files) {
			return files.poll();
		}
	}

	private void read(ScanItem item) {
		String name = item.path.toString();
		logger.accept(name);
		CacheEntry[] current = { take(name, true) };
		config.indexMode.read(item.path, config, point -> {
			// Fullness is checked before adding, so a file with no points still yields one empty
			// buffer, queued with both first and last set.
			if (current[0].isFull()) {
				output.add(current[0]);
				current[0] = take(name, false);
			}
			current[0].add(point);
			pointsRead.incrementAndGet();
		});
		current[0].last = true;
		output.add(current[0]);
	}

	private CacheEntry take(String fileName, boolean first) {
		CacheEntry entry;
		// Polls every millisecond until the writer returns a buffer; an interrupt is kept on the
		// thread and ends the read with an exception.
		while ((entry = pollFree()) == null) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new IllegalStateException(e);
			}
		}
		entry.reset();
		entry.fileName = fileName;
		entry.first = first;
		entry.target(root, config.maxDepth, config.pointFormat);
		return entry;
	}

	private CacheEntry pollFree() {
		synchronized (free) {
			return free.isEmpty() ? null : free.remove(0);
		}
	}

	public boolean isStarted() {
		return started;
	}

	public boolean isFinished() {
		return finished;
	}

	/** The points read so far over the points expected, from 0 to 1. */
	public float getProgress() {
		long total = getPointTotal();
		// With 50 of 200 points read this gives 0.25. The total is never below the count read, so
		// the result stays at most 1, and a total of zero reads as done.
		return total == 0 ? 1 : (float) pointsRead.get() / total;
	}

	public long getPointTotal() {
		return Math.max(pointTotal, pointsRead.get());
	}

	public Exception getError() {
		return error;
	}

	public Queue<CacheEntry> getOutputQueue() {
		return output;
	}
}

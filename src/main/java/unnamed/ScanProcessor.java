/*
 * Indexes point-cloud scan files into an octree and writes the result to an output directory.
 * runScan loads the scan items, preallocates a pool of direct byte buffers in pendingEntries,
 * computes padded bounds, builds the tree, and then starts a ScanPipeline that is given both the
 * pool and entryQueue. processEntries runs on the writer executor, drains entryQueue into a
 * per-SourceFile cache, returns each buffer to the pool and spills cache items once they exceed 10
 * MB. When input ends, it writes what remains through writeScanData. Two monitor threads report
 * progress and memory while the work runs. A two-count latch makes runScan wait for both the
 * pipeline chain and the writer loop. The static counters feed the completion ratio and are shared
 * by every instance.
 */
package unnamed;

import annotations.NotNull;

import geometry.Point2;
import geometry.Vector33;

import options.FilterType;
import options.Tuning;
import core.Bootstrap;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.jogamp.vecmath.Point2f;

/**
 * Drives the asynchronous stages of the cell-indexing pipeline.
 */
public class ScanProcessor
{
    private static final List<Point2f> testPoints;
    /**
     * Equal to the 10_485_760L literal that processEntries uses as its eviction limit.
     */
    private static final int CACHE_LIMIT_BYTES = 10 * 1024 * 1024; // 10 MB
    /**
     * Matches the 10_000L reporting and eviction window in processEntries.
     */
    private static final int TIME_WINDOW_MS = 10_000; // 10 seconds
    public static final long TIMEOUT_MS = 3000;
    /**
     * Number of points each pooled buffer holds; a buffer's byte size is this times bytesPerPoint,
     * e.g. 1,600,000 bytes at 16 bytes per point.
     */
    static final int BUFFER_UNIT = 100000;
    /**
     * Same value that both constructors and runScan assign to bufferSlots.
     */
    public static final int DEFAULT_CAPACITY = 500;
    private static final float THRESHOLD_RATIO = 0.6f;
    /**
     * These executors stay null until loadScanItems creates them, so runScan must call that method
     * before submitting any work.
     */
    private ExecutorService writerExecutor;
    private ExecutorService scanExecutor;
    private ExecutorService readExecutor;
    /**
     * Pool of free buffers. The static helpers lock on this list itself, so any other code that
     * touches it must synchronize on the list too.
     */
    private ArrayList<CacheEntry> pendingEntries = new ArrayList();
    /**
     * Filled buffers waiting for processEntries; a concurrent deque, so producers and the writer
     * loop need no shared lock.
     */
    private Queue<CacheEntry> entryQueue = new ConcurrentLinkedDeque();
    private final PathRegistry tracker;
    private boolean finished;
    /**
     * Built once by loadScanItems and reused on later calls.
     */
    private ScanPlan scanPlan;
    private ScanPipeline pipeline;
    private int threadCount;
    /**
     * These three totals are set to zero only in the static initializer, so they keep accumulating
     * across every scan run in the same JVM.
     */
    private static long bytesProcessed;
    private static long pointsProcessed;
    private static long totalBytes;
    private ExecutorService mainExecutor;
    private Octree tree;
    private long startTime;
    private String label;
    private long minPoints;
    private long pointTotal;
    /**
     * Fractions rather than percentages; the getters below multiply them by 100.
     */
    private float progress;
    private float completion;
    /**
     * Keeps the progress monitor running; set false on every failure path and at the end of a
     * successful run.
     */
    private boolean busy;
    /**
     * Capacity of the buffer pool; recycleEntry drops returned buffers once the pool holds this
     * many.
     */
    private int bufferSlots;
    protected SceneContext<Octree> session;
    private static Counter[] guards;
    /**
     * Filled once by the static initializer and read by fixed index in every log and console
     * message.
     */
    private static final String[] messages;

    public ArrayList<CacheEntry> getPendingEntries() {
        return pendingEntries;
    }

    public Queue<CacheEntry> getEntryQueue() {
        return entryQueue;
    }

    public Queue<CacheEntry> getPipelineQueue() {
        // Null until runScan has created the pipeline.
        return pipeline != null ? pipeline.getOutputQueue() : null;
    }

    private IndexMode getIndexMode() {
        // Needs a session with a config, because getConfig returns null when session is null.
        return getConfig().indexMode;
    }

    public ScanPipeline getPipeline() {
        return pipeline;
    }

    public long getStartTime() {
        return startTime;
    }

    public Octree getTree() {
        return tree;
    }

    /**
     * For example, a stored progress of 0.42 is reported as 42.0.
     */
    public float getProgressPercent() {
        return progress * 100.0f;
    }

    public float getCompletionPercent() {
        return completion * 100.0f;
    }

    public SceneContext<Octree> getSession() {
        return session;
    }

    public ScanConfig getConfig() {
        return session == null ? null : session.config;
    }

    public int getBufferSlots() {
        return bufferSlots;
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * Grows or shrinks the pool one buffer at a time. With axis 0 it removes delta buffers from
     * the head and lowers bufferSlots by delta; with any other axis it allocates delta new direct
     * buffers and raises the count. For example, with 500 slots, adjustBuffers(20, 1) adds 20
     * buffers and leaves 520 slots. A delta of zero changes nothing.
     */
    public void adjustBuffers(int delta, int axis) {

        for (int count = 0; true; ++count) {
            if (count >= delta) {
                if (axis == 0) {

                    this.bufferSlots -= delta;
                } else {

                    this.bufferSlots += delta;
                }

                return;
            }

            if (axis == 0) {
                // If the pool is already empty the removal does nothing, but bufferSlots is still
                // lowered when the loop ends.
                discardEntry(this.pendingEntries);
            } else {
                addNewEntries(this.pendingEntries, this.getConfig().pointFormat);
            }
        }
    }

    /**
     * Registers the uri first so that indexOf can find it, and returns its position in the
     * tracker.
     */
    int resolveKey(String uri) {
        tracker.register(uri);
        return tracker.indexOf(uri);
    }

    /**
     * The scene must be non-null, because its config is read directly to build the tracker.
     */
    public ScanProcessor(SceneContext<Octree> scene) {
        this.label = "";
        this.progress = 0.0F;
        this.completion = 0.0F;
        this.busy = false;
        this.bufferSlots = 500;
        this.session = scene;
        this.tracker = new PathRegistry(this.session.config, false);
    }

    /**
     * Wraps the config in a new SceneContext for Octree with a null second argument; everything
     * else matches the other constructor.
     */
    public ScanProcessor(@NotNull ScanConfig config) {
        this.label = "";
        this.progress = 0.0F;
        this.completion = 0.0F;
        this.busy = false;
        this.bufferSlots = 500;
        this.session = new SceneContext<>(Octree.class, null, config);
        this.tracker = new PathRegistry(config, false);
    }

    /**
     * Resets the entry and appends it only while the pool is below capacity. For example, with
     * capacity 500 and 500 entries already pooled, the entry is dropped and left to the garbage
     * collector.
     */
    public static void recycleEntry(List<CacheEntry> target, int capacity, CacheEntry entry) {


        synchronized (target) {
            if (target != null && target.size() < capacity) {

                entry.reset();
                target.add(entry);
            }
        }
    }

    /**
     * Takes the oldest pooled entry under the list's lock, or returns null when the list is empty.
     */
    public static CacheEntry pollEntry(List<CacheEntry> list) {

        synchronized (list) {
            return list != null && !list.isEmpty() ? list.remove(0) : null;
        }
    }

    /**
     * Allocates one direct buffer sized for BUFFER_UNIT points of the source's point format and
     * appends it under the list's lock.
     */
    public static void addNewEntries(List<CacheEntry> dest, BufferFactory source) {


        synchronized (dest) {
            if (dest != null) {
                CacheEntry entry = new CacheEntry("", ByteBuffer.allocateDirect(BUFFER_UNIT * source.bytesPerPoint()), BUFFER_UNIT);
                dest.add(entry);
            }
        }
    }

    /**
     * Removes the head entry under the lock; an empty list is left as it is.
     */
    public static void discardEntry(List<CacheEntry> target) {


        synchronized (target) {
            if (target == null) {
                return;
            }
            if (target.isEmpty()) {
                return;
            }

            CacheEntry removed = target.remove(0);
        }
    }

    /**
     * Both arguments are wrapped in completed futures so that runScan runs asynchronously on the
     * common pool. The returned future normally completes with runScan's returned Exception, which
     * may be null, instead of completing exceptionally.
     */
    public CompletableFuture<Exception> startScan(ProgressListener progressListener, Consumer<String> logger) {
        return CompletableFuture.completedFuture(progressListener).
                thenCombineAsync(CompletableFuture.completedFuture(logger), this::runScan);
    }

    /**
     * Reports failure by returning an Exception instead of throwing one. A null listener or logger
     * is replaced by a default and the method calls itself again, so the main body runs with both
     * set.
     */
    public Exception runScan(ProgressListener progressListener, Consumer<String> logger) {

        if (progressListener == null) {
            return this.runScan(new ProgressListener(), logger);
        } else if (logger == null) {

            return this.runScan(progressListener, System.out::println);
        } else {
            // The logger is stored on the config before any other step.
            this.getConfig().logger = logger;
            this.session.setTimestamp(this.getConfig().startDate.getTime());
            long startMillis = System.currentTimeMillis();
            logger.accept(messages[25]);
            logger.accept(messages[31]);
            this.startTime = System.currentTimeMillis();
            // Besides returning the items, this creates the executors and sets threadCount, which
            // the writer task and pipeline.start below depend on.
            List filePaths = this.loadScanItems();
            // An empty plan ends the run here, before any buffer is allocated.
            if (CollectionUtils.isEmpty(filePaths)) {
                return new IllegalArgumentException(messages[21]);
            } else {
                // Seeded from the plan's count; the progress monitor later replaces pointTotal
                // with the pipeline's own total.
                this.minPoints = this.scanPlan.pointCount;
                this.pointTotal = this.minPoints;
                logger.accept(new StringBuilder(messages[36]).append(this.getIndexMode().name()).toString());
                logger.accept(new StringBuilder(messages[54]).append(this.pointTotal).toString());
                logger.accept(new StringBuilder(messages[40]).append(filePaths.size()).toString());
                // Set only by the last stage of the pipeline chain. processEntries exits only
                // after it sees this flag set and the queue empty.
                AtomicBoolean queueDone = new AtomicBoolean(false);
                this.session.begin();
                // Captured once so the memory monitor can compare against the JVM heap ceiling.
                long maxMemory = Runtime.getRuntime().maxMemory();

                // The pool size is reset to 500 on every run, whatever adjustBuffers changed
                // earlier.
                this.bufferSlots = 500;

                try {
                    // Preallocates the whole pool up front, e.g. 500 × 100,000 points × 16 bytes =
                    // 800,000,000 bytes of direct memory; an allocation failure caught here ends
                    // the run with that exception.
                    for (int slot = 0; slot < this.bufferSlots; ++slot) {
                        CacheEntry entry = new CacheEntry("", ByteBuffer.allocateDirect(BUFFER_UNIT * this.getConfig().pointFormat.bytesPerPoint()), BUFFER_UNIT);
                        this.pendingEntries.add(entry);
                    }
                } catch (Exception ex) {
                    this.busy = false;
                    Log.LOGGER.debug(Log.stackTrace(ex));
                    logger.accept(new StringBuilder(messages[94]).append(ex.getMessage()).toString());
                    return ex;
                }

                this.busy = true;
                logger.accept(messages[7]);
                // Explicit bounds from the config take precedence; otherwise the index mode
                // computes them from the listed files.
                BoundsGroup bounds = BoundsGroup.isDefined(session.config.boundsSpec) ? BoundsGroup.from(session.config.boundsSpec) :
                        BoundsGroup.from(getIndexMode().computeBounds(filePaths, getConfig()));
                BoundsGroup collected = bounds;
                // Pads the bounds to a power-of-two multiple of cell size times point spacing, so
                // that the cube subdivides evenly.
                BoundsGroup expanded = this.buildBounds(collected.getCenter(), collected.getSize(), this.getConfig().maxCellSize, this.getConfig().pointSpacing);
                logger.accept(new StringBuilder(messages[37]).append(expanded).toString());
                this.session.bounds = expanded;
                // Writes the header file and saves the tracker on the writer executor while the
                // tree is built on this thread. An IOException here clears busy, which stops the
                // progress monitor.
                this.writerExecutor.submit(() -> {
                    try {
                        MetaData metaData = new MetaData();
                        metaData.put(messages[68], getConfig().inputPath.getFileName());

                        OctreeWriter.write(expanded, new FileOutputStream(this.session.getOutputFile()), getConfig().maxCellSize, OctreeFormat.FLAT, getConfig(), metaData);
                        this.tracker.save(getConfig().outputDir);
                        logger.accept(new StringBuilder(messages[20]).append(this.tracker.size()).append(messages[93]).toString());
                    } catch (IOException ex) {
                        this.busy = false;
                        Log.LOGGER.error(messages[30]);
                        Log.LOGGER.error(Log.stackTrace(ex));
                        logger.accept(messages[28]);
                    }

                });
                logger.accept("");
                logger.accept(messages[47]);

                try {
                    // Any Throwable from tree construction, including errors, is wrapped and
                    // returned.
                    this.tree = new Octree(expanded, this.getConfig());
                } catch (Throwable ex) {
                    Log.LOGGER.debug(Log.stackTrace(ex));
                    logger.accept(new StringBuilder(messages[69]).append(ex.getMessage()).toString());
                    this.busy = false;
                    return new Exception(ex);
                }

                // One count comes from the final stage of the pipeline chain and one from
                // processEntries' finally block, so await returns only after both have finished.
                CountDownLatch latch = new CountDownLatch(2);


                SourceFile root = (SourceFile) this.tree.getRoot();
                try {
                    // After the cast above, this branch is reached only when the root is null.
                    if (!(root instanceof SourceFile)) {
                        String msg = messages[3];
                        Log.LOGGER.error(msg);
                        logger.accept(new StringBuilder(messages[69]).append(msg).toString());
                        this.busy = false;
                        return new IllegalArgumentException(msg);
                    } else {
                        // The pipeline takes free buffers from pendingEntries and queues filled
                        // ones on entryQueue for processEntries.
                        this.pipeline = new ScanPipeline(scanExecutor, BUFFER_UNIT, entryQueue, pendingEntries, getConfig(), root);
                        pipeline.attach(progressListener, logger);

                        (new Thread(() -> {
                            Exception error = null;
                            while (error == null && this.isBusy()) {
                                if (!this.pipeline.isStarted()) {
                                    continue;
                                }

                                System.out.printf(messages[79]);
                                this.progress = this.pipeline.getProgress();
                                this.pointTotal = this.pipeline.getPointTotal();
                                // Completion is processed bytes over expected bytes. For example,
                                // 8,000,000 counted bytes against 1,000,000 points × 16 bytes per
                                // point gives 0.5.
                                this.completion = (float) (ScanProcessor.bytesProcessed + ScanProcessor.pointsProcessed) / (float) (this.pointTotal * this.getConfig().pointFormat.bytesPerPoint());
                                progressListener.accept(this.progress, this.completion);
                                logger.accept((new StringBuilder(messages[32])).append(this.pendingEntries.size()).append(messages[15]).append(this.pipeline.getOutputQueue().size()).append(
                                        messages[5]).append(this.entryQueue.size()).append(
                                        messages[43]).append(DateFormats.shortElapsed(this.startTime)).append("\r").toString());
                                String line = String.format(messages[55], this.progress * 100.0F, this.completion * 100.0F) + messages[56];
                                System.out.printf(line);

                                try {
                                    if (this.pipeline.isFinished()) {
                                        error = this.pipeline.getError();
                                    }
                                    if (error == null) {
                                        Thread.sleep(1000L);
                                    }
                                } catch (InterruptedException ex) {
                                    error = ex;
                                }
                            }

                            if (error != null) {
                                logger.accept((new StringBuilder(messages[69])).append(error.getMessage()).toString());
                            }

                        })).start();
                        (new Thread(() -> {
                            long ticks = 0L;
                            boolean keepRunning = true;


                            while (keepRunning) {
                                if (this.isBusy() && !this.pipeline.isFinished()) {
                                    keepRunning = true;
                                } else {
                                    keepRunning = false;
                                }

                                Runtime runtime = Runtime.getRuntime();
                                // Free heap plus heap not yet claimed from the maximum, i.e. what
                                // the JVM can still allocate.
                                long freeMemory = runtime.freeMemory() + maxMemory - runtime.totalMemory();
                                String elapsed = DateFormats.elapsed(this.getStartTime());
                                String message;
                                // The 5% and 30% thresholds form a hysteresis band. With an 8 GB
                                // maximum, lowMemory is set below about 410 MB and cleared only
                                // above about 2.4 GB, so the flag does not flap near one boundary.
                                if ((double) freeMemory < (double) maxMemory * 0.05D && !this.pipeline.lowMemory) {
                                    message = String.format(messages[92], freeMemory);
                                    Log.LOGGER.debug(message + elapsed);
                                    appendToFile(this.getConfig().outputDir.toString(), messages[83], message + elapsed + "\n");
                                    logger.accept(messages[44] + message);
                                    this.pipeline.lowMemory = true;
                                }

                                if (this.pipeline.lowMemory && (double) freeMemory > (double) maxMemory * 0.3D) {
                                    message = String.format(messages[4], freeMemory);
                                    appendToFile(this.getConfig().outputDir.toString(), messages[82], message + elapsed + "\n");
                                    Log.LOGGER.debug(message + elapsed + "\n");
                                    logger.accept(messages[67] + message);
                                    this.pipeline.lowMemory = false;
                                }
                            }

                        })).start();
                        // The pipeline receives a copy of the paths as a deque. The exceptionally
                        // stage turns any failure into false, so the final stage still runs and
                        // sets queueDone and counts down the latch on both success and failure.
                        CompletableFuture<Boolean> futures = this.pipeline.start(new ArrayDeque<>(filePaths), this.pointTotal, this.bufferSlots, this.threadCount).
                                thenApplyAsync((result) -> {
                                    Log.LOGGER.info(messages[26]);
                                    return true;
                                }).exceptionally((ex) -> {
                                    Log.LOGGER.error(messages[11]);
                                    Log.LOGGER.error(Log.stackTrace(ex));
                                    Log.LOGGER.error(messages[12]);
                                    logger.accept(new StringBuilder(messages[69]).append(Log.stackTrace(ex)).toString());
                                    return false;
                                }).thenApplyAsync((success) -> {
                                    queueDone.set(true);
                                    latch.countDown();
                                    return success;
                                });
                        Consumer<Long> reportProgress = (processed) -> {

                            float ratio = (float) processed.longValue() / (float) (this.pointTotal * (long) this.getConfig().pointFormat.bytesPerPoint());
                        };
                        // The writer loop gets the pool, the queue and this processor so it can
                        // read the current bufferSlots when it recycles buffers.
                        Future<Boolean> writeResult = this.writerExecutor.submit(() ->

                                processEntries(latch, this.entryQueue, this.pendingEntries, this, queueDone, this.getConfig(), this.session, progressListener, logger));
                        // Both results are fetched only after the latch opens, so these get calls
                        // do not block for long.
                        latch.await();
                        boolean pipelineSuccess = futures.get().booleanValue();
                        boolean fileWriteSuccess = writeResult.get().booleanValue();
                        if (!pipelineSuccess) {
                            String msg = messages[6];
                            Log.LOGGER.error(msg);
                            logger.accept(new StringBuilder(messages[69]).append(msg).toString());
                        }

                        if (!fileWriteSuccess) {
                            String msg = messages[45];
                            Log.LOGGER.error(msg);
                            logger.accept(new StringBuilder(messages[69]).append(msg).toString());
                        }
                    }
                } catch (InterruptedException ex) {
                    this.busy = false;
                    Log.LOGGER.error(messages[38]);
                    Thread.currentThread().interrupt();
                    return ex;
                } catch (ExecutionException ex) {
                    this.busy = false;
                    Log.LOGGER.error(messages[46]);
                    Log.LOGGER.error(Log.stackTrace(ex));
                    return ex;
                } catch (Throwable ex) {
                    this.busy = false;
                    Log.LOGGER.error(messages[24]);
                    Log.LOGGER.error(Log.stackTrace(ex));
                    return new Exception(ex);
                }

                // Final figures are taken after both the pipeline and the writer loop are done,
                // using the same completion formula as the monitor.
                this.progress = this.pipeline.getProgress();
                this.completion = (float) (bytesProcessed + pointsProcessed) / (float) (this.pointTotal * (long) this.getConfig().pointFormat.bytesPerPoint());
                PrintStream stdout = System.out;
                stdout.println(messages[61]);
                Log.LOGGER.debug(String.format(messages[75], (double) (System.currentTimeMillis() - startMillis) / 1000.0D));
                logger.accept(String.format(messages[42], (double) (System.currentTimeMillis() - startMillis) / 1000.0D));
                Log.LOGGER.debug(String.format(messages[9], this.pointTotal));
                logger.accept(String.format(messages[65], this.pointTotal));
                // Runs after the writer task that created the output file; writeOctree opens it in
                // append mode, so the header stays in place.
                this.writeOctree(this.tree, this.session.getOutputFile());
                this.session.finish();
                this.session.save();
                // Clearing busy here lets the progress monitor leave its loop after a successful
                // run.
                this.busy = false;
                String timeStr = DateFormats.elapsed(this.startTime);
                Log.LOGGER.info(new StringBuilder(messages[96]).append(timeStr).toString());
                System.out.println(messages[0]);
                System.out.println(messages[8]);
                // The pipeline's recorded error becomes the run's result; it is null when the
                // pipeline recorded none.
                return this.pipeline.getError();
            }
        }
    }

    /**
     * The parameter named min receives the collected center. The value named levels is the padded
     * cube edge, and half of it becomes the half-size. For example, span 100, cell size 200 and
     * spacing 0.003 give 8 levels and an edge of 0.003 × 200 × 256 = 153.6, so the half-size is
     * 76.8.
     */
    private BoundsGroup buildBounds(Vector33 min, double span, int maxCellSize, double maxPointLength) {
        double levels = maxPointLength * (double) maxCellSize
                * Math.pow(2.0D, computeLevels(span, maxCellSize, maxPointLength));
        BoundsGroup result = new BoundsGroup();
        result.setCenter(min);
        result.setHalfSize(levels / 2.0D);
        return result;
    }

    /**
     * Ceiling of log2(span / maxCellSize / spacing): 100 / 200 / 0.003 ≈ 166.7 gives 8. A span
     * below one cell gives zero or a negative count, e.g. 0.3 gives −1.
     */
    private static int computeLevels(double span, int maxCellSize, double maxPointLength) {
        return (int) Math.ceil(Math.log(span / (double) maxCellSize / maxPointLength) / Math.log(2.0D));
    }

    /**
     * Opens the output file in append mode and visits every node breadth-first, reading each
     * node's name and point count. The writer is closed on both paths, and any close failure is
     * attached to the original exception as a suppressed one.
     */
    private void writeOctree(Octree tree, File outputFile) {
        try {
            PrintWriter out = new PrintWriter(
                    new BufferedOutputStream(new FileOutputStream(outputFile, true)));

            try {
                tree.getRoot().traverse(TraversalOrder.BREADTH_FIRST, (visited) ->

                {
                    Cell node = (Cell) visited;
                    node.getName();
                    long pointCount = node.getPointCount();
                    return true;
                });
            } catch (Throwable ex) {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Throwable closeError) {
                        ex.addSuppressed(closeError);
                    }
                }

                throw ex;
            }

            if (out != null) {
                out.close();
            }
        } catch (IOException ex) {
            Log.LOGGER.error(messages[89]);
            Log.LOGGER.error(Log.stackTrace(ex));
        } catch (Throwable ex) {
            Log.LOGGER.error(messages[34]);
            Log.LOGGER.error(Log.stackTrace(ex));
        }
    }

    /**
     * Synchronized, so that concurrent callers build the plan and the executors only once.
     */
    private synchronized List<ScanItem> loadScanItems() {
        if (this.scanPlan == null) {
            this.scanPlan = this.buildScanPlan();
        }

        ScanPlan plan = this.scanPlan;
        List items = plan.items;
        if (scanExecutor == null) {
            Path sourceRoot = plan.root;
            // The scan and read executors are chosen by the source root and the writer executor by
            // the output root.
            Path outputRoot = getConfig().outputDir.getRoot();
            scanExecutor = ExecutorFactory.forPath(sourceRoot);
            writerExecutor = ExecutorFactory.forPath(outputRoot);
            readExecutor = ExecutorFactory.forPath(sourceRoot);
            mainExecutor = Executors.newSingleThreadExecutor();
            int reserved = ExecutorFactory.reservedThreads() + 1;

            // Workers are the processors left after the reserved threads plus one, raised to at
            // least 1 and then lowered to maxThreads. For example, 8 processors with 2 reserved
            // give 5 workers, and with maxThreads 4 the result is 4.
            int workers = Runtime.getRuntime().availableProcessors() - reserved;
            if (workers < 1) {
                Log.LOGGER.warn(messages[74]);
                workers = 1;
            }

            if (workers > getConfig().maxThreads) {
                Log.LOGGER.warn(String.format(messages[64], new Object[]{workers, reserved, getConfig().maxThreads, reserved}));
                workers = getConfig().maxThreads;
            }

            this.threadCount = workers;
        }

        return items;
    }

    /**
     * The file name is path, then content, then a fixed suffix, joined with no separator. The text
     * is appended to the file, and failures are only logged at debug level.
     */
    public static void appendToFile(String path, String content, String content2) {
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(path + "" + content + messages[80], true));
            writer.append(content2);
            writer.close();
        } catch (Exception ex) {
            Log.LOGGER.debug(Log.stackTrace(ex));
        }

    }

    /**
     * Single consumer of the filled-entry queue. It spins while the queue is empty, logs
     * per-iteration exceptions and keeps going, and returns true after the final flush. Because
     * the latch is counted down in finally, runScan is released even when this loop fails.
     */
    private static boolean processEntries(CountDownLatch latch, Queue<CacheEntry> sourceFileItems, ArrayList<CacheEntry> source, ScanProcessor processor, AtomicBoolean done, ScanConfig config, SceneContext<Octree> data, ProgressListener listener, Consumer<String> logger) {
        try {
            HashMap<SourceFile, CacheItem> cache = new HashMap<>();
            String outputDir = config.outputDir.toString();
            long reportStart = System.currentTimeMillis();
            long bytesSinceReport = 0L;
            int entriesSinceReport = 0;
            long pollNanos = 0L;
            long processNanos = 0L;
            // One scratch array sized for a full buffer is reused by every process call.
            byte[] buffer = new byte[BUFFER_UNIT * config.pointFormat.bytesPerPoint()];

            while (true) {
                // Draining finishes only when the producer chain has signalled done and no entries
                // remain, so entries queued before the signal are still processed.
                if (done.get() && sourceFileItems.isEmpty()) {
                    flushEntries(sourceFileItems, config, data, logger, cache);
                    return true;
                }

                try {
                    long pollStart = System.nanoTime();
                    CacheEntry entry = sourceFileItems.poll();
                    if (entry == null) {
                        continue;
                    }

                    // The first chunk of a file triggers the per-file start log and the listener's
                    // fileStarted callback.
                    if (entry.first) {
                        String notice = messages[49] + entry.fileName;
                        appendToFile(outputDir, messages[77], notice + "\n");
                        Log.LOGGER.debug(notice + "\n");
                        logger.accept(notice);
                        listener.fileStarted(entry.fileName);
                    }

                    pollNanos += System.nanoTime() - pollStart;
                    if (entry != null) {
                        long processStart = System.nanoTime();
                        int written = entry.process(cache, buffer);
                        if (written + entry.flushedBytes() != entry.totalBytes()) {
                            System.out.println();
                        }

                        processNanos += System.nanoTime() - processStart;
                        bytesSinceReport += (long) written;
                        ++entriesSinceReport;
                        // This counter accumulates flushed byte counts; completion adds it to
                        // bytesProcessed.
                        pointsProcessed += (long) entry.flushedBytes();
                        totalBytes += (long) entry.totalBytes();
                        if (entry.last) {
                            appendToFile(outputDir, messages[70], messages[35] + entry.fileName + "\n");
                            Log.LOGGER.debug(messages[18] + entry.fileName + "\n");
                            logger.accept(messages[18] + entry.fileName);
                        }

                        // Buffers are returned to the pool at the processor's current slot count,
                        // so a pool that has been shrunk drops the extras.
                        recycleEntry(source, processor.getBufferSlots(), entry);
                    }

                    long now = System.currentTimeMillis();
                    // Reporting and eviction run only when the queue is momentarily empty or 10
                    // seconds have passed since the last report. A steady stream of entries
                    // therefore triggers eviction about every 10 seconds.
                    if (!sourceFileItems.isEmpty() && now <= reportStart + 10_000L) {
                        continue;
                    }

                    double seconds = (double) (now - reportStart) / 1000.0D;
                    int mbReceived = (int) (bytesSinceReport / 1048576L);
                    entriesSinceReport = 0;
                    bytesSinceReport = 0L;
                    reportStart = now;
                    // Items are sorted by CacheItem's natural order and evicted from the front of
                    // that order.
                    List<CacheItem> toRemove = cache.values().stream().collect(Collectors.toList());
                    Collections.sort(toRemove);
                    Deque<CacheItem> pq = new ArrayDeque<>(toRemove);
                    long totalCachedBytes = toRemove.stream().
                            mapToLong(CacheItem::size).
                            sum();

                    // evict the first items in sort order until the cache fits the limit again
                    while (totalCachedBytes > 10_485_760L) {
                        CacheItem item = pq.remove();
                        int size = item.size();
                        bytesSinceReport += (long) size;
                        bytesProcessed += (long) size;
                        totalCachedBytes -= (long) size;
                        // For example, a 12 MiB total whose first item holds 3 MiB drops to 9 MiB
                        // after one eviction, and the loop stops. The two-argument remove drops
                        // the mapping only if it still points to this item.
                        CacheEntry.spill(item.getSource(), null, item);
                        cache.remove(item.getSource(), item);
                    }
                } catch (IOException ex) {
                    Log.LOGGER.error(messages[33]);
                    Log.LOGGER.error(Log.stackTrace(ex));
                } catch (Exception ex) {
                    Log.LOGGER.error(messages[97]);
                    Log.LOGGER.error(Log.stackTrace(ex));
                }
            }
        } catch (Throwable ex) {
            Log.LOGGER.error(messages[72]);
            Log.LOGGER.error(Log.stackTrace(ex));
            return false;
        } finally {
            latch.countDown();
        }
    }

    /**
     * Writes every item still cached through writeScanData and then logs timing and totals. The
     * queue size it reports is normally zero, because this runs only after the queue was found
     * empty.
     */
    private static void flushEntries(Queue<CacheEntry> sourceFileItems, ScanConfig config, SceneContext<Octree> data, Consumer<String> logger, Map<SourceFile, CacheItem> cache) throws IOException, FileNotFoundException {
        long startTime = System.currentTimeMillis();
        List<CacheItem> cacheItems = cache.values().
                stream().
                collect(Collectors.toList());
        long totalCachedBytes = cacheItems.stream().
                mapToLong(CacheItem::size).
                sum();
        Log.LOGGER.debug(String.format(messages[51], totalCachedBytes, cacheItems.size()));
        writeScanData(config, data, cacheItems);
        Duration duration = Duration.ofMillis(System.currentTimeMillis() - startTime);
        Log.LOGGER.debug(String.format(messages[57], new Object[]{duration.toString()}));
        logger.accept(String.format(messages[52], duration.toString()));
        Log.LOGGER.debug(String.format(messages[2], bytesProcessed));
        logger.accept(String.format(messages[39], bytesProcessed));
        Log.LOGGER.debug(String.format(messages[53], bytesProcessed / 20L));
        logger.accept(String.format(messages[10], bytesProcessed / 20L));
        Log.LOGGER.debug(String.format(messages[58], sourceFileItems.size()));
        logger.accept(String.format(messages[78], sourceFileItems.size()));
    }

    /**
     * Recreates an index file and a data file. Each small item without an existing cache file gets
     * an index line with its name, offset and size, and its bytes go to the data file; all other
     * items are spilled. For example, sizes 100 and 250 are recorded at offsets 0 and 100.
     */
    private static void writeCacheFiles(ScanConfig config, List<CacheItem> cacheItems) throws IOException, FileNotFoundException {

        File indexFile = config.outputDir.resolve(messages[14]).toFile();
        File dataFile = config.outputDir.resolve(messages[22]).toFile();
        Defaults.recreate(dataFile);
        Defaults.recreate(indexFile);

        PrintWriter indexWriter = new PrintWriter(new BufferedOutputStream(new FileOutputStream(indexFile)));

        try {
            BufferedOutputStream dataWriter = new BufferedOutputStream(new FileOutputStream(dataFile));

            try {
                long offset = 0L;

                for (Iterator<CacheItem> iterator = cacheItems.iterator(); iterator.hasNext(); ) {
                    CacheItem item = iterator.next();
                    int size = item.size();
                    bytesProcessed += (long) size;
                    SourceFile sourceFile = item.getSource();
                    long pointCount = sourceFile.getPointCount();
                    // The same selection rule as writeEntryHeaders and writeScanData: no existing
                    // cache file and at most smallNodeLimit points.
                    if (!sourceFile.getCacheFile().exists() &&
                            pointCount <= config.smallNodeLimit) {

                        indexWriter.printf(messages[90], new Object[]{sourceFile.getName(), Long.valueOf(offset),
                                Integer.valueOf(size)});
                        item.writeTo(dataWriter);
                        offset += (long) size;
                    } else {

                        CacheEntry.spill(sourceFile, null, item);
                    }
                }

                dataWriter.flush();
            } catch (Throwable ex) {

                try {
                    dataWriter.close();
                } catch (Throwable closeError) {
                    ex.addSuppressed(closeError);
                }

                throw ex;
            }

            dataWriter.close();
        } catch (Throwable ex) {
            if (indexWriter != null) {
                try {
                    indexWriter.close();
                } catch (Throwable closeError) {
                    ex.addSuppressed(closeError);
                }
            }

            throw ex;
        }

        if (indexWriter != null) {
            indexWriter.close();
        }
    }

    /**
     * Builds the entry table in memory first, then gives SceneContext a dataWriter callback that
     * writes the item bytes. Both passes use the same selection rule and the same list order, so
     * the offsets in the table match the bytes that are written.
     */
    private static void writeScanData(ScanConfig config, SceneContext<Octree> data, List<CacheItem> cacheItems) throws IOException, FileNotFoundException {
        File outputFile = config.outputDir.resolve(config.pointFormat.getFormat().getFileName()).toFile();
        Defaults.recreate(outputFile);
        Log.LOGGER.info(new StringBuilder(messages[1]).append(outputFile).toString());

        long stored;
        DataOutputStream output = new DataOutputStream(new FileOutputStream(outputFile));

        try {
            ByteArrayOutputStream headerBuffer = new ByteArrayOutputStream();
            data.header = SceneContext.HEADER;
            // This pass also spills the items that are too large or already cached, and adds every
            // item's size to bytesProcessed.
            EntryHeader result = writeEntryHeaders(cacheItems, config.smallNodeLimit, headerBuffer);
            long written = result.dataLength;
            data.entryCount = (int) result.entryCount;
            data.entryTable = headerBuffer;
            data.dataLength = written;
            // Counts bytes rather than points despite the variable's name. On an IOException it
            // returns the bytes written so far instead of throwing.
            data.dataWriter = () -> {
                long totalPointsWritten = 0L;
                try {
                    Iterator<CacheItem> iterator = cacheItems.iterator();
                    while (iterator.hasNext()) {
                        CacheItem item = iterator.next();
                        int size = item.size();
                        SourceFile sourceFile = item.getSource();
                        long pointCount = sourceFile.getPointCount();
                        if (sourceFile.getCacheFile().exists() ||
                                pointCount > config.smallNodeLimit) {
                            continue;
                        }
                        item.writeTo(output);
                        totalPointsWritten += (long) size;
                    }
                } catch (IOException ex) {
                    Log.LOGGER.debug(Log.stackTrace(ex));
                    return totalPointsWritten;
                }
                return totalPointsWritten;
            };
            // prepare must run after the header fields and dataWriter are set, and before write.
            data.prepare();
            stored = data.write(output, (fraction) -> {

            });
            Log.LOGGER.info(new StringBuilder(messages[84]).append(stored).append(messages[88]).toString());
        } catch (Throwable ex) {
            try {
                output.close();
            } catch (Throwable closeError) {
                ex.addSuppressed(closeError);
            }

            throw ex;
        }

        output.close();

        long fileLength = outputFile.length();
        // A size mismatch is only logged, and the message depends on whether the file has grown
        // past maxFileSize.
        if (stored == fileLength) {
            return;
        } else if (fileLength > data.config.maxFileSize) {
            Log.LOGGER.error(new StringBuilder(messages[29]).append(stored).append(Integer.MAX_VALUE).append(messages[60]).append(messages[50]).append(fileLength).append(messages[91]).toString());
        } else {
            Log.LOGGER.error(new StringBuilder(messages[71]).append(stored).append(messages[81]).append(fileLength).append(messages[63]).toString());
        }

    }

    /**
     * Each kept item adds a 16-byte record: an 8-byte id, a 4-byte offset truncated to int, and a
     * 4-byte size. Sizes 100 and 250 give offsets 0 and 100, a data length of 350 and a count of
     * 2. The parameter named fileSizeLimit is compared with point counts.
     */
    private static EntryHeader writeEntryHeaders(List<CacheItem> cacheItems, long fileSizeLimit, ByteArrayOutputStream buffer) throws IOException {

        long currentOffset = 0L;
        int pointCount = 0;
        DataOutputStream headerOutput = new DataOutputStream(buffer);
        for (CacheItem item : cacheItems) {

            int size = item.size();
            bytesProcessed += (long) size;
            SourceFile sourceFile = item.getSource();
            long nodePoints = sourceFile.getPointCount();
            if (sourceFile.getCacheFile().exists() ||
                    nodePoints > fileSizeLimit) {
                CacheEntry.spill(sourceFile, null, item);
                continue;
            }

            headerOutput.writeLong(sourceFile.getId());
            headerOutput.writeInt((int) currentOffset);
            headerOutput.writeInt(size);
            currentOffset += (long) size;
            ++pointCount;
        }

        return new EntryHeader(currentOffset, pointCount);
    }

    /**
     * Builds a plan on the common pool without storing it in scanPlan, so loadScanItems still
     * builds its own.
     */
    public CompletableFuture<ScanPlan> scanAsync() {
        return CompletableFuture.supplyAsync(this::buildScanPlan);
    }

    /**
     * An empty listing gives a plan with null items and a null root. PTS and LOCATORS take the
     * root of the input path, E57 takes the root of the first source file, so sourceFiles must be
     * non-empty in that mode, and other modes get a null root.
     */
    private ScanPlan buildScanPlan() {
        IndexMode mode = getIndexMode();
        List items = mode.listItems(this, getConfig());
        if (items.isEmpty()) {
            return new ScanPlan(null, null);
        } else {
            Path root = null;
            switch (mode) {
                case PTS:
                case LOCATORS:
                    root = this.getConfig().inputPath.getRoot();
                    break;
                case E57:
                    root = this.getConfig().sourceFiles.get(0).getFile().toPath().getRoot();
                    break;
                default:
                    root = null;
            }

            return new ScanPlan(items, root);
        }
    }

    /**
     * Console entry point. It asks for an existing input path and an output directory that is
     * missing or empty, fills a default config, applies the command-line switches over it, and
     * runs the scan. It waits for the scan future, then waits for one more key press before
     * exiting.
     */
    public static void main(String[] args) {
        double startMillis = System.currentTimeMillis();
        Bootstrap.initialize();
        InputStreamReader inputReader = new InputStreamReader(System.in);
        BufferedReader reader = new BufferedReader(inputReader);

        Path inputPath = null;
        while (inputPath == null) {
            System.out.println(messages[87]);
            String line = "";

            try {
                inputPath = Paths.get(reader.readLine());
                if (!inputPath.toFile().exists()) {
                    System.out.println(messages[23]);
                    inputPath = null;
                }
            } catch (InvalidPathException ex) {
                System.out.println(messages[73]);
                inputPath = null;
            } catch (IOException ex) {
                Log.LOGGER.debug(Log.stackTrace(ex));
            }
        }

        Path outputPath = null;
        while (outputPath == null) {
            System.out.println(messages[66]);
            String line = "";

            try {
                outputPath = Paths.get(reader.readLine());
                // An existing directory that already contains files is rejected, and the prompt
                // repeats.
                if (outputPath.toFile().exists() && outputPath.toFile().listFiles().length > 0) {
                    System.out.println(messages[13]);
                    outputPath = null;
                }
            } catch (InvalidPathException ex) {
                System.out.println(messages[41]);
                outputPath = null;
            } catch (IOException ex) {
                Log.LOGGER.debug(Log.stackTrace(ex));
            }
        }

        ScanConfig config = new ScanConfig();
        config.sourceFiles = null;
        config.outputDir = outputPath;
        config.name = "";
        config.inputPath = inputPath;
        config.origin = new Point2(0.0D, 0.0D);
        config.setResolution(50);
        config.offset = 0.0D;
        config.tuning = Tuning.BALANCED;
        config.filter = FilterType.octreeFilterPointQuality;
        config.pointSpacing = 0.003F;
        config.minSpacing = 0.001F;
        config.maxDepth = 4;
        config.minDepth = 2;
        config.depthStep = 1;
        config.compress = true;
        config.smallNodeLimit = 200;
        config.maxCellSize = 200;
        config.splitFiles = true;
        // Two processors are left free by default; loadScanItems later caps workers at this value.
        config.maxThreads = Runtime.getRuntime().availableProcessors() - 2;
        // Points with classification −1 are filtered out.
        config.pointFilter = (point) ->

        {
            return point.getClassification() != -1;
        };
        config.indexMode = IndexMode.LOCATORS;
        config.startDate = new Date();
        // Runs after the defaults so command-line switches override them.
        parseArgs(config, args);
        ScanProcessor processor = new ScanProcessor(config);
        ProgressListener listener = new ProgressListener();
        Runnable tick = () -> {
        };
        // The scheduled task does nothing; it first runs after 10 seconds and then every 100 ms
        // until it is cancelled below.
        ScheduledFuture ticker =
                Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(
                        tick, 10000L, 100L, TimeUnit.MILLISECONDS);
        CountDownLatch doneLatch = new CountDownLatch(1);
        // whenComplete counts the latch down on both normal and exceptional completion, so the
        // await below returns in either case.
        processor.startScan(listener, System.out::println).whenComplete((exception, error) -> doneLatch.countDown());

        try {
            doneLatch.await();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }

        String elapsed = DateFormats.elapsed(Log.startTime);
        ticker.cancel(false);
        PrintStream out = System.out;
        out.println(messages[95]);
        Log.LOGGER.info(new StringBuilder(messages[19]).append(elapsed).toString());
        System.out.printf(messages[48]);

        try {
            reader.read();
        } catch (IOException ex) {
            Log.LOGGER.error(Log.stackTrace(ex));
        }

        // Exits explicitly, which also ends the executor and monitor threads that would otherwise
        // keep the JVM alive.
        System.exit(0);
        return;
    }

    /**
     * Switches on each argument's hash code and confirms the match with equals, so a colliding
     * hash cannot pick the wrong option. Value options consume the next argument. A value that
     * fails to parse leaves the default and prints a message, and it is not read again as a
     * switch. Toggles flip a boolean, so giving one twice cancels out. Unknown arguments are
     * ignored.
     */
    private static void parseArgs(ScanConfig config, String[] args) {

        for (int i = 0; i < args.length; ++i) {
            String arg = args[i];
            switch (arg.hashCode()) {
                case 1494:
                    if (arg.equals(messages[85])) {
                        try {
                            ++i;
                            config.setResolution(Integer.parseInt(args[i]));
                        } catch (NumberFormatException ex) {
                            System.out.println((new StringBuilder(messages[59])).append(args[i]).toString());
                        }
                    }
                    break;
                case 1495:
                    if (arg.equals(messages[17])) {
                        config.compress = !config.compress;
                    }
                    break;
                case 1498:
                    if (arg.equals(messages[86])) {
                        try {
                            ++i;
                            config.maxCellSize = Integer.parseInt(args[i]);
                        } catch (NumberFormatException ex) {
                            System.out.println((new StringBuilder(messages[16])).append(args[i]).toString());
                        }
                    }
                    break;
                case 1503:
                    if (arg.equals(messages[76])) {
                        try {
                            ++i;
                            config.pointSpacing = Float.parseFloat(args[i]);
                        } catch (NumberFormatException ex) {
                            System.out.println((new StringBuilder(messages[62])).append(args[i]).toString());
                        }
                    }
                    break;
                case 1510:
                    if (arg.equals(messages[27])) {
                        config.splitFiles = !config.splitFiles;
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Stores the array in a static field, so it applies to every instance.
     */
    public static void setCounters(Counter[] counters) {
        ScanProcessor.guards = counters;
    }

    public static Counter[] getCounters() {
        return ScanProcessor.guards;
    }

    static {
        // Builds the 98-entry message table that every method reads by index; messages is assigned
        // only after the whole table is filled.
        String[] decoded = new String[98];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        int chunkLength = 28;
        setCounters(null);
        int key = 55;
        boolean lastBlob = false;
        int position = -1;
        // each chunk is xor-masked with the blob key and a seven-step pattern
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 64;
                        break;
                    case 1:
                        mask = 104;
                        break;
                    case 2:
                        mask = 108;
                        break;
                    case 3:
                        mask = 34;
                        break;
                    case 4:
                        mask = 108;
                        break;
                    case 5:
                        mask = 104;
                        break;
                    default:
                        mask = 104;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = blob.length();
            chunkLength = 11;
            position = -1;
            key = 102;
            lastBlob = true;
        }
        messages = decoded;

        // Three fixed points followed by (i, i + 2) for i = 5, 7, …, 49, which adds 23 more for 26
        // in total.
        testPoints = new ArrayList();
        testPoints.add(new Point2f(1.0F, 3.0F));
        testPoints.add(new Point2f(0.0F, 1.0F));
        testPoints.add(new Point2f(3.0F, 5.0F));

        for (float i = 5.0F; i < 50.0F; i += 2.0F) {
            testPoints.add(new Point2f(i, i + 2.0F));
        }

        // The shared counters start at zero when the class loads and are not reset anywhere else.
        bytesProcessed = 0L;
        pointsProcessed = 0L;
        totalBytes = 0L;
    }
}

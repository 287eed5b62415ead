/*
 * Runs Job objects on one background thread and passes events to registered listeners. schedule
 * appends jobs to a shared pending list, and processPending runs every 50 ms to take the whole
 * list and run each job through runJob. runJob picks an origin from the job's pixel if it has
 * none, then hands the job to a handler chosen by its kind. Tasks given to submit run on that same
 * thread, so they wait behind a running batch. main builds a synthetic cylindrical patch of
 * particles and schedules a single job for it.
 */
package unnamed;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

import filter.FilterType;
import geometry.Vector;
import geometry.Vector3;
import geometry.Vector33;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.jogamp.vecmath.Tuple3d;

public class JobScheduler {
   
   private static final ThreadFactory threadFactory;
   
   private static final ScheduledExecutorService scheduler;
   
   private static List<Job> pendingJobs;
   
   private static ScheduledFuture<?> tickFuture;
   
   private static List<Listener> listeners;
   
   private static final int[] MASK = {82, 38, 26, 41, 2, 48, 72};
   
   private static final String[] strings;
   
   static {
      // The second decode call starts at the count returned by the first, so both fill one array;
      // strings must be set before threadFactory, whose threads take their name from it.
      String[] decoded = new String[7];
      int count = decodeStrings("", '\u0017', 48, decoded, 0);
      decodeStrings("", '\u001a', 109, decoded, count);
      strings = decoded;
      threadFactory = runnable -> {
         Thread thread = new Thread(runnable);
         thread.setName(strings[5]);
         return thread;
      };
      pendingJobs = new ArrayList<>();
      scheduler = Executors.newSingleThreadScheduledExecutor(threadFactory);
      // At fixed rate a run that overruns delays the next one rather than overlapping it, because
      // the executor has only one thread.
      tickFuture = scheduler.scheduleAtFixedRate(JobScheduler::processPending, 0L, 50L, TimeUnit.MILLISECONDS);
      listeners = new CopyOnWriteArrayList<>();
   }
   
   // Decodes length-prefixed, XOR-masked segments of data into out, starting at index count
   private static int decodeStrings(String data, int firstLength, int key, String[] out, int count) {
      int length = data.length();
      int segmentLength = firstLength;
      int position = 0;
      while (true) {
         char[] chars = data.substring(position, position + segmentLength).toCharArray();
         int index = 0;
         do {
            chars[index] = (char) (chars[index] ^ (key ^ MASK[index % 7]));
            index++;
         } while (index < chars.length);
         out[count++] = new String(chars).intern();
         position += segmentLength;
         if (position >= length) {
            return count;
         }
         segmentLength = data.charAt(position);
         position++;
      }
   }
   
   public static void addListener(Listener listener2) {
   // Duplicates, judged by equals, are ignored, so a listener registered twice is still called
   // once per event.
   if (listeners.contains(listener2)) {
      return;
   }
      listeners.add(listener2);
   }
   
   public static void removeListener(Listener listener2) {
   if (! listeners.contains(listener2)) {
      return;
   }
      listeners.remove(listener2);
   }
   
   /**
    * A null event or an empty listener list does nothing. Iteration uses the copy-on-write
    * snapshot, so listeners added or removed during dispatch do not change the current pass. Each
    * listener's exception is caught and logged with its class name, so later listeners still run.
    */
   public static void dispatchEvent(Event event) {
   if (event == null) {
      return;
   }
   if (CollectionUtils.isEmpty(listeners)) {
      return;
   }
   for (Listener listener2 : listeners) {
         try {
            listener2.onEvent(event);
         } catch (Exception e) {
            Log.logger.error(strings[4] + listener2.getClass().getSimpleName());
            Log.logger.error(Log.stackTrace(e));
         }
      }
   }
   
   public static <T> Future<T> submit(Callable<T> task) {
      return scheduler.submit(task);
   }
   
   public static Future<?> submit(Runnable task) {
      return scheduler.submit(task);
   }
   
   /**
    * Restarts the tick if it was cancelled or finished, then appends under the class lock, the
    * same lock processPending takes to swap the list out.
    */
   public static void schedule(Job job) {
      synchronized (JobScheduler.class) {
         synchronized (tickFuture) {
            if (tickFuture == null || tickFuture.isCancelled()
                  || tickFuture.isDone()) {
               tickFuture = scheduler.scheduleAtFixedRate(() -> {
                  processPending();
               }, 0, 50, TimeUnit.MILLISECONDS);
            }
         }
         pendingJobs.add(job);
      }
   }
   
   /**
    * The lock is held only while the list is swapped. Jobs scheduled while a batch runs land in
    * the fresh list and wait for the next tick. Throwable is caught because a periodic task that
    * throws would suppress all its later runs.
    */
   private static void processPending() {
try {
         long startTime = System.currentTimeMillis();
         List<Job> batch = null;
         synchronized (JobScheduler.class) {
            if (!pendingJobs.isEmpty()) {
               batch = pendingJobs;
               pendingJobs = new ArrayList<Job>();
            }
         }
         if (batch != null) {
            int index = 0;
            App app = App.getInstance();
            for (Job job : batch) {
                  try {
                     // Pre-increment makes the ids 1-based within each batch: the first job gets
                     // 1.
                     runJob(job, ++index);
                  } catch (Exception e) {
                     Log.logger.error(Log.stackTrace(e));
                  }
                  if (app != null) {
                     app.update();
                  }
               }
            long elapsed = System.currentTimeMillis()
                  - startTime;
         }
      } catch (Throwable t) {
         Log.logger.error(Log.stackTrace(t));
      }
   }
   
   /**
    * Mutates the job: when origin is null and a picker exists, it picks at the pixel, transforms
    * the hit point with options, and derives direction from that origin and the scene center. It
    * returns the handler's message, a fixed message when no origin could be found, or null for an
    * unknown kind.
    */
   public static String runJob(Job job, int id) {
String retMessage = null;
      if (job.origin == null && job.pixel != null && job.scene != null
            && job.scene.getPicker() != null) {
         SampleResult sr = job.scene.getPicker().pickAt(job.pixel.x, job.pixel.y, FilterType.STANDARD,
               true, job.forceRebuild, job.depth, false);
         job.origin = sr != null ? sr.getPoint() : null;
         if (job.origin != null) {
            job.origin = Project.transformPoint(job.origin, job.options);
            Vector33 center = job.scene.getCenter(job.options);
            job.direction = Derivatives.direction(job.origin, center);
         }
      }
      // A null outputPath gives the handlers a null Path.
      Path outputPath = job.outputPath != null ? Paths.get(job.outputPath) : null;
      switch (job.kind) {
      case Job.KIND_SINGLE:
         if (job.origin == null) {
            retMessage = strings[2];
         } else {
            // Aggregator fills this map; each non-null cell is disposed once the run returns, so
            // its resources last only for this job.
            Map<String, Cell> texture = new HashMap<>();
            retMessage = Aggregator.run(job, id, texture, 2);
            for (Map.Entry<String, Cell> entry : texture.entrySet()) {
                  Cell cell = entry.getValue();
                  if (cell != null) {
                     cell.dispose();
                  }
               }
         }
         break;
      case Job.KIND_PAIR:
         if (job.origin == null) {
            retMessage = strings[1];
         } else {
            retMessage = TextWriter.write(job.items, job.origin, job.direction, job.options,
                  2, job.forceRebuild, job.depth, outputPath, job.title, job.observer, id);
         }
         break;
      case Job.KIND_FULL:
         if (job.origin == null) {
            retMessage = strings[2];
         } else {
            retMessage = SphereFitter.runDetection(job.items, job.origin, job.direction, job.options, 2,
                  job.forceRebuild, job.depth, outputPath, job.title, job.observer, id);
         }
         break;
      }
      return retMessage;
   }
   
   public static void main(String[] args) {
// A fixed seed makes the particle cloud the same on every run.
Random random = new Random(0);
      String path = strings[3];
      Defaults.ensureDirectory(Paths.get(path));
      Log.setLogFile(Paths.get(path, strings[0]));
      double unitScale = 0.001;
      double injSizeVar = 0.005;
      int particleTotal = 100;
      Collector injSet = new Collector(particleTotal, 0.05, (List) null, (Context) null);
      Vector33 pickPoint = null;
      double paramA = 0.3;
      double paramB = 10.0;
      double frac = 0.3;
      Vector3 paramVec = new Vector3(0, 0, 1);
      Frame2 frame = new Frame2();
      frame.setOrigin((Tuple3d) new Vector33(0, 0, 0));
      frame.setAxis((Vector) paramVec, true);
      double u;
      double v;
      double w;
      Vector3 rawP;
      Particle p;
      // number of particles needed to cover the cylinder patch at the given spacing
      int num = (int) (frac * 2 * PI * paramA * paramB / (unitScale * unitScale));
      // With these values num is about 0.3·2π·0.3·10/1e-6 ≈ 5.65 million particles.
      for (int k = 0; k < num; k++) {
            // u spans ±0.3π of angle, v spans ±5 along the axis, and w is the radius 0.3 ± 0.0025.
            u = (-0.5 + random.nextDouble()) * frac * 2 * PI;
            v = (-0.5 + random.nextDouble()) * paramB;
            w = (-0.5 + random.nextDouble()) * injSizeVar + paramA;
            rawP = frame.localToGlobal(w * cos(u), w * sin(u), v);
            p = new Particle(rawP);
            injSet.add(p);
            // The first particle with |v| < 2, the middle 40% of the length, becomes the pick
            // point. If none qualifies, origin stays null and runJob returns its no-origin
            // message.
            if (pickPoint == null && abs(v) < 0.2 * paramB) {
               pickPoint = p.getPosition();
            }
         }
      Job job = new Job();
      job.title = strings[6];
      job.kind = Job.KIND_SINGLE;
      job.origin = pickPoint;
      job.outputPath = path;
      job.items = new ArrayList<>();
      job.items.add(injSet);
      JobScheduler.schedule(job);
   }
   
}

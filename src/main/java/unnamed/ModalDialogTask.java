/*
 * Runs a Callable on the JavaFX application thread while the caller waits in an invisible modal
 * Swing dialog, then returns the result or rethrows the callable's failure. The caller and the
 * task agree through a lock on the started latch, so the task either starts or is abandoned, never
 * both. The done latch is released through the Swing event queue, so the task's request to hide
 * the dialog is queued behind that event.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class ModalDialogTask<T> {
    final ChooserDialogs owner;
    private final Callable<T> callable;
    /**
     * Messages for the start timeout and for an unexpected failure cause, filled by the static
     * block below.
     */
    private static final String[] STRINGS;

    public ModalDialogTask(final ChooserDialogs owner, final Callable callable) {
        this.owner = owner;
        this.callable = callable;
    }

    /**
     * Waits at most the given timeout for the task to start, then waits without limit for it to
     * finish; throws IllegalStateException if it never started in time.
     */
    public T runWithTimeout(final long timeout, final TimeUnit timeUnit) throws Exception {
        final CountDownLatch started = new CountDownLatch(1);
        final AtomicBoolean abandoned = new AtomicBoolean(false);
        // An invisible modal dialog keeps the Swing event loop running while the task runs on the JavaFX thread
        final JDialog dialog = new JDialog();
        dialog.setModal(true);
        dialog.setUndecorated(true);
        dialog.setOpacity(0.0F);
        // Closing the dialog by hand does nothing; only the task's finally block hides it.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        final CountDownLatch done = new CountDownLatch(1);
        FutureTask<T> task = new FutureTask<>(
                () -> {
                    synchronized (started) {
                        if (abandoned.get()) {
                            // The caller has already timed out and thrown, so the callable is
                            // skipped and this null reaches no one.
                            return null;
                        }
                        started.countDown();
                    }
                    try {
                        return callable.call();
                    } finally {
                        // Runs even when the callable throws; waiting here keeps the hide request
                        // from being queued before the caller's countDown event.
                        done.await();
                        SwingUtilities.invokeLater(() -> dialog.setVisible(false));
                    }
                });
        Platform.runLater(task);
        if (!started.await(timeout, timeUnit)) {
            synchronized (started) {
                // Recheck under the lock, because the task may have counted down between the timed
                // wait expiring and the lock being taken; a zero wait only reads the count.
                if (!started.await(0L, TimeUnit.MILLISECONDS)) {
                    abandoned.set(true);
                    throw new IllegalStateException(STRINGS[0]);
                }
            }
        }
        SwingUtilities.invokeLater(done::countDown);
        // Returns once the task hides the dialog; dispose then frees its native resources.
        dialog.setVisible(true);
        dialog.dispose();
        try {
            // The task has already run, so get does not block here.
            return task.get();
        } catch (ExecutionException e) {
            final Throwable cause = e.getCause();
            // Unwraps the callable's own exception so callers see it directly instead of an
            // ExecutionException.
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            // Any other Throwable subclass is not expected here.
            throw new AssertionError(STRINGS[1], cause);
        }
    }

    static {
        // Strings are stored encoded and unpacked once when the class loads
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first part; each later part's length is read from the char just after the
        // previous part.
        int partLength = '\'';
        int offset = -1;
        while (true) {
            char[] chars = packed.substring(++offset, offset + partLength).toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 1;
                        break;
                    case 1:
                        key = 112;
                        break;
                    case 2:
                        key = 30;
                        break;
                    case 3:
                        key = 32;
                        break;
                    case 4:
                        key = 115;
                        break;
                    case 5:
                        key = 127;
                        break;
                    default:
                        key = 37;
                        break;
                }
                // Each char is XORed with 49 combined with a key picked by its position modulo 7,
                // so position 8 uses the case 1 key.
                chars[pos] = (char) (chars[pos] ^ (49 ^ key));
            }
            decoded[count++] = new String(chars).intern();
            if ((offset += partLength) >= packedLength) {
                break;
            }
            // The char at offset is a length, not text, which is why the next substring starts at
            // ++offset.
            partLength = packed.charAt(offset);
        }
        STRINGS = decoded;
    }
}

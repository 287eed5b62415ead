/*
 * Runs a model export to a file while a shared modal progress dialog is shown. runExport derives
 * the target directory and base name from the container's source file and hands off to
 * runExportTask. runExportTask first makes sure the output file exists, then optionally shares
 * layers through applyResult and shareResult. It then starts ModelSerializer.exportAsync, shows
 * the dialog until the future completes, and on success records the export and publishes a
 * GROUP_SHARED event. Both the dialog and the decoded TEXTS message table are static and shared by
 * every call.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable2;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.function.BiConsumer;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;

public class ExportHelper {
    /**
     * Created lazily on the first runExportTask call and reused afterwards, so later calls keep
     * the first owner and modality and only update the message.
     */
    private static ProgressDialog2 progressDialog = null;
    /**
     * Holds the 19 decoded messages that this class indexes as TEXTS[0] to TEXTS[18].
     */
    private static final String[] TEXTS;

    static {
        // Decodes the string table: two blobs of length-prefixed segments, each character XOR-keyed
        String[] decoded = new String[19];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        int segmentLength = 5;
        int salt = 2;
        boolean secondBlob = false;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 74;
                        break;
                    case 1:
                        key = 28;
                        break;
                    case 2:
                        key = 112;
                        break;
                    case 3:
                        key = 15;
                        break;
                    case 4:
                        key = 39;
                        break;
                    case 5:
                        key = 3;
                        break;
                    default:
                        key = 109;
                        break;
                }
                // Each character is XORed with the salt combined with a key that repeats every
                // seven positions; the salt is 2 for the first blob and 44 for the second.
                chars[index] = (char) (chars[index] ^ (salt ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // The character after a segment gives the next segment's length; once the first blob
            // is used up, the loop restarts on the second blob, and it stops after that.
            if ((pos += segmentLength) < blobLength) {
                segmentLength = blob.charAt(pos);
            } else if (!secondBlob) {
                secondBlob = true;
                blob = "";
                blobLength = "".length();
                segmentLength = '5';
                salt = 44;
                pos = -1;
            } else {
                break;
            }
        }
        TEXTS = decoded;
    }

    /**
     * Not instantiable; every member is static.
     */
    private ExportHelper() {

    }

    /**
     * With a source-file string present, the output goes beside that file under its base name, so
     * /data/plan.xml gives directory /data and name plan. Otherwise the config export dir and an
     * empty name are used. It passes empty start and end texts, no document handle and a null
     * format.
     */
    @NotNull
    public static ExportResult runExport(Window owner, Container2 container, Settings config, AppContext ctx) {
        Path exportPath = Paths.get(config.getExportDir(null));
        String exportFormat = config.getVersionLabel();

        String exportResultFileName = "";
        String sourceFileName = container.getString(Keys.SOURCE_FILE);

        if (!TextUtil.isEmpty(sourceFileName)) {
            exportPath = Paths.get(sourceFileName).getParent();
            exportResultFileName = FilenameUtils.getBaseName(sourceFileName);
        }

        return runExportTask(owner, container, config, exportResultFileName, exportPath, exportFormat, "", "", null, false, null);
    }

    @NotNull
    public static ExportResult runExportTask(@Nullable2 Window owner, final Container2 container, final Settings config, final String name, Path path, String exportVersion, String startText, String endText, @Nullable2 DocumentHandle reg, boolean onlyIfRevisionIsComplete, String exportFormat) {
        Project ctx = container.getProject();
        Layer trans = container.getLayer();
        // Captured before the export; later, a non-null value lets a FILEOK result return without
        // the trailing error message.
        String[] thr = Defaults3.current();

        Path resultPath = path.resolve(ExportUtil.frequencyMeasure.toFileName(name.trim(), true));
        File output = resultPath.toFile();

        // If the file cannot be ensured, an error result comes back before any layer sharing,
        // dialog or export runs.
        if (!FileUtil.ensureExists(output)) {
            ExportResult result = new ExportResult();
            result.getMessages().addError(TEXTS[7] + output);
            return result;
        }

        // The layer's last-modified time is read before the export starts and passed to the
        // serializer; timer feeds the elapsed-time info added on success.
        long lastChangeDate = trans.getContainer().getLastModified().getTime();
        long timer = Log.now();

        Log.LOGGER.info(TEXTS[11] + container.getName() + TEXTS[2] + name + TEXTS[8] + path + "");

        final String title = TEXTS[13] + name + TEXTS[17] + path + TEXTS[4];

        if (progressDialog == null) {
            progressDialog = new ProgressDialog2(owner, Dialog.ModalityType.APPLICATION_MODAL, title, true, true, "");
        }

        progressDialog.setMessage(title);

        // Progress arrives as a percentage and the dialog takes a fraction, so 50 becomes 0.5.
        BiConsumer<Float, String> hander = (aFloat, s) -> {
            progressDialog.setProgress(aFloat / 100);
            progressDialog.setStatusText(s);
        };

        CompletableFuture<ExportResult> future;

        try {
            // Layer sharing happens before the temp directory and export; an IOException from
            // creating the temp directory turns into a completed error future.
            ExportHelper.applyResult(container, name, reg, onlyIfRevisionIsComplete, ctx, trans);

            File tmpFolder = Files.createTempDirectory(TEXTS[16]).toFile();
            AppContext context = AppContext.getInstance();

            future = ModelSerializer.exportAsync(
                    output,
                    name,
                    tmpFolder,
                    trans,
                    exportVersion,
                    lastChangeDate,
                    config,
                    context.getPrimaryExportOption(),
                    context.getSecondaryExportOption(),
                    startText,
                    endText,
                    hander,
                    exportFormat
            );
        } catch (IOException e) {
            ExportResult result = new ExportResult();
            result.getMessages().addError(TEXTS[6]);

            // A completed future skips the dialog below, because isDone is already true.
            future = CompletableFuture.completedFuture(result);
        }

        if (!future.isDone()) {
            // The hide callback is registered before show and posted to the Swing event thread. If
            // the future finishes in between, thenRun still fires and queues the hide.
            future.thenRun(() -> SwingUtilities.invokeLater(progressDialog::hide));
            progressDialog.show();
        }

        ExportResult result;
        try {
            // Blocks until the export finishes. An interrupt restores the thread's flag, and a
            // failure inside the export is recorded as an exception message; both cases set ERROR
            // state.
            result = future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            result = new ExportResult();
            result.setState(DocumentState.ERROR);
            result.getMessages().addError(TEXTS[14]);
        } catch (ExecutionException e) {
            result = new ExportResult();
            result.setState(DocumentState.ERROR);
            result.getMessages().addException(e);
        }

        if (result.getState() == DocumentState.FILEOK) {

            result.getMessages().addInfo(Log.formatElapsed(TEXTS[1] + name + "", timer));

            if (reg != null) {
                Path dest = result.getFile().toPath();

                ValidationRound round = reg.getValidationRound();
                QueryService pc = reg.getRegistry() != null ? reg.getRegistry().getQueryService() : null;


                // No validation round selects Subscriptions; otherwise ValidationProcess is
                // selected. This is the same choice applyResult makes.
                TagKind regKind = round == null ? TagKind.Subscriptions : TagKind.ValidationProcess;

                Container2 output1 = pc != null ? pc.findContainer(regKind) : null;

                output1 = Container2.forPath(output1, dest);

                // Falls back to the exported container when no container is resolved for the
                // destination path.
                if (output1 == null) {
                    output1 = container;
                }

                // Marks the export OK unless the format string contains TEXTS[9], in which case it
                // marks NONE.
                DocumentState state = !exportFormat.contains(TEXTS[9]) ? DocumentState.OK : DocumentState.NONE;

                output1.markExported(state, dest.toString(), exportVersion, endText, startText);

                // The warning is logged when there is no document handle, or when the defaults
                // read at start were null.
                if (thr == null) {
                    Log.LOGGER.warn(TEXTS[3]);
                }
            } else {
                Log.LOGGER.warn(TEXTS[3]);
            }


            // Fills a header from the container only for tracked containers and only when a handle
            // exists; the counts are copied from the export result.
            if (reg != null && QueryService.isTracked(container)) {
                ModelHeader review = reg.createHeader();
                review.label = TEXTS[15];
                review.setDescriptor(container.getDescriptor());
                review.setContainer(container);
                review.revision = (int) container.getRevision();
                review.dirty = false;
                review.pending = false;

                if (result != null) {
                    review.objectCount = result.getObjectCount();
                    review.warningCount = result.getWarningCount();
                    review.errorCount = result.getErrorCount();
                }
            }

            // Announces the container and output file to listeners through the application
            // context.
            final PropertyMap map = new PropertyMap();
            map.put(TEXTS[0], container);
            map.put(TEXTS[5], output);
            AppContext.getInstance().publish(EventType.GROUP_SHARED, map);

            if (thr != null) {
                return result;
            }
        }

        // Reached for every non-FILEOK result, and also for FILEOK when the defaults read at start
        // were null.
        ResultMessages messages = result.getMessages();
        messages.addError(TEXTS[12] + name + TEXTS[18] + result);
        messages.flush();

        return result;
    }

    /**
     * Does nothing without a handle, or when there is no validation round and keepIfApproved is
     * false. Otherwise it finds the container for the round's kind, resolves it against the
     * handle's shared path and passes it to shareResult.
     */
    protected static void applyResult(final Container2 container, final String format, @Nullable2 final DocumentHandle reg, boolean keepIfApproved, ProjectBase ctx, Layer trans) {
        if (reg == null) {
            return;
        }

        if (reg.getValidationRound() == null && !keepIfApproved) {
            return;
        }

        final ValidationRound round = reg.getValidationRound();
        QueryService pc = reg.getRegistry() != null ? reg.getRegistry().getQueryService() : null;

        final TagKind regKind = round == null ? TagKind.Subscriptions : TagKind.ValidationProcess;

        Container2 output = pc != null ? pc.findContainer(regKind) : null;

        ExportHelper.shareResult(container, format, reg, ctx, trans, Container2.forPath(output, reg.getSharedPath()));
    }

    /**
     * Skips a null target and any target whose descriptor code matches ValidationProcess.
     */
    protected static void shareResult(Container2 container, String format, DocumentHandle reg, ProjectBase ctx, Layer trans, Container2 output) {
        String[] thr = Defaults3.current();

        final TagKind regKind = TagKind.ValidationProcess;

        if (output == null) {
            return;
        }

        if (output.getDescriptor().getCode() == regKind.getCode()) {
            return;
        }

        Transaction lib = trans.getTransaction();

        Container2 projectLayers = ctx.getQueryService().findContainer(regKind);

        // For a target not named after the format, it creates a new layer named by the format.
        // That layer's revision is the ValidationProcess container's revision, or 0 when none
        // exists. It stores the handle's reference and copies the source tags, then merges the
        // source layer with it.
        if (!output.getName().equals(format)) {
            Layer formatLayer = lib.createLayer(format, 0, projectLayers != null ? projectLayers.getRevision() : 0L, null);
            Container2 formatTable = formatLayer.getContainer();

            formatTable.setProperty(TEXTS[10], reg.getReference(), true);
            formatTable.getTags().addAll(container.getTags());

            lib.merge(
                    container.getLayer(),
                    formatLayer,
                    true
            );

            if (thr != null) {
                return;
            }
        }

        // Without a ValidationProcess container there is no project layer to merge the target
        // layer into.
        if (projectLayers == null) {
            return;
        }

        Layer projectLayer = projectLayers.getLayer();

        lib.merge(
                output.getLayer(),
                projectLayer,
                true
        );
    }

}

/*
 * Cuts one large source image into a grid of square JPG tiles and writes a downscaled overview
 * image and a tile project description beside them. A constructor binds the tiler either to a tile
 * project (MouseInfo) or to a ResourceStrings source, which fixes the source file, output name and
 * base directory. generateTiles is the entry point: it reads the image through readRegion (whole,
 * or as two halves for very wide images), rescales it so its width is a whole number of tiles at a
 * 2:1 ratio, and calls writeTile once per grid cell. It then writes the overview and either fills
 * the project's settings or writes a project file. Progress flows through updateProgress into the
 * BackgroundTask and, when present, the source; the static fast-mode flag is shared by every
 * instance and changes how overall progress is counted.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import format.PixelFormat;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.Date;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.io.FilenameUtils;

/**
 * Holds per-run settings as public fields with defaults from the protected constructor; these must
 * be set before generateTiles, which reads them once per run.
 */
public class ImageTiler {

    /**
     * When false, generateTiles writes no tiles at all, because the tile loop sits inside the
     * edge-blend block; only the overview and project data are produced.
     */
    public boolean edgeBlend;
    /**
     * Passed through to writeProject; a null value is rejected in the file-based constructor but
     * not in the source-based one.
     */
    public ImageType imageType;
    /**
     * Lower bound for the overview width, 5000 by default and 4096 when built from a project; a
     * source no wider than this keeps its own width before the floor applies.
     */
    public int minSize;
    /**
     * Shared text table filled once in the static initializer; every message, path segment and
     * mode tag in this class is looked up from it by index.
     */
    private static final String[] string;
    /**
     * Write a downscaled preview of the source image?
     */
    public boolean saveIntermediate;
    /**
     * Current progress
     */
    private int progress;
    /**
     * Output folder name and the stem of every generated file name; resolveOutputDir and the tile
     * and overview names depend on it.
     */
    @NotNull
    private String outputName;

    /**
     * Pixels of padding added on each side of a tile, fixed at 0 in the static initializer, so
     * writeTile takes its unpadded branch and no edge strips are cut.
     */
    private static int borderWidth;
    /**
     * Directory the output folder is resolved against
     */
    @NotNull
    private Path baseDir;
    /**
     * Width of the preview image
     */
    public int previewSize;
    /**
     * Set only by the project constructor; when null, generateTiles writes a project file instead
     * of filling project settings.
     */
    MouseInfo project;
    public String label;
    public String prefix;
    /**
     * Only forwarded to writeProject.
     */
    public int shift;
    /**
     * Task progress captured when a read starts and when tiling starts; overall updateProgress
     * calls add to this base rather than to the task's current value.
     */
    float lastProgress;
    /**
     * startValue, stride and limit default to 0, 1 and 255 and are copied unchanged into the
     * project or the written project file.
     */
    private int startValue;
    /**
     * Number of tile columns; -1 until generateTiles computes it as twice the number of rows.
     */
    public int tileCount;
    /**
     * Edge length in pixels of a written tile including padding, 1024 from the static initializer;
     * with zero padding a tile covers 1024 source pixels.
     */
    private static int tileSize;
    /**
     * Source widths at or above this, 35000 by default, are read as two halves instead of in one
     * call.
     */
    public int wideThreshold;
    /**
     * Overview pixels allowed per tile column, 128, so six columns give a 768-pixel-wide overview
     * before the minSize floor applies.
     */
    private static int baseWidth;
    /**
     * Present only for the source-based constructor; progress and messages go to it when it is
     * set, and the preview extension is read from it.
     */
    @Nullable
    private ResourceStrings source;
    public Date timestamp;
    /**
     * Resampling mode handed to ImageIo.resample for the overview, 0 from the static initializer.
     */
    private static int fillMode;
    /**
     * Identifier passed as the first argument to writeProject; taken from the project or source
     * index.
     */
    private int index;
    /**
     * Class-wide flag, not per instance: when set, overall progress steps count their increment
     * twice and a project file is written even when a project is present.
     */
    private static boolean isFastMode;
    public String title;
    @NotNull
    private File sourceFile;
    private int stride;
    private int limit;
    /**
     * Default -1.25; stored in the tile settings and in the written project.
     */
    private double rotation;
    /**
     * Origin of the placement transform, zero by default and copied from the project in the
     * project constructor.
     */
    private Point3D origin;
    private String tag;
    private String fileSuffix;
    /**
     * The three axes start as unit vectors along x, y and z and, with the origin, build the
     * transform stored in the project; its inverse goes to writeProject.
     */
    private Displacement axisX;
    private Displacement axisY;
    private Displacement axisZ;

    public Point3D getOrigin() {
        return origin;
    }
    public void setOrigin(Point3D origin) {
        this.origin = origin;
    }
    private double getRotation() {
        return rotation;
    }

    /**
     * The output folder is the base directory plus the output name, so two tilers with the same
     * name and base share a folder.
     */
    public Path resolveOutputDir() {
        return baseDir.resolve(getOutputName());
    }

    /**
     * Project file path: inside the output folder, named from the output name with the tile
     * project extension.
     */
    public Path resolveTargetPath() {
        return resolveOutputDir().resolve(MouseInfo.NAMING.toFileName(getOutputName(), true));
    }

    /**
     * Defaults shared by every public constructor, which all chain here first; the reporter starts
     * as the default notice sink so warnings never need a null check.
     */
    protected ImageTiler() {
        tileCount = -1;
        edgeBlend = true;
        saveIntermediate = false;
        previewSize = 4096;
        fileSuffix = string[10];
        progress = 0;
        prefix = "";
        label = "";
        shift = 0;
        title = "";
        timestamp = new Date();
        startValue = 0;
        stride = 1;
        limit = 255;
        wideThreshold = 35000;
        rotation = -1.25D;
        origin = new Point3D(0.0D, 0.0D, 0.0D);
        axisX = new Displacement(1.0D, 0.0D, 0.0D);
        axisY = new Displacement(0.0D, 1.0D, 0.0D);
        axisZ = new Displacement(0.0D, 0.0D, 1.0D);
        minSize = 5000;
        reporter = Notices.DEFAULT;
    }

    /**
     * Source file name without its directory and extension, recorded in project data as the base
     * name.
     */
    public String getBaseName() {
        return FilenameUtils.getBaseName(sourceFile.getName());
    }

    public String getOutputName()
    {
        return outputName;
    }

    @Nullable
    protected Dimension readDimension() {
        return ImageIo.readSize(sourceFile);
    }

    /**
     * Moves task progress by increment and reports it only when the whole-number percentage
     * changes. In overall mode the result is base plus increment (plus increment again in fast
     * mode); otherwise increment is added to the task's current value. Example: task at 40,
     * non-overall increment 0.5 gives 40.5, still 40, so nothing is set or reported; increment 1.4
     * gives 41, which is set and sent to the source.
     */
    final void updateProgress(BackgroundTask task, boolean overall, float base, float increment, String message) {
        boolean standardMode = isStandard();
        // A null task ends the call before anything is reported, including to the source.
        if (task == null) {
            return;
        }
        int intPercentage = task.getProgress();
        float percentage = intPercentage;
        if (overall) {
            percentage = base + increment;
            if (!standardMode) percentage += increment;
        } else {
            percentage += increment;
        }
        // Skipping equal whole values keeps the task and source from receiving repeated identical
        // updates.
        if (intPercentage == (int)percentage) return;
        intPercentage = (int)percentage;
        task.setProgress(intPercentage);
        // Task progress is already updated at this point, so a missing source only loses the
        // report and the message.
        if (source == null) return;
        source.reportProgress(intPercentage);
        if (message != null) {
            source.reportMessage(message);
        }
    }

    /**
     * Reads the whole first image of the source file, or only sourceRegion when given, with a
     * progress listener bound to this tiler and base. Returns null on any failure: a missing
     * reader, an I/O error, or a failed region read, which is logged at debug level while the
     * reader is still cleaned up.
     */
    public BufferedImage readRegion(BackgroundTask task, float base, Rectangle sourceRegion, boolean overview) {
        BufferedImage image = null;
        // The task's progress at read start becomes lastProgress, the base that the progress
        // listener can build on.
        float increment2 = (task == null) ? 0.0f : task.getProgress();
        lastProgress = increment2;
        try (FileInputStream fileIn = new FileInputStream(sourceFile)) {
            // The reader is chosen by the upper-cased file extension; when none matches, next()
            // throws and the outer catch returns null.
            ImageReader reader = ImageIO.getImageReadersBySuffix(FilenameUtils.getExtension(sourceFile.toString()).toUpperCase()).next();
            reader.setInput(ImageIO.createImageInputStream(fileIn), false);
            reader.addIIOReadProgressListener(new ReadProgressListener(this, base, task, overview, reader));
            if (sourceRegion == null) {
                image = reader.read(0);
            } else {
                ImageReadParam readParam = reader.getDefaultReadParam();
                readParam.setSourceRegion(sourceRegion);
                try {
                    image = reader.read(0, readParam);
                } catch (Exception e) {
                    Log.LOGGER.debug(Log.stackTrace(e));
                }
            }
            // Listeners are removed and the stream closed before dispose so a reused reader keeps
            // no link to this tiler or the file.
            reader.removeAllIIOReadProgressListeners();
            if (reader.getInput() != null
                    && (reader.getInput() instanceof ImageInputStream)) {
                ((ImageInputStream) reader.getInput()).close();
            }
            reader.dispose();
            return image;
        } catch (Exception ex) {
            Log.LOGGER.error(Log.stackTrace(ex));
            return null;
        }
    }

    /**
     * Seven contiguous progress bands covering 0 to 100 for the stages of generateTiles; only the
     * 30 to 70 band passes an extra value, 50.
     */
    public static Band[] createBands() {
        return new Band[]{
                new Band(0.0f, 1.0f),
                new Band(1.0f, 14.0f),
                new Band(14.0f, 20.0f),
                new Band(20.0f, 30.0f),
                new Band(30.0f, 70.0f, 50),
                new Band(70.0f, 85.0f),
                new Band(85.0f, 100.0f)
        };
    }
    /**
     * Runs a full tiling and returns true on success, false when the tile settings are missing,
     * the size cannot be read or the image cannot be loaded. Progress stages are sized against the
     * share still open when it starts; example: a task at 20 leaves current 80, so the first step
     * adds 0.01 × 80 = 0.8, giving 20.8, and no update is reported.
     */
    public boolean generateTiles(@NotNull BackgroundTask task) {
        // Fast mode is read once so a change made elsewhere during the run does not switch its
        // behaviour halfway.
        boolean fastMode = isFastMode();
        BandTable bandList = task.getBands();
        BandTable stages = null;
        // Status stages exist only when the task has bands and a current band; each stage is then
        // announced through postStatus, and every such call is guarded by a null check.
        if (bandList != null) {
            Band currentBand = bandList.getCurrentBand();
            if (currentBand != null) {
                Band setup = currentBand.getTask().getBand();
                if (setup == null) setup = currentBand;
                stages = new BandTable(setup, createBands());
            }
        }
        // Shares of the remaining progress for each stage; getResolution is handed to the read
        // methods as their weight, and bandTiles scales the per-tile steps.
        float preRead = 0.01f;
        float getResolution = 0.14f;
        float readFull = 0.05f;
        float gather = 0.1f;
        float bandTiles = 0.69f;
        int iTask = (task == null) ? 0 : task.getProgress();
        float current = iTask;
        current = 100.0f - current;
        updateProgress(task, false, 0.0f, preRead * current, string[32]);
        if (stages != null) stages.postStatus(new StatusMessage(string[18]));
        Dimension size = readDimension();
        OutputNamer startNumbers = null;
        // With a project, its tile settings must exist before the size is known; the size is
        // stored in them before the null-size check below.
        if (project != null) {
            startNumbers = project.getTileSettings();
            if (startNumbers == null) {
                reporter.warn(string[7]);
                return false;
            }
            startNumbers.setSize(size);
        }
        if (size == null) {
            String error = string[29] + sourceFile;
            reporter.warn(error);
            // A -1 non-overall step lowers progress by one point and carries the error text to the
            // source.
            updateProgress(task, false, 0.0f, -1.0f, error);
            return false;
        }
        BufferedImage readRegion;
        // Always null here; both read methods overwrite the parameter it is passed as.
        BufferedImage fullSize = null;
        // Example: a 40000-pixel-wide source meets the default 35000 threshold and is read in two
        // halves; a 20000-pixel one is read in one call.
        if (size.width >= wideThreshold) {
            readRegion = readSplitImage(task, getResolution, size, fullSize);
        } else {
            readRegion = readWholeImage(task, getResolution, fullSize);
        }
        if (readRegion == null) {
            return false;
        }
        if (stages != null) {
            stages.postStatus(new StatusMessage(string[40]));
        }
        Path outputDir = resolveOutputDir();
        Defaults.createDirectories(outputDir);
        Path destDir = outputDir.resolve(string[38]);
        Defaults.createDirectories(destDir);
        int width = size.width;
        int height = size.height;
        // Keeps the size as read; it is changed below only if the image is rescaled, while size
        // itself stays the original for project data.
        Dimension sourceSize = new Dimension(size);
        // The preview is scaled to previewSize by half that, 4096 by 2048 by default, and written
        // as JPG under the tile folder.
        if (saveIntermediate) {
            Path debugStem = destDir.resolve(outputName);
            Log.LOGGER.debug(string[15]);
            BufferedImage resampled = ImageIo.scale(readRegion, previewSize, previewSize / 2);
            Log.LOGGER.debug(string[24]);
            boolean writeOk = ImageIo.writeToPath(resampled,
                    debugStem.toString() + fileSuffix + source.getFormat().getExtension(), ImageFormat.JPG);
            Log.LOGGER.debug(string[21] + writeOk);
        }
        updateProgress(task, false, 0.0f, readFull * current, string[45]);
        if (stages != null) {
            stages.postStatus(new StatusMessage(string[11]));
        }
        // Tile math: with 1024-pixel tiles and no border, an 8000×4000 source gives 4000 / 1024 =
        // 3 rows, 6 columns and a target of 6144×3072, so it is rescaled; the result is always two
        // tiles wide per tile high.
        int tileWidth = (tileSize - 2 * borderWidth);
        int size1 = (height / tileWidth);
        tileCount = size1 * 2;
        int newWidth = tileWidth * tileCount;
        int newHeight = (newWidth / 2);
        // Only the width is compared, so a source whose width already matches keeps its own
        // height.
        if (newWidth != width) {
            //enlarge
            reporter.info(string[41]);
            readRegion = ImageIo.scale(readRegion, newWidth, newHeight);
            Log.LOGGER.debug(string[1]);
            // Memory hints and an explicit collection follow the rescale so the unscaled image can
            // be reclaimed before tiling allocates more.
            MemoryHint.request(true);
            Runtime rt = Runtime.getRuntime();
            rt.freeMemory();
            rt.gc();
            Log.LOGGER.debug(string[14]);
            MemoryHint.request(true);
            width = newWidth;
            height = newHeight;
            sourceSize.setSize(width, height);
        }
        updateProgress(task, false, 0.0f, current * gather, string[37]);
        if (stages != null) {
            stages.postStatus(new StatusMessage(string[39]));
        }
        if (edgeBlend) {
            //create edge blend
            BufferedImage leftEdge = (borderWidth != 0) ? ImageIo.crop(readRegion, 0, 0, borderWidth, height) : null;
            BufferedImage rightEdge = (borderWidth != 0)
                    ? ImageIo.crop(readRegion, width - 1 - borderWidth, 0, borderWidth, height) : null;
            leftEdge = (leftEdge != null) ? ImageIo.copy(leftEdge) : null;
            rightEdge = (rightEdge != null) ? ImageIo.copy(rightEdge) : null;
            Log.LOGGER.debug(string[46]);
            int progressNow = 0;
            if (task != null) progressNow = task.getProgress();
            lastProgress = progressNow;
            // Tiling progress restarts from the task's value at this point: lastProgress becomes
            // its base and current the share left to fill.
            current = 100 - progressNow;
            // Tiles are numbered row by row, tileCount per row, so an index maps to one cell; with
            // 6 columns and 3 rows there are 18 tiles.
            int zeroOffsetTaskCount = tileCount * size1;
            BandTask tileTask = null;
            if (stages != null) {
                Band tileBand = stages.getCurrentBand();
                tileTask = tileBand.getTask();
                // The tile band's task is told the tile total so its status can count against it.
                tileBand.getTask().setTotal(zeroOffsetTaskCount);
            }
            int tileIndex = 0;
            while (tileIndex < zeroOffsetTaskCount) {
                writeTile(readRegion, borderWidth, tileCount, size1, tileIndex, destDir, tag, string[36], getOutputName(),
                        leftEdge, rightEdge);
                // Integer division happens before the 0.69 share: with 18 tiles, index 9 gives 900
                // / 18 = 50, then 34.5 points above lastProgress.
                float increment = (tileIndex * 100 / zeroOffsetTaskCount) * bandTiles;
                updateProgress(task, true, lastProgress, increment, string[26] + tileIndex + "");
                if (tileTask != null) {
                    // Status counts are shown from 1, so the first tile reads as 1 of the total.
                    tileTask.setStatus(new StatusMessage(String.format(string[33], tileIndex + 1, zeroOffsetTaskCount)));
                }
                tileIndex++;
            }
        }
        updateProgress(task, false, 0.0f, current * gather, string[12]);
        if (stages != null) {
            stages.postStatus(new StatusMessage(string[25]));
        }
        // Overview width: 6 columns give 768 pixels; a 8000-wide source is above minSize 5000, so
        // the floor raises it to 5000 and the height becomes 2500.
        int scaledWidth = baseWidth * tileCount;
        if (size.width <= minSize) scaledWidth = size.width;
        if (scaledWidth < minSize) scaledWidth = minSize;
        int scaledHeight = scaledWidth / 2;
        MemoryHint.request(true);
        BufferedImage resized;
        reporter.info(string[8]);
        resized = ImageIo.scale(readRegion, scaledWidth, scaledHeight);
        reporter.info(string[27]);
        MemoryHint.request(true);
        Runtime rt = Runtime.getRuntime();
        rt.freeMemory();
        rt.gc();
        Log.LOGGER.debug(string[22]);
        MemoryHint.request(true);
        BufferedImage target;
        // The resampled overview is named from the overview layer and output name, takes its
        // extension from the source file, and its format is picked from that file name.
        target = ImageIo.resample(resized, scaledWidth, scaledHeight, fillMode);
        File file = destDir.resolve(FileExtension.of(sourceFile).toFileName(OutputNamer.overviewName(ImageLayer.OVERVIEW,
                outputName, true), true)).toFile();
        boolean write = ImageIo.write(target, file,
                ImageFormat.forFile(file));
        reporter.info(string[44] + write);
        // The same transform is stored in the project and, inverted, written to the project file.
        geometry.Transform transform = Selection.toTransform(axisX, axisY, axisZ, origin);
        if (project != null) {
            project.setResolution(Resolution.UHD);
            project.setTransform(transform);
            // The project receives both sizes: the source as read, and the size after any rescale
            // to the tile grid.
            startNumbers.setSourceSize(size);
            startNumbers.setSize(sourceSize);
            startNumbers.setTileCount(tileCount);
            startNumbers.setBorderWidth(borderWidth);
            startNumbers.setRotation(rotation);
            startNumbers.setStartNumber(0);
            project.setTiled(true);
            startNumbers.setMode(string[16]);
            project.setStartValue(startValue);
            project.setStride(stride);
            project.setLimit(limit);
            project.setLabel(label);
            project.setPrefix(new FileOpener(prefix, Path.class));
            project.setTimestamp(timestamp);
            project.setBaseName(getBaseName());
            project.getProperties().put(string[0], (Object) string[34]);
            project.setModified(false);
        }
        // A project file is written when there is no project, and also in fast mode, even when
        // project settings were filled above.
        if (project == null || fastMode) {
            geometry.Transform inverseTransform = Interpolator.invert(transform);
            TileWriter.writeProject(index, Resolution.UHD,
                    outputDir.resolve(MouseInfo.NAMING.toFileName(getOutputName(), false)), getOutputName(),
                    inverseTransform, size, sourceSize,
                    tileCount, borderWidth, rotation, 0, true, "",
                    string[19], startValue, stride, limit, label,
                    prefix, shift, title, timestamp, null, imageType, getBaseName(),
                    PixelFormat.UNDEFINED, null);
        }
        // The final overall step adds 100 to lastProgress, so the task ends at or above 100.
        updateProgress(task, true, lastProgress, 100.0f, string[2]);
        if (stages != null) {
            stages.postStatus(new StatusMessage(string[31]));
        }
        return true;
    }

    /**
     * Reads the whole file without a region; the readRegion argument is overwritten, so its
     * incoming value does not matter. Returns null with a warning when the read fails or throws.
     */
    public BufferedImage readWholeImage(BackgroundTask task, float weight, BufferedImage readRegion) {
        try {
            readRegion = readRegion(task, weight, null, false);
            if (readRegion != null) {
                reporter.info(string[47] + getBaseName());
                return readRegion;
            }
        } catch (Exception ex) {
            Log.LOGGER.error(Log.stackTrace(ex));
        }
        reporter.warn(string[6] + getBaseName());
        return null;
    }

    /**
     * Loads the left and right halves in two region reads, then draws both into one RGB image of
     * the full size. Returns null with a warning when either half fails or anything throws.
     */
    @Deprecated
    public BufferedImage readSplitImage(BackgroundTask task, float progressFactor, Dimension size,
                                        BufferedImage readRegion) {
        try {
            int width = size.width;
            int height = size.height;
            // The left half gets the truncated half width and the right half the rest: width 40001
            // splits into 20000 and 20001 pixels.
            int half = (int)(0.5 * width);
            //load half views
            Rectangle roi = new Rectangle(0, 0, half, height);
            Log.LOGGER.info(string[35]);
            BufferedImage b0 = readRegion(task, progressFactor, roi, false);
            if (b0 == null) {
                reporter.warn(string[13]);
                return null;
            }
            MemoryHint.request(true);
            /*
             * read right half view
             */
            roi = new Rectangle(half, 0, width - half, height);
            Log.LOGGER.debug(string[4]);
            BufferedImage b1 = readRegion(task, progressFactor, roi, false);
            if (b1 == null) {
                reporter.warn(string[43]);
                return null;
            }
            MemoryHint.request(true);
            /*
             * concatenate halves
             */
            Log.LOGGER.debug(string[17]);
            // The joined image is always TYPE_INT_RGB, so any alpha in the source is dropped.
            readRegion = new BufferedImage(width, height,
                    BufferedImage.TYPE_INT_RGB);
            MemoryHint.request(true);
            Graphics2D graphics = readRegion.createGraphics();
            // SRC composite copies pixels as they are instead of blending them onto the empty
            // target.
            graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 1.0f));
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                    RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            Log.LOGGER.debug(string[30]);
            // Each half is drawn at its own size, so the bicubic hint has no scaling to apply and
            // the halves meet at column half.
            graphics.drawImage(b0, 0, 0, half, height, null);
            MemoryHint.request(true);
            Log.LOGGER.debug(string[5]);
            graphics.drawImage(b1, half, 0, width - half, height, null);
            MemoryHint.request(true);
            graphics.dispose();
            Log.LOGGER.debug(string[42]);
            MemoryHint.request(true);
            Runtime rt = Runtime.getRuntime();
            rt.freeMemory();
            rt.gc();
            Log.LOGGER.debug(string[22]);
            MemoryHint.request(true);
            return readRegion;
        } catch (Exception ex) {
            reporter.warn(string[20] + getBaseName());
            return null;
        }
    }

    /**
     * Writes one tile cut from source. Cells are counted from the bottom-right: index runs along a
     * row, and columns and rows are mirrored into pixel positions. Example: 6 columns, 3 rows,
     * 1024-pixel tiles, index 7 gives row 1, column 1, x = 4 × 1024 = 4096 and y = (3 − 1 − 1) ×
     * 1024 = 1024.
     */
    public void writeTile(BufferedImage source, int padding, int tileCount, int rowTileCount, int index, Path dir, String baseTag, String outputFileName, String outputName, BufferedImage leftEdge, BufferedImage rightEdge) {
        int imageType = source.getType();
        // Tile size is derived from the current image width and column count, so the image must
        // already be rescaled to the tile grid.
        int tileSize = source.getWidth() / tileCount;
        int tagY = index / tileCount;
        int tagX = index - tileCount * tagY;
        int x = (tileCount - 1 - tagX) * tileSize;
        int y = (rowTileCount - 1 - tagY) * tileSize;
        // A padded tile is padding wider on each side; with zero padding it is exactly tileSize
        // square.
        int expansion = tileSize + 2 * padding;
        boolean crossEdge = padding != 0;
        boolean xRange;
        boolean yRange = false;
        String edge = "";
        Rectangle region;
        if (crossEdge) {
            //readRegion crossing image boundary; tiles at a side or the top row get padding on one side only
            if (tagX == tileCount - 1) {
                xRange = true;
                edge = string[23];
                // The last row sits at y = 0 and reads down from y; row 0 is the bottom row, whose
                // region is shortened by padding and flagged in yRange.
                if (tagY == rowTileCount - 1) {
                    region = new Rectangle(x, y, expansion - padding,
                            expansion);
                } else if (tagY != 0) {
                    region = new Rectangle(x, y - padding, expansion - padding,
                            expansion);
                } else {
                    region = new Rectangle(x, y - padding, expansion - padding,
                            expansion - padding);
                    yRange = true;
                }
            } else if (tagX == 0) {
                xRange = true;
                edge = string[49];
                if (tagY == rowTileCount - 1) {
                    region = new Rectangle(x - padding, y, expansion - padding,
                            expansion);
                } else if (tagY != 0) {
                    region = new Rectangle(x - padding, y - padding, expansion - padding,
                            expansion);
                } else {
                    region = new Rectangle(x - padding, y - padding, expansion - padding,
                            expansion - padding);
                    yRange = true;
                }
            } else {
                // Inner columns keep full padding on both sides; only the top or bottom row
                // changes the region.
                xRange = false;
                if (tagY == rowTileCount - 1) {
                    region = new Rectangle(x - padding, y, expansion,
                            expansion);
                } else if (tagY != 0) {
                    region = new Rectangle(x - padding, y - padding, expansion,
                            expansion);
                } else {
                    region = new Rectangle(x - padding, y - padding, expansion,
                            expansion - padding);
                    yRange = true;
                }
            }
        } else {
            region = new Rectangle(x, y, expansion, expansion);
            xRange = false;
            yRange = false;
        }
        BufferedImage child = ImageIo.copy(ImageIo.crop(source, region.x,
                region.y, region.width, region.height));
        BufferedImage port;
        // Tiles that touch no image border are written as cut; only border tiles are rebuilt at
        // the full padded size.
        if (!xRange && !yRange) {
            port = child;
        } else {
            //find byte pattern
            Object pattern = ImageIo.getPixels(child);
            // The rebuilt tile is expansion square with the source's pixel type, so its raster
            // accepts the copied pixel data as it is.
            port = new BufferedImage(expansion, expansion, imageType);
            int xOffset = 0;
            if (edge.equals(string[9])) {
                xOffset = padding;
            }
            port.getRaster().setDataElements(xOffset, 0, child.getWidth(),
                    child.getHeight(), pattern);
            // Strip rows start one padding above the tile, except in the top row, which starts at
            // y.
            int py = y - padding;
            if (tagY == rowTileCount - 1) {
                py = y;
            }
            int zeroOffsetExpansion = expansion;
            // In the bottom row the strip is shorter by padding, matching the shortened region
            // read for that row.
            if (tagY == 0) {
                zeroOffsetExpansion = expansion - padding;
            }
            int edgeOffset = 0;
            BufferedImage strip = null;
            // Missing side pixels come from the opposite image edge: the right strip goes to
            // column 0 of the tile, the left strip to its last padding columns.
            if (edge.equals(string[9])) {
                strip = ImageIo.crop(rightEdge, 0, py, padding, zeroOffsetExpansion);
                edgeOffset = 0;
            } else if (edge.equals(string[3])) {
                strip = ImageIo.crop(leftEdge, 0, py, padding, zeroOffsetExpansion);
                edgeOffset = expansion - padding;
            }
            if (strip != null) {
                Object sprite = ImageIo.getPixels(strip);
                port.getRaster().setDataElements(edgeOffset, 0, padding,
                        zeroOffsetExpansion, sprite);
            }
        }
        /*
         * write tiles
         */
        Path tile = OutputNamer.tilePath(tagY, tagX, dir,
                baseTag, outputFileName, outputName,
                ImageLayer.TILE);
        // Every tile is written as JPG, whatever the source format.
        File tileFile = tile.toFile();
        ImageIo.write(port, tileFile,
                ImageFormat.JPG);
    }

    /**
     * Counts calls and logs the running total; the count is not used by the tiling itself.
     */
    public void incrementProgress() {
        ++progress;
        Log.LOGGER.info(string[48] + progress);
    }

    // decodes the string table
    static {
        String[] decrypted = new String[50];
        int decryptedIndex = 0;
        String inlineMessage = "";
        int inlineMessageLength = inlineMessage.length();
        char keyConst = 6;
        int inlineIndex = -1;
        // Fast mode starts off for the whole class before the table is built; setFastMode can
        // change it later.
        setFastMode(false);
        outer:
        while (true) {
            int key = 58;
            inlineIndex++;
            String segment = inlineMessage.substring(inlineIndex, inlineIndex + keyConst);
            int state = -1;
            while (true) {
                char[] ekey = segment.toCharArray();
                // the first character is processed before the length is checked
                for (int i = 0; i < ekey.length || i == 0; i++) {
                    int xor;
                    switch (i % 7) {
                        case 0:
                            xor = 115;
                            break;
                        case 1:
                            xor = 99;
                            break;
                        case 2:
                            xor = 76;
                            break;
                        case 3:
                            xor = 100;
                            break;
                        case 4:
                            xor = 97;
                            break;
                        case 5:
                            xor = 18;
                            break;
                        default:
                            xor = 7;
                            break;
                    }
                    ekey[i] = (char) (ekey[i] ^ (key ^ xor));
                }
                decrypted[decryptedIndex++] = new String(ekey).intern();
                inlineIndex += keyConst;
                if (state == 0) {
                    if (inlineIndex < inlineMessageLength) {
                        keyConst = inlineMessage.charAt(inlineIndex);
                    } else {
                        break outer;
                    }
                } else {
                    if (inlineIndex < inlineMessageLength) {
                        keyConst = inlineMessage.charAt(inlineIndex);
                        continue outer;
                    }
                    inlineMessage = "";
                    inlineMessageLength = inlineMessage.length();
                    keyConst = 16;
                    inlineIndex = -1;
                }
                key = 8;
                inlineIndex++;
                segment = inlineMessage.substring(inlineIndex, inlineIndex + keyConst);
                state = 0;
            }
        }
        string = decrypted;
        // Static sizes are set only after the table is built: zero border and fill mode,
        // 1024-pixel tiles and 128 overview pixels per column.
        borderWidth = 0;
        fillMode = 0;
        tileSize = 1024;
        baseWidth = 128;
    }

    /**
     * Builds a tiler from explicit values after the shared defaults; every reference argument is
     * checked with requireNonNull, which throws at once on null.
     */
    public ImageTiler(int orderUnknown,
                      @NotNull String tileTag,
                      @NotNull ImageType imageType,
                      @NotNull File sourceFile,
                      @NotNull Path destDir) {
        this();
        // Replaces the default preview suffix from the no-argument constructor with another table
        // entry.
        this.fileSuffix = string[28];
        boolean standardMode = isStandard();
        this.index = orderUnknown;
        this.outputName = Objects.requireNonNull(tileTag);
        this.sourceFile = Objects.requireNonNull(sourceFile);
        this.baseDir = Objects.requireNonNull(destDir);
        this.imageType = Objects.requireNonNull(imageType);
        if (Counter.getLevel() == 0) {
            setFastMode(!standardMode);
        }
    }

    @NotNull
    private Notice reporter;
    /**
     * Takes every identity value from the project and resolves output next to the project file, in
     * its parent folder. Overrides minSize to 4096 and keeps the default reporter when info is
     * null.
     */
    public ImageTiler(@NotNull MouseInfo project, @Nullable Notice info) {
        this(project.getIndex(), project.getName(), project.getImageType(),
                project.getSourcePath().toFile(), project.getProjectPath().getParent());
        this.project = project;
        this.title = MouseInfo.titleOf(project);
        this.edgeBlend = true;
        this.saveIntermediate = false;
        this.previewSize = 4096;
        this.minSize = 4096;
        if (info != null) {
            reporter = info;
        }
        setOrigin(project.getOrigin());
    }

    /**
     * Binds the tiler to a source, which later also receives progress; the source and destDir must
     * not be null, while name and image type are taken as the source returns them.
     */
    public ImageTiler(@NotNull ResourceStrings source, @NotNull Path destDir) {
        this();
        this.source = Objects.requireNonNull(source);
        //Output id. Index in the input file array
        this.index = source.getIndex();
        this.outputName = source.getName();
        this.baseDir = Objects.requireNonNull(destDir);
        this.imageType = source.getImageType();
        this.tag = "";
        this.sourceFile = this.source.getFile();
        // In fast mode each tiler created this way raises the shared Counter count by one.
        if (isFastMode()) {
            int s = Counter.getCount();
            ++s;
            Counter.setCount(s);
        }
    }

    /**
     * Sets the shared flag for all instances at once, including any run that has not yet read it.
     */
    public static void setFastMode(boolean fastMode) {
        isFastMode = fastMode;
    }

    public static boolean isFastMode() {
        return isFastMode;
    }

    /**
     * The negation of fast mode.
     */
    public static boolean isStandard() {
        return isFastMode() ? false : true;
    }

    /** A tile project: the source image of a tiling, where its project file goes, and the tiling's settings. */
    static class MouseInfo {
        /** The extension of tile project files. */
        static final FileExtension NAMING = new FileExtension("tiles");

        /**
         * Identity values are final and fixed at construction; the other fields are written by
         * generateTiles after tiling.
         */
        private final int index;
        private final String name;
        private final ImageType imageType;
        private final Path sourcePath;
        private final Path projectPath;
        private final Point3D origin;
        /**
         * Created with the object, so getTileSettings returns the same settings object for its
         * lifetime and never null.
         */
        private final OutputNamer tileSettings = new OutputNamer();
        private final PropertyMap properties = new PropertyMap();
        private Resolution resolution;
        private geometry.Transform transform;
        private boolean tiled;
        private int startValue;
        private int stride;
        private int limit;
        private String label;
        private FileOpener prefix;
        private Date timestamp;
        private String baseName;
        private boolean modified;

        MouseInfo(int index, String name, ImageType imageType, Path sourcePath, Path projectPath, Point3D origin) {
            this.index = index;
            this.name = name;
            this.imageType = imageType;
            this.sourcePath = sourcePath;
            this.projectPath = projectPath;
            this.origin = origin;
        }

        /** The title a tiling of the project shows: the project's name. */
        static String titleOf(MouseInfo project) {
            return project.getName();
        }

        int getIndex() {
            return index;
        }

        String getName() {
            return name;
        }

        ImageType getImageType() {
            return imageType;
        }

        Path getSourcePath() {
            return sourcePath;
        }

        Path getProjectPath() {
            return projectPath;
        }

        Point3D getOrigin() {
            return origin;
        }

        OutputNamer getTileSettings() {
            return tileSettings;
        }

        PropertyMap getProperties() {
            return properties;
        }

        void setResolution(Resolution resolution) {
            this.resolution = resolution;
        }

        void setTransform(geometry.Transform transform) {
            this.transform = transform;
        }

        void setTiled(boolean tiled) {
            this.tiled = tiled;
        }

        void setStartValue(int startValue) {
            this.startValue = startValue;
        }

        void setStride(int stride) {
            this.stride = stride;
        }

        void setLimit(int limit) {
            this.limit = limit;
        }

        void setLabel(String label) {
            this.label = label;
        }

        void setPrefix(FileOpener prefix) {
            this.prefix = prefix;
        }

        void setTimestamp(Date timestamp) {
            this.timestamp = timestamp;
        }

        void setBaseName(String baseName) {
            this.baseName = baseName;
        }

        void setModified(boolean modified) {
            this.modified = modified;
        }
    }
}

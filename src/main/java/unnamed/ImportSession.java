package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;

import core.ScanType;
import geometry.Transform;

/**
 * Imports an image into the project as a scan and processes it. The scan is stored in the project's
 * scan folder as &lt;name&gt;.png with a &lt;name&gt;.properties file (notes, attachment, placement); processing
 * makes its preview (&lt;name&gt;_preview.png) and its image at the chosen resolution
 * (&lt;name&gt;_&lt;resolution&gt;.png).
 */
public class ImportSession {

	/**
	 * Preview width in pixels; its height follows the image's aspect ratio.
	 */
	private static final int PREVIEW_WIDTH = 512;

	private final Path dataFolder;

	private final List<Context> targetContexts = new ArrayList<>();

	private Transform transform;

	private ImageType imageType;

	private ScanType scanType = ScanType._2K;

	private String name;

	private boolean automatic;

	private Scan scan;

	/**
	 * Only changed and read through the synchronized methods, as imports finish on other threads.
	 */
	private int pendingCount;

	private PublishResult result;

	private String notes = "";

	private String attachmentPath = "";

	private ImportSession(Path dataFolder, Transform transform, ImageType imageType, String name) {
		this.dataFolder = dataFolder;
		this.transform = transform;
		this.imageType = imageType;
		this.name = name;
	}

	/**
	 * A session for the scan at {@code path} when that is an imported scan (a scan file), otherwise
	 * for a new import into the project's scan folder. The targets are the contexts of the container's
	 * layer and of its children's layers.
	 */
	public static ImportSession create(Container2 container, Transform transform, ImageType type, String path,
			boolean automatic) {
		// No path or an empty one: a new import with an empty name.
		Path file = path == null || path.isEmpty() ? null : Path.of(path);
		// Only an existing regular file with the scan extension counts as imported; its own folder
		// then becomes the data folder.
		boolean imported = file != null && Files.isRegularFile(file)
				&& file.getFileName().toString().endsWith(Scan.FILE_TYPE.getExtension());
		String name = file == null ? "" : baseName(file);
		ImportSession session = new ImportSession(imported ? file.toAbsolutePath().getParent() : projectScanFolder(),
				transform, type, name);
		session.automatic = automatic;
		if (imported) {
			session.scan = new Scan(file, transform);
			// An existing preview is loaded now, on the calling thread.
			session.loadPreview();
		}
		if (container != null) {
			session.addTarget(container);
			// The container's own layer comes first; addTarget skips contexts already in the list.
			container.forEach(session::addTarget);
		}
		return session;
	}

	private static Path projectScanFolder() {
		Project project = AppContext2.getInstance().getCurrentProject();
		// With no current project the scans go under the base directory.
		Path folder = project != null ? AppPaths.getInstance().getProjectDirectory(project)
				: AppPaths.getInstance().getBaseDir();
		return folder.resolve("scans");
	}

	private static String baseName(Path file) {
		String fileName = file.getFileName().toString();
		int dot = fileName.lastIndexOf('.');
		// A leading dot is not an extension: ".scan" stays ".scan", while "a.b.png" gives "a.b".
		return dot > 0 ? fileName.substring(0, dot) : fileName;
	}

	private void addTarget(Container2 container) {
		Layer layer = container.getLayer();
		Context context = layer != null ? layer.getContext() : null;
		// Layers without a context are skipped, and each context is kept once.
		if (context != null && !targetContexts.contains(context)) {
			targetContexts.add(context);
		}
	}

	/** Whether the image can be imported as a scan: a landscape image. */
	public static boolean isSupported(BufferedImage image) {
		// A square image counts as landscape.
		return image.getWidth() > 0 && image.getHeight() > 0 && image.getWidth() >= image.getHeight();
	}

	public boolean isImported() {
		return scan != null;
	}

	public Path getDataFolder() {
		return dataFolder;
	}

	/** The paths of the target contexts, in the order of {@link #getTargetContexts()}. */
	public List<Path> getTargets() {
		List<Path> paths = new ArrayList<>();
		for (Context context : targetContexts) {
			paths.add(context.getPath(false));
		}
		return paths;
	}

	public List<Context> getTargetContexts() {
		return targetContexts;
	}

	/** Whether an import is processed as soon as it is stored. */
	public void setAutomatic(boolean automatic) {
		this.automatic = automatic;
	}

	public ScanType getScanType() {
		return scanType;
	}

	public void setScanType(ScanType scanType) {
		this.scanType = scanType;
	}

	public void setTransform(Transform transform) {
		this.transform = transform;
	}

	public Scan getScan() {
		return scan;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ImageType getImageType() {
		return imageType;
	}

	public void setImageType(ImageType imageType) {
		this.imageType = imageType;
	}

	/** The imports and processings still running. */
	public synchronized int getPendingCount() {
		return pendingCount;
	}

	public ImportSession setNotes(String notes) {
		this.notes = notes;
		return this;
	}

	public ImportSession setAttachmentPath(String attachmentPath) {
		this.attachmentPath = attachmentPath;
		return this;
	}

	/** The outcome of the last import (null before one finished, or when it failed). */
	public PublishResult getResult() {
		return result;
	}

	/** Whether {@code baseName} can name a scan file. */
	public boolean validateName(boolean demoMode, String baseName) {
		// Rejects names with any of \ / : * ? " < > |; an empty name passes.
		return baseName != null && !baseName.matches(".*[\\\\/:*?\"<>|].*");
	}

	/**
	 * Stores the image as this session's scan (and its properties), then, when {@code process} or the
	 * session is automatic, processes it. Null when there is no image.
	 */
	public CompletableFuture<Void> importImage(BufferedImage image, File source, Context target, boolean process,
			Notice notice) {
		if (image == null) {
			return null;
		}
		// Counted before the task starts, so getPendingCount includes it when this returns;
		// whenComplete takes it off on success and failure alike.
		changePending(1);
		// Cleared first so that a failed import leaves null.
		result = null;
		// Processing is chained with thenCompose, so it starts only after storing succeeded and a
		// store failure skips it; process() counts itself, so the pending count is 2 while it
		// runs.
		return CompletableFuture.runAsync(() -> {
			try {
				Files.createDirectories(dataFolder);
				// A scan of the same name in the folder is overwritten, properties file included.
				Path file = dataFolder.resolve(name + Scan.FILE_TYPE.getExtension());
				ImageIO.write(image, Scan.FILE_TYPE.name().toLowerCase(), file.toFile());
				Properties properties = new Properties();
				properties.setProperty("type", String.valueOf(imageType));
				properties.setProperty("source", source == null ? "" : source.getPath());
				properties.setProperty("target", target == null ? "" : String.valueOf(target.getPath(false)));
				properties.setProperty("notes", notes);
				properties.setProperty("attachment", attachmentPath);
				// The transform is stored as its string form.
				properties.setProperty("transform", String.valueOf(transform));
				try (Writer out = Files.newBufferedWriter(dataFolder.resolve(name + ".properties"))) {
					properties.store(out, null);
				}
				// The scan is replaced only after both files are written; process() reads this
				// field.
				scan = new Scan(file, transform);
				notice.info(file.toString());
			} catch (IOException e) {
				// Unchecked, so the failure travels through the future to whenComplete.
				throw new UncheckedIOException(e);
			}
		}).thenCompose(done -> process || automatic ? process() : CompletableFuture.completedFuture(null))
				.whenComplete((done, failure) -> {
					// A failure of storing or processing is logged and result stays null; the
					// returned future still completes exceptionally.
					if (failure != null) {
						Log.LOGGER.error(Log.stackTrace(failure));
					} else {
						result = PublishResult.SUCCESS;
					}
					changePending(-1);
				});
	}

	/** Makes the scan's preview and its image at the scan type's resolution. */
	public CompletableFuture<Void> process() {
		// The scan and scan type are taken now, so a later setScanType or import does not change
		// this run.
		Scan current = scan;
		if (current == null) {
			// Nothing to process: completes at once without touching the pending count.
			return CompletableFuture.completedFuture(null);
		}
		changePending(1);
		ScanType type = scanType;
		return CompletableFuture.runAsync(() -> {
			try {
				BufferedImage image = ImageIO.read(current.getFile().toFile());
				// Scaled to 512 wide: a 4000 x 2000 image gives a 512 x 256 preview.
				BufferedImage preview = scaled(image, PREVIEW_WIDTH);
				ImageIO.write(preview, "png", sibling(current, "_preview").toFile());
				// Named after the type's label, as <name>_<label>.png; images narrower than the
				// type's width are enlarged.
				ImageIO.write(scaled(image, type.getWidth()), "png", sibling(current, "_" + type.getLabel()).toFile());
				// Only the preview goes into the pyramid; the resolution image is only written to
				// disk.
				current.getImagePyramid().put(ImageLayer.PREVIEW, preview);
				current.setProcessed(true);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}).whenComplete((done, failure) -> {
			if (failure != null) {
				Log.LOGGER.error(Log.stackTrace(failure));
			}
			changePending(-1);
		});
	}

	private void loadPreview() {
		File preview = sibling(scan, "_preview").toFile();
		// With no preview file the scan stays unprocessed.
		if (!preview.isFile()) {
			return;
		}
		try {
			scan.getImagePyramid().put(ImageLayer.PREVIEW, ImageIO.read(preview));
			scan.setProcessed(true);
		} catch (IOException e) {
			Log.LOGGER.error(Log.stackTrace(e));
		}
	}

	private static Path sibling(Scan scan, String suffix) {
		Path file = scan.getFile();
		// "scan.png" with "_preview" gives "scan_preview.png" in the same folder.
		return file.resolveSibling(baseName(file) + suffix + ".png");
	}

	private static BufferedImage scaled(BufferedImage image, int width) {
		// At least 1 pixel high: a 100000 x 10 image at width 512 gives 0.05, raised to 1.
		int height = Math.max(1, (int) Math.round((double) image.getHeight() * width / image.getWidth()));
		// RGB without alpha: transparent areas come out black.
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		scaled.getGraphics().drawImage(image.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
		return scaled;
	}

	/**
	 * Synchronized because whenComplete runs on pool threads while the caller may read or add.
	 */
	private synchronized void changePending(int delta) {
		pendingCount += delta;
	}
}

package unnamed;

import java.nio.file.Path;

/** The folder the program works in for a session: the root of the opened project. */
public class Context extends AppContext2 implements FocusData {

	private final Path root;

	public Context(Path root) {
		this.root = root;
		// Built only after root is set, because getTitle reads root.
		this.conversionType = new CustomFormat(this, null, FormatKind.USER_DEFINED, getTitle(), null);
	}

	private QueryService queryService;

	/** The query side of the context's model (made on first use). */
	public QueryService getQueryService() {
		// Made once and reused. It uses the current AppContext, not this context.
		if (queryService == null)
			queryService = new QueryService(AppContext.current());
		return queryService;
	}

	public Path getPath() {
		return root;
	}

	public Path getBaseDirectory() {
		return root;
	}

	public Path getRootDirectory() {
		return root;
	}

	public String getTitle() {
		// A root such as "/" has no file name, so its whole path is used as the title.
		return root.getFileName() == null ? root.toString() : root.getFileName().toString();
	}

	/** A model point in the coordinates of a custom format (scaled by it); the point itself when there is none. */
	public Point3D convertPoint(double x, double y, double z, CustomFormat format) {
		if (format == null)
			return new Point3D(x, y, z);
		Displacement scale = format.getScale();
		// Scaled per axis. For example, (2, 3, 4) with scale (0.5, 1, 2) gives (1, 3, 8).
		return new Point3D(x * scale.x, y * scale.y, z * scale.z);
	}

	/** An image file of the project, whatever its state, resolved against the project's root. */
	public Path resolve(Path path, ImageState state) {
		// The state is not used. An absolute path is returned as it is.
		return root.resolve(path);
	}

	/** The code of the project in this folder (from its descriptor); null when there is none. */
	public String getCode() {
		// The descriptor is looked up again on every call; nothing is kept here.
		EntryFilter project = EntryFilter.of(root, false);
		return project == null ? null : project.getCode();
	}

	/** The identifier of the project in this folder (from its descriptor), else the folder's path. */
	public String getIdentifier() {
		EntryFilter project = EntryFilter.of(root, false);
		return project == null ? root.toString() : project.getIdentifier();
	}

	/** The object of the given type the path holds (a project descriptor for {@link EntryFilter#KIND}). */
	public static <T> T resolve(Path path, Class<T> type, String kind) {
		// Any other kind, or a type that cannot hold an EntryFilter, gives null.
		if (EntryFilter.KIND.equals(kind) && type.isAssignableFrom(EntryFilter.class))
			return type.cast(EntryFilter.of(path, false));
		return null;
	}

	/** The view settings (units, lengths, what the views create). */
	public ViewSettings getViewSettings() {
		return ViewSettings.current();
	}

	// The project's reference system (used by the calendar editors): display coordinates are internal
	// coordinates plus the local origin; geographic positions are projected around the reference point.
	private static final double EARTH_RADIUS = 6371000.0;
	/**
	 * No code in this class changes either vector after construction.
	 */
	private final geometry.Vector33 origin = new geometry.Vector33();
	private final geometry.Vector33 geoReference = new geometry.Vector33();

	/** Internal to display coordinates. */
	public geometry.Vector33 toDisplay(double x, double y, double z, boolean local) {
		// The local flag makes no difference; only the origin shift is applied.
		return new geometry.Vector33(x + origin.x, y + origin.y, z + origin.z);
	}

	/** Display to internal coordinates. */
	public geometry.Vector33 toInternal(double x, double y, double z, boolean local) {
		return new geometry.Vector33(x - origin.x, y - origin.y, z - origin.z);
	}

	/** A displacement in display units as an internal displacement (the origin does not move vectors). */
	public Displacement convert(Displacement d, boolean local) {
		// Displacements are not shifted by the origin, so the components pass through unchanged.
		return new Displacement(d.x, d.y, d.z);
	}

	/** How far a location lies from the local origin. */
	public geometry.Vector33 offsetOf(geometry.Vector33 location, boolean local) {
		return new geometry.Vector33(location.x - origin.x, location.y - origin.y, location.z - origin.z);
	}

	/** A geographic position (degrees, metres) as local coordinates around the reference point. */
	public geometry.Vector33 geoToLocal(double lat, double lng, double alt, boolean local) {
		double lat0 = Math.toRadians(geoReference.y);
		// East is scaled by the cosine of the reference latitude. For example, 0.001° of longitude
		// at 60° gives 6371000 × 0.00001745 × 0.5 ≈ 55.6 m.
		double x = EARTH_RADIUS * Math.toRadians(lng - geoReference.x) * Math.cos(lat0);
		// The reference holds longitude in x, latitude in y and altitude in z.
		double y = EARTH_RADIUS * Math.toRadians(lat - geoReference.y);
		return new geometry.Vector33(x, y, alt - geoReference.z);
	}

	/** The transform from internal to display coordinates of the context. */
	public static geometry.Transform createTransform(Context context, boolean local) {
		geometry.Transform t = new geometry.Transform();
		if (context != null) {
			// A translation by the origin only, matching toDisplay. A null context gives the
			// transform exactly as it was constructed.
			t.m03 = context.origin.x;
			t.m13 = context.origin.y;
			t.m23 = context.origin.z;
		}
		return t;
	}

	// The project folder's image and publish folder (settings and publish dialogs).

	/** An image file of the project folder. */
	public static class ProjectImage {
		private final String fileName;

		ProjectImage(String fileName) {
			this.fileName = fileName;
		}

		public String getFileName() {
			return fileName;
		}
	}

	public Path getFolder() {
		return root;
	}

	/** The first image file (by name) in the project folder, or null when it has none. */
	public ProjectImage getImage() {
		java.io.File[] files = root.toFile().listFiles();
		// listFiles gives null when root is not a folder or cannot be read.
		if (files == null)
			return null;
		// Sorting makes "first" stable between calls.
		java.util.Arrays.sort(files);
		java.util.List<String> suffixes = java.util.Arrays.asList(javax.imageio.ImageIO.getReaderFileSuffixes());
		for (java.io.File file : files) {
			String name = file.getName();
			int dot = name.lastIndexOf('.');
			// The suffix is compared in lower case. A name whose only dot is its first character
			// does not count.
			if (file.isFile() && dot > 0 && suffixes.contains(name.substring(dot + 1).toLowerCase()))
				return new ProjectImage(name);
		}
		return null;
	}

	public boolean hasImage() {
		// Scans the folder again on every call.
		return getImage() != null;
	}

	/** The folder the project is published to by default. */
	public Path getPublishDirectory() {
		return root.resolve("publish");
	}

	/** The data conversion (format, device) the project uses: its own, named by its title, with no scale. */
	private final ConversionType conversionType;

	public ConversionType getConversionType() {
		return conversionType;
	}

	// Asked for by the scan and track imports: the path of the context, the open document, its root
	// container and model points of file coordinates.

	/** The context's folder; relative to itself (the empty path) when {@code relative}. */
	public Path getPath(boolean relative) {
		// A path relativized against itself is the empty path.
		return relative ? root.relativize(root) : root;
	}

	/** The document of the project open in the session (null when none is). */
	public ProjectDocument getDocument() {
		return App.getCurrentDocument();
	}

	/** The container at the root of the open document's data (null when no document is open). */
	public Container2 getContainer() {
		ProjectDocument document = getDocument();
		return document == null ? null : document.getRootContainer();
	}

	/** A point given in display coordinates as a model point. */
	public Point3D toPoint(double x, double y, double z, boolean local) {
		// Goes through toInternal, so the origin is subtracted.
		geometry.Vector33 p = toInternal(x, y, z, local);
		return new Point3D(p.x, p.y, p.z);
	}
}

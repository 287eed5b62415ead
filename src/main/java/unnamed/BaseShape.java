/*
 * Base of scene shapes: it keeps most of a shape's state in one property map, read through typed
 * getters that each supply a default, next to plain fields for the name, size, frames and flags.
 * Many methods are aliases that forward to another, for example handleClick to handleDrag, and
 * addToScene to render to renderCommon, so overriding the target changes every alias. Frames
 * resolve through frameAt: index 0 prefers the base frame, other indexes the local frame. write
 * and read handle the name, properties, width, height and depth in one fixed order. The drag
 * helpers project scene points into a drag frame's plane and move or resize the shape, marking it
 * changed.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Vector3d;

import geometry.Coordinates;
import geometry.Transform;
import geometry.Vector3;
import geometry.Vector33;
import imaging.Texture;
import javafx.util.Pair;

public abstract class BaseShape implements SceneNode {
	public static String[] primaryNames;

	public static String[] secondaryNames;

	public static String defaultName;

	/** The shape's properties; they also hold its state (type, category, key, colour, id, flags, …), as read and applied. */
	private final PropertyMap properties = new PropertyMap();

	/**
	 * Kept apart from the properties, and written and read on its own ahead of them.
	 */
	private String name;

	private boolean deleted;

	private boolean failed;

	/**
	 * Set by markChanged, setModified, setChanged, setName with notify and the drag helpers;
	 * cleared by reset.
	 */
	private boolean changed;

	/**
	 * Set by invalidate, by reset and by markChanged with RECALCULATE_SHAPE; cleared by rebuild
	 * and rebuildLinks.
	 */
	private boolean updateNeeded;

	private Date modified;

	/**
	 * frameAt(0) prefers this frame over frame; applyFrame sets it, and translate creates it from
	 * the drag frame when it is null.
	 */
	protected Frame2 baseFrame;

	/**
	 * frameAt with any index other than 0 prefers this frame over cachedFrame.
	 */
	protected Frame2 localFrame;

	/**
	 * getBounds and getVertex use this list in place of getVertices only while transformed is true
	 * and the list is not null.
	 */
	protected List<Coordinates> transformedVertices;

	protected boolean transformed;

	/**
	 * Width, height and depth are what write stores after the properties; applyBoxDrag changes
	 * width and height.
	 */
	protected double width;

	protected double height;

	protected double depth;

	protected double reportedDepth;

	protected float thickness;

	protected PropertyMap recorderState;

	protected PropertyMap settingsSource;

	protected PropertyMap savedState;

	protected PropertyMap currentState;

	protected List<String> recorderNames;

	protected Frame2 frame;

	protected Frame2 cachedFrame;

	/**
	 * getOutline returns this list itself, and getPointCount counts it, not the vertices.
	 */
	protected List<Coordinates> points;

	protected boolean customPoints;

	protected Surface customSurface;

	protected float lineWidth;

	protected PropertyMap template;

	protected List<String> names;

	protected PropertyMap startPoints;

	protected PropertyMap initialPoints;

	private final List<Texture> textures = new ArrayList<>();

	private final List<Long> recordIds = new ArrayList<>();

	/**
	 * Set only by initialize, and only when its origin is a Project.
	 */
	private Project project;

	private Info infoRecord;

	private boolean dirty;

	/**
	 * The time the object was made.
	 */
	private Date created = new Date();

	protected BaseShape() {
	}

	protected BaseShape(AppContext context, Context origin) {
		// initialize runs from the constructor, so an override of it in a subclass runs before
		// that subclass's own fields are initialized.
		initialize(context, origin);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return properties.getString("type", null);
	}

	public String getShapeType() {
		return getType();
	}

	public String getCategory() {
		return properties.getString("category", null);
	}

	public String getKey() {
		return properties.getString("key", null);
	}

	public String getDisplayName() {
		// Falls back to the name when there is no "displayName" property.
		return properties.getString("displayName", getName());
	}

	public String getIdentifier() {
		return properties.getString("identifier", null);
	}

	public Vector3 getDirection() {
		Frame2 frame = getFrame();
		// With no frame the direction is the +Z unit vector; this class's getFrame always returns
		// null, so here it is always +Z.
		return frame != null ? frame.getNormal() : new Vector3(0.0, 0.0, 1.0);
	}

	public double getOffsetDistance() {
		return properties.getDouble("offsetDistance", 0.0);
	}

	/** The value under a key, as text; empty when the shape has none. */
	public String formatValue(String key) {
		Object value = properties.get(key);
		return value == null ? "" : value.toString();
	}

	/** The check status under a key: 1 passed, 0 failed, -1 not known. */
	public int getStatus(String key) {
		return properties.getInt(key, -1);
	}

	/** The status of a named check (as {@link #getStatus(String)}). */
	public int getNamedStatus(String name) {
		return getStatus(name);
	}

	/** The status of the check at an index. */
	public int getDetailStatus(int index) {
		// For example, index 2 reads the key "detail.2"; with no such key the status is -1.
		return getStatus("detail." + index);
	}

	public boolean isPassed(int index) {
		return getDetailStatus(index) == 1;
	}

	public int getLevelStatus() {
		return getStatus("level");
	}

	public int getSecondaryStatus() {
		return getStatus("secondary");
	}

	/** The unit the values of a property type are given in; none when not known. */
	public String getUnit(String propertyType) {
		// For example, the type "length" reads the key "unit.length", and an empty string comes
		// back when there is none.
		return properties.getString("unit." + propertyType, "");
	}

	/** The name the shape's name range is shown under. */
	public String getNameRange() {
		return getName();
	}

	/** The group the shape's group range is shown under. */
	public String getGroupRange() {
		return getCategory();
	}

	public double getDistance() {
		return getOffsetDistance();
	}

	private final ObjectGroup group = new ObjectGroup();

	/** The group of scene objects the shape belongs to. */
	public ObjectGroup getGroup() {
		return group;
	}

	public Frame2 getFrame() {
		return null;
	}

	public boolean isSelected() {
		return properties.getBoolean("selected", false);
	}

	public boolean isEditable() {
		return properties.getBoolean("editable", true);
	}

	public boolean needsUpdate() {
		return updateNeeded;
	}

	public void invalidate() {
		updateNeeded = true;
	}

	public void setModified(Date modified, boolean changed) {
		this.modified = modified;
		this.changed = changed;
	}

	public void setFailed(boolean failed) {
		this.failed = failed;
	}

	public void markChanged(ChangeType type, boolean adjusting) {
		changed = true;
		// Only RECALCULATE_SHAPE requests a rebuild; any other type only marks the shape changed.
		if (type == ChangeType.RECALCULATE_SHAPE) {
			updateNeeded = true;
		}
	}

	public void applyProperties(PropertyMap updates, boolean overwrite) {
		if (updates != null) {
			// The updates are merged key by key, so keys they lack keep their old values; null
			// updates leave the properties as they were.
			properties.putAll(updates);
		}
	}

	public int getIssueCount() {
		return properties.getInt("issueCount", 0);
	}

	public boolean hasTwoParts() {
		return properties.getBoolean("twoParts", false);
	}

	public boolean hasExtendedFeatures() {
		return properties.getBoolean("extendedFeatures", false);
	}

	public boolean hasCapability(byte capability) {
		// With no "capabilities" property the mask is 0xFF, so every bit of a byte passes; with
		// capabilities 0x05, capability 0x04 gives true and 0x02 gives false.
		return (properties.getInt("capabilities", 0xFF) & capability) != 0;
	}

	public boolean isCuttable() {
		return properties.getBoolean("cuttable", true);
	}

	public boolean isResettable() {
		return properties.getBoolean("resettable", false);
	}

	public void reset() {
		// Reset clears the change mark but requests a rebuild.
		changed = false;
		updateNeeded = true;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	// Hooks, as PolygonShape names them

	public void initialize(AppContext context, Context origin) {
		// Any other origin clears the project, so getProject then falls back to Project.current().
		project = origin instanceof Project ? (Project) origin : null;
	}

	/** The project document the shape was made in; none when it was made elsewhere. */
	@Override
	public ProjectDocument getDocument() {
		// Non-null only when the project passed to initialize is also a ProjectDocument.
		return project instanceof ProjectDocument ? (ProjectDocument) project : null;
	}

	public void rebuild(Reporter reporter) {
		updateNeeded = false;
	}

	public void updateStatistics() {
	}

	public PropertyMap buildRenderData() {
		PropertyMap data = new PropertyMap();
		data.put("name", getName());
		data.put("type", getType());
		return data;
	}

	public int validationState() {
		return getIssueCount();
	}

	public void applyFrame(Frame2 frame, double centerX, double centerY) {
		baseFrame = frame;
	}

	public List<Coordinates> getVertices() {
		return new ArrayList<>();
	}

	public List<Coordinates> getTransformedVertices() {
		return transformedVertices;
	}

	public boolean canEdit(AppState state, ConstraintFilter filter) {
		// Both flags come from the properties; with neither set, editable defaults to true and
		// locked to false, so the shape can be edited.
		return isEditable() && !isLocked();
	}

	public boolean handleDrag(AppState state, ConstraintFilter filter, InputEvent2 event, int x, int y, Vector33 point,
			boolean pressed, MouseInfo mouse) {
		return false;
	}

	public void updateHandles() {
	}

	public void render(BranchGroup group, ConstraintFilter filter, RenderOptions options) {
		renderCommon(group, filter);
	}

	public void renderSlice(BranchGroup group, ConstraintFilter filter, int manifold, int slice) {
	}

	public void renderCommon(BranchGroup group, ConstraintFilter filter) {
	}

	public void draw(ConstraintFilter filter, Graphics2D graphics) {
		drawCommon(filter, graphics);
	}

	public void drawSlice(ConstraintFilter filter, Graphics2D graphics, int renderMode, int rotationCenterIndex) {
	}

	public void drawCommon(ConstraintFilter filter, Graphics2D graphics) {
	}

	public List<String> getInfoLines() {
		List<String> lines = new ArrayList<>();
		// The name is the first line, and it is the only line readInfoLines reads back.
		lines.add(getName());
		return lines;
	}

	public void readInfoLines(List<String> lines, Kind mode) {
		// A null or empty list leaves the name unchanged, and any lines after the first are
		// ignored.
		if (lines != null && !lines.isEmpty()) {
			name = lines.get(0);
		}
	}

	public int getTypeId() {
		return 0;
	}

	public double getDistance(double x, double y, double z) {
		BoundsGroup bounds = getBounds();
		// A shape without points is infinitely far from every point.
		return bounds.hasPoints() ? bounds.distanceTo(x, y, z) : Double.POSITIVE_INFINITY;
	}

	public BoundsGroup getBounds() {
		BoundsGroup bounds = new BoundsGroup();
		// This class's getVertices returns an empty list, so until transformed vertices are in use
		// the bounds have no points.
		bounds.add(transformed && transformedVertices != null ? transformedVertices : getVertices());
		return bounds;
	}

	public List<Vector33> getIntersectionPoints(Vector33 rayOrigin) {
		List<Vector33> result = new ArrayList<>();
		if (transformedVertices != null) {
			for (Coordinates c : transformedVertices) {
				result.add(new Vector33(c));
			}
		}
		return result;
	}

	public boolean intersects(BoundsGroup other) {
		BoundsGroup own = getBounds();
		// Empty bounds on either side never intersect.
		if (other == null || !own.hasPoints() || !other.hasPoints()) {
			return false;
		}
		Vector33 a = own.getMin(), b = own.getMax(), c = other.getMin(), d = other.getMax();
		// Axis-aligned boxes overlap when, on every axis, each one's minimum lies at or below the
		// other's maximum, so touching counts: x ranges [0,2] and [2,5] overlap.
		return a.x <= d.x && c.x <= b.x && a.y <= d.y && c.y <= b.y && a.z <= d.z && c.z <= b.z;
	}

	public int getShapeIndex() {
		return 1;
	}

	public String getDescription() {
		return properties.getString("description", null);
	}

	public String getLocalizedDescription() {
		return getDescription();
	}

	public PropertyMap buildSettings(String folder, PropertyMap recorderState) {
		PropertyMap settings = new PropertyMap();
		settings.put("name", getName());
		// Settings carry a fresh NodeSettings under its own key next to the name.
		settings.put(NodeSettings.KEY, new NodeSettings());
		return settings;
	}

	public boolean alignToFittedFrame() {
		return false;
	}

	public int pickVertex(int x, int y, ConstraintFilter filter, Vector33 origin, double size) {
		return -1;
	}

	public int pickEdge(int x, int y, ConstraintFilter filter, Vector33 origin, double size) {
		return -1;
	}

	public PropertyMap exportState() {
		PropertyMap state = new PropertyMap();
		state.put("name", getName());
		return state;
	}

	public void applyTransform(Parameters settings, Transform transform) {
	}

	public boolean hasFrame() {
		return getFrame() != null;
	}

	/** Writes the name, the properties (with the state) and the size. */
	public void write(DataWriter2 output) {
		try {
			// A null name is written as an empty string, so reading it back gives "" and not null.
			output.getStream().writeUTF(getName() == null ? "" : getName());
			// The order name, properties, width, height, depth is the order read consumes; the two
			// methods must change together.
			ModelSerializer.writeProperties(output.getStream(), properties);
			output.getStream().writeDouble(width);
			output.getStream().writeDouble(height);
			output.getStream().writeDouble(depth);
		} catch (IOException ex) {
			Log.logger.error(Log.stackTrace(ex));
			// Logged, then rethrown unchecked because the method declares no IOException.
			throw new UncheckedIOException(ex);
		}
	}

	/** Reads what {@link #write} wrote; the file path given becomes the source path. */
	public boolean read(DataInputStream input, String fileName, String filePath) {
		try {
			name = input.readUTF();
			// The properties read are merged into the existing ones, not put in their place.
			PropertyMap state = Container2.readProperties(new ModelReader(input), null, null);
			if (state != null)
				properties.putAll(state);
			width = input.readDouble();
			height = input.readDouble();
			depth = input.readDouble();
			// Put after the merge, so the given path wins over any "sourcePath" that was read from
			// the stream.
			if (filePath != null)
				properties.put("sourcePath", filePath);
			return true;
		} catch (IOException ex) {
			// A failure is logged at debug level and reported as false; any fields read before it
			// keep their new values.
			Log.logger.debug(Log.stackTrace(ex));
			return false;
		}
	}

	public Map<ImportOption, String> getPositionKeys() {
		return new LinkedHashMap<>();
	}

	public Map<ImportOption, String> getPropertyValues() {
		return new LinkedHashMap<>();
	}

	public boolean applyEdit() {
		return false;
	}

	@Deprecated
	public String getTypeName() {
		return getType();
	}

	public String getSizeLabel() {
		// For example, width 2.0 and height 3.5 give "2.0 x 3.5".
		return width + " x " + height;
	}

	public String getOrientationLabel() {
		return "";
	}

	public Stream<ImportOption> getAttributes() {
		return Stream.empty();
	}

	public Object getAttribute(ImportOption attribute) {
		return null;
	}

	/** An attribute given by its name: the shape's property of that name. */
	public Object getAttribute(String name) {
		return getProperty(name);
	}

	public boolean setAttribute(ImportOption attribute, Object value, boolean notify) {
		return false;
	}

	public List<Pair<String, String>> getFeatures(String model) {
		return new ArrayList<>();
	}

	// Hooks, as ShapeElement names them

	public List<Coordinates> getOutline() {
		return points;
	}

	public PropertyMap describeMeasures() {
		return buildRenderData();
	}

	public double getClearance() {
		return 0.0;
	}

	public boolean acceptsPick(AppState state, ConstraintFilter filter) {
		return canEdit(state, filter);
	}

	public boolean handleClick(AppState state, ConstraintFilter filter, InputEvent2 event, int x, int y, Vector33 point,
			boolean pressed, MouseInfo mouse) {
		return handleDrag(state, filter, event, x, y, point, pressed, mouse);
	}

	public Handle[] getHandles(ConstraintFilter filter) {
		return new Handle[0];
	}

	public void updateGeometry() {
		updateHandles();
	}

	public Dataset getSolid() {
		return null;
	}

	public void addToScene(BranchGroup group, ConstraintFilter filter, RenderOptions options) {
		render(group, filter, options);
	}

	public void drawOverlay(ConstraintFilter filter, Graphics2D graphics) {
		draw(filter, graphics);
	}

	public List<String> getPropertyNames() {
		return getInfoLines();
	}

	public void applyProperties(List<String> properties, Kind kind) {
		readInfoLines(properties, kind);
	}

	public int getTypeCode() {
		return getTypeId();
	}

	public double distanceTo(double x, double y, double z) {
		return getDistance(x, y, z);
	}

	public List<Vector33> getHandlePoints(Vector33 point) {
		return getIntersectionPoints(point);
	}

	public int getLayerOrder() {
		return getShapeIndex();
	}

	@Deprecated
	public String getShapeKind() {
		return getType();
	}

	public Date getCreatedDate() {
		return created;
	}

	public Date getModifiedDate() {
		return modified;
	}

	protected ParsedName mapAttribute(ParsedName attribute) {
		return attribute;
	}

	public String getDisplayLabel() {
		return getDisplayName();
	}

	public String getCombinedText() {
		return getLabel();
	}

	public String getSummary() {
		return getDescription();
	}

	public String getTitle() {
		return getLocalizedDescription();
	}

	public PropertyMap exportProperties(String key, PropertyMap base) {
		return buildSettings(key, base);
	}

	public boolean rebuildFromTemplate() {
		return alignToFittedFrame();
	}

	public boolean fitToImage() {
		return applyEdit();
	}

	public int findNearestVertex(int x, int y, ConstraintFilter filter, Vector33 point, double tolerance) {
		return pickVertex(x, y, filter, point, tolerance);
	}

	public PropertyMap snapshotState() {
		return exportState();
	}

	public void moveVertex(Parameters parameters, Transform transform) {
		applyTransform(parameters, transform);
	}

	public boolean hasGeometry() {
		return hasFrame();
	}

	public boolean readFrom(DataInputStream stream, String version, String format) {
		return read(stream, version, format);
	}

	public Map<ImportOption, String> getParameterLabels() {
		return getPositionKeys();
	}

	public Map<ImportOption, String> getParameterValues() {
		return getPropertyValues();
	}

	public Stream<ImportOption> streamParameters() {
		return getAttributes();
	}

	public Object getParameter(ImportOption attribute) {
		return getAttribute(attribute);
	}

	public boolean setParameter(ImportOption attribute, Object value, boolean notify) {
		return setAttribute(attribute, value, notify);
	}

	public BoundsShape buildBoundary(boolean outer, boolean smooth, double margin, int segments, double tolerance,
			boolean closed, boolean merged) {
		return null;
	}

	public List<Pair<String, String>> getInfoRows(String section) {
		return getFeatures(section);
	}

	public Intersection intersect(Vector33 origin, Vector3 direction) {
		return null;
	}

	// Shared state and helpers

	public Project getProject() {
		// With no project from initialize, the current project is used.
		return project != null ? project : Project.current();
	}

	public Coordinates getVertex(int index) {
		List<Coordinates> vertices = transformed && transformedVertices != null ? transformedVertices : getVertices();
		// A negative or out-of-range index gives null instead of throwing.
		return vertices != null && index >= 0 && index < vertices.size() ? vertices.get(index) : null;
	}

	public int getPointCount() {
		return points == null ? 0 : points.size();
	}

	public Vector33 getHandlePoint(int index) {
		Coordinates vertex = getVertex(index);
		return vertex == null ? null : new Vector33(vertex);
	}

	public List<Vector33> toDisplayPoints(List<Coordinates> vertices) {
		List<Vector33> result = new ArrayList<>();
		if (vertices != null) {
			Project p = getProject();
			for (Coordinates c : vertices) {
				// Points are converted to display coordinates only when a project is found;
				// otherwise they are copied unchanged.
				result.add(p != null ? p.toDisplayPoint(new Vector33(c), true) : new Vector33(c));
			}
		}
		return result;
	}

	public String getFormattedValue(String key) {
		Object value = getProperty(key);
		return value == null ? "" : String.valueOf(value);
	}

	public String getStringValue(String key) {
		return getFormattedValue(key);
	}

	public String lookup(String key) {
		Object value = getProperty(key);
		// Only String values are returned; values of other types give null, whereas
		// getFormattedValue turns them into text.
		return value instanceof String ? (String) value : null;
	}

	public String getStringProperty(String key) {
		return lookup(key);
	}

	public int getTermIndex(ParsedName term) {
		return rankOf(term.rawName);
	}

	public int rankOf(String key) {
		Object value = getProperty(key);
		// A missing or non-numeric value ranks 1; a fractional value is truncated, so 2.7 ranks 2.
		return value instanceof Number ? ((Number) value).intValue() : 1;
	}

	public Color getColorId() {
		Object rgb = properties.get("color");
		// The number is read as ARGB with its alpha kept, so 0x80FF0000 is half-transparent red.
		return rgb instanceof Number ? new Color(((Number) rgb).intValue(), true) : null;
	}

	public Color getColor(ColorRole role) {
		// White stands in as the base colour when the shape has no "color" property.
		return AppearanceFactory.getColor(role, getName(), getColorId() != null ? getColorId() : Color.WHITE, null);
	}

	public String getDisplayMode(int mode) {
		return Integer.toString(mode);
	}

	public String getRenderMode() {
		return properties.getString("renderMode", null);
	}

	public int getRootIndex() {
		return properties.getInt("rootIndex", -1);
	}

	public int getReferenceIndex() {
		return properties.getInt("referenceIndex", -1);
	}

	public double getLengthX() {
		return width;
	}

	public double getLengthY() {
		return height;
	}

	public double getExtentX() {
		return 0.5 * width;
	}

	public double getExtentY() {
		return 0.5 * height;
	}

	public Extent getExtent() {
		// An extent exists only when the key is present, and only its width is filled from it.
		if (!properties.hasKey("extent"))
			return null;
		Extent extent = new Extent();
		extent.width = properties.getDouble("extent", 0.0);
		return extent;
	}

	public Texture getTexture(int index) {
		return index >= 0 && index < textures.size() ? textures.get(index) : null;
	}

	public Frame2 frameAt(int index) {
		// Index 0 gives the base frame, or frame when there is none; any other index gives the
		// local frame, or the cached frame when there is none.
		return index == 0 ? (baseFrame != null ? baseFrame : frame) : (localFrame != null ? localFrame : cachedFrame);
	}

	public Frame2 getSourceFrame() {
		return frameAt(0);
	}

	public Frame2 getFittedFrame() {
		return frameAt(1);
	}

	public Frame2 getDefaultFrame() {
		return new Frame2();
	}

	public int getRotationMode(boolean current) {
		return properties.getInt("rotationMode", 0);
	}

	public int getFitState() {
		return properties.getInt("fitState", 0);
	}

	public int getSelectionCount() {
		return properties.getInt("selectionCount", 0);
	}

	public int getSelectionIndex(boolean current) {
		return properties.getInt("selectionIndex", -1);
	}

	public boolean translate(AppState state, Frame2 dragFrame, Vector33 near, Vector33 far, boolean snap) {
		if (dragFrame == null || near == null || far == null) {
			return false;
		}
		Vector33 a = dragFrame.toLocal(near);
		Vector33 b = dragFrame.toLocal(far);
		// A ray almost parallel to the drag plane (a z change under 1e-12 in local coordinates)
		// has no hit, and nothing moves.
		if (Math.abs(b.z - a.z) < 1e-12) {
			return false;
		}
		// t is where the line from near to far crosses local z = 0; for example, near z 2 and far
		// z -2 give t 0.5, the midpoint.
		double t = -a.z / (b.z - a.z);
		Vector3d hit = new Vector3d(a.x + t * (b.x - a.x), a.y + t * (b.y - a.y), 0.0);
		if (snap) {
			// Snapping rounds x and y to whole local units with rint, which rounds halves to even,
			// so 2.5 becomes 2.
			hit.x = Math.rint(hit.x);
			hit.y = Math.rint(hit.y);
		}
		Vector33 target = dragFrame.toWorld(hit.x, hit.y, 0.0);
		if (baseFrame == null) {
			// With no base frame yet, a copy of the drag frame becomes it, so its axes are the
			// drag frame's and only its origin moves.
			baseFrame = new Frame2(dragFrame);
		}
		baseFrame.setOrigin(target);
		setChanged(true);
		return true;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public void markDirty() {
		dirty = true;
	}

	public void refreshHandles() {
		dirty = false;
	}

	public void setName(String name, boolean notify) {
		this.name = name;
		if (notify) {
			// Notifying marks the shape changed but, as the type is not RECALCULATE_SHAPE,
			// requests no rebuild.
			markChanged(ChangeType.SPECIFIC_DATA_MODIFIED, false);
		}
	}

	public String getLabel() {
		return properties.getString("label", getName());
	}

	public String getLabelText() {
		return getLabel();
	}

	public String getNotes() {
		return properties.getString("notes", null);
	}

	public String getSubtext() {
		return properties.getString("subtext", null);
	}

	/** The path of the file the shape was read from; empty when it was not read from one. */
	public String getSourcePath() {
		return properties.getString("sourcePath", "");
	}

	public long getId() {
		// The id is stored as a double and truncated to a long, so 12.9 gives 12 and a missing id
		// gives 0.
		return (long) properties.getDouble("id", 0.0);
	}

	public String getIdName() {
		return Long.toString(getId());
	}

	public Info getInfoRecord() {
		return infoRecord;
	}

	public String getFrameText() {
		Frame2 f = getFittedFrame();
		return f == null ? "" : String.valueOf(f.getOrigin());
	}

	public String getOffsetXText() {
		Frame2 f = getFittedFrame();
		Frame2 b = getSourceFrame();
		// The fitted frame's origin expressed in the source frame's coordinates; empty when either
		// frame is missing.
		return f == null || b == null ? "" : Double.toString(b.toLocal(f.getOrigin()).x);
	}

	public String getOffsetYText() {
		Frame2 f = getFittedFrame();
		Frame2 b = getSourceFrame();
		return f == null || b == null ? "" : Double.toString(b.toLocal(f.getOrigin()).y);
	}

	public boolean isHighlighted() {
		return properties.getBoolean("highlighted", false);
	}

	public boolean isLocked() {
		return properties.getBoolean("locked", false);
	}

	public boolean isAdjustable() {
		return properties.getBoolean("adjustable", true);
	}

	public boolean allowsDown() {
		return properties.getBoolean("allowDown", false);
	}

	public boolean hasRecorderState() {
		return recorderState != null;
	}

	public boolean fitsTarget() {
		return getFittedFrame() != null;
	}

	public boolean hasSolid() {
		return getSolid() != null;
	}

	public boolean isBuilt() {
		return properties.getBoolean("built", false);
	}

	public boolean isFilled() {
		return properties.getBoolean("filled", false);
	}

	public boolean isInteractive() {
		return properties.getBoolean("interactive", true);
	}

	public void rebuildLinks() {
		updateNeeded = false;
	}

	/** Puts a frame's origin, axes and size into the data, under keys numbered by the index. */
	public void addFrameData(PropertyMap data, int index, String type, Frame2 frame, double width, double height, Frame2 local,
			Project project) {
		// A local frame is used in place of frame when one is given.
		Frame2 f = local != null ? local : frame;
		if (data == null || f == null) {
			return;
		}
		// A negative index gives keys with no suffix: index 2 gives "type2" and "origin2", while
		// -1 gives "type".
		String suffix = index < 0 ? "" : Integer.toString(index);
		data.put("type" + suffix, type);
		// The origin is put in display coordinates when a project is given, otherwise as the
		// frame's centre.
		data.put("origin" + suffix, project != null ? project.toDisplayPoint(f.getCenter(), true) : f.getCenter());
		data.put("xAxis" + suffix, f.getXAxis());
		data.put("yAxis" + suffix, f.getYAxis());
		data.put("zAxis" + suffix, f.getZAxis());
		data.put("width" + suffix, width);
		data.put("height" + suffix, height);
	}

	/** Adds the outline of the shape's rectangle in its fitted frame (or its base frame) to the group. */
	public boolean renderShape(BranchGroup group, Frame2 frame, Frame2 local, double width, double height, double depth,
			double baseWidth, double baseHeight, double baseDepth, ConstraintFilter filter, boolean drawHandles,
			boolean drawDimensions, boolean drawName, boolean drawAxes, String label, String displayMode, boolean transparent,
			boolean valid, boolean focused, int rotationMode, Color color, int rootIndex, String type, int divisions) {
		Frame2 f = local != null ? local : frame;
		if (f == null) {
			return false;
		}
		// The rectangle spans width × height from the frame's local origin; the result is true
		// only when drawOutline returns a node.
		return Painter.drawOutline(group, f.getCorners(0, 0, 0, width, height), color, type, true, false, 1, false, filter,
				valid, focused, displayMode) != null;
	}

	/** Adds a square of the given size around the frame's origin, in its plane. */
	public void renderBasePlane(BranchGroup group, ConstraintFilter filter, Frame2 frame, double size, int divisions,
			String colorKey, Color color, boolean valid, boolean focused, String displayMode) {
		if (frame != null) {
			Painter.drawOutline(group, frame.getCorners(0, 0, 0, size, size), color, colorKey, true, false, 1, false, filter,
					valid, focused, displayMode);
		}
	}

	/** Adds the outline and, when asked, the corner points' outline of the shape. */
	public void addShapeNodes(BranchGroup group, List<Coordinates> outline, List<Coordinates> vertices, Frame2 frame,
			ConstraintFilter filter, boolean drawHandles, boolean drawDimensions, boolean drawName, boolean drawAxes,
			boolean filled, String label, boolean closed, boolean interactive, String mode, int selection, boolean highlighted,
			int rootIndex) {
		// The outline list is used when present, else the vertices; getColorId may give null when
		// there is no "color" property.
		Painter.drawPolyline(group, outline != null ? outline : vertices, getColorId(), label, closed, false, 1.0f,
				highlighted, filter, interactive, mode, label);
	}

	/** Adds a square of the given size around the frame's origin, in its plane. */
	public void addAxisNodes(BranchGroup group, ConstraintFilter filter, Frame2 frame, double size, int divisions,
			String colorKey, boolean highlighted, boolean interactive, String mode, String description) {
		if (frame != null) {
			Painter.drawPolyline(group, frame.getCorners(0, 0, 0, size, size), getColorId(), colorKey, true, false, 1.0f,
					highlighted, filter, interactive, mode, description);
		}
	}

	/** Draws the line between two scene points on the overlay. */
	public void drawConnection(Coordinates from, Coordinates to, Frame2 frame, ConstraintFilter filter, Graphics2D graphics,
			Color color) {
		if (from != null && to != null) {
			IconLoader2.drawLine(new Vector33(from), new Vector33(to), 1.0, color, filter, graphics);
		}
	}

	/** Moves the shape's frame by the drag from start to current, in the drag frame's plane. */
	public boolean applyDrag(AppState state, Frame2 dragFrame, Vector33 current, Vector33 start) {
		// frame takes precedence over baseFrame, so with both set only frame moves.
		Frame2 f = frame != null ? frame : baseFrame;
		if (dragFrame == null || current == null || start == null || f == null) {
			return false;
		}
		Vector33 a = dragFrame.toLocal(start);
		Vector33 b = dragFrame.toLocal(current);
		Vector33 from = dragFrame.toWorld(a.x, a.y, 0.0);
		Vector33 to = dragFrame.toWorld(b.x, b.y, 0.0);
		// The origin moves by the drag's projection onto the drag plane, with the part along its
		// normal dropped; for example, start local (1,1,5) and current (4,3,-2) move it by 3 along
		// the x axis and 2 along the y axis.
		Vector33 origin = f.getCenter();
		origin.add(to);
		origin.sub(from);
		f.setOrigin(origin);
		setChanged(true);
		return true;
	}

	/** Grows the shape's width and height by the drag from start to current in the drag frame; keepRatio keeps their ratio. */
	public boolean applyBoxDrag(AppState state, Frame2 dragFrame, Vector33 current, Vector33 start, boolean keepRatio) {
		if (dragFrame == null || current == null || start == null) {
			return false;
		}
		Vector33 a = dragFrame.toLocal(start);
		Vector33 b = dragFrame.toLocal(current);
		// Each size grows by twice the change in absolute distance from the frame's origin along
		// its axis; for example, width 10 dragged from x 5 to x 7 becomes 14, and a size never
		// goes below 0.
		double newWidth = Math.max(0.0, width + 2.0 * (Math.abs(b.x) - Math.abs(a.x)));
		double newHeight = Math.max(0.0, height + 2.0 * (Math.abs(b.y) - Math.abs(a.y)));
		if (keepRatio && width > 0.0 && height > 0.0) {
			// The larger of the two growth factors is applied to both sizes; for example, 10 × 5
			// dragged to 14 × 5 gives factor 1.4 and 14 × 7. A zero width or height skips this
			// step.
			double scale = Math.max(newWidth / width, newHeight / height);
			newWidth = width * scale;
			newHeight = height * scale;
		}
		width = newWidth;
		height = newHeight;
		setChanged(true);
		return true;
	}

	/** The position of the record id among the shape's record ids, or -1. */
	public int indexOfId(long id) {
		// The id is boxed and matched by equals, so the first equal id wins.
		return recordIds.indexOf(id);
	}

	/** The shape's description for the given view. */
	public String describeAt(String viewKey) {
		return getDescription();
	}
}

/*
 * Holds an outline as an ordered list of float 3-D points with a closed flag, and gives the plain
 * editing behaviour of a flat outline, which subclasses can override. Geometry queries such as
 * area, picking and intersection first copy the points into Coordinates or Vector33 lists and then
 * work on those copies. Selecting a vertex in selectIndex sets both selectedVertex and an
 * EditTarget, and several mutations end by setting the changed flag. rebuildCaches derives the
 * surface that the distance, hit, overlap and inside queries read, so it has to run after the
 * points change; setProfiles, updateDerived and refreshAll call it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Point3f;

import geometry.Coordinates;
import geometry.Matrix4;
import geometry.PointSink;
import geometry.Point2;
import geometry.Transform;
import geometry.Vector3;
import geometry.Vector33;

/**
 * The base of the shapes whose points the user edits: the points of the outline and whether it is
 * closed.
 */
public abstract class EditableShape extends Dataset {

	/**
	 * Whether the last point joins back to the first; hasArea returns this flag, and computeArea
	 * gives 0 for an open outline.
	 */
	protected boolean closed;
	/**
	 * The outline in the shape's own coordinates; getPoints returns this live list, so edits made
	 * through it run neither onVerticesChanged nor rebuildCaches.
	 */
	protected final List<Point3f> points = new ArrayList<>();

	protected EditableShape() {
	}

	protected EditableShape(AppContext ctx, Context context) {
	}

	public boolean isClosed() {
		return closed;
	}

	/** The outline points, in order. */
	public List<Point3f> getPoints(boolean world) {
		// The world flag is ignored and the list itself is returned, not a copy.
		return points;
	}

	// The editing framework ExtrudedPolygon builds on: its state, its hooks (with the plain behaviour of a flat
	// outline) and the helpers it calls.

	protected boolean valid = true;

	protected boolean flatProfile;

	/**
	 * When set, supportsEditing answers false.
	 */
	protected boolean editLocked;

	protected boolean selectable = true;

	/**
	 * Read by supportsPicking, isPickable and isHittable.
	 */
	protected boolean pickable = true;

	/**
	 * Set by rebuildCaches and cleared by invalidate, so also by refreshLayout.
	 */
	protected boolean cached;

	/**
	 * Null until rebuildCaches builds a valid polygon surface; while it is null, distanceFrom
	 * falls back to distanceTo, findNearestHit returns null, and overlaps and isInside return
	 * false.
	 */
	protected Surface surface;

	protected Surface normalSource;

	protected PointSet basePoints = new PointSet();

	protected PointSet topPoints = new PointSet();

	protected VertexEditor vertexEditor = new VertexEditor();

	/**
	 * setTransform copies a matrix here and keeps its inverse in inverseTransform; getBaseMatrix
	 * multiplies it by baseOffset.
	 */
	protected Matrix4 localTransform = new Matrix4();

	protected Matrix4 inverseTransform = new Matrix4();

	protected Matrix4 baseOffset = new Matrix4();

	private List<ItemList> sideProfiles = new ArrayList<>();

	/**
	 * Stored attribute values in insertion order; getAttributeValue computes NUM_POINTS and AREA
	 * instead of reading them from here.
	 */
	private final Map<ImportOption, Object> attributeValues = new LinkedHashMap<>();

	private final MouseInfo mouse = new MouseInfo();

	private EditTarget editTarget;

	private Document2 document;

	private ParentShape parentShape;

	private double width;

	private double length;

	/**
	 * Scales lengths into world values: area by its square, width and length once.
	 */
	private float scale = 1.0f;

	private float lineWidth = 1.0f;

	/**
	 * The tolerance selectVertex passes to the vertex picker.
	 */
	private double pickTolerance = 6.0;

	/**
	 * -1 means no vertex is selected; isSelected and drawCommon test this.
	 */
	private int selectedVertex = -1;

	private boolean highlighted;

	private boolean built;

	private boolean editing;

	private boolean readOnly;

	private boolean showHandles = true;

	private boolean showFaces = true;

	private boolean changed;

	public boolean hasArea() {
		return closed;
	}

	public boolean hasPerimeter() {
		return true;
	}

	public boolean isPlanar() {
		return true;
	}

	public boolean hasComponents() {
		return false;
	}

	public boolean isSolid() {
		return false;
	}

	public void refreshAll() {
		// Rebuilding sets cached to true, and refreshLayout then clears it again, so cached ends
		// false after this call.
		updateDerived();
		refreshLayout();
	}

	@Deprecated
	public boolean parseProperties(String props) {
		// Only checks for a non-null string; nothing is parsed.
		return props != null;
	}

	public EnabledState getFieldAccess(ImportOption attribute, Object readWrite) {
		// Every attribute gets the same access, decided by the read-only flag alone; readWrite is
		// not used.
		return isReadOnly() ? EnabledState.READ_ONLY : EnabledState.ENABLED;
	}

	public Stream<ImportOption> attributeKeys() {
		// All CoreAttribute constants, in declaration order; getPositionKeys and getValues iterate
		// over these.
		return Stream.of(CoreAttribute.values());
	}

	public Object getAttributeValue(ImportOption attribute) {
		// Point count and area are computed live from the points; any other key reads the stored
		// map and gives null when unset.
		if (attribute == CoreAttribute.NUM_POINTS) {
			return getVertexCount();
		}
		if (attribute == CoreAttribute.AREA) {
			return computeArea();
		}
		return attributeValues.get(attribute);
	}

	public boolean setAttributeValue(ImportOption attribute, Object value, boolean deserializing) {
		// Stores the value without checks and returns true in every case; the deserializing flag
		// does not change that.
		attributeValues.put(attribute, value);
		return true;
	}

	public boolean setAttributeValue(ImportOption attribute, Object value) {
		return setAttributeValue(attribute, value, false);
	}

	public void fireAttributeChanged(ImportOption attribute, Object oldValue, boolean notify, boolean adjusting,
			boolean deserializing) {
		// Re-reads the value through getAttributeValue, so a computed NUM_POINTS or AREA is stored
		// as a snapshot; only notify sets the changed flag.
		attributeValues.put(attribute, getAttributeValue(attribute));
		if (notify) {
			setChanged(true);
		}
	}

	public void updateDerived() {
		rebuildCaches();
	}

	public BranchGroup buildScene(ConstraintFilter filter) {
		BranchGroup group = new BranchGroup();
		// The raw outline, copied from the points, drawn closed when the shape is closed, with the
		// shape's colour and class name as its style key.
		List<Coordinates> outline = getOutlinePoints(0, true);
		Painter.drawOutline(group, outline, getColor(), getStyleKey(), closed, false, 1, highlighted, filter, isSelected(),
				highlighted, null);
		return group;
	}

	private String getStyleKey() {
		// The simple class name, so each subclass gets its own style key.
		return getClass().getSimpleName();
	}

	public Object getDefaultGeometry() {
		return getOutlinePoints(0, true);
	}

	public List<String> describe() {
		// A single line with the name; readProperties reads that first line back as the name.
		List<String> lines = new ArrayList<>();
		lines.add(getName());
		return lines;
	}

	public void readProperties(List<String> lines, Kind kind) {
		// Null or empty input leaves the name as it was.
		if (lines != null && !lines.isEmpty()) {
			name = lines.get(0);
		}
	}

	public String getDisplayName() {
		return getName();
	}

	public String getDisplayKind() {
		return getClass().getSimpleName();
	}

	public String getMeshGeometry() {
		return null;
	}

	public double distanceFrom(double x, double y, double z) {
		// Uses the polygon surface only when one exists and is valid, otherwise the inherited
		// distanceTo.
		return surface != null && surface.isValid() ? surface.distanceTo(x, y, z) : distanceTo(x, y, z);
	}

	public Intersection findNearestHit(Vector33 point, Vector3 direction) {
		// The nearest hit along the ray from the point with no distance limit, or null without a
		// surface.
		return surface != null ? surface.intersect(point, direction, false, Double.POSITIVE_INFINITY) : null;
	}

	public boolean overlaps(BoundsGroup bounds) {
		return surface != null && surface.intersects(bounds);
	}

	public boolean isInside(double x, double y, double z) {
		return surface != null && surface.contains(x, y, z);
	}

	public double computeVolume() {
		return 0.0;
	}

	public double getArea() {
		return computeArea();
	}

	/** The area of the outline (shoelace formula in its own plane). */
	public double computeArea() {
		// Open outlines and those with fewer than three points have no area.
		if (!closed || points.size() < 3) {
			return 0.0;
		}
		List<Coordinates> outline = new ArrayList<>();
		for (Point3f p : points) {
			outline.add(new Coordinates(p));
		}
		Vector3 n = NormalUtil.normal(outline);
		// A null normal gives an area of 0 rather than an exception.
		if (n == null) {
			return 0.0;
		}
		// Summing a×b over consecutive vertices, the last paired with the first, gives twice the
		// area vector: for the square (0,0,0),(1,0,0),(1,1,0),(0,1,0) the sum is (0,0,2), and with
		// n = (0,0,1) the area is 0.5·2 = 1.
		Vector3 sum = new Vector3();
		for (int i = 0, m = outline.size(); i < m; i++) {
			Vector3 a = new Vector3(outline.get(i));
			Vector3 b = new Vector3(outline.get((i + 1) % m));
			Vector3 c = new Vector3();
			c.cross(a, b);
			sum.add(c);
		}
		// Scale enters squared because area grows with the square of length: at scale 2, an area
		// of 1 becomes 4.
		return 0.5 * Math.abs(sum.dot(n)) * scale * scale;
	}

	public boolean intersects(BoundsTest test) {
		List<Vector33> outline = new ArrayList<>();
		for (Point3f p : points) {
			outline.add(new Vector33(p));
		}
		// Tests the vertices first, then each edge, including the edge from the last point back to
		// the first even when the outline is open; with a single point there are no edges to test.
		if (test.hitsAny(outline, true)) {
			return true;
		}
		for (int i = 0, n = outline.size(); n > 1 && i < n; i++) {
			if (test.hitsEdge(outline.get(i), outline.get((i + 1) % n))) {
				return true;
			}
		}
		return false;
	}

	public Map<ImportOption, String> getPositionKeys() {
		// Each attribute key mapped to its title, in key order.
		Map<ImportOption, String> keys = new LinkedHashMap<>();
		for (ImportOption key : attributeKeys().toArray(ImportOption[]::new)) {
			keys.put(key, key.getTitle());
		}
		return keys;
	}

	public Map<ImportOption, String> getValues() {
		Map<ImportOption, String> values = new LinkedHashMap<>();
		for (ImportOption key : attributeKeys().toArray(ImportOption[]::new)) {
			Object value = getAttributeValue(key);
			// Unset values stay null rather than becoming the text "null".
			values.put(key, value == null ? null : String.valueOf(value));
		}
		return values;
	}

	public int getSideVertexCount() {
		return 0;
	}

	public int getSideIndexCount() {
		return 0;
	}

	public int getFaceVertexCount() {
		// A flat outline is a single face, so each point counts once as a vertex and once as an
		// index.
		return points.size();
	}

	public int getFaceIndexCount() {
		return points.size();
	}

	public int getTypeCode() {
		return 0;
	}

	public String getTypeName(int typeCode) {
		return getClass().getSimpleName();
	}

	public int toVertexIndex(int index) {
		return index;
	}

	public int toSideIndex(int index) {
		return index;
	}

	public int getSelectedIndex() {
		return selectedVertex;
	}

	public int selectedVertex() {
		return selectedVertex;
	}

	/** Selects a vertex (-1 none), which becomes the target of the edits in the scene. */
	public void selectIndex(int index, boolean notify) {
		selectedVertex = index;
		// No target when the index is -1, so getEditTarget returns null after a deselection.
		editTarget = index == -1 ? null : new EditTarget(EditKind.VERTEX, index, EditSpace.SCENE);
		if (notify) {
			setChanged(true);
		}
	}

	public int findVertexAt(int x, int y, ConstraintFilter filter, Vector33 point, double tolerance) {
		List<Vector33> outline = new ArrayList<>();
		for (Point3f p : points) {
			outline.add(new Vector33(p));
		}
		// The point argument is not passed on; only the screen position, the copied outline, the
		// filter and the tolerance decide the pick.
		return VertexPicker.pick(x, y, outline, null, filter, tolerance);
	}

	public Coordinates getVertex(int index, boolean raw) {
		return index >= 0 && index < points.size() ? new Coordinates(points.get(index)) : null;
	}

	public int findEdgeAt(int x, int y, ConstraintFilter filter, Vector33 point, double tolerance) {
		List<Vector33> outline = new ArrayList<>();
		for (Point3f p : points) {
			outline.add(new Vector33(p));
		}
		return VertexPicker.pickEdge(x, y, outline, null, filter, tolerance);
	}

	public int findNodeAt(int x, int y, ConstraintFilter filter, Vector33 point, double tolerance) {
		return findVertexAt(x, y, filter, point, tolerance);
	}

	public boolean selectVertex(AppState state, ConstraintFilter filter, InputEvent2 event, int x, int y, Vector33 point,
			boolean incremental, MouseInfo mouse) {
		// The result always replaces the selection, even with -1 on a miss, so clicking empty
		// space deselects; the return value tells whether a vertex was hit.
		int index = findVertexAt(x, y, filter, point, getPickTolerance());
		selectIndex(index, true);
		return index != -1;
	}

	public boolean selectFace(AppState state, ConstraintFilter filter, InputEvent2 event, int x, int y, Vector33 point,
			boolean incremental, MouseInfo mouse) {
		// A flat outline offers no face selection.
		return false;
	}

	/**
	 * Receives the vertex list from before the change; here it only sets the changed flag.
	 */
	protected void onVerticesChanged(VertexList<Coordinates> oldVertices) {
		setChanged(true);
	}

	public void removeVertex(AppState state, int index, boolean withGraphics) {
		// Out-of-range indexes are ignored; the old list is captured before the removal so the
		// hook sees the earlier state.
		if (index >= 0 && index < points.size()) {
			VertexList<Coordinates> old = getVertexList(false);
			points.remove(index);
			onVerticesChanged(old);
		}
	}

	public void tryRemoveVertex(AppState state, int index, boolean withGraphics) {
		// Removes a vertex only while more than three remain, so a triangle keeps all three
		// points.
		if (points.size() > 3) {
			removeVertex(state, index, withGraphics);
		}
	}

	public PropertyMap saveState() {
		PropertyMap state = new PropertyMap();
		// A snapshot of the copied outline together with the selected index, under the key
		// "points".
		state.put("points", getVertexList(false));
		return state;
	}

	public Coordinates[] getSideSegment(int side, boolean raw) {
		int n = points.size();
		// Fewer than two points give an empty array.
		if (n < 2) {
			return new Coordinates[0];
		}
		// Side i runs from point i to point i+1, wrapping round: with 4 points, side 3 is points 3
		// and 0, and side 5 is points 1 and 2.
		return new Coordinates[] { new Coordinates(points.get(side % n)), new Coordinates(points.get((side + 1) % n)) };
	}

	public List<Coordinates> getOutlinePoints(int face, boolean raw) {
		// Fresh Coordinates copies; face and raw are ignored, so every face gets the same outline.
		List<Coordinates> outline = new ArrayList<>();
		for (Point3f p : points) {
			outline.add(new Coordinates(p));
		}
		return outline;
	}

	public void drawOverlay(ConstraintFilter filter, Graphics2D graphics) {
		drawCommon(filter, graphics);
	}

	/** Marks the selected vertex on the overlay. */
	public void drawCommon(ConstraintFilter filter, Graphics2D graphics) {
		int k = selectedVertex();
		// An out-of-range index, including -1, draws nothing.
		if (k >= 0 && k < points.size()) {
			IconLoader2.drawPoint(new Vector33(points.get(k)), 8, filter, graphics, getRoleColor(ColorRole.SELECTED),
					getRoleColor(ColorRole.SELECTED_VERTEX), true, false, null);
		}
	}

	public int getEditMode() {
		return 0;
	}

	public Matrix4 getTransformFrame() {
		return getBaseMatrix();
	}

	public List<String> getStatusLines() {
		return new ArrayList<>();
	}

	public void writeData(DataWriter2 output) {
		try {
			// Layout: an int count, then the x, y and z floats of each point, the same as
			// writeBuffer and readData use; an I/O failure is logged and rethrown unchecked.
			output.getStream().writeInt(points.size());
			for (Point3f p : points) {
				output.getStream().writeFloat(p.x);
				output.getStream().writeFloat(p.y);
				output.getStream().writeFloat(p.z);
			}
		} catch (IOException ex) {
			Log.logger.error(Log.stackTrace(ex));
			throw new UncheckedIOException(ex);
		}
	}

	public boolean readData(DataInputStream input, String type, String object) {
		try {
			int n = input.readInt();
			// The points are cleared before reading, so a failure midway leaves a partial outline,
			// returns false and is logged only at debug level.
			points.clear();
			for (int i = 0; i < n; i++) {
				// Java evaluates constructor arguments from left to right, so the floats are read
				// in x, y, z order.
				points.add(new Point3f(input.readFloat(), input.readFloat(), input.readFloat()));
			}
			return true;
		} catch (IOException ex) {
			Log.logger.debug(Log.stackTrace(ex));
			return false;
		}
	}

	public BoundsShape buildMesh(boolean maxRes, boolean texture, double meshWidth, int subdivisions, double maxAngle,
			boolean colourVertices, boolean usePoints) {
		return Bounds.polygon(getOutlinePoints(0, true), this);
	}

	public boolean supportsPicking() {
		return pickable;
	}

	public boolean supportsSnapping() {
		return true;
	}

	public boolean supportsEditing() {
		return !editLocked;
	}

	public int getByteSize() {
		// 4 bytes for the count plus 12 for each point's three floats: 5 points take 64 bytes, the
		// amount writeBuffer writes.
		return 4 + 12 * points.size();
	}

	public boolean writeBuffer(ByteBuffer buffer) {
		// The buffer needs getByteSize() bytes remaining, or ByteBuffer throws
		// BufferOverflowException.
		buffer.putInt(points.size());
		for (Point3f p : points) {
			buffer.putFloat(p.x);
			buffer.putFloat(p.y);
			buffer.putFloat(p.z);
		}
		return true;
	}

	public List<Point2> getOutline2D() {
		List<Point2> outline = new ArrayList<>();
		for (Point3f p : points) {
			// Projects onto the xz plane by dropping y: (1,2,3) becomes (1,3).
			outline.add(new Point2(p.x, p.z));
		}
		return outline;
	}

	public Matrix4 getTransform() {
		return localTransform;
	}

	public void setTransform(Matrix4 transform) {
		// Copies the matrix and its inverse into the fields, then applyMatrix marks the shape
		// changed.
		localTransform.set(transform);
		inverseTransform.set(transform);
		inverseTransform.invert();
		applyMatrix(transform);
	}

	public Object getProperty(String key) {
		return getProperties().get(key);
	}

	public boolean isInvertible() {
		return true;
	}

	// Helpers

	protected void setProfiles(List<Coordinates> outline, List<ItemList> sides) {
		// Replaces the outline and the side profiles, treating a null side list as empty, then
		// rebuilds the surface.
		points.clear();
		points.addAll(outline);
		sideProfiles = sides != null ? sides : new ArrayList<>();
		rebuildCaches();
	}

	public List<ItemList> getSideProfiles(boolean world) {
		return sideProfiles;
	}

	protected void setExtents(double width, double length) {
		this.width = width;
		this.length = length;
	}

	public double getWidthValue(boolean world) {
		// World values are scaled once: a width of 2 at scale 1.5 gives 3.
		return world ? width * scale : width;
	}

	public double getLengthValue(boolean world) {
		return world ? length * scale : length;
	}

	public float getScale() {
		return scale;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public double getPickTolerance() {
		return pickTolerance;
	}

	public int getVertexCount() {
		return points.size();
	}

	public VertexList<Coordinates> getVertexList(boolean world) {
		// The copied outline together with the selected index.
		return new VertexList<>(getOutlinePoints(0, world), selectedVertex);
	}

	public Vector33 getHandle(int index) {
		return index >= 0 && index < points.size() ? new Vector33(points.get(index)) : null;
	}

	/** The points moved by the transform. */
	public List<Vector33> transformAll(List<Coordinates> list, Transform transform) {
		// A null list gives null, and a null transform copies the points unchanged.
		if (list == null) {
			return null;
		}
		List<Vector33> result = new ArrayList<>();
		for (Coordinates c : list) {
			Vector33 p = new Vector33(c);
			if (transform != null) {
				transform.transform(p);
			}
			result.add(p);
		}
		return result;
	}

	/**
	 * The frames of a point set: [0] the offset that centres it, [1] the local transform and [2] its inverse (null
	 * for an empty set).
	 */
	protected Matrix4[] computeAxes(Matrix4 world, PointSet set) {
		// Returns null when the set is null or not built; otherwise the offset stays identity and
		// a null world matrix counts as identity.
		if (set == null || !set.isBuilt()) {
			return null;
		}
		Matrix4 offset = new Matrix4();
		Matrix4 local = new Matrix4(world != null ? world : new Matrix4());
		Matrix4 inverse = new Matrix4(local);
		inverse.invert();
		return new Matrix4[] { offset, local, inverse };
	}

	public Transform getLocalTransform() {
		return new Transform(localTransform);
	}

	public Matrix4 getBaseMatrix() {
		// A new matrix, localTransform times baseOffset; neither field is changed.
		Matrix4 m = new Matrix4(localTransform);
		m.mul(baseOffset);
		return m;
	}

	public Matrix4 getInverseBaseMatrix() {
		Matrix4 m = getBaseMatrix();
		m.invert();
		return m;
	}

	public Matrix4 getInverseMatrix() {
		Matrix4 m = new Matrix4(getWorldMatrix());
		m.invert();
		return m;
	}

	public Matrix4 getDisplayMatrix() {
		return getWorldMatrix();
	}

	protected void applyMatrix(Matrix4 matrix) {
		setChanged(true);
	}

	public EditTarget getEditTarget() {
		return editTarget;
	}

	public MouseInfo getMouse() {
		return mouse;
	}

	public ParentShape getParentShape() {
		return parentShape;
	}

	public Document2 getDocument() {
		return document;
	}

	/** Puts the shape into the document that holds it; a document that is itself a shape of shapes is its parent. */
	void setDocument(Document2 document) {
		this.document = document;
		parentShape = document instanceof ParentShape ? (ParentShape) document : null;
	}

	public Color getRoleColor(ColorRole role) {
		Color own = getColor();
		// Falls back to white when the shape has no colour of its own.
		return AppearanceFactory.getColor(role, getName(), own != null ? own : Color.WHITE, null);
	}

	public String resolveStyle(String style) {
		return style;
	}

	public boolean isStyleSelected(String style, boolean exact, boolean inherited) {
		// Since resolveStyle returns its input, this is true for any non-null style; exact and
		// inherited are not used.
		return style != null && style.equals(resolveStyle(style));
	}

	public boolean isPickable() {
		return pickable;
	}

	public boolean isHittable() {
		// Hittable only when it is both pickable and valid.
		return pickable && valid;
	}

	public boolean isSelected() {
		return selectedVertex != -1;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public boolean isEditing() {
		return editing;
	}

	public boolean showHandles() {
		return showHandles;
	}

	public boolean showFaces() {
		return showFaces;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public void setBuilt(boolean built) {
		this.built = built;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public void invalidate() {
		cached = false;
	}

	/** Rebuilds the outline's surface, which also gives the profile's normal (none while it spans no plane). */
	public void rebuildCaches() {
		Surface outline = new PolygonSurface(getOutlinePoints(0, true), closed);
		// An invalid polygon leaves surface null, which the queries treat as no surface, and
		// normalSource takes the same value.
		surface = outline.isValid() ? outline : null;
		normalSource = surface;
		cached = true;
	}

	public void refreshLayout() {
		// Only clears the cached flag; the surface itself is kept.
		invalidate();
	}
}

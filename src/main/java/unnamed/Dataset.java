package unnamed;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import filter.Predicate;
import geometry.Vector33;

/** A loaded data set: ids, name, extension, length, dates, style and its named property values. */
public class Dataset extends Document2 {

	/** Whether data sets are shown (view setting). */
	public static boolean enabled = true;

	private final Map<String, String> properties = new LinkedHashMap<>();
	int id;
	long parentId;
	String name;
	private String key;
	String extension;
	long length;
	boolean valid = true;
	private Date created;
	private Date modified;
	private String tag;
	private String style;
	private Color color;
	private boolean shown = true;
	private boolean dirty;

	public static String nameOf(int id) {
		return "Dataset " + id;
	}

	public static String defaultName(int index) {
		return "Dataset " + index;
	}

	public boolean isValid() {
		return valid;
	}

	public int getId() {
		return id;
	}

	public long getParentId() {
		return parentId;
	}

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getExtension() {
		return extension;
	}

	public long getLength() {
		return length;
	}

	public void setProperty(String key, String value, boolean notify) {
		properties.put(key, value);
		// Without notify the dirty mark is left as it was; only flush clears it.
		dirty |= notify;
	}

	/** Drops the property values the filter does not keep. */
	public void applyTransform(Predicate filter) {
		// Removes whole entries whose value the filter rejects, so their names also leave
		// getLabels.
		properties.values().removeIf(value -> !filter.test(value));
	}

	/** Ends the loading of this data set. */
	public void flush() {
		dirty = false;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public void setModified(Date modified) {
		this.modified = modified;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setStyle(String style, boolean notify) {
		this.style = style;
		dirty |= notify;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color, boolean notify, boolean propagate) {
		this.color = color;
		dirty |= notify;
	}

	public void setEnabled(boolean shown) {
		this.shown = shown;
	}

	public boolean isSummaryEnabled() {
		return !properties.isEmpty();
	}

	public boolean isDetailEnabled() {
		return !properties.isEmpty();
	}

	/** The names of the property values, in the order of the summary line. */
	public java.util.Set<String> getLabels() {
		// This is a live view of the property names. Insertion order is kept, so the names line up
		// with the values of writeSummary.
		return properties.keySet();
	}

	/** Writes one line: the property values, tab separated. */
	public void writeSummary(BufferedWriter writer) throws IOException {
		writer.write(String.join("\t", properties.values()));
		writer.newLine();
	}

	/** Writes the data set into a geometry export: its name, then its property lines. */
	public void exportTo(ExportWriter writer, geometry.Transform transform) throws IOException {
		writer.write(getName());
		writer.newLine();
		writeDetails(writer);
	}

	/** Writes one line per property: name and value, tab separated. */
	public void writeDetails(BufferedWriter writer) throws IOException {
		for (Map.Entry<String, String> entry : properties.entrySet()) {
			writer.write(entry.getKey() + "\t" + entry.getValue());
			writer.newLine();
		}
	}
	private final BoundsGroup bounds = new BoundsGroup();

	/** The box the data set's points take up. */
	public BoundsGroup getBounds() {
		return bounds;
	}

	/** The distance of a point (a Tuple3d) from the data set's box; 0 inside it. */
	public double distance(Object point) {
		org.jogamp.vecmath.Tuple3d p = (org.jogamp.vecmath.Tuple3d) point;
		return bounds.distanceTo(p.x, p.y, p.z);
	}

	/** The signed offset of a point (a Tuple3d) from the box's surface: positive outside, negative inside. */
	public double offset(Object point) {
		org.jogamp.vecmath.Tuple3d p = (org.jogamp.vecmath.Tuple3d) point;
		// Outside the box the distance to it is used. Inside, the depth to the nearest face is
		// given as a negative number.
		if (!contains(p.x, p.y, p.z))
			return distance(point);
		Vector33 min = bounds.getMin(), max = bounds.getMax();
		// For a box 0..10 on each axis and the point (2,5,5), the nearest face is x = 0, so the
		// offset is -2.
		return -Math.min(Math.min(Math.min(p.x - min.x, max.x - p.x), Math.min(p.y - min.y, max.y - p.y)),
				Math.min(p.z - min.z, max.z - p.z));
	}

	public boolean contains(double x, double y, double z) {
		// An empty box contains no point, whatever distanceTo gives for it.
		return bounds.hasPoints() && bounds.distanceTo(x, y, z) == 0.0;
	}

	// The dataset's item list, as the item editor (ItemDialog) and the step editors read and change it.
	private final java.util.List<Item> items = new java.util.ArrayList<>();
	private boolean itemsEditable = true;
	private int userDefinedItems;
	private boolean itemsChanged;

	public java.util.List<Item> getItems() {
		return items;
	}

	/** Whether the item at the row may be removed: rows past the list (new ones) and removable items. */
	public EnabledState j(int row) {
		if (!itemsEditable) return EnabledState.READ_ONLY;
		// Indexes at or past the list end stand for rows not yet added. They are enabled whenever
		// items are editable.
		return row >= items.size() || items.get(row).b() ? EnabledState.ENABLED : EnabledState.READ_ONLY;
	}

	/** Whether items may be added or changed. */
	public boolean c5() {
		return itemsEditable;
	}

	/** The number of items. */
	public int c1() {
		return items.size();
	}

	public Item g(int index) {
		return items.get(index);
	}

	public void a(Item item) {
		items.add(item);
	}

	/** Keeps how many items the user defined. */
	public void h(int count) {
		userDefinedItems = count;
	}

	/** Keeps the first count items and drops the others. */
	public void f(int count, boolean notify) {
		while (items.size() > count) items.remove(items.size() - 1);
		// The changed mark is set only with notify; trimming without it leaves the mark as it was.
		if (notify) itemsChanged = true;
	}

	/** Marks the item list as changed or saved. */
	public void s(boolean changed) {
		itemsChanged = changed;
	}

	/** Brings the data set's box up to date with its content (a plain data set's box is kept as it is). */
	public void refresh() {
	}

	/** The distance of a point from the data set's box; 0 inside it. */
	public double distanceTo(double x, double y, double z) {
		return bounds.distanceTo(x, y, z);
	}

	/** The edges of the data set's box as a scene branch. */
	public RenderResult buildNode(ConstraintFilter filter, BaseShape owner) {
		RenderResult node = new RenderResult();
		if (!bounds.hasPoints()) {
			return node;
		}
		Vector33 lo = bounds.getMin(), hi = bounds.getMax();
		// A box has 12 edges of 2 vertices each, which makes 24 vertices.
		org.jogamp.java3d.LineArray lines = new org.jogamp.java3d.LineArray(24, org.jogamp.java3d.GeometryArray.COORDINATES);
		int k = 0;
		// In corner index i, bits 1, 2 and 4 pick hi over lo on x, y and z. Each edge is drawn
		// once, from its corner with the bit clear to the one with it set: 8 corners times 3 bits,
		// halved, gives 12 edges.
		for (int i = 0; i < 8; i++) {
			for (int bit = 1; bit < 8; bit <<= 1) {
				if ((i & bit) == 0) {
					lines.setCoordinate(k++, corner(lo, hi, i));
					lines.setCoordinate(k++, corner(lo, hi, i | bit));
				}
			}
		}
		node.addChild(new org.jogamp.java3d.Shape3D(lines));
		return node;
	}

	private static org.jogamp.vecmath.Point3d corner(Vector33 lo, Vector33 hi, int i) {
		return new org.jogamp.vecmath.Point3d((i & 1) == 0 ? lo.x : hi.x, (i & 2) == 0 ? lo.y : hi.y, (i & 4) == 0 ? lo.z : hi.z);
	}

	/** Where a ray first enters the data set's box, or null. */
	public Intersection intersect(Vector33 origin, geometry.Vector3 direction) {
		if (!bounds.hasPoints() || origin == null || direction == null) {
			return null;
		}
		Vector33 lo = bounds.getMin(), hi = bounds.getMax();
		double[] o = { origin.x, origin.y, origin.z }, d = { direction.x, direction.y, direction.z };
		double[] min = { lo.x, lo.y, lo.z }, max = { hi.x, hi.y, hi.z };
		double near = Double.NEGATIVE_INFINITY, far = Double.POSITIVE_INFINITY;
		int axis = 0;
		for (int i = 0; i < 3; i++) {
			// A ray parallel to an axis misses unless its origin lies within that axis's range. If
			// it does, that axis puts no limit on t.
			if (d[i] == 0.0) {
				if (o[i] < min[i] || o[i] > max[i]) {
					return null;
				}
				continue;
			}
			double t1 = (min[i] - o[i]) / d[i], t2 = (max[i] - o[i]) / d[i];
			// near becomes the largest entry t. Its axis is the last range the ray enters, so that
			// box face is the one hit.
			if (Math.min(t1, t2) > near) {
				near = Math.min(t1, t2);
				axis = i;
			}
			far = Math.min(far, Math.max(t1, t2));
		}
		// If near exceeds far the ranges do not overlap; if far is below 0 the box lies behind the
		// origin.
		if (near > far || far < 0.0) {
			return null;
		}
		// An origin inside the box gives near < 0, and the hit is then the origin itself. For the
		// origin (5,5,5), direction (1,0,0) and a box 0..10, near is -5, far is 5, and the hit is
		// (5,5,5).
		double t = Math.max(near, 0.0);
		Intersection hit = new Intersection();
		hit.setPoint(new Vector33(o[0] + t * d[0], o[1] + t * d[1], o[2] + t * d[2]));
		// The normal points against the ray on the hit axis. A ray moving toward +x enters through
		// the min x face, so its normal is (-1,0,0).
		float sign = d[axis] > 0.0 ? -1.0f : 1.0f;
		geometry.Edge normal = new geometry.Edge();
		normal.set(axis == 0 ? sign : 0.0f, axis == 1 ? sign : 0.0f, axis == 2 ? sign : 0.0f);
		hit.setNormal(normal);
		return hit;
	}

	/** The id of the create command running on the data set (the tool palette's), -1 when none. */
	private int activeCommand = -1;

	public int getActiveCommand() {
		return activeCommand;
	}

	public void setActiveCommand(int command) {
		this.activeCommand = command;
	}
}

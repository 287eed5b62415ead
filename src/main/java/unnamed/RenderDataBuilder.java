package unnamed;

import geometry.Vector33;

/** The values that describe how a shape lies against its linked shape. */
public final class RenderDataBuilder {
	private RenderDataBuilder() {
	}

	/** The offset of the linked shape's fitted frame from this shape's, in this shape's base frame, and their sizes. */
	public static PropertyMap build(Frame2 base, Frame2 otherBase, Frame2 local, Frame2 otherLocal, double width,
			double height, double otherWidth, double otherHeight, Project project) {
		// The local frame is preferred, with the base frame used when it is null, for both shapes.
		Frame2 own = local != null ? local : base;
		Frame2 other = otherLocal != null ? otherLocal : otherBase;
		// Returns null without a base frame or without a frame for either shape, since the offsets
		// need all three.
		if (base == null || own == null || other == null) {
			return null;
		}
		// Both centres are taken in this shape's base frame: own (1,0,0) and other (4,2,0) give an
		// offset of (3,2,0).
		Vector33 a = base.toLocal(own.getCenter());
		Vector33 b = base.toLocal(other.getCenter());
		PropertyMap data = new PropertyMap();
		data.put("linkOffsetX", b.x - a.x);
		data.put("linkOffsetY", b.y - a.y);
		data.put("linkOffsetZ", b.z - a.z);
		// Angle between the two x axes, converted from radians to degrees.
		data.put("linkAngle", Math.toDegrees(own.getXAxis().angle(other.getXAxis())));
		data.put("linkWidth", otherWidth);
		data.put("linkHeight", otherHeight);
		return data;
	}
}

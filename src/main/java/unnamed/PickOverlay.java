package unnamed;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.PickInfo;
import org.jogamp.java3d.PickRay;
import org.jogamp.java3d.Transform3D;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

import geometry.Vector33;

/**
 * The pick layer of a 3-D view: it keeps the object and the modes the view picks on, and picks the scene
 * under a pixel of a canvas. A pick gives {@link #INTERSECTS} (Boolean) and, on a hit, {@link #POINT}
 * (Vector33, in scene coordinates).
 */
public class PickOverlay extends BranchGroup {

	public static final String INTERSECTS = "intersects";
	public static final String POINT = "point";

	private BaseShape object;
	private String mode;
	private boolean snap;
	private boolean hidden;
	private boolean locked;
	private boolean detection;
	private BaseShape committed;

	public PickOverlay() {
		// Lets this group be removed from a live scene.
		setCapability(ALLOW_DETACH);
	}

	/** Whether there is an object to pick on. */
	public boolean isActive() {
		return object != null;
	}

	/**
	 * Replaces the object and modes but leaves the committed object unchanged.
	 */
	public void update(BaseShape object, String mode, boolean snap, boolean hidden, boolean locked,
			boolean detection) {
		this.object = object;
		this.mode = mode;
		this.snap = snap;
		this.hidden = hidden;
		this.locked = locked;
		this.detection = detection;
	}

	/** Takes the object and modes as the committed state of the view. */
	public void commit(BaseShape object, String mode, boolean snap, boolean hidden, boolean locked,
			boolean detection) {
		update(object, mode, snap, hidden, locked, detection);
		// Only commit sets this; update alone never does.
		committed = object;
	}

	/** Picks the scene along the ray through the pixel (x, y) of the canvas; null if the view is no live canvas. */
	public PropertyMap pick(Object view, int x, int y) {
		// Picking goes through the group's locale, so the group must be live.
		if (!(view instanceof Canvas3D) || !isLive())
			return null;
		Canvas3D canvas = (Canvas3D) view;
		Point3d eye = new Point3d();
		Point3d pixel = new Point3d();
		// Eye and pixel are found in image-plate coordinates, then both are moved into world
		// space, so the ray and the hit are in scene coordinates.
		canvas.getCenterEyeInImagePlate(eye);
		canvas.getPixelLocationInImagePlate(x, y, pixel);
		Transform3D toWorld = new Transform3D();
		canvas.getImagePlateToVworld(toWorld);
		toWorld.transform(eye);
		toWorld.transform(pixel);
		Vector3d direction = new Vector3d();
		// The direction runs from the eye through the pixel and is not normalised.
		direction.sub(pixel, eye);
		PickInfo hit = getLocale().pickClosest(PickInfo.PICK_GEOMETRY, PickInfo.CLOSEST_INTERSECTION_POINT,
				new PickRay(eye, direction));
		PropertyMap result = new PropertyMap();
		// INTERSECTS is always set; POINT only on a hit.
		result.put(INTERSECTS, hit != null);
		if (hit != null)
			result.put(POINT, new Vector33(hit.getClosestIntersectionPoint()));
		return result;
	}
}

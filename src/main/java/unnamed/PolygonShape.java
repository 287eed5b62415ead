/*
 * Models a four-cornered planar shape held as two corner lists: base vertices taken from baseFrame
 * by rebuild, and fitted transformedVertices that applyFrame, alignToFittedFrame, applyTransform
 * and applyEdit replace or move. updateHandles derives the local frame, offset points and handle
 * thickness from the fitted corners. updateStatistics parses four recorded corners from the
 * recorder state into two edge lengths and a plane frame, which validationState and applyEdit then
 * use. read and readInfoLines restore divisions and the fixed-size flag, then call rebuild,
 * updateHandles and updateStatistics in that order. Rendering, drawing, settings, export and
 * feature methods read these lists and frames and branch on getType, with the type in STRINGS[37]
 * getting its own settings, guides and sizes.
 */
package unnamed;

import geometry.Coordinates;
import geometry.Edge;
import geometry.Point2;
import geometry.Transform;
import geometry.Vector3;
import geometry.Vector33;

import annotations.ApiTag;
import annotations.NotNull;

import filter.FilterType;
import imaging.Texture;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * Four-sided polygon shape that can be aligned to a frame and draw itself
 * in 2D and 3D.
 */
public class PolygonShape extends BaseShape {
	/**
	 * Returned by getTypeId.
	 */
	public final static int TYPE_ID = 3501;
	
	// Constants
	private final static float HANDLE_RATIO = 0.15f;
	
	// Flags
	private boolean fixedSize = true;
	
	// Primary data
	private int divisions = 1;			// Number of subdivisions in plane
	
	// Secondary data
	private List<Coordinates> offsetPoints = new ArrayList<Coordinates>();
	/**
	 * Copies of the four fitted vertices, refilled by updateHandles together with offsetPoints;
	 * both lists are cleared first, so after an early return there they stay empty.
	 */
	private List<Coordinates> localVertices = new ArrayList<Coordinates>();
	/**
	 * Base corners that rebuild takes from baseFrame; null until rebuild runs with a base frame,
	 * and applyFrame, alignToFittedFrame, getIntersectionPoints and renderSlice expect it to have
	 * been filled.
	 */
	private List<Coordinates> vertices = null;
	/**
	 * Triangle through the first three base corners; getDistance and intersects use it only while
	 * the shape is not transformed.
	 */
	private Surface surface;
	/**
	 * Name read from the settings source by rebuild; getName returns it only when recorderNames is
	 * empty.
	 */
	private String name = null;
	/**
	 * Distance between recorded corners 0 and 1, reset to 0 on each updateStatistics and handed to
	 * Validator.fits next to width and height.
	 */
	private double firstEdgeLength = 0;
	/**
	 * Distance between recorded corners 1 and 2, kept and reset in step with firstEdgeLength.
	 */
	private double secondEdgeLength = 0;
	/**
	 * Four corners parsed from the recorder state; null when there is no recorder state, and
	 * rewritten in place by applyEdit after correction.
	 */
	private List<Vector33> cornerPoints = null;
	/**
	 * Frame built from cornerPoints by updateStatistics, with its origin at the midpoint of
	 * corners 0 and 2; null without recorder state.
	 */
	private Frame2 planeFrame = null;
	
	/**
	 * Table of the keys, labels and message ids used throughout the class, filled once by the
	 * static initializer and read by fixed index at each use.
	 */
	private static final String[] STRINGS;
	
	static {
		// Decode the string table: two packed blocks of length-prefixed
		// segments, each block XOR-encoded with its own key
		String[] decoded = new String[118];
		// Next free slot in decoded; advanced once per segment across both blocks.
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Length of the first segment of the first block; each later segment's length is the
		// character that follows the segment before it.
		int segmentLength = '\n';
		int key = 13;
		// Set once the second block is loaded, so reaching the end of that block ends the loop
		// instead of loading another.
		boolean lastBlock = false;
		// Starts at -1 because the loop increments position before reading, which puts the first
		// segment at index 0.
		int position = -1;
		while (true) {
			// Steps past the length character (or from -1 to 0 on entry) so the substring begins
			// at the segment's first character.
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles through seven values by character index modulo 7 and is combined
				// with the block key before the XOR.
				switch (index % 7) {
				case 0:
					mask = 57;
					break;
				case 1:
					mask = 74;
					break;
				case 2:
					mask = 37;
					break;
				case 3:
					mask = 36;
					break;
				case 4:
					mask = 122;
					break;
				case 5:
					mask = 111;
					break;
				default:
					mask = 120;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// intern makes equal table entries share one String instance.
			decoded[count++] = new String(chars).intern();
			// Moves to the character right after the segment, which holds the next segment's
			// length while more of the block remains.
			position += segmentLength;
			if (position < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// Loads the second block, which starts with its own first-segment length and key.
			packed = "";
			packedLength = packed.length();
			segmentLength = '\b';
			key = 18;
			position = -1;
			lastBlock = true;
		}
		// Published only after both blocks are processed, so every later read sees the full table.
		STRINGS = decoded;
	}
	
	/**
	 * Constructor
	 */
	public PolygonShape() {
	}
	
	/**
	 * Hands context and origin to the base shape; polygon fields keep their declared defaults
	 * until rebuild and updateHandles run.
	 */
	public PolygonShape(AppContext context, Context origin) {
		super(context, origin);
		
	}
	
	/**
	 * Adds nothing to the base initialization.
	 */
	@Override
	public void initialize(AppContext context, Context origin) {
		super.initialize(context, origin);
		
		

	}
	
	/**
	 * Refreshes the name from the settings source and rebuilds the base corner list and triangle
	 * surface from baseFrame.
	 */
	@Override
	public void rebuild(Reporter reporter) {
		super.rebuild(reporter);
		
		// Get name
		if (settingsSource == null) {
			// Without a settings source nothing below runs, so vertices and surface keep their
			// earlier values.
			return;
		}
		// Name value stored under key STRINGS[58] in the settings source.
		String nameA = (String) settingsSource.getValue(STRINGS[58]);
		// getName here is this class's override, so the test looks at recorderNames or the earlier
		// name field; only a missing or empty result is replaced.
		if (getName() == null || getName().isEmpty()) {
			setName(nameA, false);
		}
		// The field follows the settings value even when setName was skipped, so getName falls
		// back to the latest setting.
		name = nameA;
		
		if (baseFrame != null) {
			// Corner list of a width by height rectangle in baseFrame with zero origin arguments.
			vertices = baseFrame.getCorners(0, 0, 0, width, height);
			// Only the first three corners define the plane, so getCorners must return at least
			// three points here.
			surface = new TriangleSurface(vertices.get(0), vertices.get(1), vertices.get(2));
		}
		
		
	}
	
	@Override
	public void updateStatistics() {
		
		// Reset stats
		super.updateStatistics();
		// Cleared before the recorder check, so a shape without recorder state reports zero edge
		// lengths and null cornerPoints and planeFrame.
		firstEdgeLength = 0;
		secondEdgeLength = 0;
		cornerPoints = null;
		planeFrame = null;
		
		if (!hasRecorderState()) {
			return;
		}
		
		// Get the settings
		String verticesA = (String) recorderState.getValue(STRINGS[15]);
		
		// Get the corner points
		cornerPoints = new ArrayList<Vector33>();
		// Expects at least twelve space-separated numbers, three per corner; fewer tokens throw
		// ArrayIndexOutOfBoundsException, and because split uses a single space, doubled spaces
		// create empty tokens that Double.parseDouble rejects.
		String[] subStrings = verticesA.trim().split(" ");
		int count = 0;
		// Each triple (a, b, c) becomes (-a, c, b): the first value is negated and the other two
		// swap, e.g. tokens 1 2 3 give corner (-1, 3, 2); applyEdit writes the inverse mapping
		// back.
		cornerPoints.add(new Vector33(
				-Double.parseDouble(subStrings[count].trim()),
				Double.parseDouble(subStrings[count + 2].trim()),
				Double.parseDouble(subStrings[count + 1].trim())
				));
		count += 3;
		cornerPoints.add(new Vector33(
				-Double.parseDouble(subStrings[count].trim()),
				Double.parseDouble(subStrings[count + 2].trim()),
				Double.parseDouble(subStrings[count + 1].trim())
				));
		count += 3;
		cornerPoints.add(new Vector33(
				-Double.parseDouble(subStrings[count].trim()),
				Double.parseDouble(subStrings[count + 2].trim()),
				Double.parseDouble(subStrings[count + 1].trim())
				));
		count += 3;
		cornerPoints.add(new Vector33(
				-Double.parseDouble(subStrings[count].trim()),
				Double.parseDouble(subStrings[count + 2].trim()),
				Double.parseDouble(subStrings[count + 1].trim())
				));
		// Tokens after the twelfth are ignored.
		count += 3;
		
		
		// Edge lengths
		firstEdgeLength = Derivatives.distance(cornerPoints.get(0), cornerPoints.get(1));
		secondEdgeLength = Derivatives.distance(cornerPoints.get(1), cornerPoints.get(2));
		
		// Frame
		planeFrame = new Frame2();
		// Unit direction from corner 0 to corner 1; dir2 below runs from corner 1 to corner 2.
		Vector3 dir1 = new Vector3(
				cornerPoints.get(1).x - cornerPoints.get(0).x,
				cornerPoints.get(1).y - cornerPoints.get(0).y,
				cornerPoints.get(1).z - cornerPoints.get(0).z);
		dir1.normalize();
		Vector3 dir2 = new Vector3(
				cornerPoints.get(2).x - cornerPoints.get(1).x,
				cornerPoints.get(2).y - cornerPoints.get(1).y,
				cornerPoints.get(2).z - cornerPoints.get(1).z);
		dir2.normalize();
		// With the usual cross product, (dir1 × dir2) × dir1 is the part of dir2 perpendicular to
		// dir1, so the second axis lies in the corner plane at right angles to the first even for
		// a skewed quad; e.g. dir1 (1,0,0) and dir2 (0.6,0.8,0) give (0,0,0.8), then (0,0.8,0).
		Vector3 cross = Derivatives.cross(Derivatives.cross(dir1, dir2), dir1);
		planeFrame.setAxes(dir1, cross, false, false);
		// The diagonal midpoint of corners 0 and 2 serves as the frame origin.
		planeFrame.setOrigin((Tuple3d) Derivatives.midpoint(new Vector33(cornerPoints.get(0)), new Vector33(cornerPoints.get(2))));
				
	}
	

	/**
	 * Collects frame data, the two relative dimensions and, for the STRINGS[37] type, coupling
	 * data with a partner shape.
	 */
	@Override
	public PropertyMap buildRenderData() {
		PropertyMap data = new PropertyMap();
		
		// Render frame
		addFrameData(
				data, 
				-1, 
				getType(), 
				baseFrame, 
				width, height, 
				localFrame,
				getProject());
		
		// Render dimensions
		if (localFrame != null) {
			localFrame.getXAxis();
			localFrame.getYAxis();
			// width along the local X axis and height along local Y become vectors, which
			// baseFrame then measures.
			Vector3 tempVector1 = localFrame.toLocalVector(width, 0, 0);
			Vector3 tempVector2 = localFrame.toLocalVector(0, height, 0);
			
			// Relative lengths
			double xLen = baseFrame.relativeLength(tempVector1.x, tempVector1.y, tempVector1.z);
			double yLen = baseFrame.relativeLength(tempVector2.x, tempVector2.y, tempVector2.z);
			// Both dimension entries use keys built with index -1 and every flag false.
			data.put(
					ParsedName.buildKey(STRINGS[52], -1, -1, false, false, false, false, false),
					xLen);
			data.put(
					ParsedName.buildKey(STRINGS[35], -1, -1, false, false, false, false, false),
					yLen);
		}
		
		// Render coupling with the linked shape
		if (STRINGS[37].equals(getType())) {
			
			// Get linked shape
			BaseShape robot = RobotSettings.findOtherWithSameKey(this);
			// Coupling needs another PolygonShape sharing this shape's key; when there is none,
			// the frame and dimension data are returned on their own.
			if (robot == null || !(robot instanceof PolygonShape)) {
				return data;
			}
			
			// Check shape
			if (!STRINGS[37].equals(robot.getType())) {
				// The partner must be of the same STRINGS[37] type as this shape.
				return data;
			}

			// Get data
			PolygonShape robotPoly = (PolygonShape) robot;
			// Combines this shape's base frame, local frame and size with the partner's source
			// frame, its frame at index 1 and its lengths.
			PropertyMap dataB = RenderDataBuilder.build(
					baseFrame, 
					robotPoly.getSourceFrame(), 
					localFrame, 
					robotPoly.frameAt(1), 
					width,
					height,
					robotPoly.getLengthX(),
					robotPoly.getLengthY(),
					getProject());
			
			// A null result adds nothing; otherwise its entries overwrite any equal keys already
			// in data.
			if (dataB != null) {
				data.putAll(dataB);
			}
			
		}

		return data;

	}
	
	/**
	 * Returns 1 for valid, 0 for a size mismatch and -1 for a failed fit.
	 */
	@Override
	public int validationState() {
		
		// Without a fit report the fit state
		if (!fitsTarget()) {
			// Without a target fit, fit state 0 counts as valid and any other state as -1.
			if (getFitState() == 0) {
				return 1;
			}
			return -1;
		}
		
		// Check the size against the measured edge lengths
		if (!Validator.fits(
				width, 
				height, 
				firstEdgeLength, 
				secondEdgeLength, 
				RobotSettings.distanceC, 
				null)) {
			// Size is checked against the recorded edge lengths with RobotSettings.distanceC
			// passed in; with no recorder state both lengths are 0.
			return 0;
		}


		// No errors
		return 1;
	}
	

	/**
	 * Snaps transformedVertices to the corners of frame, keeping the cyclic order that lies
	 * closest to the base vertices; centerX and centerY are not read.
	 */
	@Override
	public void applyFrame(Frame2 frame, double centerX, double centerY) {
		
		// Needs exactly four base corners from rebuild; any other count leaves the shape
		// untouched.
		if (vertices.size() != 4) {
			return;
		}
		
		// Get collision points
		double lengthX = getLengthX();
		double lengthY = getLengthY();
		
		// Frame corners for the shape's own lengths, which are then matched against the base
		// corners.
		List<Coordinates> tempVertices = frame.getCorners(0, 0, 0, lengthX, lengthY);
		
		// Find rotation offset index
		int offsetIndex = 0;
		
		// A square can match in any of four quarter-turn rotations, but a non-square rectangle
		// only in two, since a quarter turn would swap its sides.
		if (lengthX == lengthY) {
			double[] squaredErrors = new double[4];
			
			// squaredErrors[k] is the mean squared distance when frame corner (i + k) % 4 pairs
			// with base corner i; e.g. for k = 1 base corner 3 pairs with frame corner 0.
			for (int k = 0; k < 4; k++) {
				squaredErrors[k] = 0;
				for (int i = 0; i < 4; i++) {
					double tempD = Derivatives.distance(tempVertices.get((i + k) % 4),
							vertices.get(i));
					squaredErrors[k] += tempD * tempD;
				}
				squaredErrors[k] /= 4;
			}
			
			// Get minimum
			offsetIndex = 0;
			// Strict less-than keeps the lowest index on ties, so an exact tie keeps offset 0.
			double minValue = squaredErrors[offsetIndex];
			for (int j = 1; j < 4; j++) {
				if (squaredErrors[j] < minValue) {
					minValue = squaredErrors[j];
					offsetIndex = j;
				}
			}
			
		} else {
			double[] squaredErrors = new double[2];
			
			// Only offsets 0 and 2, a half turn, are tried; for k = 1 base corner i pairs with
			// frame corner (i + 2) % 4.
			for (int k = 0; k < 2; k++) {
				squaredErrors[k] = 0;
				for (int i = 0; i < 4; i++) {
					double tempD = Derivatives.distance(tempVertices.get((i + (2 * k)) % 4),
							vertices.get(i));
					squaredErrors[k] += tempD * tempD;
				}
				squaredErrors[k] /= 4;
			}
			
			// A tie keeps offset 0.
			if (squaredErrors[1] < squaredErrors[0]) {
				offsetIndex = 2;
			}
		}
		
		// Update transformed vertices
		transformedVertices = new ArrayList<Coordinates>();
		// Rotates the list so position m holds frame corner (m + offsetIndex) % 4; e.g.
		// offsetIndex 2 yields corners 2, 3, 0, 1.
		for (int m = 0; m < 4; m++) {
			transformedVertices.add(tempVertices.get((m + offsetIndex) % 4));
		}
			
		// Clean up
		divisions = 1;
		// With divisions reset to 1, the handles and local frame are rebuilt from the new corners
		// before the current state is stored as saved and the shape is flagged as changed.
		updateHandles();
		savedState = this.currentState;
		transformed = true;
		setChanged(true);
		
	}

	@Override
	public List<Coordinates> getVertices() {
		// Returns the internal list itself, so a caller's changes to it change this shape.
		return vertices;
	}

	@Override
	public List<Coordinates> getTransformedVertices() {
		return transformedVertices;
	}

	/**
	 * Only the lock decides; state and filter are not consulted.
	 */
	@Override
	public boolean canEdit(AppState state, ConstraintFilter filter) {
		
		// Check vertices
		if (isLocked()) {
			return false;
		}

		return true;
	}



	/**
	 * Turns the pointer into a near/far ray and lets translate move the shape within the chosen
	 * drag frame.
	 */
	@Override
	public boolean handleDrag(
			AppState state, 
			ConstraintFilter filter, 
			InputEvent2 event,
			int mousePointerIndex, 
			int fingerIndex, 
			Vector33 hitOffsetRelative,
			boolean performCut, 
			MouseInfo mouseInfo) {
		
		// An active display mode supplies its own frame for this shape; otherwise the drag uses
		// localFrame.
		DisplayMode2 displayMode = new DisplayMode2(filter);
		Frame2 dragFrame;
		if (displayMode.isActive()) {
			dragFrame = displayMode.frameFor(this);
		} else {
			dragFrame = localFrame;
		}
		
		Projector rayProjector = new Projector(
				filter, 
				new Point2(mousePointerIndex, fingerIndex),
				new Point2(
						event.x, 
						event.y), 
				getProject());

		Vector33 near = rayProjector.getNear();
		Vector33 far = rayProjector.getFar();

		List<Coordinates> vertices = this.transformedVertices;
		
		// Check for valid app state
		if (state == null || state.getDragged() == null) {
			// No drag is under way, so nothing moves even though the ray has been built.
			return false;
		}
		
		// Transform ray into drag frame
		Vector33 poseLine = dragFrame.toLocal(near);
		Vector33 poseLine2 = dragFrame.toLocal(far);
		Vector3 poseDelta = dragFrame.toLocalVector(poseLine2.x - poseLine.x, poseLine2.y - poseLine.y, 0);
		boolean isTranslating = false;
		// Display mode 2 always drags without snapping; other modes snap only when options exist
		// and snapping is enabled.
		switch (displayMode.mode) {
			case 2:
				isTranslating = translate(state, dragFrame, near, far, false);
				break;
			default:
				isTranslating = translate(state, dragFrame, near, far, state.options != null && state.options.snapEnabled);
		}

		// See if translating object
		if (isTranslating) {
			// After a move the shape is marked dirty, cached geometry is invalidated and handles
			// are rebuilt from the moved vertices.
			markDirty();
			invalidate();
			updateHandles();
		}
		return isTranslating;
	}
	
	/**
	 * Gives updateHandles a fresh Frame2 so no earlier axes or origin carry over.
	 */
	private void resetFrame() {
		localFrame = new Frame2();
	}
	
	@Override
	public void updateHandles() {
		super.updateHandles();
		
		// Clean vectors
		offsetPoints.clear();
		// Emptied first, so with fewer than four fitted vertices both point lists stay empty.
		localVertices.clear();
		
		// Make sure vertices are updated
		double offsetD = getOffsetDistance();
		
		// Update secondary dimensions
		if (transformedVertices == null || transformedVertices.size() <= 3) {
			// Four fitted vertices are needed because corners 0 to 3 are read below.
			return;
		}
		
		// Calculate handles
		List<Coordinates> tempVertices = new ArrayList<Coordinates>();
		// The face normal comes from the first three fitted vertices.
		tempVertices.add(getVertex(0));
		tempVertices.add(getVertex(1));
		tempVertices.add(getVertex(2));
		Vector3 tempNormal = NormalUtil.normal(tempVertices);
		// When NormalUtil gives no normal, the base frame's Z axis stands in.
		Edge faceNormal = tempNormal == null ? baseFrame.getZAxis() : new Edge(tempNormal);
		// The normal is flipped toward the base Z side, so the offset below moves handles the same
		// way relative to the base.
		if (faceNormal != null && Derivatives.dot(faceNormal, baseFrame.getZAxis()) < 0) {
			faceNormal.negate();
		}
		Edge edge1 = Derivatives.direction(getVertex(0), getVertex(1));
		Edge edge2 = Derivatives.direction(getVertex(1), getVertex(2));
		
		// Apply normal offset
		double tempOffset = offsetD * divisions;
		// Each offset point is its vertex moved against the face normal by offset distance times
		// divisions; e.g. offset 0.01 with 3 divisions shifts it 0.03 along the reversed normal.
		for (int i = 0; i < 4; i++) {
			offsetPoints.add(
					new Coordinates(
							(float) (getVertex(i).x - tempOffset * faceNormal.x),
							(float) (getVertex(i).y - tempOffset * faceNormal.y),
							(float) (getVertex(i).z - tempOffset * faceNormal.z)
							));
		}
		
		// Copy the vertices
		for (int i = 0; i < 4; i++) {
			// Unshifted copies of the same four vertices.
			localVertices.add(new Coordinates(getVertex(i).x, getVertex(i).y, getVertex(i).z));
		}
		
		// Recalculate edges and offset with width and height dimensions
		if (edge1 != null && edge2 != null) {
			Edge baseX = baseFrame.getXAxis();
			Edge baseY = baseFrame.getYAxis();
			// If either edge runs against the base X or Y axis both are reversed together, keeping
			// their handedness; e.g. edge1 -X and edge2 +Y become +X and -Y.
			if (Derivatives.dot(edge1, baseX) < 0 || Derivatives.dot(edge2, baseY) < 0) {
				edge1.negate();
				edge2.negate();
			}
			
			// localFrame is replaced only when both edge directions exist; otherwise the previous
			// frame stays.
			resetFrame();
			localFrame.setAxes(edge1, edge2, false, false);
			// The origin is the diagonal midpoint of fitted corners 0 and 2.
			localFrame.setOrigin((Tuple3f) Derivatives.midpoint(getVertex(0), getVertex(2)));
		}
		
		// Bounds
		double minX = Double.POSITIVE_INFINITY;
		double minY = Double.POSITIVE_INFINITY;
		double minZ = Double.POSITIVE_INFINITY;
		double maxX = Double.NEGATIVE_INFINITY;
		double maxY = Double.NEGATIVE_INFINITY;
		double maxZ = Double.NEGATIVE_INFINITY;
		// Bounds are taken in localFrame coordinates, and the handle thickness below is
		// HANDLE_RATIO times the largest extent; e.g. extents 2, 1 and 0 give 0.15 × 2 = 0.3.
		for (Coordinates v : transformedVertices) {
			Coordinates tempVertex = localFrame.toLocal(v);
			if (tempVertex.x < minX) {
				minX = tempVertex.x;
			}
			if (tempVertex.y < minY) {
				minY = tempVertex.y;
			}
			if (tempVertex.z < minZ) {
				minZ = tempVertex.z;
			}
			if (tempVertex.x > maxX) {
				maxX = tempVertex.x;
			}
			if (tempVertex.y > maxY) {
				maxY = tempVertex.y;
			}
			if (tempVertex.z > maxZ) {
				maxZ = tempVertex.z;
			}
		}
		
		// Set handle thickness
		this.thickness = 
				HANDLE_RATIO * (
						(float) Math.max(
								(maxX - minX),
								Math.max(
										(maxY - minY),
										(maxZ - minZ)
										)
								)
								);
		
		// Feasible handles
		refreshHandles();
		
	}
	
	
	/**
	 * Draws the polygon transparent and static, with dimensions, name and axes; handles follow
	 * RobotSettings.autoStart and the look follows selection and highlight.
	 */
	@Override
	public void render(
			BranchGroup masterGroup, 
			ConstraintFilter filter, 
			RenderOptions ro) {
		renderPolygon(
				masterGroup, 
				filter, 
				RobotSettings.autoStart, 
				true, 
				true, 
				true, 
				false,
				false,
				true);
		
		// Custom render
		renderCommon(masterGroup, filter);
		
	}



	private boolean renderPolygon(
			BranchGroup masterGroup, 
			ConstraintFilter visibility,
			boolean drawHandles,
			boolean drawDimensions,
			boolean drawName,
			boolean drawAxes,
			boolean focusedFlag,
			boolean dynamic,
			boolean transparent
			) {
		boolean valid;
		boolean focused = focusedFlag;
		// With focusedFlag false, selection and highlight pick the look; with it true both are
		// cleared.
		if (!focusedFlag) {
			valid = isSelected();
			focused = isHighlighted();
		} else {
			valid = focused = false;
		}
		String overrideDisplayMode = "";
		// Only static renders with a filter take the filter's display mode; otherwise an empty
		// override is passed.
		if (!dynamic && visibility != null) {
			overrideDisplayMode = getDisplayMode(visibility.getMode());
		}
		
		// Render the poly
		return renderShape(
				masterGroup, 
				baseFrame, 
				localFrame, 
				width, 
				height, 
				depth,
				width,
				height,
				depth,
				visibility,
				drawHandles,
				drawDimensions,
				drawName,
				drawAxes,
				getLabel(),
				overrideDisplayMode,
				transparent,
				valid,
				focused,
				getRotationMode(true),
				getColorId(),
				getRootIndex(),
				getType(),
				divisions);
	}
	

	@Override
	public void renderSlice(
			BranchGroup masterGroup, 
			ConstraintFilter filter, 
			int manifold,
			int slice) {

		// Basic render
		super.renderSlice(masterGroup, filter, manifold, slice);
		
		// Without a filter only the base slice is drawn, and the common data is skipped as well.
		if (filter == null) {
			return;
		}
		
		// Determine render options
		String color = STRINGS[95];
		// Rotation mode 1 switches the outline color key.
		if (getRotationMode(true) == 1) {
			color = STRINGS[22];
		}

		boolean valid = isSelected();
		boolean focused = isHighlighted();
		String displayMode = getDisplayMode(filter.getMode());

		// Render subdivisions plus outline
		Painter.drawOutline(masterGroup, transformedVertices, getColorId(), color, true, false, 0, false,
				filter, valid, focused, displayMode);

		
		// Render base handles
		if (vertices != null && RobotSettings.autoStart) {
			
			// Get color
			color = STRINGS[43];
			// Selection or highlight switches to another color key and sets the flag passed to
			// drawOutline.
			boolean colorFlag = false;
			if (valid || focused) {
				color = STRINGS[36];
				colorFlag = true;
			}
			
			// Render lines
			Painter.drawOutline(masterGroup, vertices, getColorId(), color, true, false, 0, colorFlag, filter, valid, focused,
					displayMode);

			// Render base plane
			double sphereSize = 0.3 * Math.min(getLengthX(), getLengthY());
			
			// The base-plane marker size is 0.3 of the shorter side; e.g. lengths 2 and 1 give
			// 0.3.
			renderBasePlane(masterGroup, filter, baseFrame, sphereSize, divisions, STRINGS[27],
					getColorId(), valid, focused, getDisplayMode(filter.getMode()));
		}
		
		
		// Render common data
		renderCommon(masterGroup, filter);

	}
	
	/**
	 * Corners of a width by height rectangle centred on localFrame's origin, in the order (-,-),
	 * (+,-), (+,+), (-,+); e.g. width 2 and height 1 put index 0 at local (-1, -0.5, 0). Returns
	 * null without localFrame or for an index outside 0 to 3.
	 */
	private Vector33 cornerPoint(int pointIndex) {
		
		if (localFrame == null) {
			return null;
		}
		
		// Left up
		if (pointIndex == 0) {
			return localFrame.toWorld(-0.5 * width, -0.5 * height, 0);
		}

		// Right up
		if (pointIndex == 1) {
			return localFrame.toWorld(0.5 * width, -0.5 * height, 0);
		}

		// Right down
		if (pointIndex == 2) {
			return localFrame.toWorld(0.5 * width, 0.5 * height, 0);
		}

		// Left down
		if (pointIndex == 3) {
			return localFrame.toWorld(-0.5 * width, 0.5 * height, 0);
		}

		// No point
		return null;

	}

	@Override
	public void draw(
			ConstraintFilter filter, 
			Graphics2D g2) {
		
		App app = App.getInstance();
		Color color = ConstraintFilter.colorFor(ColorRole.SELECTED_VERTEX, "", getColorId(),
				null, filter);
		
		AppState state = AppState.getInstance();

		List<Vector33> renderVertices = this.toDisplayPoints(transformedVertices);
		// With no display points or no base frame, only the common overlays are drawn.
		if (CollectionUtils.isEmpty(renderVertices) || baseFrame == null) {
			drawCommon(filter, g2);
			return;
		}
		
		// Determine render mode from filter
		DisplayMode2 displayMode = new DisplayMode2(filter);
		int mode = displayMode.mode;
		int dimension = displayMode.dimension;
		int rotationCenter = displayMode.rotationCenter;

		// An active display mode draws every joint and the mode's guides, then returns before the
		// selection-based path below.
		if (displayMode.isActive()) {
			
			// Render joints, the root one larger
			for (int i = 0; i < renderVertices.size(); i++) {
				// The root joint is drawn twice as wide with fifth alpha; the others use half
				// alpha.
				int widthIndex = 6;
				if (i == getRootIndex()) {
					widthIndex = 12;
				}
				Composite composite = i == getRootIndex() ? AppearanceFactory.alphaFifth : AppearanceFactory.alphaHalf;

				IconLoader2.drawPoint(renderVertices.get(i), widthIndex,
						filter, g2, getColorId(), color, true, true, composite);
			}
			
			switch (mode) {
			case 1:
				if (!state.hideOutlines) {
					
					// Outline
					if (STRINGS[37].equals(getType())) {
						// The STRINGS[37] type draws only its first edge; other types draw a
						// closed outline with four points and an open polyline otherwise, e.g.
						// three points give edges 0–1 and 1–2 only.
						IconLoader2.drawLine(renderVertices.get(0), renderVertices.get(1), 0.01,
								Color.white, filter, g2);
					} else {
						for (int i = 0; i < renderVertices.size(); i++) {
							if (i < renderVertices.size() - 1 || renderVertices.size() == 4) {
								IconLoader2.drawLine(renderVertices.get(i),
										renderVertices.get((i + 1)
												% this.transformedVertices.size()), 0.01,
										Color.white, filter, g2);
							}
						}
					}
					
					// Reference joint
					if (getReferenceIndex() != -1) {
						// Marks the reference handle when getReferenceIndex is not -1.
						IconLoader2.drawLine(getHandlePoint(getReferenceIndex()), null,
								app.getHandleSize(), this.getColor(ColorRole.SELECTED),
								filter, g2);
					}
					
					// Render base points
					if (baseFrame != null && RobotSettings.autoStart) {
						// Links each rectangle corner, flattened onto the base plane, to the
						// matching base corner; the STRINGS[37] type does this only for corners 0
						// and 1.
						for (int i = 0; i < transformedVertices.size(); i++) {
							if (!STRINGS[37].equals(getType()) || i == 0 || i == 1) {
								Vector33 p1 = this.cornerPoint(i);
								Coordinates p2 = vertices.get(i);
								
								p1 = baseFrame.toLocal(p1);
								// Setting the local z to 0 projects the corner onto the base
								// frame's XY plane before converting back to world.
								p1 = baseFrame.toWorld(p1.x, p1.y, 0);
								drawConnection(new Coordinates(p1),
										p2,
										baseFrame, 
										filter,
										g2,
										Color.cyan);
							}
						}
						
						// Draw center
						if (vertices != null && this.transformed && transformedVertices.size() > 2 && !STRINGS[37].equals(getType())) {
							// Links the fitted centre (diagonal midpoint), flattened onto the base
							// plane, to the base centre; drawn only after a transform and never
							// for the STRINGS[37] type.
							Coordinates pointA = Derivatives.midpoint(transformedVertices.get(0),
									transformedVertices.get(2));
							Coordinates pointB = Derivatives.midpoint(vertices.get(0),
									vertices.get(2));
							Vector33 p1 = baseFrame.toLocal(new Vector33(pointA));
							p1 = baseFrame.toWorld(p1.x, p1.y, 0);

							drawConnection(new Coordinates(p1), 
									pointB,
									baseFrame,
									filter,
									g2,
									Color.cyan);
						}
					}
				}
				break;
			case 2:
				// Mode 2 shows the bounds box's vertical edges, built from localFrame, baseFrame
				// and the size.
				if (!state.hideOutlines && baseFrame != null && RobotSettings.autoStart) {
					
					// Vertical edges of the bounds
					BoundsGroup bounds = BoundsGroup.of(localFrame, baseFrame, width, height);
					if (BoundsGroup.isValid(bounds)) {
						double minX = bounds.getMin().x;
						double minY = bounds.getMin().y;
						double minZ = bounds.getMin().z;
						double maxX = bounds.getMax().x;
						double maxY = bounds.getMax().y;
						double maxZ = bounds.getMax().z;
						// Other types get all four vertical edges; the STRINGS[37] type gets only
						// the two on the min-min and max-max diagonal.
						if (!STRINGS[37].equals(getType())) {
							drawConnection(new Coordinates(baseFrame.toWorld(minX, minY, minZ)),
									new Coordinates(baseFrame.toWorld(minX, minY, maxZ)), baseFrame, filter, g2, Color.cyan);
							drawConnection(new Coordinates(baseFrame.toWorld(minX, maxY, minZ)),
									new Coordinates(baseFrame.toWorld(minX, maxY, maxZ)), baseFrame, filter, g2, Color.cyan);
							drawConnection(new Coordinates(baseFrame.toWorld(maxX, maxY, minZ)),
									new Coordinates(baseFrame.toWorld(maxX, maxY, maxZ)), baseFrame, filter, g2, Color.cyan);
							drawConnection(new Coordinates(baseFrame.toWorld(maxX, minY, minZ)),
									new Coordinates(baseFrame.toWorld(maxX, minY, maxZ)), baseFrame, filter, g2, Color.cyan);
						} else {
							drawConnection(new Coordinates(baseFrame.toWorld(minX, minY, minZ)),
									new Coordinates(baseFrame.toWorld(minX, minY, maxZ)), baseFrame, filter, g2, Color.cyan);
							drawConnection(new Coordinates(baseFrame.toWorld(maxX, maxY, minZ)),
									new Coordinates(baseFrame.toWorld(maxX, maxY, maxZ)), baseFrame, filter, g2, Color.cyan);
						}
					}
				}
				break;
			default:
				break;
			}
			
			drawCommon(filter, g2);
			return;
		}
		
		// Outside display mode, handles are drawn only when this shape is selected and
		// getSelectionCount is at least 2.
		if (!isSelected() || getSelectionCount() < 2) {
			drawCommon(filter, g2);
			return;
		}
		
		// Render handles
		for (int i = 0; i < renderVertices.size(); i++) {
			
			// Point
			int widthIndex = 6;
			if (i == getRootIndex()) {
				widthIndex = 12;
			}
			Composite composite = i == getRootIndex() ? AppearanceFactory.alphaFifth : AppearanceFactory.alphaHalf;

			IconLoader2.drawPoint(renderVertices.get(i), widthIndex,
					filter, g2, getColorId(), color, true, true, composite);
			
			// Segment
			if (state.hideOutlines) {
				// Hidden outlines still leave the points drawn.
				continue;
			}
			if (i < renderVertices.size() - 1 || renderVertices.size() == 4) {
				IconLoader2.drawLine(renderVertices.get(i),
						renderVertices.get((i + 1)
								% this.transformedVertices.size()), 0.01,
						Color.white, filter, g2);
			}
		}
		
		// Reference joint
		if (!state.hideOutlines && getReferenceIndex() != -1) {
			// Marks the reference handle unless outlines are hidden.
			IconLoader2.drawLine(getHandlePoint(getReferenceIndex()), null,
					app.getHandleSize(), this.getColor(ColorRole.SELECTED),
					filter, g2);
		}
		drawCommon(filter, g2);
	}

	@Override
	@Deprecated
	public void drawSlice(
			ConstraintFilter filter,
			Graphics2D g2, 
			int renderMode,
			int rotationCenterIndex) {
	}
	
	@Override
	public List<String> getInfoLines() {
		List<String> lines = super.getInfoLines();
		// divisions is written after its label STRINGS[91] as one line.
		lines.add(STRINGS[91] + divisions);
		lines.add(STRINGS[41] + (fixedSize ? "" : ""));
		return lines;
	}
	
	@Override
	public void readInfoLines(List<String> lines, Kind mode) {

		super.readInfoLines(lines, mode);
		
		// Set some defaults
		fixedSize = true;
		
		// Extract extra properties
		for (String line : lines) {

			// String.split treats STRINGS[93] as a regular expression; a line that does not split
			// into exactly two fields keeps an empty value.
			String[] fields = line.split(STRINGS[93]);
			String name = fields[0];
			String value = "";
			if (fields.length == 2) {
				value = fields[1];
			}
			
			// Set value
			if (name.equals(STRINGS[75])) {
				// An empty or non-numeric divisions value throws NumberFormatException out of this
				// method.
				divisions = Integer.parseInt(value.trim());
			} else if (name.equals(STRINGS[28])) {
				// A blank value means fixed size; any other text clears the flag.
				if (value.trim().equals("")) {
					fixedSize = true;
				} else {
					fixedSize = false;
				}
			}

		}
		
		// Same order as read: rebuild fills the base vertices, updateHandles refreshes from the
		// fitted vertices, then updateStatistics re-parses the recorded corners.
		rebuild(null);
		updateHandles();
		updateStatistics();
		
	}
	

	@Override
	public int getTypeId() {
		return TYPE_ID;
	}


	@Override
	public double getDistance(double rayOx, double rayOy, double rayOz) {
		
		// Attempt to use polygon settings if available
		if (transformed) {
			// Transformed shapes use the base class's distance.
			return super.getDistance(rayOx, rayOy, rayOz);
		}
		
		// If it's a flat plane use recreated surface
		if (surface != null && surface.isValid()) {
			// Untransformed shapes measure against the triangle built by rebuild; with no valid
			// surface the distance is infinite.
			return surface.distanceTo(rayOx, rayOy, rayOz);
		}
		double dist = Double.POSITIVE_INFINITY;
		
		return dist;
	}


	@Override
	public BoundsGroup getBounds() {
		
		// Get transformed
		if (transformed && !CollectionUtils.isEmpty(transformedVertices)) {
			// Untransformed shapes, or transformed ones with an empty list, fall back to base
			// vertices, which are null before rebuild.
			return MeshBuilder.bounds(transformedVertices);
		}
		
		// Get base bounds
		return MeshBuilder.bounds(vertices);
		
	}


	@Override
	public List<Vector33> getIntersectionPoints(Vector33 rayOrigin) {
		
		// Attempt to use polygon settings
		if (transformed) {
			return super.getIntersectionPoints(rayOrigin);
		}

		// Untransformed shapes report their base corners as the intersection points; rayOrigin is
		// not read.
		List<Vector33> intersectionPoints = new ArrayList<Vector33>();
		for (Coordinates cp : vertices) {
			intersectionPoints.add(new Vector33(cp));
		}
		
		return intersectionPoints;
	}


	@Override
	public boolean intersects(BoundsGroup b) {
		
		// Attempt to use polygon settings
		if (transformed) {
			return super.intersects(b);
		}
		
		// If it's a flat plane use recreated surface
		if (surface != null && surface.isValid()) {
			return surface.intersects(b);
		}
		
		// No valid surface means no intersection.
		return false;
	}


	@Override
	public String getName() {
		
		// Get name from file
		if (!CollectionUtils.isEmpty(recorderNames)) {
			// The first recorder name wins; without recorder names the result is the stored name
			// or "", never null.
			return recorderNames.get(0);
		}
		
		// Get text
		return name != null ? name : "";
		
	}


	/**
	 * Tries ten parsed names in order and returns the first term index other than 1; 1 is also the
	 * fallback, so a name whose index is 1 passes on to the next.
	 */
	@Override
	public int getShapeIndex() {

		// Calculate number
		int index = getTermIndex(
				new ParsedName(STRINGS[4]));
		if (index != 1) {
			return index;
		}

		index = getTermIndex(
				new ParsedName(STRINGS[20]));
		if (index != 1) {
			return index;
		}
		
		index = getTermIndex(
				new ParsedName(STRINGS[49]));
		if (index != 1) {
			return index;
		}

		index = getTermIndex(
				new ParsedName(STRINGS[1]));
		if (index != 1) {
			return index;
		}
		
		index = getTermIndex(
				new ParsedName(STRINGS[30]));
		if (index != 1) {
			return index;
		}
		
		index = getTermIndex(
				new ParsedName(STRINGS[51]));
		if (index != 1) {
			return index;
		}
		
		index = getTermIndex(
				new ParsedName(STRINGS[117]));
		if (index != 1) {
			return index;
		}
		
		index = getTermIndex(
				new ParsedName(STRINGS[59]));
		if (index != 1) {
			return index;
		}

		index = getTermIndex(
				new ParsedName(STRINGS[83]));
		if (index != 1) {
			return index;
		}
		
		index = getTermIndex(
				new ParsedName(STRINGS[25]));
		if (index != 1) {
			return index;
		}
		
		return 1;
		
	}

	@Override
	@ApiTag
	public String getDescription() {
		String type = getType();
		// Two types get fixed descriptions and others defer to the base class; getType must not be
		// null, since equals is called on it.
		if (type.equals(STRINGS[37])) {
			return STRINGS[6];
		}
		if (type.equals(STRINGS[39])) {
			return STRINGS[32];
		}
		return super.getDescription();
	}


	@Override
	@ApiTag
	public String getLocalizedDescription() {
		
		// Message ids chosen per type; unlike getDescription, the fallback is a fixed message
		// rather than the base class's.
		String type = getType();
		if (type.equals(STRINGS[37])) {
			return Messages.get(STRINGS[56]);
		}
		if (type.equals(STRINGS[39])) {
			return Messages.get(STRINGS[94]);
		}
		return Messages.get(STRINGS[45]);
		
	}


	@Override
	public PropertyMap buildSettings(
			String flatPackFolder, 
			PropertyMap recorderState) {

		PropertyMap settingsAuto = super.buildSettings(flatPackFolder, recorderState);
		
		// Check settings present
		NodeSettings settings = (NodeSettings) settingsAuto
				.get(STRINGS[77]);
		
		// The STRINGS[37] type gets fixed-shape settings at level 2 and returns early; other types
		// get adaptive settings at level 3 below.
		if (getType().equals(STRINGS[37])) {
			
			settings.setSquashX(RobotSettings.limitC);
			settings.setSquashY(RobotSettings.limitD);
			settings.setFactorX(RobotSettings.factorC);
			settings.setFactorY(RobotSettings.limitE);
			settings.fixedShape = true;
			settings.adaptiveShape = false;
			settings.level = 2;
			settings.filterType = FilterType.STANDARD;
			settings.enabled = true;
			// Rotation is allowed only for adjustable shapes, and then as RobotSettings says.
			settings.rotationAllowed = isAdjustable() ? RobotSettings.allowRight : false;
			settings.grid = RobotSettings.gridB;
			settings.weight = RobotSettings.weightB;
			settings.count = RobotSettings.countB;
	
			return settingsAuto;
		}
		
		// Polygon settings
		settings.setFactorX(RobotSettings.factorD);
		settings.setFactorY(RobotSettings.factorE);
		settings.setSquashX(RobotSettings.limitF);
		settings.setSquashY(RobotSettings.limitG);
		boolean outlierFlag = false;

		// Set defaults
		String sourceRobotName = (String) getProperty(STRINGS[53]);
		if (sourceRobotName != null) {

			// Check for linked shapes
			List<BaseShape> robotList = RobotSettings.findByName(sourceRobotName);
			// outlierFlag survives only if every listed shape is a PolygonShape whose source frame
			// is aligned with this base frame; the first other shape clears it and stops the loop.
			if (robotList != null) {
				outlierFlag = true;
				Frame2 robotFrame = this.baseFrame;
				BoundsGroup group = new BoundsGroup(robotFrame);
				for (BaseShape shape : robotList) {
					if (shape instanceof PolygonShape) {
						// This shape skips the alignment test but still adds its vertices to the
						// group.
						if (shape != this && !((PolygonShape) shape).getSourceFrame().isAligned(robotFrame,
								RobotSettings.epsilonB, 0.05)) {
							outlierFlag = false;
							break;
						}
						group
								.add(((PolygonShape) shape).getVertices());
					} else {
						outlierFlag = false;
						break;
					}

				}

				// Set squash factor
				if (outlierFlag && group.hasPoints()) {
					// Squash becomes the group's doubled extent divided by this shape's size,
					// never below the defaults; e.g. extent X 0.3 and width 0.4 give max(1.5,
					// limitF).
					double rx = 2 * group.getExtentX();
					double ry = 2 * group.getExtentY();
					settings.setSquashX(Math.max(rx / width, RobotSettings.limitF));
					settings.setSquashY(Math.max(ry / height, RobotSettings.limitG));
				}
			}
		}

		// Set defaults
		settings.offset = 0;
		// These defaults apply to every non-STRINGS[37] shape, whether or not the squash was
		// widened.
		settings.fixedShape = false;
		settings.adaptiveShape = true;
		settings.level = 3;
		settings.filterType = FilterType.STANDARD;
		settings.rotationAllowed = isAdjustable() ? RobotSettings.allowUp : false;
		settings.grid = RobotSettings.gridC;
		settings.weight = RobotSettings.weightC;
		settings.count = RobotSettings.countC;
		return settingsAuto;

	}


	/**
	 * Uses the same corner matching as applyFrame but against getFittedFrame; returns false and
	 * changes nothing when there are not four base corners or no fitted frame.
	 */
	@Override
	public boolean alignToFittedFrame() {
		
		if (vertices.size() != 4) {
			return false;
		}
		Frame2 frame = getFittedFrame();
		if (frame == null) {
			return false;
		}
		
		// Get collision points
		double lengthX = getLengthX();
		double lengthY = getLengthY();
		
		// Frame corners for the shape's lengths, matched below exactly as in applyFrame.
		List<Coordinates> tempVertices = frame.getCorners(0, 0, 0, getLengthX(), getLengthY());
		
		// Find rotation offset index
		int offsetIndex = 0;
		
		if (lengthX == lengthY) {
			double[] squaredErrors = new double[4];
			
			for (int k = 0; k < 4; k++) {
				squaredErrors[k] = 0;
				for (int i = 0; i < 4; i++) {
					double tempD = Derivatives.distance(tempVertices.get((i + k) % 4),
							vertices.get(i));
					squaredErrors[k] += tempD * tempD;
				}
				squaredErrors[k] /= 4;
			}
			
			// Get minimum
			offsetIndex = 0;
			double minValue = squaredErrors[offsetIndex];
			for (int j = 1; j < 4; j++) {
				if (squaredErrors[j] < minValue) {
					minValue = squaredErrors[j];
					offsetIndex = j;
				}
			}
			
		} else {
			double[] squaredErrors = new double[2];
			
			for (int k = 0; k < 2; k++) {
				squaredErrors[k] = 0;
				for (int i = 0; i < 4; i++) {
					double tempD = Derivatives.distance(tempVertices.get((i + (2 * k)) % 4),
							vertices.get(i));
					squaredErrors[k] += tempD * tempD;
				}
				squaredErrors[k] /= 4;
			}
			
			if (squaredErrors[1] < squaredErrors[0]) {
				offsetIndex = 2;
			}
		}
		
		// Update transformed vertices
		transformedVertices = new ArrayList<Coordinates>();
		for (int m = 0; m < 4; m++) {
			transformedVertices.add(tempVertices.get((m + offsetIndex) % 4));
		}
			
		// Clean up
		divisions = 1;
		// Here transformed is set before updateHandles runs, and only then is the state saved.
		transformed = true;
		updateHandles();
		savedState = this.currentState;
		setChanged(true);
		
		// Report
		return true;
		
	}


	@Override
	public int pickVertex(int screenX, int screenY,
			ConstraintFilter filter, Vector33 displayOrigin, double displaySize) {

		// Returns -1 with no fitted vertices; otherwise picking runs on their display projections,
		// and displayOrigin is not read.
		if (CollectionUtils.isEmpty(transformedVertices)) {
			return -1;
		}
		return VertexPicker.pickVertex(screenX, screenY,
				toDisplayPoints(transformedVertices), null, true,
				filter, displaySize);
		
	}
	
	@Override
	public int pickEdge(int screenX, int screenY,
			ConstraintFilter filter, Vector33 displayOrigin, double displaySize) {
		// Same rules as pickVertex, applied to edges.
		if (CollectionUtils.isEmpty(transformedVertices)) {
			return -1;
		}
		return VertexPicker.pickEdge(screenX, screenY,
				toDisplayPoints(transformedVertices), null, filter,
				displaySize);
		
	}
	
	@Override
	public PropertyMap exportState() {
		
		PropertyMap dataMap = super.exportState();
		// Untransformed shapes export only the base state.
		if (transformedVertices == null) {
			return dataMap;
		}
		
		// Add transformed vertices
		List<Coordinates> tempVertices = new ArrayList<Coordinates>();
		// Fitted vertices are stored under STRINGS[50] as new Coordinates built from getVertex.
		for (int i = 0; i < transformedVertices.size(); i++) {
			tempVertices.add(new Coordinates(getVertex(i)));
		}
		dataMap.put(STRINGS[50],
				tempVertices);
		
		return dataMap;
	}


	@Override
	public void applyTransform(Parameters settings, Transform transform) {

		// A missing transform or settings leaves the shape unchanged.
		if (transform == null || settings == null) {
			return;
		}
		
		// Source points come from key STRINGS[24] by unchecked cast; a value of another list type
		// fails only when its elements are read.
		List<Coordinates> tempVertices = (List<Coordinates>) settings
				.get(STRINGS[24]);
		if (tempVertices == null) {
			return;
		}
		
		// Update
		for (int i = 0; i < transformedVertices.size(); i++) {
			Coordinates v = tempVertices.get(i);
			Coordinates tempPoint = new Coordinates(v);
			transform.transform(tempPoint);
			transformedVertices.get(i).set(tempPoint);
		}
		
		// Clean up
		invalidate();
		// Handles follow the moved vertices, and the shape is then marked dirty.
		updateHandles();
		markDirty();

	}

	@Override
	public boolean hasFrame() {
		if (baseFrame == null) {
			return false;
		}
		return true;
	}
	
	@Override
	public Frame2 getFrame() {
		return baseFrame;
	}
	
	@Override
	public void write(@NotNull DataWriter2 output) {
		// divisions and fixedSize follow the base data, and read must consume them in that same
		// order.
		super.write(output);
	
		try {

			// Write extra data
			output.getStream().writeInt(divisions);
			output.getStream().writeBoolean(fixedSize);
		} catch (IOException ex) {
			Log.logger.error(Log.stackTrace(ex));
			// IO failures are logged, then rethrown unchecked because the method declares no
			// checked exception.
			throw new UncheckedIOException(ex);
		}

	}


	@Override
	public boolean read(
			DataInputStream input, 
			String fileName,
			String filePath) {
		
		// Default data
		super.read(input, fileName, filePath);
		
		// Replace default filename if needed
		if (fileName == null) {
			fileName = STRINGS[29];
		}
		fileName = fileName.trim().toLowerCase();
		
		// Custom data
		try {

			// Read extra data
			divisions = input.readInt();
			// Mirrors write: an int, then a boolean.
			fixedSize = input.readBoolean();
			
			// Rebuilds derived state in the same order as readInfoLines.
			rebuild(null);
			updateHandles();
			updateStatistics();

		} catch (Exception ex) {
			// Any failure, including from rebuild or updateHandles, is logged at debug level and
			// returned as false; base data already read stays applied.
			Log.logger.debug(
					Log.stackTrace(ex));
			return false;
		}

		return true;
	}


	@Override
	public Map<ImportOption, String> getPositionKeys() {
		// Maps each centre, axis and size attribute to its import key.
		Map<ImportOption, String> keys = super.getPositionKeys();
		keys.put(Param.CENTER_X, STRINGS[115]);
		keys.put(Param.CENTER_Y, STRINGS[97]);
		keys.put(Param.CENTER_Z, STRINGS[92]);
		keys.put(ShapeAttribute.DIR_X_X, STRINGS[86]);
		keys.put(ShapeAttribute.DIR_X_Y, STRINGS[110]);
		keys.put(ShapeAttribute.DIR_X_Z, STRINGS[16]);
		keys.put(ShapeAttribute.DIR_Y_X, STRINGS[85]);
		keys.put(ShapeAttribute.DIR_Y_Y, STRINGS[114]);
		keys.put(ShapeAttribute.DIR_Y_Z, STRINGS[7]);
		keys.put(ShapeAttribute.DIR_Z_X, STRINGS[46]);
		keys.put(ShapeAttribute.DIR_Z_Y, STRINGS[81]);
		keys.put(ShapeAttribute.DIR_Z_Z, STRINGS[69]);
		keys.put(ShapeAttribute.WIDTH, STRINGS[72]);
		keys.put(ShapeAttribute.DEPTH, STRINGS[106]);
		keys.put(ShapeAttribute.HEIGHT, STRINGS[21]);
		return keys;
	}


	@Override
	public Map<ImportOption, String> getPropertyValues() {

		Map<ImportOption, String> propMap = super.getPropertyValues();

		// Without a frame at index 1 only the base values are reported.
		Frame2 frame = frameAt(1);
		if (frame == null) {
			return propMap;
		}
		Coordinates center = frame.getOrigin();
		// Centre and axes are converted to display coordinates by the project before formatting;
		// sizes are written as stored.
		Vector33 base = getProject().toDisplayPoint(center, true);
		Edge edgeX = frame.getXAxis();
		Edge edgeY = frame.getYAxis();
		Edge edgeZ = frame.getZAxis();

		Vector3 dirX = getProject().toDisplayDirection(edgeX, true);
		Vector3 dirY = getProject().toDisplayDirection(edgeY, true);
		Vector3 dirZ = getProject().toDisplayDirection(edgeZ, true);

		ExportUtil.putFormatted(Param.CENTER_X, base.x, propMap);
		ExportUtil.putFormatted(Param.CENTER_Y, base.y, propMap);
		ExportUtil.putFormatted(Param.CENTER_Z, base.z, propMap);

		ExportUtil.putFormatted(
				ShapeAttribute.DIR_X_X, dirX.x, propMap);
		ExportUtil.putFormatted(
				ShapeAttribute.DIR_X_Y, dirX.y, propMap);
		ExportUtil.putFormatted(
				ShapeAttribute.DIR_X_Z, dirX.z, propMap);

		ExportUtil.putFormatted(
				ShapeAttribute.DIR_Y_X, dirY.x, propMap);
		ExportUtil.putFormatted(
				ShapeAttribute.DIR_Y_Y, dirY.y, propMap);
		ExportUtil.putFormatted(
				ShapeAttribute.DIR_Y_Z, dirY.z, propMap);

		ExportUtil.putFormatted(
				ShapeAttribute.DIR_Z_X, dirZ.x, propMap);
		ExportUtil.putFormatted(
				ShapeAttribute.DIR_Z_Y, dirZ.y, propMap);
		ExportUtil.putFormatted(
				ShapeAttribute.DIR_Z_Z, dirZ.z, propMap);

		ExportUtil.putFormatted(
				ShapeAttribute.WIDTH, width, propMap);
		ExportUtil.putFormatted(
				ShapeAttribute.HEIGHT, height, propMap);
		// Depth reports reportedDepth, not depth.
		ExportUtil.putFormatted(
				ShapeAttribute.DEPTH, reportedDepth, propMap);

		return propMap;
		
	}


	@Override
	public boolean applyEdit() {
		
		String objectType = getType();
		// Only the STRINGS[39] and STRINGS[37] types can be edited.
		if (!STRINGS[39].equals(objectType) && !STRINGS[37].equals(objectType)) {
			return false;
		}
		if (!isEditable()) {
			return false;
		}
		if (localFrame == null) {
			return false;
		}

		// Calculate new settings
		Extent extent = getExtent();
		if (extent == null) {
			return false;
		}
		Frame2 frame = getFittedFrame();
		Texture texture = getTexture(0);
		BufferedImage image = texture == null ? null : texture.getImage();
		if (image == null) {
			return false;
		}
		// extent.width divided by the texture's width in pixels.
		double fillFraction = extent.width / image.getWidth();

		// A failed fit returns false before any invalidation or handle update.
		if (!fitToImage(
				image, 
				fillFraction, 
				frame, 
				localFrame, 
				transformedVertices, 
				width, 
				height, 
				objectType)) {
			return false;
		}
		
		// Report vertices edit
		if (cornerPoints != null && this.recorderState != null && getFitState() == 1) {
			// Recorded corners are corrected only with recorder data and fit state 1; the
			// correction works on Coordinates built from cornerPoints, which then replace its
			// contents.
			Vector33 axis = localFrame.getCenter();
			Vector3 baseNormal = localFrame.getNormal();
			Vector3 baseNormalC = frame.getNormal();
			
			List<Coordinates> cornerPointsC = new ArrayList<Coordinates>();
			for (Vector33 point : cornerPoints) {
				Coordinates cornerPoint = new Coordinates(point);
				cornerPointsC.add(
						cornerPoint);
			}
			NodeSettings.correctCorners(
					baseNormal, 
					axis, 
					baseNormalC,
					cornerPointsC,
					firstEdgeLength,
					secondEdgeLength);
			cornerPoints.clear();
			for (Coordinates cornerPoint : cornerPointsC) {
				cornerPoints.add(
						new Vector33(cornerPoint));
			}

			// Rebuilds the recorder string in the form updateStatistics parses: each corner
			// rounded to thousandths and written as -x, z, y; e.g. (-1.23456, 3, 2) becomes "1.235
			// 2.0 3.0".
			String recCorrections = "";
			double roundFactor = 1000;
			for (Vector33 cornerPoint : cornerPoints) {
				
				// Round
				double dim1C = Math.round(
						roundFactor * cornerPoint.x) / roundFactor;
				double dim2C = Math.round(
						roundFactor * cornerPoint.y) / roundFactor;
				double dim3C = Math.round(
						roundFactor * cornerPoint.z) / roundFactor;
				String cornerPointSettings = (-dim1C) + " " + dim3C + " " + dim2C;
				if (recCorrections.equals("")) {
					recCorrections = cornerPointSettings;
					continue;
				}
				recCorrections += " " + cornerPointSettings;
			}

			// Stored under STRINGS[101], after which the statistics are recomputed.
			this.recorderState.setValue( 
					(Object) STRINGS[101],
					(Object) recCorrections
					);
			updateStatistics();
		}
		
		// Clean up
		invalidate();
		updateHandles();
		
		
		return true;
	}
	


	private static boolean fitToImage(
			BufferedImage textureA, 
			double scaleA,
			Frame2 scannerFrame,
			Frame2 localFrameV,
			List<Coordinates> handlePoints,
			double widthV,
			double heightV,
			String objectType) {
		
		// Any missing frame, point list or image means no fit.
		if (
				localFrameV == null ||
				scannerFrame == null ||
				handlePoints == null ||
				textureA == null) {
			return false;
		}
		
		
		Point2 offsetA = null;
		Point2 offsetB = null;
		// The STRINGS[37] type uses two offsets of half size plus step size, the outer one adding
		// margin; e.g. width 0.4, stepSizeE 0.01 and marginC 0.02 give x offsets 0.23 and 0.21.
		if (STRINGS[37].equals(objectType)) {
			offsetA = new Point2(
					0.5 * widthV + RobotSettings.stepSizeE + RobotSettings.marginC, 
					0.5 * heightV + RobotSettings.stepSizeE + RobotSettings.marginC);
			offsetB = new Point2(
					0.5 * widthV + RobotSettings.stepSizeE, 
					0.5 * heightV + RobotSettings.stepSizeE);
		} else {
			// Other types need each side at least twice marginB, because the offset is half size
			// minus marginB; e.g. width 0.1 and marginB 0.03 give an x offset of 0.02, while
			// offsetB stays null.
			if (widthV < 2 * RobotSettings.marginB) {
				return false;
			}
			if (heightV < 2 * RobotSettings.marginB) {
				return false;
			}
			offsetA = new Point2(
					0.5 * widthV - RobotSettings.marginB, 
					0.5 * heightV - RobotSettings.marginB);
		}
		
		return NodeSettings.fitCorners(
				textureA, 
				scaleA, 
				scannerFrame, 
				RobotSettings.stepSizeD, 
				localFrameV, 
				handlePoints, 
				widthV, 
				heightV, 
				offsetA, 
				offsetB);
		
	}
	
	@Override
	@Deprecated
	public String getTypeName() {
		
		// Generic type with information
		String typeName = getType();
		// The STRINGS[44] type with a partner shape of the same key is reported as STRINGS[108].
		if (
				STRINGS[44].equals(typeName) &&
				RobotSettings.findOtherWithSameKey(this) != null) {
			return STRINGS[108];
		}
		return typeName;
	}
	
	
	
	@Override
	public String getSizeLabel() {
		
		String sizeLabel = "";
		String type = getTypeName();
		if (type.equals(STRINGS[37])) {
			sizeLabel = STRINGS[79];
		} else if (type.equals(STRINGS[39])) {
			// A square gives one number, side times 1000 truncated, e.g. 0.25 gives 250; otherwise
			// STRINGS[33] precedes the shorter side times 1000.
			if (width == height) {
				int dim = (int) Math.max(
						1000 * width,
						1000 * height);
				sizeLabel = dim + "";
			} else {
				int dim2 = (int) Math.min(
						1000 * width,
						1000 * height);
				sizeLabel = STRINGS[33] + dim2;
			}
		} else if (type.equals(STRINGS[3])) {
			sizeLabel = STRINGS[66];
		}
		return sizeLabel;
	}
	

	@Override
	public String getOrientationLabel() {

		Vector3 base = getDirection();
		if (base == null) {
			return "";
		}
		// A direction with y within 0.0001 of +1 or -1 gets its own label; e.g. y 0.99995
		// qualifies, 0.9998 does not.
		if (base.y > 0.9999) {
			return STRINGS[11];
		}
		if (base.y < -0.9999) {
			return STRINGS[12];
		}
		
		return STRINGS[55];
		
	}


	@Override
	public Stream<ImportOption> getAttributes() {
		// Base attributes come first, followed by every ShapeAttribute.
		return Stream.concat(super.getAttributes(), Stream.of(ShapeAttribute.values()));
	}


	@Override
	public Object getAttribute(ImportOption attribute) {
		final ShapeAttribute shapeAttribute = attribute.get(ShapeAttribute.class);
		// Attributes that are not ShapeAttribute go to the base class.
		if (shapeAttribute == null) {
			return super.getAttribute(attribute);
		}

		switch (shapeAttribute) {

		case DIR_X_X: 
			break;
		case DIR_X_Y: 
			break;
		case DIR_X_Z: 
			break;
		case DIR_Y_X: 
			break;
		case DIR_Y_Y: 
			break;
		case DIR_Y_Z: 
			break;
		case DIR_Z_X: 
			break;
		case DIR_Z_Y: 
			break;
		case DIR_Z_Z: 
			break;
		case WIDTH: 
			break;
		case DEPTH: 
			break;
		case HEIGHT: 
			break;
		}
		Log.logger.error(STRINGS[102] + getClass().getSimpleName() + STRINGS[104] + attribute + "");
		return null;
	}


	@Override
	public boolean setAttribute(ImportOption attribute, Object value, boolean forceAnimate) {
		final ShapeAttribute shapeAttribute = attribute.get(ShapeAttribute.class);
		// Attributes that are not ShapeAttribute go to the base class.
		if (shapeAttribute == null) {
			return super.setAttribute(attribute, value, forceAnimate);
		}

		switch (shapeAttribute) {

		case DIR_X_X: 
			break;
		case DIR_X_Y: 
			break;
		case DIR_X_Z: 
			break;
		case DIR_Y_X: 
			break;
		case DIR_Y_Y: 
			break;
		case DIR_Y_Z: 
			break;
		case DIR_Z_X: 
			break;
		case DIR_Z_Y: 
			break;
		case DIR_Z_Z: 
			break;
		case WIDTH: 
			break;
		case DEPTH: 
			break;
		case HEIGHT: 
			break;
		}
		Log.logger.error(STRINGS[0] + getClass().getSimpleName() + STRINGS[31] + attribute + "");
		return false;
	}
	
	

	@Override
	public List<Pair<String, String>> getFeatures(
			String model) {
		
		List<Pair<String, String>> features = new ArrayList<Pair<String, String>>();
		// The frame text is always the first feature.
		features.add(new Pair<String, String>(STRINGS[116], getFrameText()));
		
		// Keys to check
		List<String> sizeKeys = new ArrayList<String>();
		sizeKeys.add(STRINGS[19]);
		sizeKeys.add(STRINGS[87]);
		// Missing lookups become empty strings.
		for (String key : sizeKeys) {
			String value = lookup(key);
			features.add(new Pair<String, String>(key, value != null ? value
					: ""));
		}
		
		features.add(new Pair<String, String>(STRINGS[26], getOffsetXText()));
		features.add(new Pair<String, String>(STRINGS[113], getOffsetYText()));

		// Add size
		String sizeString = "";
		String type = getType();
		// Sides times 1000 truncated and joined with no separator; e.g. 0.2, 0.1 and 0.05 give
		// "20010050". The STRINGS[5] type omits depth, and other types get an empty string.
		if (type.equals(STRINGS[37])) {
			sizeString = (int) (1000 * width) + "" + (int) (1000 * height)
					+ "" + (int) (1000 * depth);
		} else if (type.equals(STRINGS[5])) {
			sizeString = (int) (1000 * width) + "" + (int) (1000 * height);
		}
		features.add(new Pair<String, String>(STRINGS[13], sizeString));
		
		features.add(new Pair<String, String>(STRINGS[38], getFormattedValue(STRINGS[78])));

		// Add extra properties
		type = getType();
		// Each pair joins a label key with the formatted value of another key; two types get their
		// own lists, and others add none.
		if (type.equals(STRINGS[37])) {
			features.add(new Pair<String, String>(STRINGS[67], getFormattedValue(STRINGS[82])));
			features.add(new Pair<String, String>(STRINGS[88], getFormattedValue(STRINGS[111])));
			features.add(new Pair<String, String>(STRINGS[68], getFormattedValue(STRINGS[100])));
			features.add(new Pair<String, String>(STRINGS[107], getFormattedValue(STRINGS[54])));
			features.add(new Pair<String, String>(STRINGS[109], getFormattedValue(STRINGS[103])));
			features.add(new Pair<String, String>(STRINGS[89], getFormattedValue(STRINGS[23])));
			features.add(new Pair<String, String>(STRINGS[76], getFormattedValue(STRINGS[64])));
			features.add(new Pair<String, String>(STRINGS[57], getFormattedValue(STRINGS[63])));
			features.add(new Pair<String, String>(STRINGS[9], getFormattedValue(STRINGS[74])));
			features.add(new Pair<String, String>(STRINGS[42], getFormattedValue(STRINGS[34])));
			features.add(new Pair<String, String>(STRINGS[70], getFormattedValue(STRINGS[90])));
			features.add(new Pair<String, String>(STRINGS[62], getFormattedValue(STRINGS[8])));
			features.add(new Pair<String, String>(STRINGS[48], getFormattedValue(STRINGS[10])));
		} else if (type.equals(STRINGS[39])) {
			features.add(new Pair<String, String>(STRINGS[112], getFormattedValue(STRINGS[73])));
			features.add(new Pair<String, String>(STRINGS[17], getFormattedValue(STRINGS[2])));
			features.add(new Pair<String, String>(STRINGS[47], getFormattedValue(STRINGS[60])));
			features.add(new Pair<String, String>(STRINGS[80], getFormattedValue(STRINGS[18])));
			features.add(new Pair<String, String>(STRINGS[99], getFormattedValue(STRINGS[61])));
			features.add(new Pair<String, String>(STRINGS[98], getFormattedValue(STRINGS[71])));
			features.add(new Pair<String, String>(STRINGS[96], getFormattedValue(STRINGS[40])));
			features.add(new Pair<String, String>(STRINGS[65], getFormattedValue(STRINGS[105])));
			features.add(new Pair<String, String>(STRINGS[84], getFormattedValue(STRINGS[14])));
		}
			
		return features;

	}

}

/*
 * Hosts a 3D scene panel that follows the current selection and keeps its section planes, pick
 * overlay and camera in step with it. Selection events set baseShape, then updateScene rebuilds
 * the section planes and the overlay state, and updateCamera aims the view along a frame found for
 * the shape. Both are keyed by currentModeName(), which maps the three int mode fields to a name.
 * The clipboard and delete actions forward baseShape to the MainFrame3 editor. Setup runs in a
 * fixed order: view flags, configured size and input, then the scene graph and layout.
 */
package unnamed;

import filter.FilterType;
import geometry.Coordinates;
import geometry.Edge;
import geometry.Point2;
import geometry.Transform;
import geometry.Vector3;
import geometry.Vector33;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.function.Consumer;

import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.TransformGroup;

@SuppressWarnings({ "unused", "serial" })
public class SceneViewPanel extends AbstractViewPanel implements ActionListener, MouseInputListener, ModelChangeListener {

	private BranchGroup branchGroup;
	private TransformGroup transformGroup;
	// Overlay node attached under branchGroup in initScene and used by updateScene, commitChanges
	// and pickAt; set once there and never replaced.
	private PickOverlay pickHandler;
	SummaryPanel selectionListener;

	// Current selection; null means nothing is selected, and most actions below return early in
	// that case.
	private BaseShape baseShape = null;
	private ModeToolBar toolBar;
	private MainFrame3 editor;
	private MouseHandlerPlaceholder mouseHandler;

	public static final String TITLE_TEXT;
	public static final String LABEL_TEXT;

	public static final int MODE_SINGLE = 1;
	public static final int MODE_MULTIPLE = 2;
	public static final int VIEW_PERSPECTIVE = 1;
	public static final int VIEW_ORTHOGRAPHIC = 2;

	// viewMode, projectionMode and pickMode together choose the name returned by currentModeName.
	private int viewMode = VIEW_PERSPECTIVE;
	private int projectionMode;
	private int pickMode;

	private boolean highlightEnabled;
	private boolean snapEnabled;
	private boolean lockEnabled;
	private boolean hiddenEnabled;
	private boolean detectionEnabled;

	private static final String[] strings;

	public static final int MAX_LIST_SIZE = 5;
	public static final double SCALE_FACTOR = 0.25;
	// Distance the camera eye is pushed along the frame direction in updateCamera.
	private static final double DEFAULT_DISTANCE = 10.0;

	// Replaced in initialize by the configured int array; the constructor reads its first two
	// entries as x and y for setBounds.
	private int[] bounds = new int[2];
	private int width = 500;
	private int height = 500;

	static {
		// Builds the string table in two passes, each with its own key. Within a pass, each
		// chunk's length comes from the character just before it, and each decoded chunk fills the
		// next slot of the array in order.
		String[] decoded = new String[21];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u0011';
		int position = -1;
		int key = 101;
		boolean lastBlock = false;
		while (true) {
			position++;
			// The first chunk uses the preset length; position is incremented first, so it skips
			// the length character.
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			// each character is masked with the block key and a seven-step rotating key
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 21;
					break;
				case 1:
					mask = 111;
					break;
				case 2:
					mask = 127;
					break;
				case 3:
					mask = 98;
					break;
				case 4:
					mask = 23;
					break;
				case 5:
					mask = 127;
					break;
				default:
					mask = 118;
					break;
				}
				// The mask cycles with index % 7. For example, the character at index 8 uses the
				// case-1 mask 111, combined with the pass key 101.
				chars[index] ^= key ^ mask;
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// Moves position to the next length character. If it is still inside the data, that
			// character sets the next chunk's length and the loop continues in the same pass.
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// Switches to the second pass with a new key and chunk length; lastBlock makes the
			// loop end when that pass runs out of data.
			data = "";
			dataLength = data.length();
			chunkLength = '\u0014';
			position = -1;
			key = 115;
			lastBlock = true;
		}
		strings = decoded;
		LABEL_TEXT = strings[20];
		TITLE_TEXT = strings[7];
	}

	// The order matters: initViews sets flags before the panel is configured, initialize loads the
	// size that setBounds uses, and initScene needs the canvas prepared by the superclass.
	public SceneViewPanel(MainFrame3 application, AppContext appContext, boolean toolbar) {

		super(appContext, false, true, ViewMode.VIEW3D);
		initViews();
		this.editor = application;
		initialize();
		initScene(toolbar);
		// Uses the bounds, width and height loaded in initialize; 500 by 500 is used when the
		// width or height key is missing.
		setBounds(bounds[0], bounds[1], width, height);
		setNavigationMode(NavigationMode.BIRDS_EYE);
	}

	private void initViews() {
		this.projectionMode = VIEW_PERSPECTIVE;
		this.pickMode = MODE_MULTIPLE;
		this.highlightEnabled = true;
		this.snapEnabled = true;
		this.lockEnabled = false;
		this.hiddenEnabled = false;
		this.detectionEnabled = false;
		setShowGrid(false);
		setShowAxes(false);
		autoFit = false;
		setShowStatusBar(false);
		setShowRuler(false);
		setShowLegend(false);
		layoutMode = LayoutMode.MANUAL;
		setViewId(strings[14]);
		setTitle(strings[20]);
		popupMenu = null;
	}

	private void initialize() {
		PropertyMap properties = getConfiguration().getViewProperties();
		// The position array comes from the view properties; there is no fallback here, unlike
		// width and height.
		bounds = properties.getTyped(strings[3], int[].class);
		width = properties.getInt(strings[19],
				500);
		height = properties.getInt(strings[12],
				500);

		getPanel().setRenderStyle(Entity3DView.ESON);
		getPanel().setShowInfo(false);
		setZoomEnabled(true);
		setRotateEnabled(false);
		setPanEnabled(true);
		setPickEnabled(false);
		setZoomMode(ZoomMode.CHANGE_SCREEN_SCALE);

		mouseHandler = new MouseHandlerPlaceholder(this);
		AppContext.getInstance().register(mouseHandler);
	}

	private void initScene(boolean toolbar) {

		TransformGroup tgRoot = canvas.getSceneRoot();

		// The scene hierarchy runs from the canvas root to transformGroup, then branchGroup, then
		// pickHandler, so transforms set on transformGroup move the overlay too.
		transformGroup = GroupFactory.createTransformGroup(strings[13], true);
		transformGroup.setCapability(18);
		tgRoot.addChild(transformGroup);

		branchGroup = new BranchGroup();
		branchGroup.setPickable(true);
		branchGroup.setCapability(17);
		branchGroup.setCapability(13);
		branchGroup.setCapability(14);
		transformGroup.addChild(branchGroup);

		pickHandler = new PickOverlay();
		branchGroup.addChild(pickHandler);

		canvas.setFrontClipDistance(0.01);
		canvas.setBackClipDistance(1000.0);
		canvas.setHighlightColor(RobotSettings.highlightColor);
		canvas.setProjection(Projection.ORTHOGRAPHIC);
		// Starts in orthographic projection with screen scale 0.25, which matters because zoom is
		// set to change the screen scale.
		canvas.getView().setScreenScale(SCALE_FACTOR);

		getPanel().setShowNavigator(false);
		getPanel().refreshLayout();

		// The toolbar object is created even when it is not shown, because refreshState is called
		// on it unconditionally afterwards.
		toolBar = new ModeToolBar(this);

		// With a toolbar, it and the panel are laid out in two BorderLayout regions; without one,
		// only the panel is added.
		if (toolbar) {
			setLayout(new BorderLayout());
			javax.swing.JToolBar tb = toolBar.getToolBar();
			add(strings[10], tb);
			add(strings[9], getPanel());

			toolBar.refreshState();
		} else {
			setLayout(new BorderLayout());
			add(strings[8], getPanel());
		}

		if (getStatusBar() != null)
			getStatusBar().setVisible(false);

		toolBar.refreshState();

		canvas.addMouseListener(this);
		canvas.addMouseMotionListener(this);
		canvas.addMouseWheelListener(this);

		// Sets an initial view frame from the X axis and the negative Z axis.
		Frame2 view = new Frame2();
		Vector3 axisX = new Vector3(1.0, 0.0, 0.0);
		Vector3 axisZ = new Vector3(0.0, 0.0, -1.0);
		view.setAxes(axisX, axisZ, false, false);
		canvas.setViewTransform(view.toTransform(), null, false);

		Vector33 from = new Vector33();
		Vector3 offset = new Vector3();
		Vector3 direction = new Vector3();
		// Reads the current view parameters, places the look-at center one direction vector ahead
		// of the eye, and sets the up vector's z component to 1 before calling lookAt.
		canvas.getViewParameters(direction, from, offset, null);
		Vector33 center = new Vector33(from);
		center.add(direction);
		offset.z = 1;
		canvas.lookAt(from, null, center, null, offset, null, true, true);
	}

	public BaseShape getSelectedObject() {
		return baseShape;
	}

	public boolean getValue() {
		return RobotSettings.autoStart;
	}

	public boolean isHighlightEnabled() {
		return highlightEnabled;
	}

	public boolean isSnapEnabled() {
		return snapEnabled;
	}

	public boolean isLockEnabled() {
		return lockEnabled;
	}

	public boolean isHiddenEnabled() {
		return hiddenEnabled;
	}

	public int getViewMode() {
		return viewMode;
	}

	public int getProjectionMode() {
		return projectionMode;
	}

	public int getPickMode() {
		return pickMode;
	}

	public void setHighlightEnabled(boolean highlightEnabled) {
		this.highlightEnabled = highlightEnabled;
	}

	public void setSnapEnabled(boolean snapEnabled) {
		this.snapEnabled = snapEnabled;
	}

	public void setLockEnabled(boolean lockEnabled) {
		this.lockEnabled = lockEnabled;
	}

	public void setHiddenEnabled(boolean hiddenEnabled) {
		this.hiddenEnabled = hiddenEnabled;
	}

	public void setViewMode(int mode) {
		this.viewMode = mode;
	}

	public void setProjectionMode(int mode) {
		this.projectionMode = mode;
	}

	public void setPickMode(int mode) {
		this.pickMode = mode;
	}

	public void setSelectionListener(SummaryPanel selectionListener) {
		this.selectionListener = selectionListener;
	}

	// Writes a setting shared through RobotSettings, not per panel, then asks the editor to look
	// at the selection, which may be null.
	public void setGlobalFlag(boolean value) {
		RobotSettings.autoStart = value;

		if (baseShape != null)
			baseShape.invalidate();

		editor.lookAt(baseShape);
	}

	public boolean hasPickHandler() {
		if (pickHandler != null && pickHandler.isActive())
			return true;
		else
			return false;
	}

	public PickOverlay getPickHandler() {
		return pickHandler;
	}

	public boolean isDetectionEnabled() {
		return detectionEnabled;
	}

	// Returns early when the value is unchanged, so a repeated call does not rebuild the scene or
	// move the camera.
	public void setDetectionEnabled(boolean detectionEnabled) {
		if (this.detectionEnabled == detectionEnabled)
			return;
		this.detectionEnabled = detectionEnabled;
		updateScene();
		updateCamera();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	public void copySelection() {

		if (baseShape == null)
			return;

		if (editor == null)
			return;

		// Copy, cut and paste act only on a selected shape that has capability 2 and when an
		// editor is present; otherwise they do nothing.
		if (!baseShape.hasCapability((byte) 2))
			return;

		ArrayList<BaseShape> data = new ArrayList<BaseShape>();
		data.add(baseShape);
		editor.copy(data);
	}

	public void cutSelection() {

		if (baseShape == null)
			return;

		if (editor == null)
			return;

		if (!baseShape.hasCapability((byte) 2))
			return;

		editor.cut(baseShape);
	}

	public void pasteSelection() {

		if (baseShape == null)
			return;

		if (editor == null)
			return;

		if (!baseShape.hasCapability((byte) 2))
			return;

		editor.paste(baseShape);
	}

	public void toggleSelection() {

		if (baseShape == null)
			return;

		if (baseShape.isResettable())
			baseShape.reset();
	}

	public void confirmDelete() {

		if (baseShape == null)
			return;

		Messages titleObj = new Messages(strings[5]);
		Messages infoObj = new Messages(strings[6]);
		// The message built from strings[5] is the dialog body and the one from strings[6] is its
		// title; only OK marks the shape deleted.
		int result = JOptionPane.showConfirmDialog(this, titleObj.toString(), infoObj.toString(),
				JOptionPane.OK_CANCEL_OPTION);

		if (result == JOptionPane.OK_OPTION) {
			baseShape.setDeleted(true);
		}
	}

	// Unlike refreshView, this also resets the projection to orthographic and re-sends the
	// selection to the listener.
	public void resetView() {
		canvas.setProjection(Projection.ORTHOGRAPHIC);
		updateScene();
		updateCamera();
		if (selectionListener != null)
			selectionListener.setCurrentItem(baseShape);
	}

	public void refreshView() {
		updateScene();
		updateCamera();
	}

	public void updateScene() {

		// Clears the planes of every section first, so planes from an earlier selection or mode do
		// not build up.
		canvas.getSectionManager().forEachSection((Consumer<SectionPlane>) p -> p.clear());

		if (baseShape != null) {
			String modeName = currentModeName();
			// Section planes are added only in two of the four mode names, and only when the
			// shape's group is visible and its frame has a map.
			if (modeName.equals(strings[17]) || modeName.equals(strings[11])) {
				ObjectGroup selection = baseShape.getGroup();

				if (selection != null && selection.isVisible()) {
					Frame2 frame = baseShape.getFrame();
					Map map = baseShape.getFrame().getMap();

					if (map != null) {
						Frame2 viewPrev = DisplayMode2.findFrame(baseShape, currentModeName(), detectionEnabled);
						Vector3 axis = viewPrev != null ? viewPrev.getNormal() : null;

						if (axis != null) {
							// The plane is shifted 100 units against the frame normal: a normal of
							// (0,0,1) gives a translation of (0,0,-100).
							double length = -100.0;
							Transform refAxis = TransformUtils.identity();
							Vector3 move = new Vector3(length * axis.x, length * axis.y, length * axis.z);
							refAxis.setTranslation(move);
							// The plane's name joins a fixed prefix with the mode name; it
							// isolates the selection's group and is registered under the shape's
							// frame.
							SectionPlane hide = new SectionPlane(map, refAxis, true, strings[1] + currentModeName());
							hide.apply(selection, SectionMode.ISOLATE);
							canvas.getSectionManager().sectionsFor(frame).add(hide, true);
						}
					}
				}
			}
		}

		// Runs even with no selection, passing a null shape to the overlay.
		pickHandler.update(baseShape, currentModeName(), isSnapEnabled(), isHiddenEnabled(), isLockEnabled(),
				isDetectionEnabled());
	}

	// Pushes the overlay state, then refreshes the toolbar and listener, and announces the change
	// to the app only when a shape is selected.
	public void commitChanges() {

		pickHandler.commit(baseShape, currentModeName(), isSnapEnabled(), isHiddenEnabled(), isLockEnabled(),
				isDetectionEnabled());
		toolBar.refreshState();

		if (selectionListener != null) {
			selectionListener.setCurrentItem(baseShape);
		}

		if (baseShape != null) {
			App.getInstance().objectChanged(baseShape);
		}
	}

	// With the defaults from initViews (projection 1, view 1), this returns strings[16].
	// Projection 1 with view 2 gives strings[2]; any other projection with pick mode 2 gives
	// strings[0]; otherwise it returns strings[4].
	public String currentModeName() {

		if (projectionMode == VIEW_PERSPECTIVE) {
			if (viewMode == VIEW_PERSPECTIVE) {
				return strings[16];
			} else {
				return strings[2];
			}
		}

		else if (pickMode == MODE_MULTIPLE) {
			return strings[0];
		}

		else {
			return strings[4];
		}
	}

	// Needs a selection and a frame for the current mode; otherwise the camera stays where it is.
	public void updateCamera() {

		if (baseShape == null)
			return;

		Frame2 view = DisplayMode2.findFrame(baseShape, currentModeName(), detectionEnabled);

		if (view == null)
			return;

		Coordinates viewReference = view.getOrigin();
		Edge viewDirection = view.getDirection();

		Vector33 viewReferenceCopy = new Vector33(viewReference);
		Vector33 viewReferenceGlobal = Project.toGlobal(viewReference, baseShape.getFrame());
		Vector33 viewReferenceGlobalWithOffset = Project.toGlobal(viewReferenceCopy, baseShape.getFrame());
		Vector3 viewDirectionGlobal = Project.toGlobalDirection(viewDirection, baseShape.getFrame());

		// Eye = global origin + 10 × global direction. For example, origin (0,0,0) with direction
		// (0,0,1) puts the eye at (0,0,10), looking back at the origin.
		viewReferenceGlobalWithOffset.x += DEFAULT_DISTANCE * viewDirectionGlobal.x;
		viewReferenceGlobalWithOffset.y += DEFAULT_DISTANCE * viewDirectionGlobal.y;
		viewReferenceGlobalWithOffset.z += DEFAULT_DISTANCE * viewDirectionGlobal.z;
		applyTransform(viewReferenceGlobalWithOffset, new Vector33(viewReferenceGlobal));
	}

	// Looks up the frame again to get its up vector, then applies the look-at transform only if
	// computeLookAt returns one.
	private void applyTransform(Vector33 eye, Vector33 center) {

		if (baseShape == null)
			return;

		Frame2 view = DisplayMode2.findFrame(baseShape, currentModeName(), detectionEnabled);

		if (view == null)
			return;

		Edge size = view.getUp();
		Vector3 sizeGlobal = new Vector3(size);

		Transform res = canvas.computeLookAt(eye, null, center, null, sizeGlobal, baseShape.getFrame());

		if (res == null)
			return;

		canvas.setViewTransform(res, null, false);
	}

	@Override
	public void onDisplayEvent(DisplayEvent event) {
	}

	@Override
	public SampleResult pickAt(int x, int y, FilterType filter, boolean first, boolean middle, int picktype,
			boolean ctrl) {

		DisplayMode2 mode = new DisplayMode2(canvas);

		if (!mode.isAvailable())
			return null;

		// Mouse position
		Point2 pos = new Point2(x, y);

		// Picks only when the overlay exists and a shape is selected, and returns a point result
		// only when the pick map's intersection flag is set.
		if (pickHandler != null && baseShape != null) {

			PropertyMap map = pickHandler.pick(getPanel(), x, y);

			if (map == null)
				return null;

			boolean intersects = map.getBoolean(strings[15], false);

			if (intersects) {
				// The hit point is read from the pick map and converted against the selected
				// shape's frame before it is wrapped in a PointTarget.
				Vector33 global = (Vector33) map.get(strings[18]);
				Project.toGlobal(global, baseShape.getFrame());
				PointTarget spec = new PointTarget(global);
				SampleResult result = new SampleResult(spec);
				return result;
			}
		}

		return null;
	}

	@Override
	public ToolMode getDefaultTool() {
		return ToolMode.TRANSLATE;
	}

	@Override
	protected ToolMode getToolFor(InputEvent2 input) {

		// Every non-null input maps to the translate tool, the same as the default tool.
		if (input == null)
			return null;

		return ToolMode.TRANSLATE;
	}

	@Override
	protected void onInit() {
		super.onInit();
		// The refresh is posted to the Swing event queue, so it runs after the current
		// initialization finishes.
		SwingUtilities.invokeLater(new ViewRefresher(this));
	}

	@Override
	public void onSelectionEvent(SelectionEvent event) {
		switch (event.getType()) {
		case VIEW_CHANGED:
			break;
		case SELECTION_CHANGED:
			// Only the first selected item counts; a selection whose first item is not a BaseShape
			// clears baseShape.
			Object obj = CollectionUtils.first(event.getItems());
			if (obj instanceof BaseShape)
				baseShape = (BaseShape) obj;
			else
				baseShape = null;
			// Rebuilds the sections before moving the camera, then updates the toolbar, the
			// listener and the editor's other views.
			updateScene();
			updateCamera();
			toolBar.refreshState();
			if (selectionListener != null)
				selectionListener.setCurrentItem(baseShape);
			editor.refreshViews();
			break;
		case HOVER_CHANGED:
			break;
		default:
			break;
		}

	}

	@Override
	public void onObjectChanged(ValueBinding event) {
		// The local variable hides the field; events for any shape other than the current
		// selection are ignored.
		BaseShape baseShape = event.getKey();
		if (this.baseShape != baseShape)
			return;
		switch (event.getState()) {
		case DETECTION_STARTING:
			break;
		case DETECTION_FINISHED:
			// When detection finishes, the overlay state is committed again and the camera is
			// re-aimed, because the frame found for the shape can depend on detection.
			pickHandler.commit(this.baseShape, currentModeName(), isSnapEnabled(),
					isHiddenEnabled(), isLockEnabled(), isDetectionEnabled());
			updateCamera();
			break;
		default:
			break;
		}
	}

}

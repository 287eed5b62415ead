package unnamed;

import annotations.NotNull;

import e.ClHelper;
import e.MenuButton;
import e.NonNull;
import e.Point3d;
import e.Separator;
import e.Widget;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.geom.RoundRectangle2D;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public class NavigationMenu extends NonNull {

	private static final String[] STRINGS;

	static {
		/* Decode the string table: two blocks of parts, separated by their length characters */
		String[] decoded = new String[63];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = '\u000f';
		int key = 87;
		boolean lastBlock = false;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 45;
						break;
					case 1:
						mask = 29;
						break;
					case 2:
						mask = 3;
						break;
					case 3:
						mask = 115;
						break;
					case 4:
						mask = 47;
						break;
					case 5:
						mask = 120;
						break;
					default:
						mask = 50;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			partLength = '\b';
			key = 53;
			lastBlock = true;
			pos = -1;
		}
		STRINGS = decoded;
	}

	/* color */
	private static final Paint NORMAL_PAINT = new Color(160, 160, 160, 250);
	private static final Paint DIMMED_PAINT = new Color(160, 160, 160, 150);
	private static final Paint HIGHLIGHT_PAINT = new Color(180, 180, 180, 250);

	private float openFraction = 0.f;

	NavigationMenu(AbstractViewPanel view) {
		super(view);
		normalPaint = NORMAL_PAINT;
		highlightPaint = HIGHLIGHT_PAINT;
		linePaint = DIMMED_PAINT;
	}

	NavigationMenu(NavigationMenu menu) {
		super(menu.view);
		normalPaint = menu.normalPaint;
		highlightPaint = menu.highlightPaint;
		linePaint = menu.linePaint;
		stroke = menu.stroke;
	}

	@Override
	protected boolean isSelectable() {
		return false;
	}

	@Override
	protected int getEventMask() {
		return EventType2.EVT_TYPE_MOUSE_PRESSED.combine(EventType2.EVT_TYPE_MOUSE_RELEASED);
	}

	@Override
	public int getHeight() {
		return super.getHeight();
	}

	private Integer getLeftInset() {
		return CollectionUtils.max(items, Widget::getWidth, 0);
	}

	@Override
	public RoundRectangle2D createShape(Dimension panelDim) {
		int h = getHeight();
		int w = getWidth();
		int x = getLeftInset().intValue() + 1;
		int y = (int) (openFraction * (panelDim.height - h) / 2.0f);
		return new RoundRectangle2D.Double(x, y, w, h, 10, 10);
	}

	/***********************************************
	 * Static Menu Creation Methods
	 ***********************************************/

	private static final int ICON_SIZE = 30;
	private static final Path ICON_DIR = Paths.get(STRINGS[19], STRINGS[31]);

	private static NavigationMenu buildMenu(NavigationMenu parent, NavMode mode) {
		NavigationMenu result = new NavigationMenu(parent);
		result.setLocked(false);
		List<Point3d> items = createItems(parent.getView(), mode);
		items.forEach(result::add);
		return result;
	}

	/* Create default items from movement mode */
	private static List<Point3d> createItems(AbstractViewPanel view, NavMode mode) {
		List<Point3d> items = new ArrayList<>();

		switch (mode) {
			case MOVE_AROUND:
				items.add(createDirectionItem(view, Direction2.FRONT, STRINGS[22]));
				items.add(createDirectionItem(view, Direction2.RIGHT, STRINGS[48]));
				items.add(createDirectionItem(view, Direction2.BACK, STRINGS[61]));
				items.add(createDirectionItem(view, Direction2.LEFT, STRINGS[9]));
				items.add(createDirectionItem(view, Direction2.UP, STRINGS[32]));
				items.add(createDirectionItem(view, Direction2.DOWN, STRINGS[56]));
				items.add(createDirectionItem(view, Direction2.LEFT_45, STRINGS[43]));
				items.add(createDirectionItem(view, Direction2.RIGHT_45, STRINGS[57]));
				break;

			case MOVE_LEGACY:
				items.add(createMoveItem(view, Direction.MOVE_RIGHT, STRINGS[49]));
				items.add(createMoveItem(view, Direction.MOVE_LEFT, STRINGS[52]));
				items.add(createMoveItem(view, Direction.MOVE_UP, STRINGS[42]));
				items.add(createMoveItem(view, Direction.MOVE_DOWN, STRINGS[36]));
				/* fall through: legacy mode also gets forward/backward */
			case ZOOM:
				items.add(createMoveItem(view, Direction.MOVE_FORWARD, STRINGS[58]));
				items.add(createMoveItem(view, Direction.MOVE_BACKWARD, STRINGS[30]));
				break;

		}

		return items;
	}

	private static Point3d createDirectionItem(AbstractViewPanel view, Direction2 dir, String resName) {
		var icon = ClHelper.loadIcon(ICON_DIR.resolve(resName), ICON_SIZE, view);
		Point3d result = new Point3d(icon, icon, Color.DARK_GRAY.brighter(), new Messages(STRINGS[5] + dir.name()),
				EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);
		result.setOnClick(e -> view.setViewDirection(dir));
		return result;
	}

	private static Point3d createMoveItem(AbstractViewPanel view, Direction dir, String resName) {
		var icon = ClHelper.loadIcon(ICON_DIR.resolve(resName), ICON_SIZE, view);
		Point3d result = new Point3d(icon, icon, Color.DARK_GRAY.brighter(),
				new Messages(STRINGS[46] + dir.name()), EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);
		result.setOnClick(e -> dir.apply(view));
		return result;
	}

	public static NavigationMenu create(@NotNull AbstractViewPanel view, List<NavMode> list) {
		NavigationMenu result = new NavigationMenu(view);
		result.openFraction = 1.f;

		populate(result, list);

		return result;
	}

	/* Populate menu with the items of the given modes */
	private static void populate(NavigationMenu menu, List<NavMode> list) {
		if (menu == null || list == null) {
			return;
		}

		for (var mode : list) {
			switch (mode) {
				case MOVE_AROUND:
					addMoveAroundItem(menu);
					break;


				case ZOOM:
					addZoomItems(menu);
					break;

				case PROJECTION_CAMERA:
					addPerspectiveItem(menu);
					break;


				case DISPLAY_POINT_CLOUD:
					add3DViewItem(menu);
					break;

				case SCREENSHOT:
					addLayerItem(menu);
					break;

				case LOCALIZE_ON_2D:
					addOverlayItem(menu);
					break;

				case DISPLAY_AUTOLOAD:
					addAutoloadItem(menu);
					break;
				case HUMAN_HEIGHT:
					addTextItem(menu);
					break;
				case FLY_WALK:
					addAltitudeItem(menu);
					break;
				case RESET_VIEW:
					addRefreshItem(menu);
					break;
				case DISPLAY_STATIONS:
					addVisibilityItem(menu);
					break;
				case MOVE_LEGACY:
					addMoveLegacyItem(menu);
					break;
				case SEPARATOR:
					addBlackFrame(menu);
					break;
				case SWITCH_STATIONS:
					addCameraItems(menu);
					break;
				case FOREIGN_STATIONS:
					if (AppContext2.isForeignStationsEnabled()) {
						addSwitchItem(menu);
					}
					break;
				default:
					break;
			}
		}

	}

	private static void addZoomItems(NavigationMenu menu) {
		List<Point3d> items = createItems(menu.getView(), NavMode.ZOOM);
		items.forEach(menu::add);
	}

	private static void addCameraItems(@NotNull NavigationMenu menu) {
		addActionItem(menu, STRINGS[54], STRINGS[41], STRINGS[1], e -> {
			var view = menu.getView();
			if (view != null) {
				view.selectPreviousStation();
			}
		});
		addActionItem(menu, STRINGS[3], STRINGS[60], STRINGS[50], e -> {
			var view = menu.getView();
			if (view != null) {
				view.selectNextStation();
			}
		});
	}

	private static void addLayerItem(NavigationMenu menu) {
		addActionItem(menu, STRINGS[16], STRINGS[17], STRINGS[29], e -> AppContext.getInstance().takeScreenshot(menu.getView()));
	}

	private static void addOverlayItem(NavigationMenu menu) {
		addActionItem(menu, STRINGS[2], STRINGS[21], STRINGS[28], e -> {
			AbstractViewPanel view = menu.getView();
			MouseInfo info = view != null ? view.getMouseInfo() : null;
			if (info != null) {
				AppContext.getInstance().localizeOn2D(info, true, true);
			}
		});
	}

	public static NavigationMenu addItem(NavigationMenu menu, AbstractViewPanel panel, String tooltip,
										 String highlightIcon, String normalIcon, Consumer<InputEvent2> clickAction) {
		final NavigationMenu result = (menu == null) ? create(panel, null) : menu;
		addActionItem(result, tooltip, highlightIcon, normalIcon, clickAction);
		return result;
	}

	private static void addRefreshItem(NavigationMenu menu) {
		var icon = ClHelper.loadIcon(ICON_DIR.resolve(STRINGS[20]), ICON_SIZE, menu);
		var icon_hl = ClHelper.loadIcon(ICON_DIR.resolve(STRINGS[25]), ICON_SIZE, menu);
		Point3d result = new Point3d(icon, icon_hl, Color.DARK_GRAY, new Messages(STRINGS[34]),
				EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);
		result.setOnClick(e -> menu.getView().resetView());
		menu.add(result);
	}

	public static void addActionItem(NavigationMenu menu, String tooltip, String highlightIcon, String normalIcon, Consumer<InputEvent2> clickAction) {
		var icon = ClHelper.loadIcon(ICON_DIR.resolve(highlightIcon), ICON_SIZE, menu);
		var icon_normal = ClHelper.loadIcon(ICON_DIR.resolve(normalIcon), ICON_SIZE, menu);
		Point3d result = new Point3d(icon, icon_normal, Color.DARK_GRAY, new Messages(tooltip),
				EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);
		result.setOnClick(clickAction);
		menu.add(result);
	}

	private static void addBlackFrame(NonNull item) {
		var frame = new Separator();
		ClHelper.setColor(frame, Color.BLACK);
		item.add(frame);
	}

	private static void addPerspectiveItem(NavigationMenu menu) {
		Point3d result = new Point3d(ICON_SIZE, new Messages(STRINGS[37]));
		bindVisibility(result, ClHelper.loadIcon(ICON_DIR.resolve(STRINGS[24]), ICON_SIZE, menu),
				ClHelper.loadIcon(ICON_DIR.resolve(STRINGS[55]), ICON_SIZE, menu),
				() -> menu.getView().getProjection() == Projection.PERSPECTIVE);
		result.setOnClick(e -> {
			AbstractViewPanel panel = menu.getView();
			if (panel.getProjection() == Projection.PERSPECTIVE) {
				panel.setProjection(Projection.ORTHOGRAPHIC);
			} else {
				panel.setProjection(Projection.PERSPECTIVE);
			}
		});

		menu.add(result);
	}

	private static void addAutoloadItem(NavigationMenu menu) {
		if (!FeatureFlags.ImportAutoload.isEnabled()) {
			return;
		}
		var icon = ClHelper.loadIcon(ICON_DIR.resolve(STRINGS[10]), ICON_SIZE, menu);
		Point3d result = new Point3d(icon, icon, Color.DARK_GRAY, new Messages(STRINGS[45]),
				EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);

		Project project = AppContext2.getInstance().getProject();
		if (project == null) {
			menu.add(result);
			return;
		}

		Container2 autoRoot = project.getRootContainer().findByTag(TagKind.AutoloadFiles);
		AbstractViewPanel view = menu.getView();
		if (autoRoot == null || !autoRoot.hasChildren()) {
			menu.add(result);
			return;
		}

		result.setTooltip(new Messages(STRINGS[18]));
		var icon_on = ClHelper.loadIcon(ICON_DIR.resolve(STRINGS[13]), ICON_SIZE, menu);

		if (view instanceof EditorPanel) {
			bindVisibility(result, icon_on, icon, autoRoot::isDrawnIn3D);
			result.setOnClick(e -> {
				autoRoot.setProperty(PropertyKey.DRAWN_IN_3D, !autoRoot.isDrawnIn(view), true);
			});
			menu.add(result);
			return;
		}

		if (view instanceof MapPanel) {
			bindVisibility(result, icon_on, icon, autoRoot::isDrawnInMap);
			result.setOnClick(e -> {
				autoRoot.setProperty(PropertyKey.DRAWN_IN_MAP, !autoRoot.isDrawnIn(view), true);
			});
		}

		menu.add(result);
	}

	private static void addSwitchItem(NavigationMenu menu) {
		var icon = ClHelper.loadIcon(ICON_DIR.resolve(STRINGS[40]), ICON_SIZE, menu);
		var icon_hl = ClHelper.loadIcon(ICON_DIR.resolve(STRINGS[26]), ICON_SIZE, menu);
		Point3d result = new Point3d(icon, icon_hl, Color.DARK_GRAY, new Messages(STRINGS[15]),
				EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);
		result.setOnClick(e -> AppContext.getInstance().setForeignStationsShown(!AppContext.getInstance().isForeignStationsShown(), true));
		bindVisibility(result, icon, icon_hl, () -> AppContext.getInstance().isForeignStationsShown());
		menu.add(result);
	}

	private static void addVisibilityItem(NavigationMenu menu) {
		var icon = ClHelper.loadIcon(ICON_DIR.resolve(STRINGS[8]), ICON_SIZE, menu);
		Point3d result = new Point3d(icon, icon, Color.DARK_GRAY.brighter(), new Messages(STRINGS[38]),
				EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);
		result.setOnClick(e -> {
			AbstractViewPanel panel = menu.getView();
			panel.setStationsDisplayed(!panel.isStationsDisplayed(), true);
		});
		bindVisibility(result, icon, ClHelper.loadIcon(ICON_DIR.resolve(STRINGS[44]), ICON_SIZE, menu),
				menu.getView()::isStationsDisplayed);
		menu.add(result);
	}

	private static void add3DViewItem(NavigationMenu menu) {
		AppContext context = AppContext.getInstance();
		if (context == null) {
			Log.logger.error(STRINGS[7]);
			return;
		}

		Point3d result = new Point3d(ICON_SIZE, new Messages(STRINGS[33]));
		result.setOnClick(e -> context.setPointCloudDisplayed(!menu.getView().isPointCloudDisplayed(), ViewMode.VIEW3D));
		AbstractViewPanel view = menu.getView();
		var icon = ClHelper.loadIcon(ICON_DIR.resolve(STRINGS[0]), ICON_SIZE, menu);
		bindVisibility(result, ClHelper.loadIcon(ICON_DIR.resolve(STRINGS[47]), ICON_SIZE, menu),
				icon, view::isPointCloudDisplayed);

		menu.add(result);
	}

	private static void addAltitudeItem(NavigationMenu menu) {
		if (!(menu.getView() instanceof EditorPanel)) {
			Log.logger.error(STRINGS[53]);
			return;
		}

		EditorPanel view = (EditorPanel) menu.getView();
		Point3d result = new Point3d(ICON_SIZE, new Messages(STRINGS[6]));
		var fly = ClHelper.loadIcon(ICON_DIR.resolve(STRINGS[11]), ICON_SIZE, menu);
		bindVisibility(result, ClHelper.loadIcon(ICON_DIR.resolve(STRINGS[4]), ICON_SIZE, menu),
				fly, view::isFlying);
		result.setOnClick(e -> view.toggleFlyWalk());

		menu.add(result);
	}

	private static void addTextItem(NavigationMenu menu) {
		if (!(menu.getView() instanceof EditorPanel)) {
			Log.logger.error(STRINGS[51]);
			return;
		}

		EditorPanel view = (EditorPanel) menu.getView();
		var icon = ClHelper.loadIcon(ICON_DIR.resolve(STRINGS[35]), ICON_SIZE, menu);
		Point3d result = new Point3d(icon, icon, Color.DARK_GRAY.brighter(), new Messages(STRINGS[14]),
				EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);
		result.setOnClick(e -> view.resetHumanHeight());

		menu.add(result);
	}

	/* Generic visibility binding for menu element */
	private static void bindVisibility(@NotNull Point3d item, @NotNull Paint genericIcon, @NotNull Paint genericIconHighlight, @NotNull BooleanSupplier input) {
		ClHelper.setNormalIcon(item, ClHelper.conditionalPaint(genericIcon, genericIconHighlight, input));
		ClHelper.setHighlightIcon(item, ClHelper.conditionalPaint(genericIconHighlight, genericIcon, input));
	}


	private static void addMoveAroundItem(NavigationMenu menu) {
		NavigationMenu moveMenu = buildMenu(menu, NavMode.MOVE_AROUND);
		menu.add((Widget) moveMenu);

		var icon = ClHelper.loadIcon(ICON_DIR.resolve(STRINGS[12]), ICON_SIZE, menu);
		var icon_inner = ClHelper.loadIcon(ICON_DIR.resolve(STRINGS[39]), ICON_SIZE, menu);
		MenuButton result = new MenuButton(icon, icon, icon_inner, Color.DARK_GRAY.brighter(),
				new Messages(STRINGS[62]), EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);
		result.setOnClick(e -> moveMenu.setLocked(!moveMenu.isLocked()));
		menu.add((Widget) result);
	}

	private static void addMoveLegacyItem(NavigationMenu menu) {
		NavigationMenu moveMenu = buildMenu(menu, NavMode.MOVE_LEGACY);
		menu.add((Widget) moveMenu);

		var icon = ClHelper.loadIcon(ICON_DIR.resolve(STRINGS[27]), ICON_SIZE, menu);
		var icon_inner = ClHelper.loadIcon(ICON_DIR.resolve(STRINGS[59]), ICON_SIZE, menu);
		MenuButton result = new MenuButton(icon, icon, icon_inner, Color.DARK_GRAY.brighter(),
				new Messages(STRINGS[23]), EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);
		result.setOnClick(e -> moveMenu.setLocked(!moveMenu.isLocked()));

		menu.add((Widget) result);

	}
}

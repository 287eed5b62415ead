package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * The shapes of one tab of the main frame: those of the project that pass the tab's filter, with
 * their category group and the table they are shown in. A new context empties the list.
 */
public class ShapeListView implements ContextListener {

	private final Predicate<BaseShape> filter;
	private final List<BaseShape> shapes = new ArrayList<>();
	private final Group group = new Group();
	private QueryService queryService;
	private ShapeTreeTable table;

	public ShapeListView(AppContext context, MainFrame3 frame, Predicate<BaseShape> filter) {
		this.filter = filter;
	}

	public void setQueryService(QueryService queryService) {
		this.queryService = queryService;
	}

	public Group getGroup() {
		return group;
	}

	public void setTable(ShapeTreeTable table) {
		this.table = table;
	}

	public List<BaseShape> getShapes() {
		// Filtered into a new list on every call, so the filter applies at read time and callers
		// get a copy.
		List<BaseShape> passed = new ArrayList<>();
		for (BaseShape shape : shapes)
			if (filter.test(shape))
				passed.add(shape);
		return passed;
	}

	public void forEachShape(Consumer<BaseShape> action) {
		// Runs over that copy, so the action may change the view's list without breaking the loop.
		getShapes().forEach(action);
	}

	@Override
	public void contextChanged(Context context) {
		shapes.clear();
		// There may be no table until setTable is called; a repaint is all that follows.
		if (table != null)
			table.repaint();
	}
}

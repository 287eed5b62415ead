package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A node of a loaded or exported model tree: name, properties, children, and the outcome of its export. */
public class ExportResult {

	private PropertyMap properties;
	private String name;
	private ExportResult parent;
	private final List<ExportResult> children = new ArrayList<>();
	private int flags;
	private boolean loaded;
	private File file;
	private int objectCount;
	private int warningCount;
	private int errorCount;
	private final Notice notice = new Notice();
	private List<ShapeBuilder> shapes;
	private final ResultMessages messages = new ResultMessages();
	/**
	 * NONE until written, failed or setState changes it.
	 */
	private DocumentState state = DocumentState.NONE;

	public PropertyMap getProperties() {
		return properties;
	}

	public void setProperties(PropertyMap properties) {
		this.properties = properties;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ExportResult getParent() {
		return parent;
	}

	public void addChild(ExportResult child) {
		// Sets the back link but does not detach the child from an earlier parent; reparentTo does
		// both.
		child.parent = this;
		children.add(child);
	}

	public ExportResult getChild(int index) {
		// Throws IndexOutOfBoundsException outside 0 to the child count minus 1.
		return children.get(index);
	}

	public List<ExportResult> getChildren() {
		// The live list; adding to it directly leaves the child's parent unset.
		return children;
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	/** Moves this node under another parent. */
	public void reparentTo(ExportResult newParent) {
		if (parent != null) {
			// Detach first so the node is never listed under two parents.
			parent.children.remove(this);
		}
		newParent.addChild(this);
	}

	public int getFlags() {
		return flags;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public File getFile() {
		return file;
	}

	public int getObjectCount() {
		return objectCount;
	}

	public int getWarningCount() {
		return warningCount;
	}

	public int getErrorCount() {
		return errorCount;
	}

	/**
	 * Records a written export: its file, the layer's flags, its number of data sets (also the notice's count)
	 * and of warnings among them; its state is FILEOK.
	 */
	public void written(File file, Layer layer, int objectCount, int warningCount) {
		this.file = file;
		// The flags come from the layer's kind and replace any earlier value.
		this.flags = layer.getKind();
		this.objectCount = objectCount;
		// The notice's count always equals the object count after a write.
		notice.setCount(objectCount);
		this.warningCount = warningCount;
		this.state = DocumentState.FILEOK;
	}

	/** Records a failed export: its warnings so far, one error and its reason; its state is ERROR. */
	public void failed(int warningCount, java.io.IOException reason) {
		this.warningCount = warningCount;
		// Set to 1, not added to, so repeated failures still count one error; file and object
		// count stay as before.
		this.errorCount = 1;
		messages.addException(reason);
		this.state = DocumentState.ERROR;
	}

	public Notice getNotice() {
		return notice;
	}

	public ResultMessages getMessages() {
		return messages;
	}

	public DocumentState getState() {
		return state;
	}

	public void setState(DocumentState state) {
		this.state = state;
	}

	public List<ShapeBuilder> getShapes() {
		return shapes;
	}

	public void setShapes(List<ShapeBuilder> shapes) {
		this.shapes = shapes;
	}
}

package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

/** A document shared from the project: its file, its kind, who made it, its comment and its state. */
public class DocumentHandle {

	private final Path path;
	private final TagKind kind;
	private final Context context;
	/**
	 * Package-private so that the registry sets it on register and clears it on remove.
	 */
	DocumentRegistry registry;
	private Container2 container;
	private ValidationRound validationRound;
	private ChangeType2 changeType;
	/**
	 * Starts NEW until setState changes it.
	 */
	private ItemState state = ItemState.NEW;
	private Defaults4 defaults;
	private String name;
	private Date date;
	private String author;
	private String editor;
	private int kindId;
	/**
	 * Starts empty, not null.
	 */
	private String comment = "";

	private DocumentHandle(Path path, TagKind kind, Context context) {
		this.path = path;
		this.kind = kind;
		this.context = context;
		// kindId starts as the kind's code and may be changed later; kind itself never changes.
		this.kindId = kind.getCode();
	}

	/** A new document of the kind at the path, in the context (not registered yet). */
	public static DocumentHandle create(Path path, TagKind kind, Context context) {
		return new DocumentHandle(path, kind, context);
	}

	/** The registered document of the kind at the path, or null. */
	public static DocumentHandle find(Path path, TagKind kind) {
		// Only a Controller holds the document registry; any other context finds nothing.
		if (!(AppContext.getInstance() instanceof Controller))
			return null;
		DocumentHandle document = ((Controller) AppContext.getInstance()).getDocuments().find(path);
		// A document at the path but of another kind counts as not found.
		return document != null && document.kind == kind ? document : null;
	}

	/** The document's name, or its file's name when it has none. */
	public String getDisplayName() {
		return name != null ? name : path.getFileName().toString();
	}

	public Path getPath() {
		return path;
	}

	public DocumentRegistry getRegistry() {
		return registry;
	}

	/** The round of validation the document is in, or null. */
	public ValidationRound getValidationRound() {
		return validationRound;
	}

	/** The folder the document is shared in: the folder of its file. */
	public Path getSharedPath() {
		return path.getParent();
	}

	/** How the document is referred to: its file name. */
	public String getReference() {
		return path.getFileName().toString();
	}

	/** The header a stored model of the document starts with. */
	public ModelHeader createHeader() {
		ModelHeader header = new ModelHeader();
		header.name = name;
		header.label = comment;
		return header;
	}

	/** The container holding the document's model, made when {@code create} is set and there is none. */
	public Container2 getContainer(boolean create) {
		// Made once and then reused; with create false, a missing container stays null.
		if (container == null && create) {
			container = new Container2(AppContext.getInstance());
			// Named after the document when made; later calls to setName do not reach it.
			container.setName(name, false);
			container.source = this;
		}
		return container;
	}

	/** The document's state, with the kind of change it waits for, as text. */
	public String getStatus() {
		// With state NEW and no change type this gives "NEW"; with one, the two names are joined
		// by a space.
		return changeType == null ? state.name() : state.name() + " " + changeType.name();
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setChangeType(ChangeType2 changeType, boolean notify) {
		this.changeType = changeType;
		// Without a registry there is nothing to re-key, even when notify is set.
		if (notify && registry != null)
			registry.update(this);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public int getKindId() {
		return kindId;
	}

	public void setKindId(int kindId) {
		this.kindId = kindId;
	}

	public void setDefaults(Defaults4 defaults) {
		this.defaults = defaults;
		// A change type already set wins over the one in the defaults.
		if (changeType == null)
			changeType = defaults.changeType;
	}

	public void setState(ItemState state) {
		this.state = state;
	}

	/** Deletes the document's file and forgets it; false when the file could not be deleted. */
	public boolean remove() {
		try {
			// A missing file is not an error; only an I/O failure stops the removal.
			Files.deleteIfExists(path);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
		// The registry forgets the document only after its file is gone.
		if (registry != null)
			registry.remove(this);
		return true;
	}

	/** The listeners told of the changes of the documents' data (the step editor's properties panel). */
	private static final java.util.List<ChangeListener2> changeListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

	public static void register(ChangeListener2 listener) {
		// Registering the same listener twice keeps one entry.
		if (!changeListeners.contains(listener))
			changeListeners.add(listener);
	}
}

/*
 * Holds the data of one entry, which can be a ledger line, a placement of a document, an animated
 * track or a step, in fields that are mostly optional. Several getters build a fallback when a
 * field is unset: tags, the type label taken from the document, settings taken from the entry name
 * and value, and field values taken from a defaults map. startEditing and applyAnimation share the
 * animation snapshot: the first copies the track properties into it, and the second copies them
 * back. The setters for position and offset change only those matrices, and transform follows them
 * only when updateTransform or finish runs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import geometry.Matrix4;
import geometry.Vector33;

/**
 * An entry of a calendar (CalendarListener): a ledger (transactions, schedule items, keyframes), a placement of a
 * document (matrix, values a-f, group entry), an animated track (parameters, times) or a step of a sequence.
 */
public class Entry2 extends Node2 {

	/** A code and a label (account, category, type). */
	public static class Tag {
		private final String code;
		private final String label;

		public Tag(String code, String label) {
			this.code = code;
			this.label = label;
		}

		public String getCode() {
			return code;
		}

		public String getLabel() {
			return label;
		}
	}

	/** A description and a value (the settings of a step). */
	public static class Setting {
		private final String description;
		private final long value;

		public Setting(String description, long value) {
			this.description = description;
			this.value = value;
		}

		public String getDescription() {
			return description;
		}

		public long getValue() {
			return value;
		}
	}

	/** The six values of a placement. */
	public static class Values {
		public final Value a = new Value();
		public final Value b = new Value();
		public final Value c = new Value();
		public final Value d = new Value();
		public final Value e = new Value();
		public final Value f = new Value();
	}

	/** The six animated parameters of a track. */
	public static class Parameters {
		public final Value xOffset = new Value();
		public final Value yOffset = new Value();
		public final Value zOffset = new Value();
		public final Value heading = new Value();
		public final Value tilt = new Value();
		public final Value roll = new Value();
	}

	/**
	 * getOwner, getSession and getScene all return this same owner.
	 */
	private final CalendarListener owner;
	private final Session store;
	private String id;
	private String name;
	private String displayName;
	private String meshName;
	private String note;
	private String style;
	private String link;
	private String option;
	private String reference;
	private long amount;
	private long value;
	private double height;
	private Tag account;
	private Tag category;
	private Tag type;
	private Setting settings;
	private Document2 document;
	private Entry entry;
	private Item material;
	private Entry2 parent;
	/**
	 * Stays null until setMatrix is called, unlike position, offset and transform, which are
	 * created with the entry and never replaced.
	 */
	private Matrix4 matrix;
	/**
	 * setPosition and setOffset write only the translation column (m03, m13, m23) of these
	 * matrices and leave their other cells as they are.
	 */
	private final Matrix4 position = new Matrix4();
	private final Matrix4 offset = new Matrix4();
	private final Matrix4 transform = new Matrix4();
	private final Vector33 location = new Vector33();
	private final Calendar calendar = Calendar.getInstance();
	private final Calendar startTime = Calendar.getInstance();
	private final Calendar endTime = Calendar.getInstance();
	private final Values values = new Values();
	private final Parameters parameters = new Parameters();
	/**
	 * Starts as an empty map, while animation stays null until startEditing runs, so
	 * applyAnimation does nothing before then.
	 */
	private PropertyMap trackProperties = new PropertyMap();
	private PropertyMap animation;
	private boolean editing;
	/**
	 * Values stored by key; getField falls back to fieldDefaults when a key is missing or maps to
	 * null.
	 */
	private final HashMap<String, Object> fields = new HashMap<>();
	private final HashMap<String, Object> fieldDefaults = new HashMap<>();
	/**
	 * link keeps this list free of duplicates by checking it with contains, which uses equals.
	 */
	private final ArrayList<Entry2> links = new ArrayList<>();
	private final ArrayList<Transaction2> transactions = new ArrayList<>();
	private final ArrayList<ScheduleItem> entryList = new ArrayList<>();
	private final ArrayList<Keyframe> keyframes = new ArrayList<>();

	public Entry2(CalendarListener owner, Session store) {
		this.owner = owner;
		this.store = store;
	}

	public CalendarListener getOwner() {
		return owner;
	}

	public CalendarListener getSession() {
		return owner;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName != null ? displayName : name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setName2(String meshName) {
		this.meshName = meshName;
	}

	public Tag getAccount() {
		// Returns a new empty Tag on every call while unset, so two calls give equal contents but
		// different objects; setting null brings the fallback back.
		return account != null ? account : new Tag("", "");
	}

	public void setAccount(Tag account) {
		this.account = account;
	}

	public Tag getCategory() {
		return category != null ? category : new Tag("", "");
	}

	public void setCategory(Tag category) {
		this.category = category;
	}

	public Tag getType() {
		// With no type set and a document named "Wall", this returns a Tag with code "" and label
		// "Wall"; with no document as well, the label is "".
		return type != null ? type : new Tag("", document != null ? document.getName() : "");
	}

	public void setType(Tag type) {
		this.type = type;
	}

	public Setting getSettings() {
		// With no settings set, an entry named "Base" and a value of 40, this returns a Setting of
		// ("Base", 40); later setValue calls change this fallback but not settings that were set
		// explicitly.
		return settings != null ? settings : new Setting(entry != null ? entry.getName() : "", value);
	}

	public void setSettings(Setting settings) {
		this.settings = settings;
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Object getField(String key) {
		Object v = fields.get(key);
		// A stored null cannot be told apart from a missing key, because both fall through to the
		// default.
		return v != null ? v : getFieldDefault(key);
	}

	public Object getFieldDefault(String key) {
		return fieldDefaults.get(key);
	}

	public void link(Entry2 other) {
		// The contains check is a linear scan, so linking costs time in proportion to the number
		// of existing links.
		if (!links.contains(other)) links.add(other);
	}

	public ArrayList<Entry2> getLinks() {
		return links;
	}

	public ArrayList<Transaction2> getTransactions() {
		return transactions;
	}

	public ArrayList<ScheduleItem> getEntryList() {
		return entryList;
	}

	public ArrayList<Keyframe> getKeyframes() {
		return keyframes;
	}

	public Document2 getDocument() {
		return document;
	}

	public void setDocument(Document2 document) {
		this.document = document;
	}

	public Matrix4 getMatrix() {
		return matrix;
	}

	public void setMatrix(Matrix4 matrix) {
		this.matrix = matrix;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public Vector33 getLocation() {
		return location;
	}

	public Values getValues() {
		return values;
	}

	public Entry getEntry() {
		return entry;
	}

	public void setEntry(Entry entry) {
		this.entry = entry;
	}

	public void setOffset(Vector33 v) {
		// Does not refresh transform; call updateTransform or finish afterwards for the change to
		// reach getTransform.
		offset.m03 = v.x;
		offset.m13 = v.y;
		offset.m23 = v.z;
	}

	public void setPosition(Vector33 v) {
		position.m03 = v.x;
		position.m13 = v.y;
		position.m23 = v.z;
	}

	public Matrix4 getPosition() {
		return position;
	}

	public Matrix4 getOffset() {
		return offset;
	}

	public Parameters getParameters() {
		return parameters;
	}

	public PropertyMap getAnimation() {
		return animation;
	}

	public PropertyMap getTrackProperties() {
		return trackProperties;
	}

	public void setProperties(PropertyMap trackProperties) {
		this.trackProperties = trackProperties;
	}

	/** Keeps the track's properties as they are now, so that applyAnimation can go back to them. */
	public void startEditing() {
		editing = true;
		// A new map is filled with putAll, so later edits to trackProperties do not reach the
		// snapshot.
		animation = new PropertyMap();
		animation.putAll(trackProperties);
	}

	/** Puts back the properties kept by startEditing. */
	public void applyAnimation() {
		if (animation == null) return;
		// applyAnimation builds a new map instead of reusing animation, so the snapshot stays
		// separate and can be applied again.
		trackProperties = new PropertyMap();
		trackProperties.putAll(animation);
		editing = false;
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public Calendar getEndTime() {
		return endTime;
	}

	public CalendarListener getScene() {
		return owner;
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

	public Item getMaterial() {
		return material;
	}

	public void setItem(Item material) {
		this.material = material;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void addChild(Node2 child) {
		// Skips a child that is already present, which keeps repeated adds from duplicating it.
		if (!children.contains(child)) children.add(child);
	}

	public void removeChild(Node2 child) {
		children.remove(child);
	}

	public void setParent(Entry2 parent) {
		// The parent field is replaced, but earlier parents stay in the parents list and only
		// exact duplicates are skipped.
		this.parent = parent;
		if (!parents.contains(parent)) parents.add(parent);
	}

	/** Ends the editing of a step: its transform follows its position and offset again. */
	public void finish() {
		editing = false;
		updateTransform();
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public Matrix4 getTransform() {
		return transform;
	}

	/** The step's transform: its position times its offset. */
	public void updateTransform() {
		// With identity rotations, a position translation of (1,0,0) and an offset translation of
		// (0,2,0) give a transform translation of (1,2,0); the result is written into the existing
		// transform object.
		transform.mul(position, offset);
	}
}

package unnamed;

import java.util.Date;

import geometry.Vector3;

public abstract class BaseShape {
	public static String[] primaryNames;

	public static String[] secondaryNames;

	public static String defaultName;

	private final PropertyMap properties = new PropertyMap();

	private String name;

	private String type;

	private String category;

	private String key;

	private String displayName;

	private String identifier;

	private boolean selected;

	private boolean editable = true;

	private boolean deleted;

	private boolean failed;

	private boolean changed;

	private boolean updateNeeded;

	private boolean twoParts;

	private boolean extendedFeatures;

	private boolean cuttable = true;

	private boolean resettable;

	private byte capabilities = (byte) 0xFF;

	private int issueCount;

	private Date modified;

	private double offsetDistance;

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getShapeType() {
		return getType();
	}

	public String getCategory() {
		return category;
	}

	public String getKey() {
		return key;
	}

	public String getDisplayName() {
		return displayName != null ? displayName : getName();
	}

	public String getIdentifier() {
		return identifier;
	}

	public Vector3 getDirection() {
		Frame2 frame = getFrame();
		return frame != null ? frame.getNormal() : new Vector3(0.0, 0.0, 1.0);
	}

	public double getOffsetDistance() {
		return offsetDistance;
	}

	public Frame2 getFrame() {
		return null;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isEditable() {
		return editable;
	}

	public boolean needsUpdate() {
		return updateNeeded;
	}

	public void invalidate() {
		updateNeeded = true;
	}

	public void setModified(Date modified, boolean changed) {
		this.modified = modified;
		this.changed = changed;
	}

	public void setFailed(boolean failed) {
		this.failed = failed;
	}

	public void markChanged(ChangeType type, boolean adjusting) {
		changed = true;
		if (type == ChangeType.RECALCULATE_SHAPE) {
			updateNeeded = true;
		}
	}

	public void applyProperties(PropertyMap updates, boolean overwrite) {
		if (updates != null) {
			properties.putAll(updates);
		}
	}

	public int getIssueCount() {
		return issueCount;
	}

	public boolean hasTwoParts() {
		return twoParts;
	}

	public boolean hasExtendedFeatures() {
		return extendedFeatures;
	}

	public boolean hasCapability(byte capability) {
		return (capabilities & capability) != 0;
	}

	public boolean isCuttable() {
		return cuttable;
	}

	public boolean isResettable() {
		return resettable;
	}

	public void reset() {
		changed = false;
		updateNeeded = true;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
}

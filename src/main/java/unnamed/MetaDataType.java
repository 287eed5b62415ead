package unnamed;

/** The kind of metadata a model header describes: that of the container it was loaded into. */
public final class MetaDataType {

	private final String name;

	private MetaDataType(String name) {
		this.name = name;
	}

	public static MetaDataType of(Container2 container) {
		// No container gives a null name, so toString returns null.
		return new MetaDataType(container == null ? null : container.getName());
	}

	@Override
	public String toString() {
		return name;
	}
}

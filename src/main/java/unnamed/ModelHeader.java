package unnamed;

/** The header of a stored model: its type, data, writer info and review state. */
public class ModelHeader {

	public String type;
	public byte[] data;
	public String info;
	public String details;
	public boolean complete;
	public String format;
	public String name;
	public String namespace;
	public boolean external;

	public String label;
	public int revision;
	public boolean dirty;
	public boolean pending;
	public int objectCount;
	public int warningCount;
	public int errorCount;

	private Object descriptor;
	private Container2 container;

	public void setDescriptor(Object descriptor) {
		this.descriptor = descriptor;
	}

	public void setContainer(Container2 container) {
		this.container = container;
	}
}

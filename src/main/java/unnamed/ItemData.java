package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/** An item of the model's item store as it is exported: a name and a position. */
public class ItemData {
	private final String name;
	private final double x;
	private final double y;
	private final double z;

	public ItemData(String name, double x, double y, double z) {
		this.name = name;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * The order is fixed and a reader must follow it: the name as modified UTF-8 with a two-byte
	 * length, then three 8-byte doubles. writeUTF fails past 65535 encoded bytes.
	 */
	public void write(DataOutputStream out) throws IOException {
		out.writeUTF(name);
		out.writeDouble(x);
		out.writeDouble(y);
		out.writeDouble(z);
	}
}

package unnamed;

import java.io.IOException;

/** Reads and writes the model stream. */
public final class ModelSerializer {

	private static int state;

	private ModelSerializer() {
	}

	/** Guard value left by the renaming tool: kept, and read back unchanged. */
	public static int getStatus() {
		return state;
	}

	public static void setState(int value) {
		state = value;
	}

	/** Reads the model's run-time options (a property map) from the head of the stream; null when it cannot. */
	public static PropertyMap readModel(ModelReader reader, Reporter reporter) {
		try {
			return Container2.readProperties(reader, null, null);
		}
		catch (IOException e) {
			reporter.report(e);
			return null;
		}
	}
}

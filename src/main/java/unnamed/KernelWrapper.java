package unnamed;

import java.nio.file.Paths;

/** Where the processing kernels keep their data: a folder in the user's home (app.gpu has its own KernelWrapper). */
public final class KernelWrapper {
	private static final KernelWrapper instance = new KernelWrapper();

	/**
	 * The path is worked out once, when the class loads; the folder is not created here.
	 */
	private final String dataDirectory = Paths.get(System.getProperty("user.home"), ".kernels").toString();

	private KernelWrapper() {
	}

	public static KernelWrapper getInstance() {
		return instance;
	}

	public String getDataDirectory() {
		return dataDirectory;
	}
}

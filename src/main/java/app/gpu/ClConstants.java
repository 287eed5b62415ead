package app.gpu;

/**
 * The OpenCL element types a {@link ClHelper} buffer can hold.
 */
public final class ClConstants {

	/**
	 * Any type other than CL_FLOAT or CL_UCHAR gives an int buffer.
	 */
	public static final int CL_INT = 0;

	public static final int CL_FLOAT = 1;

	public static final int CL_UCHAR = 2;

	private ClConstants() {
	}
}

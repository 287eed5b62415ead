package unnamed;

/** Is told the progress of a long task: a status line, a fraction done (0..1) and its end. */
public interface ProgressListener2 {

	void setStatus(String status);

	/**
	 * A fraction, so 0.25 means a quarter done, not 25 percent.
	 */
	void setProgress(double progress);

	void dismiss();
}

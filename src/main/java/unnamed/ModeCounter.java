package unnamed;

/** A guard counter the renaming tool left in the code; it reads 0, under which its caller takes its normal path. */
final class ModeCounter {

	private ModeCounter() {
	}

	static int getCount() {
		return 0;
	}
}

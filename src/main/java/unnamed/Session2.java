package unnamed;

/** Guard left by the renaming tool: returns the value under which its callers take their normal path. */
public final class Session2 {

    private Session2() {
    }

    public static int current() {
        // Returns 1 on every call, so each check against it takes the same branch.
        return 1;
    }
}

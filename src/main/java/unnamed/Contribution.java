package unnamed;

/** What a plugin adds for an object. */
public interface Contribution {
}

package unnamed;

/** The source of a {@link ValueBinding}: what set the value on the shape. */
public interface Handler {
}

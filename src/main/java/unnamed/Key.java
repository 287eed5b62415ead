package unnamed;

/** A key a {@link Dispatcher} hands out for an element. */
public interface Key {
}

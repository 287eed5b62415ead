package unnamed;

/**
 * A shape derived from other shapes.
 */
public interface DerivedShape {
}

package unnamed;

/**
 * A selection shown in a view.
 */
public class Selection2 {
}

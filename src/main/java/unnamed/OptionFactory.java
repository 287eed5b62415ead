package unnamed;

/**
 * The condition under which an entry is offered.
 */
public interface OptionFactory {
}

package unnamed;

/** A change of how a view displays its content. */
public class DisplayEvent {
}

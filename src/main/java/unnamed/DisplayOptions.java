package unnamed;

/** Options of how a scene node is displayed. */
public class DisplayOptions {
}

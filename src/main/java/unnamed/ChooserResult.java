package unnamed;

/** A chooser entry that a {@link FileChooserFilter} or {@link FileChooserHandler} builds or collects. */
public class ChooserResult {
}

package unnamed;

/** Something a {@link FileChooserFilter} may accept besides file items; no filter of the program accepts one. */
public interface FileMatcher {
}

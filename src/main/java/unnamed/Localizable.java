package unnamed;

/** Marks an element that can be localized. */
public interface Localizable {
}

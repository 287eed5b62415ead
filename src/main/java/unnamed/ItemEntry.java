package unnamed;

/** An entry of an item model, as told to an {@link ItemListener2}. */
public interface ItemEntry {
}

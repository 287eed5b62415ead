package unnamed;

/** The map (plane of reference) of a coordinate frame, which section planes are placed in. */
public class Map {
}

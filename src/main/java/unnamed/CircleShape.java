package unnamed;

/** A circle (cylinder) shape of an XML scene. */
public class CircleShape extends ShapeBuilder {
}

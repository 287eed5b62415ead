package unnamed;

/** A rectangle (box) shape of an XML scene. */
public class RectShape extends ShapeBuilder {
}

package unnamed;

/** A set of 3D-effect values: strength (percent), scale and size. */
public interface Preset {
    /**
     * A percent, so 100 is full strength.
     */
    int getStrength();

    double getScale();

    int getSize();
}

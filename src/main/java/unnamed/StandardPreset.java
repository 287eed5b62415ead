/*
 * Three fixed presets, each a constant whose strength, scale and size the Preset getters return
 * unchanged.
 */
package unnamed;

/** The fixed 3D-effect presets. */
public enum StandardPreset implements Preset {
    /**
     * Strength doubles from each preset to the next (25, 50, 100), while scale goes 1.0, 2.5, 5.0
     * and size 10, 25, 50.
     */
    SMALL(25, 1.0, 10), MEDIUM(50, 2.5, 25), POWERFUL(100, 5.0, 50);

    private final int strength;
    private final double scale;
    private final int size;

    StandardPreset(int strength, double scale, int size) {
        this.strength = strength;
        this.scale = scale;
        this.size = size;
    }

    @Override
    public int getStrength() {
        return strength;
    }

    @Override
    public double getScale() {
        return scale;
    }

    @Override
    public int getSize() {
        return size;
    }
}

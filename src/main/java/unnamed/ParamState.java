package unnamed;

/** The current 3D-effect values, which form a preset of their own. */
public class ParamState implements Preset {
    private int strength;
    private int size;
    private boolean enabled;

    public ParamState() {
    }

    public ParamState(double size, int strength, boolean enabled) {
        // The size is cut toward zero, so 2.9 becomes 2.
        this.size = (int) size;
        this.strength = strength;
        this.enabled = enabled;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getStrength() {
        return strength;
    }

    /** The current state keeps the scale the view has. */
    @Override
    public double getScale() {
        return 1.0;
    }

    @Override
    public int getSize() {
        return size;
    }

    /** The standard preset with this state's strength and size, or this state when none has them. */
    public Preset matchingPreset() {
        for (StandardPreset preset : StandardPreset.values()) {
            // The first standard preset in declaration order that matches is returned; enabled is
            // not compared.
            if (preset.getStrength() == strength && preset.getSize() == size)
                return preset;
        }
        // Falls back to this object, so the result is never null.
        return this;
    }
}

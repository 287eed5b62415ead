/*
 * Holds one demo mode's patch settings as plain fields with getters and setters, either at their
 * defaults or loaded from a properties file. The file constructor starts from the field defaults
 * and keeps them when the path is null, is not a regular file or cannot be read. Otherwise it
 * reads each key with the current default's text as the fallback, so a missing key leaves that
 * field unchanged. Colours are stored as ARGB integers with alpha kept.
 */
package unnamed;

import java.awt.Color;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/** The patch settings of a demo mode: kind, colours, value, ratio, colour factors, level and strength. */
public class PatchSettings {
    private byte kind;
    private Color primaryColor = Color.WHITE;
    private Color secondaryColor = Color.BLACK;
    private float value;
    private float ratio;
    private float red = 1.0f;
    private float green = 1.0f;
    private float blue = 1.0f;
    private byte level = 1;
    /**
     * Kept as a signed byte; the getter reads it unsigned, so 64 stays 64 and a stored -128 reads
     * as 128.
     */
    private byte strength = 64;

    /** The default settings of the mode. */
    public PatchSettings(DemoMode mode) {
    }

    /** The settings stored in the file; the defaults where the file or a value is missing. */
    public PatchSettings(Path file) {
        if (file == null || !Files.isRegularFile(file))
            return;
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file)) {
            properties.load(reader);
        } catch (IOException ex) {
            // No key has been applied yet, so a read error leaves every field at its default.
            Log.logger.error(Log.stackTrace(ex));
            return;
        }
        // A present but malformed value makes the parse throw NumberFormatException out of the
        // constructor; for the byte keys, a number above 127 fails as well.
        kind = Byte.parseByte(properties.getProperty("kind", Byte.toString(kind)));
        // Parsed as an int and built with alpha, so the default white is written and read back as
        // -1, which is 0xFFFFFFFF.
        primaryColor = new Color(Integer.parseInt(properties.getProperty("primaryColor",
                Integer.toString(primaryColor.getRGB()))), true);
        secondaryColor = new Color(Integer.parseInt(properties.getProperty("secondaryColor",
                Integer.toString(secondaryColor.getRGB()))), true);
        value = Float.parseFloat(properties.getProperty("value", Float.toString(value)));
        ratio = Float.parseFloat(properties.getProperty("ratio", Float.toString(ratio)));
        red = Float.parseFloat(properties.getProperty("red", Float.toString(red)));
        green = Float.parseFloat(properties.getProperty("green", Float.toString(green)));
        blue = Float.parseFloat(properties.getProperty("blue", Float.toString(blue)));
        level = Byte.parseByte(properties.getProperty("level", Byte.toString(level)));
        strength = Byte.parseByte(properties.getProperty("strength", Byte.toString(strength)));
    }

    public byte getKind() {
        return kind;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public Color getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(Color primaryColor) {
        this.primaryColor = primaryColor;
    }

    public Color getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(Color secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public float getRed() {
        return red;
    }

    public void setRed(float red) {
        this.red = red;
    }

    public float getGreen() {
        return green;
    }

    public void setGreen(float green) {
        this.green = green;
    }

    public float getBlue() {
        return blue;
    }

    public void setBlue(float blue) {
        this.blue = blue;
    }

    public byte getLevel() {
        return level;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    /** The strength the dialog offers, 1 to 128: its byte is read unsigned. */
    public int getStrength() {
        return Byte.toUnsignedInt(strength);
    }

    public void setStrength(byte strength) {
        // Takes the raw byte, so a strength of 128 is passed as (byte) 128, which is -128.
        this.strength = strength;
    }
}

/*
 * Converts between java.awt colors and the cadex appearance and color types, in both directions.
 * appearanceOf takes the color of a Container2 and passes it to toAppearance, which wraps
 * toModelColor. toColor reads an appearance back into an AWT Color. toModelColor also reads the
 * shared flag in VectorConverter to decide whether to log errorMessage.
 */
package unnamed;

import cadex.ModelData_Appearance;
import cadex.ModelData_Color;

import java.awt.Color;

public class ModelConverter {
    /**
     * Any input that is not a Container2, null included, yields a fresh appearance with nothing
     * set.
     */
    public static ModelData_Appearance appearanceOf(FileContext flowchart) {
        if (flowchart instanceof Container2) {
            return toAppearance(((Container2) flowchart).getColor());

        } else {
            return new ModelData_Appearance();
        }

    }

    public static ModelData_Appearance toAppearance(Color color) {
        ModelData_Appearance appearance = new ModelData_Appearance();
        // A null color leaves the appearance at its default instead of failing.
        if (color != null) {
            appearance.Set(toModelColor(color));
        }

        return appearance;

    }

    public static ModelData_Color toModelColor(Color color) {
        boolean active = VectorConverter.isActive();
        ModelData_Color ret = new ModelData_Color();
        if (color != null) {
            ret.Set(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
            // Returns early without logging only when the color is set and VectorConverter's flag
            // is off; a null color or an on flag both reach the log call, and the color is
            // returned either way.
            if (!active) {
                return ret;
            }

        }

        Log.logger.error(errorMessage);
        return ret;

    }

    public static Color toColor(ModelData_Appearance appearance) {
        if (appearance != null) {
            ModelData_Color color = new ModelData_Color();
            appearance.ToColor(color);
            if (color != null) {
                // Channels are copied in R, G, B, A order, matching the four-argument AWT
                // constructor.
                return new Color(color.R(), color.G(), color.B(), color.A());
            }

        }

        return null;

    }


    private static final String errorMessage;

    // decodes the obfuscated message text
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 95;
                    break;
                case 1:
                    mask = 6;
                    break;
                case 2:
                    mask = 84;
                    break;
                case 3:
                    mask = 21;
                    break;
                case 4:
                    mask = 124;
                    break;
                case 5:
                    mask = 102;
                    break;
                default:
                    mask = 64;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (69 ^ mask));
            index++;
        } while (index < chars.length);
        errorMessage = new String(chars).intern();
    }

}

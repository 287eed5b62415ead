/*
 * Parses a name into marker flags, a variant, a numeric index, a fully stripped base name and a
 * display name by testing for fixed substrings from the string table. buildKey turns those parts
 * back into a property key using the same marker substrings, so a parsed name maps onto the keys
 * stored in a PropertyMap. lookupValue tries three keys in order of decreasing detail, and
 * hitTestAngle builds on it to test a stored angle against a range. A static int table is shared
 * through setTable and getTable and is cleared when the class loads.
 */
package unnamed;

import geometry.Point2;

public class ParsedName {
    public String rawName;
    public String baseName;
    public String displayName;
    public boolean hasPrimary;
    public boolean hasSecondary;
    public boolean hasTertiary;
    public boolean hasQuaternary;
    public boolean hasAlternate;
    /**
     * Stays -1 with no variant marker; if both markers are present the later check wins, so the
     * value is 2.
     */
    public int variant;
    /**
     * -1 when the name carries no index token, otherwise the parsed number.
     */
    public int index;
    public boolean hasSuffix;
    private static int[] table;

    private static final String[] strings;

    public ParsedName(String name) {
        this.rawName = name;
        this.hasPrimary = this.rawName.contains(strings[5]);
        this.hasSecondary = this.rawName.contains(strings[32]);
        this.hasTertiary = this.rawName.contains(strings[16]);
        this.variant = -1;
        if (this.rawName.contains(strings[27])) this.variant = 1;
        if (this.rawName.contains(strings[24])) this.variant = 2;

        this.index = parseIndex(this.rawName);
        this.hasQuaternary = this.rawName.contains(strings[13]);
        this.hasAlternate = this.rawName.contains(strings[9]);
        this.baseName = stripAllMarkers(this.rawName);
        this.displayName = stripMarkers(this.rawName, true, false);
        this.hasSuffix = this.rawName.contains(strings[29]);
    }

    /**
     * Splits on one separator, takes the text after the first one and cuts it at a second
     * separator before parsing; throws NumberFormatException if that text is not an integer. The
     * local string built from it is never returned.
     */
    public static int parseIndex(String name) {
        int idx = -1;
        String itemName = "";
        if (name.contains(strings[28])) {
            String[] parts = name.split(strings[8]);
            String prefix = strings[7];
            String suffix = parts[1].split(strings[11])[0];
            idx = Integer.parseInt(suffix);
            itemName = prefix + suffix + "";
        }
        return idx;
    }

    /**
     * Returns the tag followed by the number that comes after it, for example the tag plus 3 for
     * index 3, or an empty string when the tag is absent.
     */
    public static String extractPrefix(String name) {
        String prefix = "";
        if (name.contains(strings[7])) {
            String[] parts = name.split(strings[31]);
            String tag = strings[7];
            String num = parts[1].split(strings[2])[0];
            prefix = tag + num + "";
        }
        return prefix;
    }

    /**
     * The constructor calls this with keepVariant true and keepIndex false, so the display name
     * keeps the variant markers but loses the index token.
     */
    public static String stripMarkers(String name, boolean keepVariant, boolean keepIndex) {
        String result = name.replace(strings[13], "").replace(strings[9], "");
        if (!keepVariant) {
            result = result.replace(strings[27], "").replace(strings[24], "");
        }
        // The prefix comes from the original name, not the partly stripped result; when the name
        // has no tag the prefix is empty and replacing it leaves the text unchanged.
        if (!keepIndex) result = result.replace(extractPrefix(name), "");
        return result;
    }

    public static String stripAllMarkers(String name) {
        String prefix = extractPrefix(name);
        return name.replace(strings[13], "")
                .replace(strings[9], "")
                .replace(strings[27], "")
                .replace(strings[24], "")
                .replace(strings[4], "")
                .replace(strings[23], "")
                .replace(strings[14], "")
                .replace(strings[16], "")
                .replace(strings[30], "")
                .replace(prefix, "");
    }

    /**
     * Every key starts with the same lead string. One special base name and the primary flag each
     * return early with their own reduced form; any other name gets an optional secondary prefix,
     * the base name, a tertiary marker unless excluded, then band, index, quaternary and alternate
     * parts, in that order. Bands 1 and 2 append the same markers the constructor reads back as
     * variant.
     */
    public static String buildKey(String baseName, int band, int index, boolean hasTertiary, boolean hasSecondary, boolean hasPrimary, boolean hasQuaternary, boolean hasAlternate) {
        String key;
        key = strings[12];
        if (strings[6].equals(baseName)) {
            key += strings[26];
            if (band == 1) key += strings[0];
            if (band == 2) key += strings[17];
            if (index != -1) {
                key += strings[7] + index + "";
            }
            return key;
        }

        if (hasPrimary) {
            key += strings[3];
            if (band == 1) key += strings[27];
            if (band == 2) key += strings[24];
            if (index != -1) key += strings[7] + index + "";
            if (hasQuaternary) {
                key += strings[1];
            }
            return key;
        }

        if (hasSecondary) {
            key += strings[15];
        }

        key += "" + baseName;
        // The tertiary or non-tertiary marker is added only when the name is not secondary and its
        // lower-cased form contains neither excluded substring.
        if (!hasSecondary && !baseName.toLowerCase().contains(strings[25])) {
            if (!baseName.toLowerCase().contains(strings[21])) {
                key += hasTertiary ? strings[33] : strings[22];
            }
        }

        if (band == 1) key += strings[27];
        if (band == 2) key += strings[24];
        if (index != -1) key += strings[7] + index + "";
        if (hasQuaternary) key += strings[13];
        if (!hasSecondary && hasAlternate) key += strings[19];
        return key;
    }

    public static String buildFallbackKey(String baseName, int band, int index) {
        String key = normalizeKey(baseName);
        if (band == 1) key += strings[27];
        if (band == 2) key += strings[24];
        if (index != -1) {
            key += strings[7] + index + "";
        }

        return key;
    }

    public static String normalizeKey(String name) {
        // The comparison ignores case; any other name is built as two fixed parts followed by the
        // name.
        if (strings[10].equalsIgnoreCase(name)) {
            return strings[18];
        } else {
            String key = strings[20];
            key = key + strings[5];
            key += "" + name;
            return key;
        }
    }

    /**
     * Tries the full key first, then the same key without the band, then without band and index,
     * and returns null if none is present. Example: band 2 and index 3 tries band 2 with index 3,
     * then index 3 alone, then neither.
     */
    public static Object lookupValue(PropertyMap props, String baseName, int band, int index, boolean hasTertiary, boolean hasSecondary, boolean hasPrimary, boolean hasQuaternary, boolean hasAlternate) {
        String key = buildKey(baseName, band, index, hasTertiary, hasSecondary, hasPrimary, hasQuaternary, hasAlternate);
        if (props.contains(key)) {
            return props.get(key);
        }

        String indexKey = buildKey(baseName, -1, index, hasTertiary, hasSecondary, hasPrimary, hasQuaternary, hasAlternate);
        if (props.contains(indexKey)) {
            return props.get(indexKey);
        }

        String fallback = buildKey(baseName, -1, -1, hasTertiary, hasSecondary, hasPrimary, hasQuaternary, hasAlternate);
        return props.contains(fallback) ? props.get(fallback) : null;
    }

    public static Object lookupParsed(PropertyMap props, ParsedName name) {
        return lookupValue(props, name.baseName, name.variant, name.index, name.hasTertiary, name.hasSecondary, name.hasPrimary, name.hasQuaternary, name.hasAlternate);
    }

    // 1 if the stored angle lies inside the range, 0 if not, -1 if there is nothing to test
    public static int hitTestAngle(PropertyMap props, String name, int layer, int index, Point2 range) {
        if (props != null && name != null && range != null) {
            Object raw = lookupValue(props, name, layer, index, false, false, false, false, false);
            if (raw == null) return -1;
            double val = (double)raw;
            // The axial check uses the most detailed key even when the value came from one of
            // lookupValue's shorter fallbacks.
            String key = buildKey(name, layer, index, false, false, false, false, false);
            if (RobotSettings.isAxial(key)) {
                double normalized = val;
                // Folds the angle so that directions pi apart count as the same: -0.5 becomes
                // about 2.64, and 7 becomes about 0.72 after two subtractions; a value below -pi,
                // such as -4, ends near -0.86.
                if (val < 0.0) {
                    normalized += Math.PI;
                }

                while(normalized > Math.PI) {
                    normalized -= Math.PI;
                }

                // Bounds are exclusive; the second test shifts the folded value down by pi so
                // ranges lying below zero can still match.
                return normalized > range.x && normalized < range.y ? 1 : (normalized - Math.PI > range.x && normalized - Math.PI < range.y ? 1 : 0);
            } else {
                return val > range.x && val < range.y ? 1 : 0;
            }
        } else {
            return -1;
        }
    }

    public static void setTable(int[] t) {
        table = t;
    }

    public static int[] getTable() {
        return table;
    }

    // decodes the string table from two sections of length-prefixed chunks
    static {
        String[] decoded = new String[34];
        int count = 0;
        // Clears the shared int table at class load, before the strings are filled.
        setTable(null);
        String data = "";
        int dataLength = data.length();
        int chunkLength = 6;
        int pos = -1;
        int seed = 44;
        boolean lastSection = false;
        while (true) {
            pos++;
            // Same scheme as the label table: chunk lengths come from the character after each
            // chunk, each character is XORed by position modulo 7, and a second section with its
            // own length and seed follows.
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 97;
                        break;
                    case 1:
                        mask = 122;
                        break;
                    case 2:
                        mask = 17;
                        break;
                    case 3:
                        mask = 72;
                        break;
                    case 4:
                        mask = 65;
                        break;
                    case 5:
                        mask = 2;
                        break;
                    default:
                        mask = 58;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (seed ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastSection) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = 17;
            pos = -1;
            seed = 12;
            lastSection = true;
        }
        strings = decoded;
    }
}

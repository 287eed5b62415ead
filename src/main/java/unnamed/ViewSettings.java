/*
 * Holds the parameters of a view. Position, scale, rotation and size are set as doubles and ints
 * through keyed setProperty calls, while model dimensions and spacing are set as floats through
 * plain setters, alongside a unit index, display flags, three switches and a profile name. One
 * shared instance is handed out by current(), so every change made through it is seen by every
 * later caller. toString and formatValues turn selected fields into text using format strings from
 * a key table decoded once at class initialization, and setProperty matches its keys against the
 * same table.
 */
package unnamed;

class ViewSettings {
    /**
     * Written by setProperty or by setScale, which widens its float argument.
     */
    double scale, offsetX, offsetY, rotation;
    double left, top, right;
    /**
     * These integer sizes are set only through setProperty and are separate from the float
     * modelHeight used by setHeight and getHeight.
     */
    int width, height;
    float length, depth, modelHeight, rowSpacing, pointSpacing, stepSize, maxSize;
    int unitIndex, displayFlags;
    boolean quickCalibration, createContour, createTerrain;
    String profile;

    /**
     * Created eagerly when the class loads, so current() never returns null.
     */
    private static final ViewSettings current = new ViewSettings();

    /** The settings new views start from. */
    static ViewSettings current() {
        return current;
    }

    public void setQuickCalibration(boolean quickCalibration) {
        this.quickCalibration = quickCalibration;
    }

    public boolean isQuickCalibration() {
        return quickCalibration;
    }

    public void setCreateContour(boolean createContour) {
        this.createContour = createContour;
    }

    public boolean isCreateContour() {
        return createContour;
    }

    public void setCreateTerrain(boolean createTerrain) {
        this.createTerrain = createTerrain;
    }

    public void setUnitIndex(int unitIndex) {
        this.unitIndex = unitIndex;
    }

    public int getUnitIndex() {
        return unitIndex;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public float getLength() {
        return length;
    }

    public void setDepth(float depth) {
        this.depth = depth;
    }

    public float getDepth() {
        return depth;
    }

    /**
     * Writes modelHeight, not the int height field that toString reports.
     */
    public void setHeight(float height) {
        this.modelHeight = height;
    }

    public float getHeight() {
        return modelHeight;
    }

    public void setRowSpacing(float rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    public float getRowSpacing() {
        return rowSpacing;
    }

    /**
     * The float argument is widened to the double field, and no getter for it is defined here.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setPointSpacing(float pointSpacing) {
        this.pointSpacing = pointSpacing;
    }

    public float getPointSpacing() {
        return pointSpacing;
    }

    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
    }

    public void setMaxSize(float maxSize) {
        this.maxSize = maxSize;
    }

    public float getMaxSize() {
        return maxSize;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    /** Bit 1: camera, bit 2: contours. */
    public void setDisplayFlags(int displayFlags) {
        this.displayFlags = displayFlags;
    }

    /**
     * Copies value into the field whose key matches, and keys matching no entry are ignored. Int
     * fields truncate through intValue, so 12.9 stores 12. A null key throws NullPointerException,
     * while a null value throws only once a key matches.
     */
    public void setProperty(String key, Number value) {
        if (key.equals(keys[10])) {
            scale = value.doubleValue();
        } else if (key.equals(keys[0])) {
            offsetX = value.doubleValue();
        } else if (key.equals(keys[5])) {
            offsetY = value.doubleValue();
        } else if (key.equals(keys[4])) {
            height = value.intValue();
        } else if (key.equals(keys[7])) {
            left = value.doubleValue();
        } else if (key.equals(keys[2])) {
            width = value.intValue();
        } else if (key.equals(keys[6])) {
            rotation = value.doubleValue();
        } else if (key.equals(keys[3])) {
            top = value.doubleValue();
        } else if (key.equals(keys[1])) {
            right = value.doubleValue();
        }
    }

    @Override
    public String toString() {
        // Arguments go in the order height, width, rotation, so the format string must expect them
        // in that order.
        return String.format(keys[8], height, width, rotation);
    }

    public String formatValues() {
        // The int casts truncate toward zero, so a left of -3.7 is formatted as -3.
        String formattedString = String.format(keys[9], scale, offsetX, offsetY, rotation,
                (int)left, (int)top, (int)right);
        return formattedString.replace("", "");
    }


    /**
     * Filled once by the static block below, and it supplies both the setProperty keys and the two
     * format strings.
     */
    private static final String[] keys;

    // Decodes the key table from two packed, XOR-masked data strings.
    static {
        String[] table = new String[11];
        // The first call starts at slot 0 and returns the next free slot, so the second call
        // appends right after it.
        int count = unpack(table, 0, "", 10, 123);
        unpack(table, count, "", 20, 2);
        keys = table;
    }

    /**
     * Walks data in segments: the first is firstLength chars long, and each later length is read
     * from the char after the previous segment. With firstLength 10, pos moves from -1 to 0, chars
     * 0 to 9 are taken, pos becomes 10, the char at 10 gives the next length and the next segment
     * starts at 11. Each segment fills the next table slot, and the return value is the slot after
     * the last one filled.
     */
    private static int unpack(String[] table, int count, String data, int firstLength, int key) {
        int segmentLength = firstLength;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven chars, so index 7 is unmasked with the same value
                // as index 0, and each char is XORed with key combined with that mask.
                switch (index % 7) {
                    case 0:
                        mask = 102;
                        break;
                    case 1:
                        mask = 25;
                        break;
                    case 2:
                        mask = 43;
                        break;
                    case 3:
                        mask = 52;
                        break;
                    case 4:
                        mask = 16;
                        break;
                    case 5:
                        mask = 2;
                        break;
                    default:
                        mask = 111;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so every equal key shares one String instance.
            table[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos >= data.length()) {
                return count;
            }
            segmentLength = data.charAt(pos);
        }
    }

}

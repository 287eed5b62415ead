package unnamed;

class ViewSettings {
    double scale, offsetX, offsetY, rotation;
    double left, top, right;
    int width, height;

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
        return String.format(keys[8], height, width, rotation);
    }

    public String formatValues() {
        String formattedString = String.format(keys[9], scale, offsetX, offsetY, rotation,
                (int)left, (int)top, (int)right);
        return formattedString.replace("", "");
    }


    private static final String[] keys;

    // Decodes the key table from two packed, XOR-masked data strings.
    static {
        String[] table = new String[11];
        int count = unpack(table, 0, "", 10, 123);
        unpack(table, count, "", 20, 2);
        keys = table;
    }

    private static int unpack(String[] table, int count, String data, int firstLength, int key) {
        int segmentLength = firstLength;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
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
            table[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos >= data.length()) {
                return count;
            }
            segmentLength = data.charAt(pos);
        }
    }

}

/*
 * Translates class, method and field names at run time into replacement names by hashing a text
 * key and looking the hash up in a table built from stored entries. The public methods build keys
 * from the internal class name (dots turned into slashes) and separator-delimited member text,
 * then call resolveMappedName. For members they fall back to trying each superclass and interface
 * that getHierarchy collects. resolveMappedName hashes the key with the shared MessageDigest,
 * finds a masked value in digestToName, and unmasks it with applySaltXor. Results and misses are
 * kept in nameCache, so a repeated key skips hashing. Supertype lists are cached per class name.
 * When digest is null, all three public methods return their input unchanged.
 */
package unnamed;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class NameRemapper {
    private static int unusedCounter;
    /**
     * Appended to the key before hashing in applySaltXor, so the mask differs from the lookup hash
     * even though both start from the same key.
     */
    private static String salt;
    /**
     * Charset used to turn keys into bytes for both hashes. In resolveMappedName an unsupported
     * name is swallowed, and the digest is then taken over no input.
     */
    private static String charsetName;
    /**
     * Shared by every lookup and reset before each use. A null value switches remapping off in
     * every public method.
     */
    private static MessageDigest digest;
    /**
     * Maps the signed BigInteger form of a key's digest to the masked replacement name. It is
     * filled by parseEntries and read by resolveMappedName.
     */
    private static ConcurrentHashMap digestToName;
    /**
     * Maps a Class to the name used for it when it appears as a parameter type in a method key. A
     * class with no entry falls back to its internal name.
     */
    private static ConcurrentHashMap classMappings;
    private static final boolean debugEnabled = false;
    /**
     * Delimiter placed between the parts of every lookup key. Field, method and class keys differ
     * in where it appears, so they hash differently.
     */
    private static String separator;
    /**
     * Maps a full lookup key to its unmasked name, or to the empty-string marker when the digest
     * table has no entry for that key.
     */
    private static ConcurrentHashMap nameCache;
    /**
     * Maps Class.getName() to the list of internal supertype names that collectSupertypes built
     * for that class.
     */
    private static ConcurrentHashMap hierarchyCache;
    /**
     * decodeString reads its encoded input from this array at the slot derived from its first
     * argument.
     */
    private static final String[] encodedStrings = null;
    /**
     * decodeString stores each decoded, interned result here at the same slot as its input, and
     * reuses it on later calls.
     */
    private static final String[] decodedCache = null;

    /**
     * Loads the digest table from two decoded strings in parseEntries' format. A digest that
     * appears again replaces the earlier name, because both use put.
     */
    private static void populateMappings(ConcurrentHashMap digestToNameMap) {
        parseEntries(digestToNameMap, decodeString(-6927, 12988));
        parseEntries(digestToNameMap, decodeString(-6928, 4480));
    }

    private static void placeholderB(ConcurrentHashMap target_b) {
    }

    private static void placeholderC(ConcurrentHashMap target_c) {
    }

    private static void placeholderD(ConcurrentHashMap target_d) {
    }

    private static void placeholderE(ConcurrentHashMap target_e) {
    }

    private static void placeholderF(ConcurrentHashMap target_f) {
    }

    private static void placeholderG(ConcurrentHashMap target_g) {
    }

    private static void placeholderH(ConcurrentHashMap target_h) {
    }

    private static void placeholderI(ConcurrentHashMap target_i) {
    }

    private static void placeholderJ(ConcurrentHashMap target_j) {
    }

    private static void placeholderK(ConcurrentHashMap target_k) {
    }

    // Each entry is a length-prefixed name followed by a length-prefixed base-36 digest.
    private static void parseEntries(ConcurrentHashMap digestToNameMap, String data) {
        // The loop below reads one name and one digest per pass. It stops when the read position
        // reaches the end of the data.
        int length = data.length();
        int position = 0;
        // The body runs before any length check, so empty data throws at the first charAt. A
        // length prefix that reaches past the end throws from substring.
        while (true) {
            // A length prefix is a single char whose code unit is the count of chars that follow.
            // One part can therefore be up to 65535 chars long.
            char firstKey = data.charAt(position++);
            String firstKeyValue = data.substring(position, position + ((int) firstKey));
            int firstValueStart = position + firstKeyValue.length();
            char firstValue = data.charAt(firstValueStart++);
            String firstValueData = data.substring(firstValueStart, firstValueStart + ((int) firstValue));
            position = firstValueStart + firstValueData.length();
            // Base 36 accepts the digits 0-9 and the letters a-z, and a leading minus sign. "1z"
            // becomes 1*36+35 = 71. Storing a BigInteger lets the entry match the signed hash
            // value built in resolveMappedName.
            digestToNameMap.put(new BigInteger(firstValueData, 36), firstKeyValue);
            if (position < length) {
            } else {
                return;
            }
        }
    }

    /**
     * Remaps a type given either as a descriptor or as a plain class name, keeping its array
     * brackets and its L...; wrapper. Example: [[Lcom.foo.Bar; gives 2 dimensions and the key
     * com/foo/Bar plus the separator. If that key maps to a/b, the dots are restored and the
     * result is [[La.b;.
     */
    public static String remapDescriptor(String descriptor) {
        boolean hasDots = false;
        // Without a digest no key can be hashed, so the input passes through unchanged.
        if (digest == null) {
            return descriptor;
        }
        try {
            // lastIndexOf returns -1 when there is no bracket, so arrayDims becomes 0 and typePart
            // is the whole string.
            int arrayDims = descriptor.lastIndexOf("[") + 1;
            String typePart = descriptor.substring(arrayDims);
            // The branch skips arrays of primitives. For [I, arrayDims is 1 and typePart is "I",
            // so the input is returned at the end. A bare "I" has arrayDims 0 and is still looked
            // up as a class name.
            if (arrayDims <= 0 || typePart.length() != 1) {
                boolean isObject = false;
                // An empty typePart, from "" or a string ending in '[', throws at charAt(0). The
                // catch below then returns the input.
                if (typePart.charAt(0) == 'L' && typePart.charAt(typePart.length() - 1) == ';') {
                    isObject = true;
                    typePart = typePart.substring(1, typePart.length() - 1);
                }
                // 46 is the char code of '.'. A dotted name is converted to slash form for the key
                // and converted back after lookup.
                if (typePart.indexOf(46) > -1) {
                    hasDots = true;
                }
                if (hasDots) {
                    typePart = typePart.replace('.', '/');
                }
                // A class key is the internal name followed directly by the separator. Member keys
                // instead put the separator between the class name and the member name.
                String remapped = resolveMappedName(typePart + separator);
                // A missing table entry, or a cached miss, leaves the descriptor untouched,
                // brackets and all.
                if (remapped == null) {
                    return descriptor;
                }
                if (hasDots) {
                    remapped = remapped.replace('/', '.');
                }
                StringBuilder result = new StringBuilder();
                // Rebuilds the prefix exactly as it was parsed: one '[' per dimension, then the
                // wrapper only if the input had one.
                for (int i = 0; i < arrayDims; i++) {
                    result.append('[');
                }
                if (isObject) {
                    result.append('L');
                }
                result.append(remapped);
                if (isObject) {
                    result.append(';');
                }
                return result.toString();
            }
            return descriptor;
        } catch (Throwable th) {
            return descriptor;
        }
    }

    /**
     * Builds the key as internal class name, separator, method name, separator, then each
     * parameter type name followed by a separator. Example: Foo.run(String) gives com/x/Foo + sep
     * + run + sep + java/lang/String + sep. The declaring class is tried first, then its
     * supertypes.
     */
    public static String remapMethodName(String methodName, Class clazz, Class[] paramTypes) {
        if (digest == null || clazz == null) {
            return methodName;
        }
        try {
            String className = clazz.getName().replace('.', '/');
            StringBuilder nameDescriptor = new StringBuilder();
            nameDescriptor.append(separator).append(methodName).append(separator);
            // A null or empty parameter array gives a key that ends right after the separator
            // following the method name.
            if (paramTypes != null && paramTypes.length > 0) {
                int paramIndex = 0;
                while (paramIndex < paramTypes.length) {
                    // Parameter types with an entry in classMappings contribute that name. Others
                    // contribute getName() with slashes, so a primitive contributes "int" and a
                    // String[] contributes [Ljava/lang/String;.
                    nameDescriptor.append(mappedClassName(paramTypes[paramIndex])).append(separator);
                    paramIndex++;
                }
            }
            String descStr = nameDescriptor.toString();
            // Looks for a mapping on the declaring class itself before searching inherited
            // declarations.
            String remapped = resolveMappedName((className + descStr));
            if (remapped != null) {
                return remapped;
            }
            // The same member text is then appended to each supertype name in getHierarchy order.
            // The first supertype with a mapping wins.
            String hierarchyResult = findInHierarchy(clazz, descStr);
            // No match anywhere returns the name the caller passed in.
            return hierarchyResult == null ? methodName : hierarchyResult;
        } catch (Throwable th) {
            return methodName;
        }
    }

    /**
     * Field keys are internal class name, separator, field name, with no trailing separator. A
     * method key always ends with a separator, so the two key forms differ even for the same name.
     */
    public static String remapFieldName(Class clazz, String fieldName) {
        if (digest == null || clazz == null) {
            return fieldName;
        }
        try {
            String className = clazz.getName().replace('.', '/');
            StringBuilder sb = new StringBuilder();
            sb.append(separator).append(fieldName);
            String mapped = resolveMappedName((className + sb.toString()));
            if (mapped != null) {
                return mapped;
            }
            String hierarchyResult = findInHierarchy(clazz, sb.toString());
            // Falls back through the supertypes as remapMethodName does. The original name comes
            // back when nothing matches.
            return hierarchyResult == null ? fieldName : hierarchyResult;
        } catch (Throwable th) {
            return fieldName;
        }
    }

    /**
     * Returns the unmasked replacement for a key, or null when the table has none. The first call
     * for a key hashes it; later calls read the answer from nameCache.
     */
    private static String resolveMappedName(String key) {
        String cached = (String) nameCache.get(key);
        // A cached name or a cached miss marker skips hashing. A null entry means the key has not
        // been seen yet.
        if (cached == null && cached != "") {
            // The shared digest is reset and then fed the key. Callers hold its lock while using
            // it, because only the maps are concurrent.
            synchronized (digest) {
                digest.reset();
                try {
                    digest.update(key.getBytes(charsetName));
                } catch (UnsupportedEncodingException e) {
                }
                // BigInteger(byte[]) reads the digest as a signed two's-complement number, so a
                // hash whose first byte is 0x80 or higher is negative. Stored entries carry the
                // same sign through a leading minus in base 36.
                BigInteger hash = new BigInteger(digest.digest());
                cached = (String) digestToName.get(hash);
                if (cached != null) {
                    // applySaltXor runs inside this synchronized block, which matters because it
                    // also resets and feeds the shared digest.
                    cached = applySaltXor(key, cached);
                    // Stores the unmasked name, so the mask is computed once for each key that is
                    // stored.
                    nameCache.put(key, cached);
                } else {
                    // Caches the miss under the empty-string marker, which the return below turns back into
                    // null.
                    nameCache.put(key, "");
                }
            }
        }
        // The identity comparison works because the marker stored above is the interned ""
        // literal, which is the same instance as the literal here.
        return cached == "" ? null : cached;
    }

    /**
     * Masks or unmasks a value by XOR with a digest of key plus salt. Because XOR undoes itself,
     * applying it twice returns the input. Callers must hold the digest's lock, since the method
     * resets the shared digest.
     */
    private static String applySaltXor(String key, String value) {
        digest.reset();
        byte[] saltBytes = null;
        try {
            saltBytes = (key + salt).getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
        }
        digest.update(saltBytes);
        byte[] digestBytes = digest.digest();
        char[] valueChars = value.toCharArray();
        StringBuilder result = new StringBuilder(valueChars.length);
        int i = 0;
        while (i < valueChars.length) {
            // Each byte is sign-extended when cast to char, so byte -1 gives 0xFFFF and flips all
            // 16 bits, while byte 0x12 gives 0x0012. With an n-byte digest, position i uses byte
            // i, and from position n the index wraps, so char n reuses byte 0.
            result.append((char) (valueChars[i] ^ (i < digestBytes.length - 1 ? (char) digestBytes[i] : (char) digestBytes[i % digestBytes.length])));
            i++;
        }
        return result.toString();
    }

    /**
     * Returns the first mapping found by appending memberSignature to each supertype name, or
     * null. Misses are cached per key, so repeated searches cost only map lookups.
     */
    private static String findInHierarchy(Class clazz, String memberSignature) {
        ArrayList hierarchy = getHierarchy(clazz);
        int size = hierarchy.size();
        for (int i = 0; i < size; i++) {
            String testProperty = resolveMappedName((((String) hierarchy.get(i)) + memberSignature));
            if (testProperty != null) {
                return testProperty;
            }
        }
        return null;
    }

    /**
     * A class with an entry in classMappings returns that entry. Any other class returns its
     * getName() with dots turned into slashes.
     */
    private static String mappedClassName(Class clazz) {
        if (classMappings.containsKey(clazz)) {
            return (String) classMappings.get(clazz);
        }
        return clazz.getName().replace('.', '/');
    }

    /**
     * Returns the internal names of all supertypes of clazz, without clazz itself. The list is
     * built once for each class name and then served from hierarchyCache.
     */
    private static ArrayList getHierarchy(Class clazz) {
        String className = clazz.getName();
        ArrayList cached = (ArrayList) hierarchyCache.get(className);
        if (cached != null) {
            return cached;
        }
        ArrayList names = new ArrayList();
        // Each top-level call starts a new visited map, so the duplicate check covers one class's
        // whole supertype graph and nothing else.
        collectSupertypes(clazz, names, new ConcurrentHashMap());
        hierarchyCache.put(className, names);
        return names;
    }

    private static void collectSupertypes(Class clazz, ArrayList names, ConcurrentHashMap visited) {
        Class superClass = clazz.getSuperclass();
        // getSuperclass returns null for Object, for interfaces and for primitives, which ends the
        // chain there.
        if (superClass != null && !visited.containsKey(superClass)) {
            names.add(internalName(superClass));
            visited.put(superClass, superClass);
            collectSupertypes(superClass, names, visited);
        }
        Class[] interfaces = clazz.getInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            Class iface = interfaces[i];
            // The visited check keeps an interface reachable by two paths from appearing twice and
            // from being walked twice.
            if (!visited.containsKey(iface)) {
                names.add(internalName(iface));
                visited.put(iface, iface);
                collectSupertypes(iface, names, visited);
            }
        }
    }

    private static String internalName(Class clazz) {
        return clazz.getName().replace('.', '/');
    }

    private static String decodeString(int obfuscatedIndex, int seed) {
        // XOR with the fixed constant, then masking to 16 bits, turns the first argument into an
        // array slot. The arguments -6927 and -6928 from populateMappings give slots 1 and 0.
        int index = (obfuscatedIndex ^ -6928) & 65535;
        if (decodedCache[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            // The low byte of the first encoded char selects the key from the table below. That
            // char is then also decoded along with the rest.
            int i = chars[0] & 255;
            // The switch replaces this value for selector bytes 0 to 254; a selector of 255 keeps
            // it.
            char key = 83;
            switch (i) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 193;
                    break;
                case 2:
                    key = 136;
                    break;
                case 3:
                    key = 217;
                    break;
                case 4:
                    key = 85;
                    break;
                case 5:
                    key = 88;
                    break;
                case 6:
                    key = 7;
                    break;
                case 7:
                    key = 183;
                    break;
                case 8:
                    key = 98;
                    break;
                case 9:
                    key = 167;
                    break;
                case 10:
                    key = 138;
                    break;
                case 11:
                    key = 130;
                    break;
                case 12:
                    key = 37;
                    break;
                case 13:
                    key = 67;
                    break;
                case 14:
                    key = 93;
                    break;
                case 15:
                    key = 199;
                    break;
                case 16:
                    key = 19;
                    break;
                case 17:
                    key = 239;
                    break;
                case 18:
                    key = 6;
                    break;
                case 19:
                    key = 57;
                    break;
                case 20:
                    key = 46;
                    break;
                case 21:
                    key = 104;
                    break;
                case 22:
                    key = 2;
                    break;
                case 23:
                    key = 166;
                    break;
                case 24:
                    key = 61;
                    break;
                case 25:
                    key = 240;
                    break;
                case 26:
                    key = 124;
                    break;
                case 27:
                    key = 151;
                    break;
                case 28:
                    key = 45;
                    break;
                case 29:
                    key = 113;
                    break;
                case 30:
                    key = 216;
                    break;
                case 31:
                    key = 90;
                    break;
                case 32:
                    key = 10;
                    break;
                case 33:
                    key = 186;
                    break;
                case 34:
                    key = 106;
                    break;
                case 35:
                    key = 162;
                    break;
                case 36:
                    key = 115;
                    break;
                case 37:
                    key = 182;
                    break;
                case 38:
                    key = 31;
                    break;
                case 39:
                    key = 35;
                    break;
                case 40:
                    key = 103;
                    break;
                case 41:
                    key = 229;
                    break;
                case 42:
                    key = 60;
                    break;
                case 43:
                    key = ' ';
                    break;
                case 44:
                    key = 225;
                    break;
                case 45:
                    key = 204;
                    break;
                case 46:
                    key = 14;
                    break;
                case 47:
                    key = 30;
                    break;
                case 48:
                    key = 220;
                    break;
                case 49:
                    key = 16;
                    break;
                case 50:
                    key = 22;
                    break;
                case 51:
                    key = 50;
                    break;
                case 52:
                    key = 97;
                    break;
                case 53:
                    key = 143;
                    break;
                case 54:
                    key = 255;
                    break;
                case 55:
                    key = 243;
                    break;
                case 56:
                    key = 184;
                    break;
                case 57:
                    key = 128;
                    break;
                case 58:
                    key = 101;
                    break;
                case 59:
                    key = 250;
                    break;
                case 60:
                    key = 28;
                    break;
                case 61:
                    key = 'T';
                    break;
                case 62:
                    key = 9;
                    break;
                case 63:
                    key = 247;
                    break;
                case 64:
                    key = 153;
                    break;
                case 65:
                    key = 54;
                    break;
                case 66:
                    key = 181;
                    break;
                case 67:
                    key = 'W';
                    break;
                case 68:
                    key = 198;
                    break;
                case 69:
                    key = 'd';
                    break;
                case 70:
                    key = '\"';
                    break;
                case 71:
                    key = 157;
                    break;
                case 72:
                    key = 177;
                    break;
                case 73:
                    key = 't';
                    break;
                case 74:
                    key = 158;
                    break;
                case 75:
                    key = 200;
                    break;
                case 76:
                    key = 161;
                    break;
                case 77:
                    key = 160;
                    break;
                case 78:
                    key = 180;
                    break;
                case 79:
                    key = '`';
                    break;
                case 80:
                    key = 172;
                    break;
                case 81:
                    key = '5';
                    break;
                case 82:
                    key = '^';
                    break;
                case 83:
                    key = '(';
                    break;
                case 84:
                    key = 146;
                    break;
                case 85:
                    key = 'k';
                    break;
                case 86:
                    key = 159;
                    break;
                case 87:
                    key = 215;
                    break;
                case 88:
                    key = ')';
                    break;
                case 89:
                    key = '_';
                    break;
                case 90:
                    key = 'I';
                    break;
                case 91:
                    key = 201;
                    break;
                case 92:
                    key = 'Y';
                    break;
                case 93:
                    key = 'B';
                    break;
                case 94:
                    key = 203;
                    break;
                case 95:
                    key = '0';
                    break;
                case 96:
                    key = '@';
                    break;
                case 97:
                    key = 'i';
                    break;
                case 98:
                    key = 'L';
                    break;
                case 99:
                    key = 163;
                    break;
                case 100:
                    key = 147;
                    break;
                case 101:
                    key = 176;
                    break;
                case 102:
                    key = 'G';
                    break;
                case 103:
                    key = 'v';
                    break;
                case 104:
                    key = 249;
                    break;
                case 105:
                    key = 227;
                    break;
                case 106:
                    key = 1;
                    break;
                case 107:
                    key = 'n';
                    break;
                case 108:
                    key = 26;
                    break;
                case 109:
                    key = 137;
                    break;
                case 110:
                    key = 149;
                    break;
                case 111:
                    key = ',';
                    break;
                case 112:
                    key = 'J';
                    break;
                case 113:
                    key = 'Q';
                    break;
                case 114:
                    key = 140;
                    break;
                case 115:
                    key = 'H';
                    break;
                case 116:
                    key = 'm';
                    break;
                case 117:
                    key = 246;
                    break;
                case 118:
                    key = 221;
                    break;
                case 119:
                    key = 196;
                    break;
                case 120:
                    key = 226;
                    break;
                case 121:
                    key = 222;
                    break;
                case 122:
                    key = 233;
                    break;
                case 123:
                    key = '?';
                    break;
                case 124:
                    key = '\'';
                    break;
                case 125:
                    key = '7';
                    break;
                case 126:
                    key = 11;
                    break;
                case 127:
                    key = 171;
                    break;
                case 128:
                    key = 131;
                    break;
                case 129:
                    key = 0;
                    break;
                case 130:
                    key = 197;
                    break;
                case 131:
                    key = '\b';
                    break;
                case 132:
                    key = 244;
                    break;
                case 133:
                    key = 174;
                    break;
                case 134:
                    key = 202;
                    break;
                case 135:
                    key = 208;
                    break;
                case 136:
                    key = 205;
                    break;
                case 137:
                    key = 164;
                    break;
                case 138:
                    key = 'O';
                    break;
                case 139:
                    key = 'r';
                    break;
                case 140:
                    key = 25;
                    break;
                case 141:
                    key = 218;
                    break;
                case 142:
                    key = 142;
                    break;
                case 143:
                    key = 231;
                    break;
                case 144:
                    key = 235;
                    break;
                case 145:
                    key = 'x';
                    break;
                case 146:
                    key = 18;
                    break;
                case 147:
                    key = '1';
                    break;
                case 148:
                    key = 144;
                    break;
                case 149:
                    key = 191;
                    break;
                case 150:
                    key = 'u';
                    break;
                case 151:
                    key = '$';
                    break;
                case 152:
                    key = 230;
                    break;
                case 153:
                    key = 237;
                    break;
                case 154:
                    key = 'K';
                    break;
                case 155:
                    key = '/';
                    break;
                case 156:
                    key = '\r';
                    break;
                case 157:
                    key = 241;
                    break;
                case 158:
                    key = 207;
                    break;
                case 159:
                    key = 209;
                    break;
                case 160:
                    key = 248;
                    break;
                case 161:
                    key = 'p';
                    break;
                case 162:
                    key = 212;
                    break;
                case 163:
                    key = 'l';
                    break;
                case 164:
                    key = 139;
                    break;
                case 165:
                    key = 224;
                    break;
                case 166:
                    key = '\f';
                    break;
                case 167:
                    key = 5;
                    break;
                case 168:
                    key = 152;
                    break;
                case 169:
                    key = 170;
                    break;
                case 170:
                    key = 134;
                    break;
                case 171:
                    key = 'D';
                    break;
                case 172:
                    key = 154;
                    break;
                case 173:
                    key = 133;
                    break;
                case 174:
                    key = '\\';
                    break;
                case 175:
                    key = 188;
                    break;
                case 176:
                    key = 236;
                    break;
                case 177:
                    key = 21;
                    break;
                case 178:
                    key = 'c';
                    break;
                case 179:
                    key = 173;
                    break;
                case 180:
                    key = 238;
                    break;
                case 181:
                    key = 214;
                    break;
                case 182:
                    key = 'y';
                    break;
                case 183:
                    key = 24;
                    break;
                case 184:
                    key = '*';
                    break;
                case 185:
                    key = 156;
                    break;
                case 186:
                    key = 'P';
                    break;
                case 187:
                    key = '8';
                    break;
                case 188:
                    key = 29;
                    break;
                case 189:
                    key = 129;
                    break;
                case 190:
                    key = 210;
                    break;
                case 191:
                    key = '~';
                    break;
                case 192:
                    key = 251;
                    break;
                case 193:
                    key = 232;
                    break;
                case 194:
                    key = 'f';
                    break;
                case 195:
                    key = 17;
                    break;
                case 196:
                    key = 'F';
                    break;
                case 197:
                    key = 155;
                    break;
                case 198:
                    key = 169;
                    break;
                case 199:
                    key = 219;
                    break;
                case 200:
                    key = 23;
                    break;
                case 201:
                    key = '>';
                    break;
                case 202:
                    key = 190;
                    break;
                case 203:
                    key = 148;
                    break;
                case 204:
                    key = 195;
                    break;
                case 205:
                    key = 189;
                    break;
                case 206:
                    key = 132;
                    break;
                case 207:
                    key = ':';
                    break;
                case 208:
                    key = 'V';
                    break;
                case 209:
                    key = 168;
                    break;
                case 210:
                    key = 242;
                    break;
                case 211:
                    key = 179;
                    break;
                case 212:
                    key = 213;
                    break;
                case 213:
                    key = 187;
                    break;
                case 214:
                    key = '{';
                    break;
                case 215:
                    key = 254;
                    break;
                case 216:
                    key = 223;
                    break;
                case 217:
                    key = 20;
                    break;
                case 218:
                    key = 252;
                    break;
                case 219:
                    key = 165;
                    break;
                case 220:
                    key = 175;
                    break;
                case 221:
                    key = '3';
                    break;
                case 222:
                    key = 192;
                    break;
                case 223:
                    key = 27;
                    break;
                case 224:
                    key = 'R';
                    break;
                case 225:
                    key = 15;
                    break;
                case 226:
                    key = 228;
                    break;
                case 227:
                    key = 206;
                    break;
                case 228:
                    key = 4;
                    break;
                case 229:
                    key = 150;
                    break;
                case 230:
                    key = '!';
                    break;
                case 231:
                    key = 145;
                    break;
                case 232:
                    key = '&';
                    break;
                case 233:
                    key = 211;
                    break;
                case 234:
                    key = 135;
                    break;
                case 235:
                    key = 3;
                    break;
                case 236:
                    key = 178;
                    break;
                case 237:
                    key = 253;
                    break;
                case 238:
                    key = 127;
                    break;
                case 239:
                    key = 194;
                    break;
                case 240:
                    key = 245;
                    break;
                case 241:
                    key = '+';
                    break;
                case 242:
                    key = 185;
                    break;
                case 243:
                    key = 'N';
                    break;
                case 244:
                    key = '}';
                    break;
                case 245:
                    key = 'A';
                    break;
                case 246:
                    key = 'M';
                    break;
                case 247:
                    key = '[';
                    break;
                case 248:
                    key = 'o';
                    break;
                case 249:
                    key = 'w';
                    break;
                case 250:
                    key = 'z';
                    break;
                case 251:
                    key = 234;
                    break;
                case 252:
                    key = 141;
                    break;
                case 253:
                    key = '4';
                    break;
                case 254:
                    key = 'E';
                    break;
            }
            // Each starting state is one byte of seed minus the key, wrapped into 0..255. Example
            // with a seed of 0x1234 and a key of 0x40: the low state is 0x34-0x40 = -12, which
            // becomes 244, and the high state is 0x12-0x40 = -46, which becomes 210.
            int decodeIvLow = (seed & 255) - key;
            if (decodeIvLow < 0) {
                decodeIvLow += 256;
            }
            int decodeIvHigh = ((seed & 65535) >>> 8) - key;
            if (decodeIvHigh < 0) {
                decodeIvHigh += 256;
            }
            // Chars at even positions use the low state and chars at odd positions use the high
            // state. Each state then changes based on the char just decoded, so every char depends
            // on all earlier chars in its lane.
            for (int i2 = 0; i2 < chars.length; i2++) {
                if (i2 % 2 == 0) {
                    chars[i2] = (char) (chars[i2] ^ decodeIvLow);
                    // (v>>>3)|(v<<5) masked to 8 bits rotates the byte right by 3. For v = 0x01
                    // this gives 0x20, which is then XORed with the decoded char.
                    decodeIvLow = ((chars[i2] ^ ((decodeIvLow >>> 3) | (decodeIvLow << 5))) & 255) & 255;
                } else {
                    chars[i2] = (char) (chars[i2] ^ decodeIvHigh);
                    decodeIvHigh = ((chars[i2] ^ ((decodeIvHigh >>> 3) | (decodeIvHigh << 5))) & 255) & 255;
                }
            }
            // Interning lets equal decoded strings share one instance. Caching makes later calls
            // for the same slot return without decoding.
            decodedCache[index] = new String(chars).intern();
        }
        return decodedCache[index];
    }
}

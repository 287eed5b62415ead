package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class VersionInfo2 {
    private static String buildDate;
    private static String fullVersion;
    private static String manifestText;
    public static final String versionString;
    public static final Path workPath;
    public static final String productName;
    private static final String hashKey;
    private static final String defaultSuffix = "";
    public static final boolean enabled = true;
    private static final String[] StringTbl;

    static {
        // Decodes the packed string table: length-prefixed chunks, each XOR-masked per character
        String[] table = new String[33];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0007';
        int position = -1;
        int salt = 1;
        int mode = -1;
        position++;
        String chunk = packed.substring(position, position + chunkLength);
        while (true) {
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 101;
                        break;
                    case 1:
                        mask = 114;
                        break;
                    case 2:
                        mask = 27;
                        break;
                    case 3:
                        mask = 96;
                        break;
                    case 4:
                        mask = 97;
                        break;
                    case 5:
                        mask = 111;
                        break;
                    default:
                        mask = 85;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (salt ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                position++;
                chunk = packed.substring(position, position + chunkLength);
                continue;
            }
            if (mode == 0) {
                break;
            }
            // second packed segment
            packed = "";
            packedLength = packed.length();
            chunkLength = '\b';
            position = -1;
            salt = 13;
            mode = 0;
            position++;
            chunk = packed.substring(position, position + chunkLength);
        }
        StringTbl = table;
        productName = StringTbl[30];
        hashKey = StringTbl[11];
        versionString = new StringBuilder(StringTbl[4]).append(ReleaseInfo.CURRENT.getLabel()).toString();
        workPath = Paths.get(StringTbl[19], versionString);
        buildDate = StringTbl[8];
        fullVersion = StringTbl[17];
    }

    public static String getManifestText() {
        return manifestText;
    }

    public static String getTitle() {
        return StringTbl[31];
    }

    public static String getSuffix() {
        return "";
    }

    public static String getBuildDate() {
        return buildDate;
    }

    public static String getFullVersion() {
        return fullVersion;
    }

    private VersionInfo2() {
    }

    public static void parseManifest(Manifest manifest) {
        System.out.println(StringTbl[9]);
        Attributes attributes = manifest.getEntries().get(StringTbl[10]);
        Counter[] counters = ComponentRegistry.getCounters();
        String version = StringTbl[24];
        String revision = "";
        String qualifier = null;
        if (attributes != null) {
            List<String> lines = new ArrayList<>(attributes.size());
            for (Map.Entry<Object, Object> entry : attributes.entrySet()) {
                String key = entry.getKey().toString();
                String value = entry.getValue().toString();
                lines.add(new StringBuilder(String.valueOf(key)).append(StringTbl[28]).append(value).toString());
                if (key.equals(StringTbl[13])) {
                    buildDate = value;
                    if (counters != null) {
                        continue;
                    }
                    revision = value;
                    version = value;
                    qualifier = value;
                } else if (key.equals(StringTbl[7])) {
                    revision = value;
                    if (counters != null) {
                        continue;
                    }
                    version = value;
                    qualifier = value;
                } else if (key.equals(StringTbl[15])) {
                    version = value;
                    if (counters != null) {
                        continue;
                    }
                    qualifier = value;
                } else if (key.equals(StringTbl[3])) {
                    qualifier = value;
                }
            }
            lines.sort((first, second) -> first.compareTo(second));
            manifestText = String.join("\n", lines);
            fullVersion = String.format(StringTbl[21], version, revision);
        }
        if (qualifier != null && !qualifier.equals("")) {
            fullVersion = String.format(StringTbl[18], fullVersion, qualifier);
        }
    }

    public static void loadVersion(Properties baseProperties, Properties versionProperties, Properties buildProperties) {
        int major = Integer.parseInt(versionProperties.getProperty(StringTbl[6], ""));
        int minor = Integer.parseInt(versionProperties.getProperty(StringTbl[22], ""));
        int patch = Integer.parseInt(versionProperties.getProperty(StringTbl[16], ""));
        int build = Integer.parseInt(buildProperties.getProperty(StringTbl[26], ""));
        String qualifier = versionProperties.getProperty(StringTbl[20], "");
        fullVersion = String.format(StringTbl[27], Integer.valueOf(major), Integer.valueOf(minor),
                Integer.valueOf(patch), Integer.valueOf(build));
        if (qualifier != null && !qualifier.equals("")) {
            fullVersion = String.format(StringTbl[0], fullVersion, qualifier);
        }
        buildDate = new SimpleDateFormat(StringTbl[23]).format(new Date());
        fullVersion = new StringBuilder(String.valueOf(fullVersion)).append(StringTbl[32]).toString();
    }
}

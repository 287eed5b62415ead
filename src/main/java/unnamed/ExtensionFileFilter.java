/*
 * A file filter that turns down every item: it supports and accepts none, reports itself as
 * disabled and not directory-only, and has no description or options. Its static initializer
 * builds a five-entry string table once, when the class loads. The single extension, the display
 * name, toString and the two messages sent by process all read from that table, so they depend on
 * the initializer having finished.
 */
package unnamed;

import java.io.File;

public final class ExtensionFileFilter implements FileFilter2 {
    /**
     * Holds one FileExtension built from table entry 0 once the table is complete; getExtensions
     * returns this same array to every caller.
     */
    protected static final FileExtension[] extensionFilters;
    /**
     * Filled only by the static block; entries 0 through 4 are all read by members of this class.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Gives the length of the first chunk (tab is 9); after each chunk, the char just past it
        // gives the next chunk's length.
        char chunkLength = '\t';
        int position = -1;
        next: while (true) {
            int key = 20;
            position++;
            // The chunk starts one past its length char because position was incremented just
            // above.
            String chunk = packed.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                boolean checkEnd = length > 1;
                while (true) {
                    if (checkEnd) {
                        if (length <= index) {
                            String text = new String(chars).intern();
                            // Mode -1 handles the first packed string; when it runs out, the
                            // default branch switches to the second one with chunk length 0x13 and
                            // mode 0, and case 0 ends the loop after that.
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = text;
                                    // Example: a 9-char chunk read from 1 up to 10 moves position
                                    // to 10, whose char is the next length; the next pass
                                    // increments position to 11 before reading.
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    // The final statics are assigned only here, after every chunk
                                    // is decoded, so strings[0] exists when the extension is
                                    // built.
                                    strings = decoded;
                                    extensionFilters = new FileExtension[]{new FileExtension(ExtensionFileFilter.strings[0])};
                                    break next;
                                default:
                                    decoded[count++] = text;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue next;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0013';
                                    position = -1;
                                    break;
                            }
                            // Resets the key and reads the first chunk of the second packed string
                            // directly; mode 0 routes its completion to case 0.
                            key = 20;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int mask;
                    // The mask repeats every 7 chars, so index 7 uses the same mask as index 0.
                    switch (index % 7) {
                        case 0:
                            mask = 29;
                            break;
                        case 1:
                            mask = 13;
                            break;
                        case 2:
                            mask = 20;
                            break;
                        case 3:
                            mask = 99;
                            break;
                        case 4:
                            mask = 57;
                            break;
                        case 5:
                            mask = 116;
                            break;
                        default:
                            mask = 94;
                            break;
                    }
                    // XOR with key ^ mask is its own inverse; for key 20 at index 0 the combined
                    // value is 20 ^ 29 = 9.
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                    checkEnd = true;
                }
            }
        }
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public Messages getFileKind() {
        return DEFAULT_KIND;
    }

    @Override
    public FileExtension[] getExtensions() {
        return extensionFilters;
    }

    @Override
    public String getDisplayName() {
        return strings[4];
    }

    @Override
    public FilterPolicy getPolicy() {
        return FilterPolicy.NONE;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isDirectoryOnly() {
        return false;
    }

    @Override
    public String toString() {
        return strings[3];
    }

    @Override
    public boolean supportsItem(FileItem key) {
        // Returns false for any key, so no item is ever reported as supported.
        return false;
    }

    @Override
    public boolean acceptsItem(FileItem key) {
        return false;
    }

    @Override
    public Container2 getOptions(ExportOptions ref) {
        return null;
    }

    @Override
    public boolean process(File file, FileContext callback, Reporter reporter, geometry.Transform transform) {
        // The file, callback and transform are ignored; table entry 2 and then entry 1 are passed
        // to the reporter, and false is returned.
        reporter.report(strings[2], strings[1]);
        return false;
    }
}

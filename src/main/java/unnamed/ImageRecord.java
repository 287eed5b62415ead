/*
 * Describes one image stored inside an archive file. It is built from a DOM entry node whose
 * children give a label, an alias and a nested element. That nested element holds the width, the
 * height, and the byte position and length of both the full image and its thumbnail. Each read
 * method opens its own stream on the archive's file, jumps to a stored offset plus 16 bytes, and
 * lets ImageIO decode at most the stored number of bytes. Node names are compared against a string
 * table built once when the class is initialized.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.commons.io.input.BoundedInputStream;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class ImageRecord {
    final String label;

    private final String alias;

    /**
     * Both stay 0 unless the nested element has the matching child.
     */
    private int width;
    private int height;

    /**
     * Stored as parsed, and readImage adds 16 before seeking, so with offset 1000 and length 5000
     * the decoder sees bytes 1016 through 6015.
     */
    private long offset;
    private int length;

    private long thumbOffset;
    private int thumbLength;

    /**
     * Set to JPG only when the full-image child is found, otherwise it stays null.
     */
    ImageFormat format;


    final ArchiveReader archive;

    ImageRecord(ArchiveReader archive, Node entryNode) {
        this.archive = archive;

        // These defaults are kept when the entry has no matching child, and if a child name
        // repeats, the last one read wins.
        String tempAlias = "";
        String tempLabel = "";

        NodeList nodes = entryNode.getChildNodes();
        for (int i = 0; i < nodes.getLength(); ++i) {
            var node = nodes.item(i);
            String nodeName = node.getNodeName();
            if (nodeName.equals(keys[12])) {
                tempAlias = node.getTextContent();
            } else if (nodeName.equals(keys[0])) {
                tempLabel = node.getTextContent();
            } else if (nodeName.equals(keys[10])) {
                // Dimensions and byte positions come from this nested child, not from the entry
                // node itself.
                parseElement(node);
            }
        }

        this.alias = tempAlias;
        this.label = tempLabel;
    }

    public BufferedImage readImage() throws FileNotFoundException, IOException {
        try (var is = new SeekableStream(archive.getFile(), archive.options.bufferSize)) {
            is.seek(offset + 16L);
            // The bound stops the decoder at the image's last byte so it cannot read into whatever
            // follows in the archive, and ImageIO.read returns null when no registered reader
            // recognizes the bytes.
            BufferedImage image = ImageIO.read(new BoundedInputStream(is, length));
            return image;
        }
    }

    public BufferedImage readThumbnail() throws FileNotFoundException, IOException {
        // A fresh stream per call means no read position is shared between calls, and
        // try-with-resources closes it even when decoding throws.
        try (var is = new SeekableStream(archive.getFile(), archive.options.bufferSize)) {
            is.seek(thumbOffset + 16L);
            var image = ImageIO.read(new BoundedInputStream(is, thumbLength));
            return image;
        }
    }

    private void parseElement(Node entryNode) {
        NodeList nodes = entryNode.getChildNodes();

        for (int i = 0; i < nodes.getLength(); ++i) {

            // Text and other non-element children are skipped so only elements are matched by
            // name.
            if (!(nodes.item(i) instanceof Element element)) {
                continue;
            }

            String nodeName = element.getNodeName();
            if (nodeName.equals(keys[3])) {
                width = new PropertyCodec(element).getValue().intValue();

            } else if (nodeName.equals(keys[16])) {
                height = new PropertyCodec(element).getValue().intValue();

            } else if (nodeName.equals(keys[2])) {
                offset = ArchiveReader.parseOffset(
                        element.getAttribute(keys[4]),
                        entryNode.getNodeName() + "" + keys[14], true
                );
                // A non-numeric length attribute throws NumberFormatException, which propagates
                // out of the constructor.
                length = Integer.parseInt(element.getAttribute(keys[18]));
                format = ImageFormat.JPG;

            } else if (nodeName.equals(keys[20])) {
                this.thumbOffset = ArchiveReader.parseOffset(
                        element.getAttribute(keys[17]),
                        entryNode.getNodeName() + "" + keys[15], true
                );
                this.thumbLength = Integer.parseInt(element.getAttribute(keys[9]));
            }
        }
    }


    /**
     * Filled by the static block below before any constructor runs, since class initialization
     * always precedes instance creation.
     */
    private static final String[] keys;

    // Decodes the key table from two packed, XOR-masked data strings.
    static {
        String[] table = new String[21];
        int count = unpack(table, 0, "", 4, 2);
        unpack(table, count, "", 10, 126);
        keys = table;
    }

    /**
     * Splits data into segments, unmasks each one into the next free table slot, and returns the
     * slot after the last one filled. The first segment is firstLength chars long, and the char
     * just after each segment gives the next segment's length. Tracing firstLength 4: pos goes
     * from -1 to 0, chars 0 to 3 are taken, pos becomes 4, the char at 4 is read as the next
     * length, and the next segment starts at 5.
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
                // Each char is XORed with key combined with one of seven masks chosen by its
                // position, so index 8 uses the same mask as index 1.
                switch (index % 7) {
                    case 0:
                        mask = 115;
                        break;
                    case 1:
                        mask = 3;
                        break;
                    case 2:
                        mask = 83;
                        break;
                    case 3:
                        mask = 14;
                        break;
                    case 4:
                        mask = 115;
                        break;
                    case 5:
                        mask = 31;
                        break;
                    default:
                        mask = 16;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes every equal name share one String instance.
            table[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos >= data.length()) {
                return count;
            }
            segmentLength = data.charAt(pos);
        }
    }

}

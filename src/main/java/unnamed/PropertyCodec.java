package unnamed;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;
import java.util.function.Supplier;

import org.w3c.dom.Element;

class PropertyCodec {
    String rawType;
    private String valueType;
    private int bitWidth = 0;
    double scale;
    long numerator;
    long denominator;
    private double offset;
    private boolean negative;
    private Number value;
    static final boolean assertionsDisabled;
    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] decoded = new String[24];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\t';
        int position = -1;
        next: while (true) {
            int key = 90;
            position++;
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
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = text;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    assertionsDisabled = !ArchiveReader.class.desiredAssertionStatus();
                                    break next;
                                default:
                                    decoded[count++] = text;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue next;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0007';
                                    position = -1;
                                    break;
                            }
                            key = 37;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 56;
                            break;
                        case 1:
                            mask = 117;
                            break;
                        case 2:
                            mask = 111;
                            break;
                        case 3:
                            mask = 116;
                            break;
                        case 4:
                            mask = 44;
                            break;
                        case 5:
                            mask = 104;
                            break;
                        default:
                            mask = 31;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                    checkEnd = true;
                }
            }
        }
    }

    public PropertyCodec(Element e) {
        Guard[] guards = ArchiveReader.guards();
        this.numerator = 0L;
        this.denominator = 0L;
        this.scale = 1.0;
        this.offset = 0.0;
        this.negative = false;
        this.rawType = e.getNodeName();
        this.value = 0;
        if (!e.hasAttribute(strings[16])) return;

        this.valueType = e.getAttribute(strings[20]);
        String content = e.getTextContent();
        if (e.hasAttribute(strings[1])) {
            this.offset = Double.valueOf(e.getAttribute(strings[6]));
        }

        unknownType: {
            scaledType: {
                String type = this.valueType;
                switch (type.hashCode()) {
                    case -1296765084:
                        if (!type.equals(strings[11])) {
                            break unknownType;
                        }
                        break scaledType;
                    case -672261858:
                        if (!type.equals(strings[23])) {
                            break unknownType;
                        }
                        break;
                    case 67973692:
                        if (!type.equals(strings[10])) {
                            break unknownType;
                        }

                        widthKnown: {
                            if (e.hasAttribute(strings[0])) {
                                String widthAttr = e.getAttribute(strings[7]);
                                if (widthAttr.equals(strings[12])) {
                                    this.bitWidth = 32;
                                    if (guards == null) {
                                        break widthKnown;
                                    }
                                }

                                if (widthAttr.equals(strings[2])) {
                                    this.bitWidth = 64;
                                    if (guards == null) {
                                        break widthKnown;
                                    }
                                }

                                this.bitWidth = 64;
                                Log.logger.warn(new StringBuilder(strings[4]).append(widthAttr).toString());
                                if (guards != null) {
                                    this.bitWidth = 64;
                                }
                            } else {
                                this.bitWidth = 64;
                            }
                        }

                        this.value = ArchiveReader.parseNumber(content,
                                new StringBuilder(String.valueOf(this.rawType)).append("").append(strings[14]).toString(), false);
                        this.negative = true;
                        if (guards != null) {
                            break;
                        }
                        return;
                    default:
                        break unknownType;
                }

                if (e.hasAttribute(strings[22]) && e.hasAttribute(strings[13])) {
                    this.numerator = Long.parseLong(e.getAttribute(strings[19]));
                    this.denominator = Long.parseLong(e.getAttribute(strings[5]));
                    this.bitWidth = ArchiveReader.bitWidthFor(this.numerator, this.denominator);
                    if (Long.parseLong(e.getAttribute(strings[19])) < 0L) {
                        this.negative = true;
                    }
                }

                if (content == null || content.length() <= 0) {
                    return;
                }
                this.value = Long.parseLong(content);
                if (guards == null) {
                    return;
                }
            }

            if (e.hasAttribute(strings[19]) && e.hasAttribute(strings[5]) && e.hasAttribute(strings[15])) {
                this.numerator = Long.parseLong(e.getAttribute(strings[19]));
                this.denominator = Long.parseLong(e.getAttribute(strings[5]));
                if (this.numerator < 0L) {
                    this.negative = true;
                }

                this.scale = Double.parseDouble(e.getAttribute(strings[3]));
                this.bitWidth = ArchiveReader.bitWidthFor(this.numerator, this.denominator);
                if (content == null || content.length() <= 0) {
                    return;
                }
                this.value = this.offset + (double) Long.parseLong(content) * this.scale;
                if (guards == null) {
                    return;
                }
            }

            Log.logger.warn(new StringBuilder(strings[9]).append(e.toString()).toString());
            if (guards == null) {
                return;
            }
        }

        Log.logger.warn(new StringBuilder(strings[21]).append(this.valueType).toString());
    }

    public LazyValue read(ByteBuffer buffer, LazyValue series) throws IOException {
        Guard[] guards = ArchiveReader.guards();
        String type = this.valueType;
        integerTypes: {
            plainInteger: {
                switch (type.hashCode()) {
                    case -1296765084:
                        if (!type.equals(strings[8])) {
                            return null;
                        }
                        break integerTypes;
                    case -672261858:
                        break plainInteger;
                    case 67973692:
                        break;
                    default:
                        return null;
                }

                if (!type.equals(strings[14])) {
                    return null;
                }

                if (this.bitWidth == 32) {
                    FloatBuffer fb = buffer.asFloatBuffer();
                    return new LazyValue(() -> this.scaleValue(fb.get()), fb.capacity());
                }

                if (this.bitWidth == 64) {
                    DoubleBuffer db = buffer.asDoubleBuffer();
                    return new LazyValue(() -> this.scaleValue(db.get()), db.capacity());
                }

                if (!assertionsDisabled) {
                    throw new AssertionError(strings[17]);
                }
                return null;
            }

            if (!type.equals(strings[18])) {
                return null;
            }
        }

        Supplier getter;
        int count;
        elementRead: {
            longRead: {
                intRead: {
                    shortRead: {
                        switch (this.bitWidth) {
                            case 8:
                                getter = () -> buffer.get() & 0xff;
                                count = buffer.limit();
                                if (guards != null) {
                                    break;
                                }
                                break elementRead;
                            case 16:
                                break;
                            case 32:
                                break shortRead;
                            case 64:
                                break intRead;
                            default:
                                break longRead;
                        }

                        ShortBuffer shortBuffer = buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                        getter = () -> shortBuffer.get();
                        count = shortBuffer.limit();
                        if (guards == null) {
                            break elementRead;
                        }
                    }

                    IntBuffer intBuffer = buffer.order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
                    getter = () -> Integer.toUnsignedLong(intBuffer.get());
                    count = intBuffer.limit();
                    if (guards == null) {
                        break elementRead;
                    }
                }

                LongBuffer longBuffer = buffer.asLongBuffer();
                getter = () -> longBuffer.get();
                count = longBuffer.limit();
                if (guards == null) {
                    break elementRead;
                }
            }

            // Values narrower than a whole element are packed; read them through the smallest word that holds them.
            Supplier valueGetter;
            int valueBits;
            bitsChosen: {
                byteBits: {
                    if (this.bitWidth >= 8) {
                        break byteBits;
                    }
                    valueGetter = () -> buffer.get() & 0xff;
                    valueBits = 8;
                    if (guards == null) {
                        break bitsChosen;
                    }
                }

                shortBits: {
                    if (this.bitWidth >= 16) {
                        break shortBits;
                    }
                    ShortBuffer shortBuffer = buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                    valueGetter = () -> shortBuffer.get() & 0xffff;
                    valueBits = 16;
                    if (guards == null) {
                        break bitsChosen;
                    }
                }

                intBits: {
                    if (this.bitWidth >= 32) {
                        break intBits;
                    }
                    IntBuffer intBuffer = buffer.asIntBuffer();
                    valueGetter = () -> intBuffer.get() & ~0;
                    valueBits = 32;
                    if (guards == null) {
                        break bitsChosen;
                    }
                }

                LongBuffer longBuffer = buffer.asLongBuffer();
                valueGetter = () -> new BigInteger(Long.toUnsignedString(longBuffer.get()));
                valueBits = 64;
            }

            SampleSeries sampleSeries = null;
            int sampleCount;
            if (series instanceof SampleSeries) {
                sampleSeries = (SampleSeries) series;
                sampleCount = (8 * buffer.limit() + sampleSeries.bitOffset) / this.bitWidth + (this.negative ? 1 : 0);
            } else {
                sampleCount = 8 * buffer.limit() / this.bitWidth + (this.negative ? 1 : 0);
            }

            return new SampleSeries(this.bitWidth, valueGetter, sampleCount, valueBits, sampleSeries, this.offset, this.scale);
        }

        LazyValue result;
        if (strings[8].equals(this.valueType)) {
            final Supplier offsetGetter = getter;
            result = new LazyValue(() -> this.offsetValue(this.scaleValue((Number) offsetGetter.get())), count);
            if (guards == null) {
                return result;
            }
        }

        final Supplier plainGetter = getter;
        result = new LazyValue(() -> this.scaleValue((Number) plainGetter.get()), count);
        return result;
    }

    public Number scaleValue(Number value) {
        return (this.numerator + value.doubleValue()) * this.scale;
    }

    public Number offsetValue(Number value) {
        return value.doubleValue() + this.offset;
    }

    public Number getValue() {
        return this.value;
    }
}

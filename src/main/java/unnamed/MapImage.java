/*
 * Places a map image in world space by pairing two pixel corners with two 3D corners and deriving
 * from them a forward planar transform and its inverse, which transformForward, transformToVector
 * and transformInverse apply. Corner data comes from readXml, or from setSize when loadDimensions
 * reads an image size, and writeXml writes it back. Each change to the active corners must be
 * followed by refreshTransforms so the cached transforms stay in step. New corners are staged
 * through the setPointC/D setters and take effect only in commitCorners. A static string table,
 * filled once at class load, supplies XML names and log texts, and a static test-mode flag decides
 * whether buildForward bumps Counter.
 */
package unnamed;

import geometry.Coordinates;
import geometry.Point2;
import geometry.Point4;
import geometry.ClickPoint;
import geometry.Quat4d;
import geometry.Rotation2;
import geometry.Transform;
import geometry.Vector33;

import annotations.NotNull;
import annotations.Nullable2;

import java.awt.Dimension;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MapImage {
  private static final String ATTR_ROTATION;
  private static final String ATTR_OFFSET;
  private static final String ATTR_POINT_B_2D;
  private static final String ATTR_POINT_B_3D;
  private static final String ATTR_POINT_A_2D;
  private static final String ATTR_POINT_A_3D;
  private static final String ATTR_RESERVED;
  private static final String ATTR_EXTRA;
  private static final String ATTR_MAX;
  private static final String ATTR_MIN;
  private static final String ATTR_VALUE;
  private static final String ATTR_TYPE;
  private static final String ATTR_NAME;
  private static final String ATTR_INDEX;
  public static final String  ATTR_FILE      ;
  public static final String  ATTR_STATE     ;
  public static final String  ATTR_ALTERNATE ;
  public static final String  ATTR_AUXILIARY ;
  public static final String  TYPE_VALUE     ;
  /**
   * Matches the literal 512 that setDefaultSize passes to setSize.
   */
  public static final int     DEFAULT_SIZE   = 512;
  /**
   * Returned by getWidthUnits and getHeightUnits; it equals 512 pixels divided by the divisor 10
   * in setSize.
   */
  public static final float   DEFAULT_UNITS  = 51.2f;
  /**
   * The constructor uses DEFAULT_MIN and DEFAULT_MAX to build the initial bounds, and value starts
   * at that minimum.
   */
  private static final double DEFAULT_MIN    = 0.0;
  private static final double DEFAULT_MAX    = 5.0;
  private boolean             enabled        = true;
  /**
   * readXml sets this from the result of readCorners; hasCorners and isNotReady read it.
   */
  private boolean             cornersLoaded  ;
  private String              name           ;
  private String              description    ;
  private String              tag            ;
  /**
   * Cached mapping from plane coordinates to pixels, rebuilt by refreshTransforms from the active
   * corners.
   */
  @Nullable2
  private Quat4d              forwardTransform ;
  /**
   * Inverse of forwardTransform, always rebuilt together with it.
   */
  @Nullable2
  private Quat4d              inverseTransform ;
  @Nullable2
  private Path                filePath       ;
  /**
   * When this is non-null, writeXml writes it in place of the corner and offset data, and getLabel
   * returns it.
   */
  @Nullable2
  private String              rotation       ;
  @Deprecated @Nullable2 private Rotation2        rotationVector ;
  @Deprecated private double              scaleFactor    ;
  @Deprecated private ClickPoint          offset         ;
  /**
   * Active corners; buildForward reads them through the getPointA/B getters.
   */
  @NotNull
  private Corners             corners        ;
  /**
   * Staged corners that leave the transforms untouched until commitCorners applies them.
   */
  @NotNull
  private Corners             pendingCorners ;
  /**
   * Used as the shared second coordinate of both 3D corners in setSize, so it must be set before
   * setSize runs.
   */
  private double              value          ;
  private DoubleRange         bounds         ;
  /**
   * Set to true only when readXml finds finite min and max values.
   */
  private boolean             boundsSet      ;
  private int                 index          ;
  @NotNull
  private ImageState          state          ;
  /**
   * While true, buildForward leaves Counter alone.
   */
  private static boolean      testMode       ;
  private static final String[] strings;

  static {
    // Table of 51 entries; the constants below are taken from fixed slots in it, so their
    // positions must not shift.
    String[] decoded = new String[51];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char partLength = '<';
    int position = -1;
    int key = 47;
    boolean lastChunk = false;

    // Set at class load, so no buildForward call changes Counter until something clears the flag.
    setTestMode(true);
    // the string table is kept in two xor-encoded chunks of length-prefixed parts
    while (true) {
      // The increment steps over the length character of the previous part; on the first pass it
      // moves from -1 to 0.
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values according to the character's position in its part.
        switch (index % 7) {
          case 0:
            mask = 88;
            break;
          case 1:
            mask = 55;
            break;
          case 2:
            mask = 29;
            break;
          case 3:
            mask = 81;
            break;
          case 4:
            mask = 111;
            break;
          case 5:
            mask = 8;
            break;
          default:
            mask = 114;
            break;
        }
        // Each character is xor-ed with the chunk key combined with the positional mask.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();

      // After a part, the character at the new position holds the length of the next part.
      position += partLength;
      if (position < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      if (lastChunk) {
        break;
      }
      // When the first chunk runs out, the loop restarts on a second chunk with its own key and
      // first part length, and stops when that one is used up.
      data = "";
      dataLength = data.length();
      partLength = '!';
      position = -1;
      key = 68;
      lastChunk = true;
    }

    strings = decoded;
    ATTR_OFFSET = strings[11];
    ATTR_EXTRA = strings[22];
    ATTR_POINT_B_3D = strings[17];
    ATTR_NAME = strings[4];
    ATTR_RESERVED = strings[1];
    ATTR_STATE = strings[31];
    ATTR_FILE = strings[33];
    TYPE_VALUE = strings[26];
    ATTR_POINT_B_2D = strings[21];
    ATTR_POINT_A_3D = strings[30];
    ATTR_ALTERNATE = strings[5];
    ATTR_ROTATION = strings[48];
    ATTR_POINT_A_2D = strings[38];
    ATTR_INDEX = strings[40];
    ATTR_VALUE = strings[24];
    ATTR_AUXILIARY = strings[27];
    ATTR_MIN = strings[18];
    ATTR_TYPE = strings[20];
    ATTR_MAX = strings[8];
  }


  public MapImage() {
    // The flag is captured before setDefaultSize, whose buildForward call may update Counter.
    boolean notTestMode = isNotTestMode();
    cornersLoaded  = true;
    name           = null;
    description    = null;
    tag            = "";
    forwardTransform = null;
    inverseTransform = null;
    filePath       = null;
    rotation       = null;
    rotationVector = null;
    scaleFactor    = 1.0;

    offset         = new ClickPoint(0.0f, 0.0f);
    corners        = new Corners();
    pendingCorners = new Corners();
    boundsSet      = false;
    index          = 0;
    state          = ImageState.INCOMPLETE;

    // These assignments replace the null defaults set just above.
    name           = "";
    description    = MapImage.strings[14];
    rotationVector = new Rotation2(1.0f, 0.0f);
    index          = 0;
    boundsSet      = false;


    // Bounds and value must exist before setDefaultSize, because setSize copies value into both 3D
    // corners.
    bounds         = new DoubleRange(DEFAULT_MIN, DEFAULT_MAX);
    value          = bounds.getMin();
    setDefaultSize();
    // Restores the test-mode flag to its value on entry, but only when Counter holds a nonzero
    // count.
    if (Counter.getCount() != 0) { setTestMode(!notTestMode); }
  }

  /**
   * Gives the corners a 512 by 512 pixel layout and rebuilds the transforms.
   */
  private boolean setDefaultSize() {
    return setSize(512, 512);
  }

  /**
   * Returns false when there is no context or the path cannot be resolved; if the image size
   * cannot be read, it falls back to the 512 by 512 default.
   */
  public boolean loadDimensions( @Nullable2 final Context context) {
    if (context == null) {
      return false;
    }
    final Path file = resolvePath(context);
    if (CollectionUtils.isNull(file)) {
      return false;
    }

    final Dimension size = ImageIo.readSize(file.toFile());
    if (size == null) {
      return setDefaultSize();
    }
    else {
      return setSize(size.width, size.height);
    }
  }

  /**
   * Rejects non-positive sizes with a logged error and leaves the corners unchanged. For 512 by
   * 512, s and e are 51.2, so pixel (0,0) maps to (0, value, 0) and pixel (511,511) maps to
   * (-51.2, value, -51.2).
   */
  private boolean setSize(int width, int height) {
    if (width <= 0 || height <= 0) {
      Log.logger.error(String.format(MapImage.strings[49], width, height));
      return false;
    }

    final float d = 10;
    final float s = width  / d;
    final float e = height / d;


    corners.pointA2D = new ClickPoint(0.0f, 0.0f);
    corners.pointA3D = new Coordinates(0.0f, (float) value, 0.0f);
    corners.pointB2D = new ClickPoint(width - 1.0f, height - 1.0f);
    corners.pointB3D = new Coordinates(-s, (float) value, -e);

    // A forced rebuild keeps the cached transforms in step with the new corners.
    refreshTransforms(true);
    return true;
  }

  /**
   * Bounds and state are not set here; copyFrom supplies them from the source.
   */
  public MapImage(MapImage p) {
    cornersLoaded  = true;
    name           = null;
    description    = null;
    tag            = "";
    forwardTransform = null;
    inverseTransform = null;
    filePath       = null;
    rotation       = null;
    rotationVector = null;
    scaleFactor    = 1.0;
    offset         = new ClickPoint(0.0f, 0.0f);
    corners        = new Corners();
    pendingCorners = new Corners();
    boundsSet      = false;
    index          = 0;
    copyFrom(p);
  }

  /**
   * The no-argument constructor builds default corners first, and copyFrom then overwrites them.
   */
  public static MapImage copyOf(final MapImage p) {
    MapImage res = new MapImage();
    res.copyFrom(p);
    return res;
  }

  /**
   * The tag is not copied, and the transforms are rebuilt from the copied corners rather than
   * shared.
   */
  public void copyFrom(final MapImage p) {
    name           = p.name;
    description    = p.description;
    filePath       = p.filePath;
    rotation       = p.rotation;
    rotationVector = new Rotation2(p.rotationVector);
    offset         = new ClickPoint(p.offset);
    corners        = new Corners(p.corners);
    pendingCorners = new Corners(p.pendingCorners);
    bounds         = new DoubleRange(p.bounds);
    enabled        = p.enabled;
    cornersLoaded  = p.cornersLoaded;
    scaleFactor    = p.scaleFactor;
    value          = p.value;
    index          = p.index;
    boundsSet      = p.boundsSet;
    state          = p.state;
    refreshTransforms(true);
  }

  public boolean isBoundsSet() {
    return boundsSet;
  }

    public int          getIndex() { return index; }
    public DoubleRange  getBounds() { return bounds; }

  /**
   * Splits the given values string into separate values at tabs, or else at spaces.
   */
  private String[] splitValues(String values) {
    String test = values.trim();
    test = test.replaceAll("", "");

    // Repeats while the text still contains table entry 6, replacing matches of the pattern in
    // entry 25 with a space, so the loop ends only once that replacement has removed every such
    // occurrence.
    while (test.contains(strings[6])) {
      test = test.replaceAll(MapImage.strings[25], " ");
    }
    // Tabs take priority, so spaces inside tab-separated fields stay part of the value.
    if (test.contains("\t")) {
      return test.split("\t");
    }
    else {
      return test.split(" ");
    }
  }

  public void readXml(final Element element) {
    name        = XmlUtil.getString(element, strings[41]);
    description = XmlUtil.getString(element, strings[39]);
    index       = XmlUtil.getInt(element, strings[36]);
    final String file = XmlUtil.getString(element, strings[23]);
      final String type = XmlUtil.getString(element, strings[28]);

    // A missing or unparsable type falls back to PUBLISHED, which is the state that writeXml
    // leaves unwritten.
    state = CollectionUtils.parseEnum(ImageState.class, type, ImageState.PUBLISHED);

    // setFilePath is called without a context, so loadDimensions returns at once and does not
    // resize the corners.
    if (!CollectionUtils.isEmpty(file))
      setFilePath(Paths.get(file));

    // The tag is set only when the nested element has the expected attributes and values.
    final Element tagElement = (Element) element.getElementsByTagName(strings[33]).item(0);
    if (tagElement != null) {
      if (tagElement.hasAttribute(strings[50])) {
        if (tagElement.getAttribute(strings[2]).equals(strings[10])) {
          if (tagElement.hasAttribute(strings[47])) {
            setTag(tagElement.getAttribute(strings[29]));
          }
        }
      }
    }

    cornersLoaded = false;

    // If a corner is missing, the corners read before it stay replaced, and the old transforms are
    // kept because reset is skipped.
    cornersLoaded = readCorners(element);
    if (cornersLoaded) {
      reset();
    }

    // The minimum and maximum each try a second attribute name when the first is absent.
    double min = XmlUtil.getDouble(element, strings[3], Double.NaN);
    if (Double.isNaN(min)) {
      min = XmlUtil.getDouble(element, strings[44], Double.NaN);
    }
    double max = XmlUtil.getDouble(element, strings[13], Double.NaN);
    if (Double.isNaN(max)) {
      max = XmlUtil.getDouble(element, strings[7], Double.NaN);
    }
    // Bounds are replaced only when both limits are finite; otherwise the previous range, 0 to 5
    // by default, remains.
    boundsSet = false;
    if (Double.isFinite(min) && Double.isFinite(max)) {
        bounds = new DoubleRange(
          min,max);
      boundsSet = true;
    }

    value = XmlUtil.getDouble(element, strings[37], Double.NaN);
    // Without a value, value falls back to the minimum: with min 2 and max 7 it becomes 2.
    if (Double.isNaN(value) && bounds != null) {
      value = bounds.getMin();
    }

    final String rotate = XmlUtil.getString(element, strings[15]);
    if (rotate != null) {
      setRotation(rotate);
    }
  }

  public double getValue() {
    return value;
  }

  public void reset() {
    refreshTransforms(true);
  }

  /**
   * Reads A3D, then A2D, then B3D, then B2D, and stops with a logged error at the first one that
   * is missing or unparsable.
   */
  private boolean readCorners(final Element element) {
    Coordinates p3D = parseCoordinates(XmlUtil.getString(element, strings[30]));
    if (p3D != null) {
      corners.pointA3D = p3D;
    }
    else {
      Log.logger.error(new StringBuilder(MapImage.strings[43]).append(name).append(MapImage.strings[46]).toString());
      return false;
    }

    ClickPoint p2D = parseClickPoint(XmlUtil.getString(element, MapImage.strings[38]));
    if (p2D != null) {
      corners.pointA2D = p2D;
    }
    else {
      Log.logger.error(new StringBuilder(MapImage.strings[35]).append(name).append(MapImage.strings[0]).toString());
      return false;
    }

    p3D = parseCoordinates(XmlUtil.getString(element, MapImage.strings[17]));
    if (p3D != null) {
      corners.pointB3D = p3D;
    }
    else {
      Log.logger.error(new StringBuilder(MapImage.strings[35]).append(name).append(MapImage.strings[9]).toString());
      return false;
    }

    p2D = parseClickPoint(XmlUtil.getString(element, MapImage.strings[21]));
    if (p2D != null) {
      corners.pointB2D = p2D;
    }
    else {
      Log.logger.error(new StringBuilder(MapImage.strings[35]).append(name).append(MapImage.strings[12]).toString());
      return false;
    }

    return true;
  }

  /**
   * Needs x and y, while z keeps its default when only two values are given: "1 2 3" gives (1, 2,
   * 3). The result passes through Interpolator.convert.
   */
  private Coordinates parseCoordinates(final String s) {
    final String[] values = s != null ? splitValues(s) : null;

    if (!CollectionUtils.isEmpty(values)) {
      final Coordinates p = new Coordinates();
      p.x = Float.parseFloat(values[0].trim());
      p.y = Float.parseFloat(values[1].trim());
      if (values.length > 2) { p.z = Float.parseFloat(values[2].trim()); }
      return Interpolator.convert(p);
    }
    return null;
  }

  /**
   * Returns null when there are fewer than two values, and ignores any values past the second.
   */
  private ClickPoint parseClickPoint(final String s) {
    final String[] values = s != null ? splitValues(s) : null;

    if (values != null && values.length > 1) {
      final ClickPoint p = new ClickPoint();
      p.x = Float.parseFloat(values[0].trim());
      p.y = Float.parseFloat(values[1].trim());
      return p;
    }
    return null;
  }

  /**
   * Writes only when a file path is set or the image is not ready, and writes the index taken from
   * parameter e rather than the field.
   */
  public void writeXml(final Document doc, final Element element, final int e) {
    if (filePath != null || isNotReady()) {
      NumberParser.addElement(doc, element, ATTR_INDEX, String.valueOf(e));
      if (!CollectionUtils.isEmpty(name)) {
        NumberParser.addElement(doc, element, ATTR_NAME, name);
      }

      NumberParser.addElement(doc, element, ATTR_TYPE, TYPE_VALUE);

      NumberParser.addElement(doc, element, ATTR_FILE, getFilePath());

      if (state != ImageState.PUBLISHED) {
        NumberParser.addElement(doc, element, ATTR_STATE, state.name());
      }

      if (Double.isFinite(value)) {
        NumberParser.addElement(doc, element, ATTR_VALUE, String.valueOf(value));
      }

      if (bounds != null && Double.isFinite(getBounds().getMin())) {
        NumberParser.addElement(doc, element, ATTR_MIN, String.valueOf(getBounds().getMin()));
      }

      if (bounds != null && Double.isFinite(getBounds().getMax())) {
        NumberParser.addElement(doc, element, ATTR_MAX, String.valueOf(getBounds().getMax()));
      }

      if (rotation == null) {
        // Pixel coordinates are rounded to three decimals and then truncated to int, so 511.9996
        // becomes 512 and 10.7 becomes 10.
        final int decimalPlaces = 3;
        String value;
        value = Kind.format(getPointA3D());
        NumberParser.addElement(doc, element, strings[19], value);

        float val = (float) (Math.round(getPointA2D().x * Math.pow(10, decimalPlaces)) / Math.pow(10, decimalPlaces));
        float val1 = (float) (Math.round(getPointA2D().y * Math.pow(10, decimalPlaces)) / Math.pow(10, decimalPlaces));
        value = (int) val + " " + (int) val1;
        NumberParser.addElement(doc, element, strings[32], value);

        value = Kind.format(getPointB3D());
        NumberParser.addElement(doc, element, strings[42], value);

        val = (float) (Math.round(getPointB2D().x * Math.pow(10, decimalPlaces)) / Math.pow(10, decimalPlaces));
        val1 = (float) (Math.round(getPointB2D().y * Math.pow(10, decimalPlaces)) / Math.pow(10, decimalPlaces));
        value = (int) val + " " + (int) val1;
        NumberParser.addElement(doc, element, strings[34], value);
        doc.createElement(MapImage.strings[45]);
        value = (int) offset.x + " " + (int) offset.y;
        NumberParser.addElement(doc, element, ATTR_OFFSET, value);
      }
    }
    // Written even when the block above was skipped.
    if (rotation != null) {
      NumberParser.addElement(doc, element, ATTR_ROTATION, rotation);
    }
  }

  public void setTag(final String value) {
    tag = value;
  }

  public String getTag() {
    return tag;
  }

  /**
   * Uses the absolute y, so the angle lies between 0 and π: the vector (0,-1) gives π/2.
   */
  public double getRotationAngle() {
    if (rotationVector.y > 0.0f) {
      return Math.atan2(rotationVector.y, rotationVector.x);
    }
    else {
      return Math.atan2(-rotationVector.y, rotationVector.x);
    }
  }

  public void resetCorners() {
    pendingCorners.clear();
  }

  /**
   * Order matters: applying after the clear would apply empty corners, and the rebuild must come
   * last to see the new ones.
   */
  public void commitCorners() {
    corners.apply(pendingCorners);

    resetCorners();

    refreshTransforms(true);
  }

  @Override public boolean equals(Object other) {

    if (this == other) return true;
    if (other == null || getClass() != other.getClass()) return false; return sameAs((MapImage) other);
  }

  /**
   * Tag and state are left out of the comparison; hashCode uses the same fields, so equal images
   * hash alike.
   */
  public boolean sameAs(final MapImage b) {
    if (b == null) { return false; }
    return (CollectionUtils.isEqual(enabled, b.enabled))
      && (CollectionUtils.isEqual(cornersLoaded, b.cornersLoaded))
      && (CollectionUtils.isEqual(offset, b.offset))
      && (CollectionUtils.isEqual((Object) name, (Object) b.name))
      && (CollectionUtils.isEqual((Object) description, (Object) b.description))
      && (CollectionUtils.isEqual(filePath, b.filePath))
      && (CollectionUtils.isEqual((Object) rotation, (Object) b.rotation))
      && (CollectionUtils.isEqual(rotationVector, b.rotationVector))
      && (CollectionUtils.isEqual(scaleFactor, b.scaleFactor))
      && (CollectionUtils.isEqual(corners, b.corners))
      && (CollectionUtils.isEqual(pendingCorners, b.pendingCorners))
      && (CollectionUtils.isEqual(value, b.value))
      && (CollectionUtils.isEqual(bounds, b.bounds))
      && (CollectionUtils.isEqual(index, b.index));
  }

  @Override public int hashCode() {
    return Objects.hash(enabled, cornersLoaded, offset, name, description, filePath, rotation, rotationVector, scaleFactor, corners, pendingCorners, value, bounds, index);
  }

  public Path resolveFile(final Context context) {
    final Path f = resolvePath(context);
    if (CollectionUtils.isNull(f)) {
      return null;
    }
    // A relative path is resolved against the context's base directory.
    return f.isAbsolute() ? f : context.getBaseDirectory().resolve(f);
  }

  /**
   * Deletes the image file unless the image is incomplete.
   */
  public boolean deleteFile(Context context) {
    // An incomplete image reports success without touching the disk.
    if (getState() == ImageState.INCOMPLETE) {
      return true;
    }

    Path file = resolvePath(context);
    try {
      if (CollectionUtils.isNull(file)) {
        return false;
      }
      Files.delete(file);
      return true;
    }
    catch (IOException e) {
      Log.logger.error(Log.stackTrace(e));
      return false;
    }
  }

  /**
   * Without force, the transforms are rebuilt only when none is cached.
   */
  @NotNull public void refreshTransforms(boolean force) {
    if (force || forwardTransform == null) {
      forwardTransform = buildForward(getPointA2D(),
        getPointB2D(),
        getPointA3D(),
        getPointB3D());
      inverseTransform = Selection.invert(forwardTransform);
    }
  }

  /**
   * Solves for a similarity mapping of the form x = aX - bY + tx and y = bX + aY + ty, which maps
   * plane points to pixels. Each corner adds two rows to a 4x4 system, and inverting it gives (a,
   * b, tx, ty) from the two pixel points. For example, plane (0,0) to pixel (0,0) and plane (10,0)
   * to pixel (20,0) give a = 2, b = 0 and no translation. The two plane points must differ for the
   * system to be invertible.
   */
  @NotNull protected static Quat4d buildForward(
    ClickPoint topLeft,
    ClickPoint bottomRight,
    Coordinates topLeft3d,
    Coordinates bottomRight3d) {
      Transform coord = new Transform();

      coord.m00 = topLeft3d.getPlaneX();
      coord.m01 = -topLeft3d.getPlaneY();
      coord.m02 = 1.0;
      coord.m10 = topLeft3d.getPlaneY();
      coord.m11 = topLeft3d.getPlaneX();
      coord.m13 = 1.0;
      coord.m20 = bottomRight3d.getPlaneX();
      coord.m21 = -bottomRight3d.getPlaneY();
      coord.m22 = 1.0;
      coord.m30 = bottomRight3d.getPlaneY();
      coord.m31 = bottomRight3d.getPlaneX();
      coord.m33 = 1.0;

      coord = Selection.invert(coord);

      Point4 source = new Point4(topLeft.getX(), topLeft.getY(),
        bottomRight.getX(), bottomRight.getY());

      Point4 dest = new Point4(source);

      // After this call, dest holds a, b, tx and ty in x, y, z and w, which fill the 3x3 result.
      coord.transform(dest);
      Quat4d result = new Quat4d();
      result.m00 = dest.x;
      result.m01 = -dest.y;
      result.m02 = dest.z;
      result.m10 = dest.y;
      result.m11 = dest.x;
      result.m12 = dest.w;
      result.m22 = 1.0;
      // Counts builds only outside test mode.
      if (!isTestMode()) {
        Counter.setCount(Counter.getCount() + 1);
      }

      return result;
  }

  public double getPixelScale() {
    return scaleOf(forwardTransform);
  }


  public double getWidthUnits() {
    return DEFAULT_UNITS;
  }
  public double getHeightUnits() {
    return DEFAULT_UNITS;
  }
  public Coordinates getPointA3D() {
    return corners.pointA3D;
  }
  public ClickPoint getPointA2D() {
    return corners.pointA2D;
  }
  public Coordinates getPointB3D() {
    return corners.pointB3D;
  }
  public ClickPoint getPointB2D() {
    return corners.pointB2D;
  }

  /**
   * Name-to-slot mapping: C3D is the first 3D point, C2D the second 3D point, D2D the first 2D
   * point, and D3D the second 2D point, all staged.
   */
  public Coordinates getPointC3D() {
    return pendingCorners.pointA3D;
  }
  public Coordinates getPointC2D() {
    return pendingCorners.pointB3D;
  }
  public ClickPoint getPointD2D() {
    return pendingCorners.pointA2D;
  }
  public ClickPoint getPointD3D() {
    return pendingCorners.pointB2D;
  }

  public void setPointC3D(Coordinates value) {
    this.pendingCorners.setFirst(value);
  }
  public void setPointC2D(Coordinates value) {
    this.pendingCorners.setSecond(value);
  }
  public void setPointD2D(ClickPoint value) {
    this.pendingCorners.setFirst(value);
  }
  public void setPointD3D(ClickPoint value) {
    this.pendingCorners.setSecond(value);
  }

  public void setState(ImageState value) {
    this.state = value;
  }

  public ImageState getState() {
    return state;
  }

  public void setEnabled(boolean value) {
    this.enabled = value;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setRotation(String value) {
    rotation = value;
  }

  public boolean hasCorners() {
    return cornersLoaded;
  }

  /**
   * True when the corners failed to load or the state is INCOMPLETE.
   */
  public boolean isNotReady() {
    if (hasCorners() && getState() != ImageState.INCOMPLETE) {
      return false;
    }
    return true;
  }

  public boolean isRaw() {
    return getState() == ImageState.RAW;
  }

  public boolean isPublished() {
    return getState() == ImageState.PUBLISHED;
  }

  public boolean hasFilePath() {
    return filePath != null;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public String getLabel() {
    return rotation;
  }

  /**
   * With no context, loadDimensions returns false and the corners keep their current size.
   */
  public void setFilePath(Path value) {
    setFilePath(value,null);
  }

  public void setFilePath(Path value, Context context) {
    filePath = value;
    loadDimensions(context);
  }

  public Path getFilePath() { return filePath; }


  @Nullable2 public Path resolvePath(@Nullable2 Context context) {
    switch (state) {
      case INCOMPLETE:
        return getFilePath();
      case RAW:
      case PUBLISHED:
        // note that if we don't have a context here, there's no place to resolve the path.
        if (context == null) {
          return null;
        }
        return context.resolve(getFilePath(), state);
      default:
        return null;
    }
  }

  @Nullable2 public String getFileName() {
    return hasFilePath() ? filePath.getFileName().toString() : null;
  }

  @Nullable2 public String getFileBaseName() {
    // Strips the suffix held in table entry 16.
    return hasFilePath() ? FileUtil.stripSuffix(filePath.getFileName().toString(), strings[16]) : null;
  }

  public double getScale() {
    return scaleOf(forwardTransform);
  }

  /**
   * The uniform scale is sqrt(a² + b²), which gives 2 in the buildForward example.
   */
  private static double scaleOf(final Quat4d transform) {
    double m00 = transform.m00;
    double m10 = transform.m10;
    return Math.sqrt(m00 * m00 + m10 * m10);
  }

  /**
   * Returns a zero vector when there is no inverse. Otherwise the result's x and y go into x and
   * z, with y set to 0.
   */
  @NotNull public Vector33 transformInverse(double globalX, double globalY) {
    if (inverseTransform == null) return new Vector33();

    Vector33 result = new Vector33(globalX, globalY, 1.0);

    refreshTransforms(false);
    inverseTransform.transform(result);
    return  new Vector33(result.x, 0.0, result.y);
  }

  /**
   * Without a forward transform, the planar coordinates are returned unchanged.
   */
  public Point2 transformForward(Vector33 localPosition) {
    Vector33 p = Interpolator.toPlanar(localPosition);
    if (forwardTransform != null) {
      forwardTransform.transform(p);
    }
    return new Point2(p.x, p.y);
  }

  /**
   * Reverses transformForward: the pixel point goes through the inverse, then back from planar
   * form.
   */
  public Vector33 transformToVector(Point2 localPosition)  {
    Vector33 p = new Vector33(localPosition.x, localPosition.y, 1.0);
    if (inverseTransform != null) {
      inverseTransform.transform(p);
    }
    return Interpolator.fromPlanar(p);
  }

  public static void setTestMode(boolean state) { testMode = state; }

  public static boolean isTestMode() { return testMode; }
  public static boolean isNotTestMode() { return !isTestMode(); }

}

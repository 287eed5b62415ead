/*
 * Holds robot settings as static state that every caller shares: fixed constants, tunable fields
 * whose defaults are set in the static initializer, lookup tables and three per-scope property
 * maps. loadConfig copies values from a PropertyMap into these fields, changing only those whose
 * keys are present, and rebuilds the derived ranges object and the threshold, scale and range
 * tables; the lookup and format helpers then read that state. A second part indexes shapes from
 * the registered ShapeListView listeners by a key property, so a shape's partner can be found;
 * markIndexDirty flags the index and findOtherWithSameKey rebuilds it lazily. The static
 * initializer must fill the strings table before anything reads a key, because every property name
 * used here is an entry of that table.
 */
package unnamed;

import geometry.Point2;
import geometry.Vector32;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and nothing here creates an instance, so loadConfig and all readers share
 * one copy of each field.
 */
public class RobotSettings {

  public static final double smallTolerance = 0.03D;
  public static final double tinyTolerance = 0.01D;
  public static final double sensorMargin = 0.05D;
  public static final double boundaryMargin = 0.05D;
  public static final double unitScale = 1D;
  /**
   * These start as copies of the constants above. loadConfig may overwrite stepSizeA through
   * stepSizeD, but no line in this class assigns stepSizeE after this point.
   */
  public static double stepSizeA = smallTolerance;
  public static double stepSizeB = tinyTolerance;
  public static double stepSizeC = sensorMargin;
  public static double stepSizeD = unitScale;
  public static double stepSizeE = boundaryMargin;
  public static final double unitWeight = 1D;
  public static final double halfWeight = 0.5D;
  public static final double maxRange = 20.0D;
  public static final boolean enabledByDefault = true;
  public static final int defaultRetries = 3;
  public static final double maxTimeout = 1000D;
  /**
   * Multiplying degrees by this gives radians; for example, 90 * (π / 180) ≈ 1.5708. loadConfig
   * writes the same conversion out with a literal π.
   */
  public static final double degreesToRadians = Math.PI / 180D;
  public static final double defaultRateLimit = 0.05D;
  /**
   * The cosine of one degree, about 0.99985, computed once when the class loads.
   */
  public static final double cosTolerance = Math.cos(degreesToRadians);
  /**
   * Holds seven offsets derived from distanceC and is replaced at the end of every loadConfig
   * call. With the default distanceC of 0.001 they are -0.03, -0.01, -0.001, 0, 0.001, 0.01 and
   * 0.03.
   */
  public static Range7 ranges;
  /**
   * These keys are not compile-time constants. Each is assigned in the static initializer from the
   * strings table, so other classes read it at run time instead of inlining it, and it holds a
   * value only once this class has initialized.
   */
  public static final String keyU;
  public static final String keyV;
  public static final String keyW;
  public static final String keyX;
  public static final String keyY;
  public static final String keyZ;
  public static final String keyA;
  public static final String keyB;
  public static final String keyC;
  public static final String keyD;
  public static final String keyE;
  public static final String keyF;
  public static final String keyG;
  public static final String keyH;
  public static final String keyI;
  public static final String keyJ;
  public static final String keyK;
  public static final String keyL;
  public static final String keyM;
  public static final String keyN;
  public static final String keyO;
  public static final String keyP;
  public static final String keyQ;
  public static final String keyR;
  public static final String keyS;
  public static final String keyT;
  public static final String keyUU;
  public static final String keyVV;
  public static final String keyWW;
  public static final String keyXX;
  public static final String keyYY;
  public static final String keyZZ;
  public static final String keyAA;
  public static final String keyAB;
  public static final String keyAC;
  /**
   * Runs parallel to thresholdTable: the radius at index i belongs to the threshold at index i.
   * loadConfig clears and refills both lists together, so their sizes stay equal.
   */
  public static List<Double> radiusTable;
  /**
   * loadConfig's insertion step keeps these thresholds in ascending order. lookupRadius relies on
   * that order to return the radius of the smallest threshold that is not below the distance.
   */
  public static List<Double> thresholdTable;
  public static double minSpeedA;
  public static double minSpeedB;
  public static boolean enabled;
  public static final String keyAI;
  public static final String keyAJ;
  public static final String keyAK;
  public static final String keyAL;
  public static final String keyAM;
  public static final String keyAN;
  public static final String keyAO;
  public static final String keyAP;
  public static final String keyAQ;
  public static final String keyAR;
  public static final String keyAS;
  public static final String keyAT;
  public static final String keyAU;
  public static final String keyAV;
  public static final String keyAW;
  public static final String keyAX;
  public static final String keyAY;
  public static final String keyAZ;
  public static final String keyAAA;
  public static final String keyABB;
  /**
   * Every getDepth accessor returns this when its map or its depth property is missing.
   */
  public static final int defaultDepth = 18;
  public static final String keyADD;
  public static final String keyAEE;
  public static final String keyAFF;
  public static final String keyAGG;
  public static final String keyAHH;
  public static final String keyAII;
  public static final String keyAJJ;
  public static final String keyAKK;
  /**
   * These hold absolute cosines rather than angles. loadConfig turns a degree value into |cos|, so
   * 60 degrees becomes 0.5, and so does 120 degrees.
   */
  public static double maxTiltCos;
  public static double tiltCosA;
  public static double tiltCosB;
  public static double minScale;
  public static double maxScale;
  public static int bufferSize;
  public static boolean useFastPath;
  public static boolean allowLeft;
  public static boolean allowRight;
  public static boolean allowUp;
  public static boolean allowDown;
  public static int gridA;
  public static int gridB;
  public static int gridC;
  public static int gridD;
  public static double weightA;
  public static double weightB;
  public static double weightC;
  public static double weightD;
  public static int countA;
  public static int countB;
  public static int countC;
  public static int countD;
  /**
   * Stays null until loadConfig finds the group key. While it is null, containsValue treats every
   * group as matching and keysWithValue returns null instead of an empty list.
   */
  public static Map<String, List<String>> groupMap;
  /**
   * Keys are lower-cased names, so radiusFor finds them whatever the caller's case; rangeMap
   * follows the same rule.
   */
  public static Map<String, Double> scaleMap;
  public static Map<String, Point2> rangeMap;
  public static double speedA;
  public static double speedB;
  /**
   * The fallback radius, used by lookupRadius when the table is empty and by radiusFor when a name
   * has no entry. loadConfig can replace it.
   */
  private static double defaultScale;
  /**
   * rangeFor returns this for null or unknown names. For one key, loadConfig changes its x and y
   * in place, and every holder of the object sees that. A named entry in the range list instead
   * replaces the object outright, and earlier holders do not see the new one.
   */
  private static Point2 defaultRange;
  public static double angleA;
  public static double gainA;
  public static double gainB;
  public static double gainC;
  public static double gainD;
  public static double limitA;
  public static double limitB;
  public static double factorA;
  public static double factorB;
  public static double limitC;
  public static double limitD;
  public static double factorC;
  public static double limitE;
  public static double limitF;
  public static double limitG;
  public static double factorD;
  public static double factorE;
  public static double limitH;
  public static double limitI;
  public static double limitJ;
  public static double limitK;
  public static double limitL;
  public static double limitM;
  public static double limitN;
  public static double limitO;
  public static double ratioA;
  public static double angleB;
  public static double angleC;
  public static double angleD;
  public static double distanceA;
  public static double angleE;
  public static double distanceB;
  public static double distanceC;
  public static int sampleCount;
  /**
   * These default names come from the strings table; of them, loadConfig can replace only nameA.
   */
  public static String nameA;
  public static String nameB;
  public static String nameC;
  public static String nameD;
  public static String nameE;
  public static String nameF;
  public static int levelCount;
  public static boolean useShadow;
  public static double timeStep;
  public static boolean showOverlay;
  public static double widthA;
  public static double widthB;
  public static double intervalA;
  public static int frameRate;
  public static double intervalB;
  public static double durationA;
  public static double ratioB;
  public static int sizeA;
  public static int sizeB;
  public static int sizeC;
  public static int sizeD;
  public static double marginB;
  public static double marginC;
  public static int maxSamples;
  public static Color highlightColor;
  public static String[] tagsA;
  /**
   * Three per-scope property maps, each null until a matching key appears in loadConfig; while a
   * map is null, its accessors return null or defaultDepth. The B accessors read settingsC and the
   * C accessors read settingsB.
   */
  public static PropertyMap settingsA;
  public static String[] tagsB;
  public static PropertyMap settingsB;
  public static String[] tagsC;
  public static PropertyMap settingsC;
  public static boolean autoStart;
  public static boolean allowReverse;
  public static double epsilonB;
  /**
   * The map last passed to loadConfig, which getRawFor reads directly. It starts as an empty
   * PropertyMap, so getRawFor before any load does not dereference null.
   */
  public static PropertyMap currentConfig;
  public static String[] namesA;
  public static final String keyCL;
  public static final String keyCM;
  public static final String keyCN;
  public static final String keyCO;
  public static String[] namesB;
  public static boolean enableA;
  public static boolean debugEnabled;
  public static boolean enableB;
  /**
   * The views whose shapes rebuildIndex and findByName scan. A caller that adds or removes a view,
   * or changes its shapes, should call markIndexDirty so the index gets rebuilt.
   */
  public static List<ShapeListView> listeners;
  public static String defaultTreeColumn;
  public static String[] exportFields;
  public static String[] groupExportFields;
  public static int firstPercentage;
  public static int secondPercentage;
  /**
   * Maps a shape key to a two-slot array. Slot 0 holds the first shape found with that key, and
   * slot 1 holds the last shape found after it.
   */
  private static Map<String, BaseShape[]> indexMap;
  /**
   * Starts true so that the first findOtherWithSameKey builds the index; rebuildIndex resets it
   * once it finishes.
   */
  private static boolean indexDirty;
  /**
   * The 349 strings produced by the static initializer. Every property name, tag marker and format
   * piece in this class is an index into this table.
   */
  private static final String[] strings;

  /**
   * Scans the thresholds in ascending order and returns the radius paired with the first threshold
   * at or above the distance. With thresholds 0.1 and 0.5 paired with radii 0.01 and 0.03, a
   * distance of 0.3 gives 0.03 and 0.05 gives 0.01. A distance of 0.9 passes the end and gets the
   * last radius, 0.03, and an empty table gives defaultScale.
   */
  public static double lookupRadius(double distance) {
    int[] shifts = ParsedName.getTable();
    for (int i = 0, l = thresholdTable.size(); i < l; i++) {
      double threshold = thresholdTable.get(i);
      if (distance <= threshold) {
        return radiusTable.get(i);
      }
    }

    return radiusTable.isEmpty() ? defaultScale : radiusTable.get(radiusTable.size() - 1);
  }

  /**
   * Builds a range symmetric about zero from the looked-up radius; a radius of 0.02 gives (-0.02,
   * 0.02), which formatRange prints in its symmetric form.
   */
  public static Point2 symmetricRange(double distance) {
    double radius = lookupRadius(distance);
    return new Point2(-radius, radius);
  }

  /**
   * String.replace matches literally, not as a regular expression, and removes every occurrence of
   * both markers. A null name throws NullPointerException.
   */
  public static String stripMarkers(String shapeName) {
    return shapeName.replace(strings[282], "").replace(strings[339], "");
  }

  /**
   * Like each hasTag method below, this is a case-sensitive substring test against a different
   * entry of the strings table. A null argument throws NullPointerException.
   */
  public static boolean hasTagB(String shapeName) {
    return shapeName.contains(strings[192]);
  }

  public static boolean hasTagC(String shapeName) {
    return shapeName.contains(strings[299]);
  }

  public static boolean hasTagD(String shapeName) {
    return shapeName.contains(strings[195]);
  }

  public static boolean hasTagE(String shapeName) {
    return shapeName.contains(strings[280]);
  }

  public static boolean hasTagF(String shapeName) {
    return shapeName.contains(strings[32]);
  }

  public static boolean hasTagG(String tagName) {
    return tagName.contains(strings[201]);
  }

  public static boolean hasTagH(String tagName) {
    return tagName.contains(strings[260]);
  }

  public static boolean hasTagI(String shapeName) {
    return shapeName.contains(strings[47]);
  }

  /**
   * There are three outcomes. With no group map at all, every value matches. A key with no list or
   * an empty list matches nothing. Otherwise the value must equal one list entry, ignoring case.
   */
  private static boolean containsValue(String groupKey, String groupValue) {
    int[] shifts = ParsedName.getTable();
    if (groupMap == null) {
      return true;
    }

    List values = groupMap.get(groupKey);
    if (CollectionUtils.isEmpty((Collection) values)) {
      return false;
    }

    for (Iterator iterator = values.iterator(); iterator.hasNext(); ) {
      String value = (String) iterator.next();
      if (value.equalsIgnoreCase(groupValue)) {
        return true;
      }
    }

    return false;
  }

  /**
   * A null shape never matches, even when a missing group map would otherwise accept everything.
   */
  public static boolean matchesTag(String groupKey, BaseShape shape) {
    return shape == null ? false : containsValue(groupKey, shape.getCategory());
  }

  /**
   * Returns the group keys whose lists contain the value. The comparison uses List.contains, so it
   * is case-sensitive, unlike containsValue. The order follows HashMap iteration, which is
   * unspecified. An entry is examined when its list is non-empty or when ParsedName.getTable
   * returns a non-null table.
   */
  public static List<String> keysWithValue(String groupValue) {
    int[] shifts = ParsedName.getTable();
    if (groupMap == null) {
      return null;
    }

    List result = new ArrayList();
    for (Iterator iterator = groupMap.entrySet().iterator(); iterator.hasNext(); ) {
      java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
      String groupKey = (String) entry.getKey();
      List values = (List) entry.getValue();
      if (!CollectionUtils.isEmpty((Collection) values) || shifts != null) {
        if (values.contains(groupValue)) {
          result.add(groupKey);
        }
      }
    }

    return result;
  }

  /**
   * Only sets the flag; the next findOtherWithSameKey pays for the rebuild.
   */
  public static void markIndexDirty() {
    indexDirty = true;
  }

  /**
   * Returns at once if the index is current. Otherwise it empties the index and walks every shape
   * of every listener. The key comes from the strings[187] property or, failing that, from the
   * strings[159] property, unless that property equals the shape's own name. The first shape seen
   * for a key fills slot 0 and each later one overwrites slot 1, so when three shapes share a key,
   * slot 1 ends up holding the third. Null listeners, empty shape lists and null keys are skipped
   * only when ParsedName.getTable returns null.
   */
  public static void rebuildIndex() {
    int[] shifts = ParsedName.getTable();
    if (!indexDirty) {
      return;
    }

    indexMap.clear();
    ShapeListView listener;
    for (Iterator listenersIter = listeners.iterator(); listenersIter.hasNext(); ) {
      listener = (ShapeListView) listenersIter.next();
      if (listener == null && shifts == null) {
        continue;
      }

      List shapes = listener.getShapes();
      if (CollectionUtils.isEmpty((Collection) shapes) && shifts == null) {
        continue;
      }

      for (Iterator shapeIter = shapes.iterator(); shapeIter.hasNext(); ) {
        BaseShape shape = (BaseShape) shapeIter.next();

        // The direct key property wins. The fallback property counts only when it differs from the
        // shape's name, so a shape whose fallback just repeats its name gets no key from it.
        String key = (String) shape.getProperty(strings[187]);
        if (key == null) {
          key = (String) shape.getProperty(strings[159]);
          if (key != null && key.equals(shape.getName())) {
            key = null;
          }
        }

        if (key == null && shifts == null) {
          continue;
        }

        BaseShape[] entry = (BaseShape[]) indexMap.get(key);
        if (entry == null) {
          entry = new BaseShape[2];
          entry[0] = null;
          entry[1] = null;
          indexMap.put(key, entry);
        }

        if (entry[0] == null) {
          entry[0] = shape;
        } else {
          entry[1] = shape;
        }
      }
    }

    indexDirty = false;
  }

  /**
   * Rebuilds a stale index first, then derives the key the same way rebuildIndex does, except that
   * the fallback property here is strings[22]. If A sits in slot 0 and B in slot 1, passing A
   * gives B, passing B gives A, and a lone shape gives null. A null shape, a missing key or a key
   * absent from the index also gives null.
   */
  public static BaseShape findOtherWithSameKey(BaseShape shape) {
    if (shape == null) {
      return null;
    } else {
      if (indexDirty) {
        rebuildIndex();
      }

      String key = (String) shape.getProperty(strings[187]);
      if (key == null) {
        key = (String) shape.getProperty(strings[22]);
        if (key != null && key.equals(shape.getName())) {
          key = null;
        }
      }
      if (key == null) {
        return null;
      } else {
        BaseShape[] entry = (BaseShape[]) indexMap.get(key);
        if (entry == null) {
          return null;
        } else if (entry[0] != shape) {
          return entry[0];
        } else {
          return entry[1] != shape ? entry[1] : null;
        }
      }
    }
  }

  /**
   * Collects every shape whose strings[275] property equals the name exactly, in listener order
   * and then shape order. It returns null rather than an empty list when nothing matches, so
   * callers must check for null. This search does not use the index.
   */
  public static List<BaseShape> findByName(String name) {
    int[] shifts = ParsedName.getTable();
    List result = null;

    for (Iterator listenersIter = listeners.iterator(); listenersIter.hasNext(); ) {
      ShapeListView listener = (ShapeListView) listenersIter.next();
      if (listener == null && shifts == null) {
        continue;
      }

      List shapes = listener.getShapes();
      if (CollectionUtils.isEmpty((Collection) shapes) && shifts == null) {
        continue;
      }

      for (Iterator shapeIter = shapes.iterator(); shapeIter.hasNext(); ) {
        BaseShape shape = (BaseShape) shapeIter.next();
        String shapeName = (String) shape.getProperty(strings[275]);
        if (shapeName != null && shapeName.equals(name)) {
          if (result == null) {
            result = new ArrayList();
          }
          result.add(shape);
        }
      }
    }
    return result;
  }

  /**
   * Stores the map as currentConfig, then handles each setting by checking one key with hasKey and
   * reading a value with getProperty; the field changes only when the key is present. Absent keys
   * keep whatever an earlier call or the static initializer set, so successive calls layer on top
   * of each other. Values are cast to Double, Integer, Boolean or String, so a value of another
   * type throws ClassCastException, and the fields after it stay untouched. ranges is derived from
   * distanceC only after distanceC may have been read.
   */
  public static void loadConfig(PropertyMap config) {
    int[] shifts;
    currentConfig = config;
    // The break makes this loop run at most once, so it acts as a conditional read of marginC.
    for (shifts = ParsedName.getTable(); currentConfig.hasKey(strings[128]); ) {
      marginC = ((Double) currentConfig.getProperty(strings[245])).doubleValue();
      break;
    }

    if (currentConfig.hasKey(strings[106])) {
      Double angleVal = ((Double) currentConfig.getProperty(strings[114])).doubleValue();
      // Converts degrees to radians and keeps the absolute cosine. 50 degrees gives about 0.643,
      // which equals the static default.
      tiltCosA = Math.abs(Math.cos((angleVal.doubleValue() * 3.1415926535897931D) / 180D));
    }
    if (currentConfig.hasKey(strings[228])) {
      Double angleVal = ((Double) currentConfig.getProperty(strings[307])).doubleValue();
      tiltCosB = Math.abs(Math.cos((angleVal.doubleValue() * 3.1415926535897931D) / 180D));
    }
    if (currentConfig.hasKey(strings[248])) {
      Double angleVal = ((Double) currentConfig.getProperty(strings[46])).doubleValue();
      maxTiltCos = Math.abs(Math.cos((angleVal.doubleValue() * 3.1415926535897931D) / 180D));
    }
    if (currentConfig.hasKey(strings[340])) {
      maxScale = ((Double) currentConfig.getProperty(strings[344])).doubleValue();
    }
    if (currentConfig.hasKey(strings[15])) {
      minScale = ((Double) currentConfig.getProperty(strings[311])).doubleValue();
    }
    if (currentConfig.hasKey(strings[347])) {
      useFastPath = ((Boolean) currentConfig.getProperty(strings[308])).booleanValue();
    }
    if (currentConfig.hasKey(strings[51])) {
      bufferSize = ((Integer) currentConfig.getProperty(strings[103])).intValue();
    }

    if (currentConfig.hasKey(strings[164])) {
      // defaultScale is the fallback radius for lookupRadius and radiusFor, so changing it changes
      // every lookup that has no entry of its own.
      defaultScale = ((Double) currentConfig.getProperty(strings[315])).doubleValue();
    }
    if (currentConfig.hasKey(strings[323])) {
      Double rangeVal = (Double) currentConfig.getProperty(strings[294]);
      // Writes into the existing defaultRange object to produce (-v, v); for v = 0.08 the range
      // becomes (-0.08, 0.08).
      defaultRange.x = -rangeVal.doubleValue();
      defaultRange.y = rangeVal.doubleValue();
    }

    if (currentConfig.hasKey(strings[337])) {
      // Stored in radians, so 1 degree becomes about 0.01745; formatAngleB converts it back to
      // degrees for display.
      angleB = ((Double) currentConfig.getProperty(strings[60])).doubleValue() * 3.1415926535897931D / 180D;
    }
    if (currentConfig.hasKey(strings[86])) {
      angleC = ((Double) currentConfig.getProperty(strings[278])).doubleValue() * 3.1415926535897931D / 180D;
    }
    if (currentConfig.hasKey(strings[17])) {
      angleA = ((Double) currentConfig.getProperty(strings[102])).doubleValue();
    }
    if (currentConfig.hasKey(strings[129])) {
      angleD = ((Double) currentConfig.getProperty(strings[134])).doubleValue();
    }
    if (currentConfig.hasKey(strings[180])) {
      distanceA = ((Double) currentConfig.getProperty(strings[84])).doubleValue();
    }
    if (currentConfig.hasKey(strings[281])) {
      angleE = ((Double) currentConfig.getProperty(strings[271])).doubleValue() * 3.1415926535897931D / 180D;
    }
    if (currentConfig.hasKey(strings[348])) {
      distanceB = ((Double) currentConfig.getProperty(strings[234])).doubleValue();
    }

    if (currentConfig.hasKey(strings[133])) {
      speedA = ((Double) currentConfig.getProperty(strings[2])).doubleValue();
    }
    if (currentConfig.hasKey(strings[0])) {
      speedB = ((Double) currentConfig.getProperty(strings[302])).doubleValue();
    }
    if (currentConfig.hasKey(strings[4])) {
      distanceC = ((Double) currentConfig.getProperty(strings[141])).doubleValue();
    }

    if (currentConfig.hasKey(strings[298])) {
      gainA = ((Double) currentConfig.getProperty(strings[99])).doubleValue();
    }
    if (currentConfig.hasKey(strings[272])) {
      gainB = ((Double) currentConfig.getProperty(strings[149])).doubleValue();
    }
    if (currentConfig.hasKey(strings[61])) {
      gainC = ((Double) currentConfig.getProperty(strings[174])).doubleValue();
    }
    if (currentConfig.hasKey(strings[249])) {
      gainD = ((Double) currentConfig.getProperty(strings[241])).doubleValue();
    }

    if (currentConfig.hasKey(strings[79])) {
      nameA = (String) currentConfig.getProperty(strings[157]);
    }
    if (currentConfig.hasKey(strings[144])) {
      levelCount = ((Integer) currentConfig.getProperty(strings[185])).intValue();
    }

    if (currentConfig.hasKey(strings[327])) {
      timeStep = ((Double) currentConfig.getProperty(strings[9])).doubleValue();
    }
    if (currentConfig.hasKey(strings[25])) {
      intervalA = ((Double) currentConfig.getProperty(strings[18])).doubleValue();
    }

    if (currentConfig.hasKey(strings[132])) {
      // The second argument of getBoolean is its fallback, false here. The allow flags below fall
      // back to true, and widthA and widthB fall back to their current values.
      showOverlay = currentConfig.getBoolean(strings[341], false);
    }
    if (currentConfig.hasKey(strings[135])) {
      widthA = currentConfig.getDouble(strings[158], widthA);
    }
    if (currentConfig.hasKey(strings[268])) {
      widthB = currentConfig.getDouble(strings[136], widthB);
    }

    if (currentConfig.hasKey(strings[42])) {
      frameRate = ((Integer) currentConfig.getProperty(strings[95])).intValue();
    }
    if (currentConfig.hasKey(strings[309])) {
      intervalB = ((Double) currentConfig.getProperty(strings[197])).doubleValue();
    }
    if (currentConfig.hasKey(strings[78])) {
      durationA = ((Double) currentConfig.getProperty(strings[243])).doubleValue();
    }
    if (currentConfig.hasKey(strings[26])) {
      ratioB = ((Double) currentConfig.getProperty(strings[317])).doubleValue();
    }

    if (currentConfig.hasKey(strings[342])) {
      sizeA = ((Integer) currentConfig.getProperty(strings[10])).intValue();
    }
    if (currentConfig.hasKey(strings[230])) {
      sizeB = ((Integer) currentConfig.getProperty(strings[296])).intValue();
    }
    if (currentConfig.hasKey(strings[312])) {
      sizeC = ((Integer) currentConfig.getProperty(strings[238])).intValue();
    }
    if (currentConfig.hasKey(strings[179])) {
      sizeD = ((Integer) currentConfig.getProperty(strings[222])).intValue();
    }

    if (currentConfig.hasKey(strings[168])) {
      marginB = ((Double) currentConfig.getProperty(strings[98])).doubleValue();
    }
    if (currentConfig.hasKey(strings[251])) {
      // Falls back to the vector (0, 0.5882353, 0) when the value is missing. The float
      // constructor of java.awt.Color needs each component between 0 and 1 and throws
      // IllegalArgumentException otherwise.
      Vector32 colorVec = currentConfig.getAs(strings[335], Vector32.class, new Vector32(0.0F, 0.5882353F, 0.0F));
      highlightColor = new Color(colorVec.getX(), colorVec.getY(), colorVec.getZ());
    }
    if (currentConfig.hasKey(strings[123])) {
      maxSamples = ((Integer) currentConfig.getProperty(strings[124])).intValue();
    }

    if (currentConfig.hasKey(strings[343])) {
      useShadow = ((Boolean) currentConfig.getProperty(strings[67])).booleanValue();
    }

    if (currentConfig.hasKey(strings[75])) {
      limitA = ((Double) currentConfig.getProperty(strings[145])).doubleValue();
    }
    if (currentConfig.hasKey(strings[287])) {
      limitB = ((Double) currentConfig.getProperty(strings[138])).doubleValue();
    }
    if (currentConfig.hasKey(strings[277])) {
      factorA = ((Double) currentConfig.getProperty(strings[127])).doubleValue();
    }
    if (currentConfig.hasKey(strings[83])) {
      factorB = ((Double) currentConfig.getProperty(strings[21])).doubleValue();
    }

    if (currentConfig.hasKey(strings[233])) {
      limitC = ((Double) currentConfig.getProperty(strings[122])).doubleValue();
    }
    if (currentConfig.hasKey(strings[319])) {
      limitD = ((Double) currentConfig.getProperty(strings[131])).doubleValue();
    }
    if (currentConfig.hasKey(strings[257])) {
      factorC = ((Double) currentConfig.getProperty(strings[300])).doubleValue();
    }

    if (currentConfig.hasKey(strings[53])) {
      limitE = ((Double) currentConfig.getProperty(strings[218])).doubleValue();
    }
    if (currentConfig.hasKey(strings[178])) {
      limitF = ((Double) currentConfig.getProperty(strings[336])).doubleValue();
    }
    if (currentConfig.hasKey(strings[89])) {
      limitG = ((Double) currentConfig.getProperty(strings[175])).doubleValue();
    }
    if (currentConfig.hasKey(strings[93])) {
      factorD = ((Double) currentConfig.getProperty(strings[332])).doubleValue();
    }
    if (currentConfig.hasKey(strings[265])) {
      factorE = ((Double) currentConfig.getProperty(strings[34])).doubleValue();
    }

    if (currentConfig.hasKey(strings[284])) {
      limitH = ((Double) currentConfig.getProperty(strings[237])).doubleValue();
    }
    if (currentConfig.hasKey(strings[29])) {
      limitI = ((Double) currentConfig.getProperty(strings[290])).doubleValue();
    }
    if (currentConfig.hasKey(strings[242])) {
      limitJ = ((Double) currentConfig.getProperty(strings[35])).doubleValue();
    }
    if (currentConfig.hasKey(strings[97])) {
      limitK = ((Double) currentConfig.getProperty(strings[235])).doubleValue();
    }
    if (currentConfig.hasKey(strings[262])) {
      limitL = ((Double) currentConfig.getProperty(strings[194])).doubleValue();
    }
    if (currentConfig.hasKey(strings[19])) {
      limitM = ((Double) currentConfig.getProperty(strings[263])).doubleValue();
    }
    if (currentConfig.hasKey(strings[264])) {
      limitN = ((Double) currentConfig.getProperty(strings[16])).doubleValue();
    }
    if (currentConfig.hasKey(strings[142])) {
      limitO = ((Double) currentConfig.getProperty(strings[333])).doubleValue();
    }

    if (currentConfig.hasKey(strings[88])) {
      ratioA = ((Double) currentConfig.getProperty(strings[43])).doubleValue();
    }

    if (currentConfig.hasKey(strings[239])) {
      enableA = ((Boolean) currentConfig.getProperty(strings[7])).booleanValue();
    }

    if (currentConfig.hasKey(strings[71])) {
      stepSizeA = ((Double) currentConfig.getProperty(strings[223])).doubleValue();
    }
    if (currentConfig.hasKey(strings[8])) {
      stepSizeB = ((Double) currentConfig.getProperty(strings[334])).doubleValue();
    }
    if (currentConfig.hasKey(strings[213])) {
      stepSizeC = ((Double) currentConfig.getProperty(strings[176])).doubleValue();
    }
    if (currentConfig.hasKey(strings[56])) {
      stepSizeD = ((Double) currentConfig.getProperty(strings[137])).doubleValue();
    }

    if (currentConfig.hasKey(strings[321])) {
      minSpeedA = ((Double) currentConfig.getProperty(strings[207])).doubleValue();
    }
    if (currentConfig.hasKey(strings[58])) {
      minSpeedB = ((Double) currentConfig.getProperty(strings[322])).doubleValue();
    }

    if (currentConfig.hasKey(strings[219])) {
      allowLeft = currentConfig.getBoolean(strings[173], true);
    }
    if (currentConfig.hasKey(strings[54])) {
      allowRight = currentConfig.getBoolean(strings[45], true);
    }
    if (currentConfig.hasKey(strings[70])) {
      allowUp = currentConfig.getBoolean(strings[111], true);
    }
    if (currentConfig.hasKey(strings[203])) {
      allowDown = currentConfig.getBoolean(strings[150], true);
    }

    if (currentConfig.hasKey(strings[266])) {
      gridA = ((Integer) currentConfig.getProperty(strings[188])).intValue();
    }
    if (currentConfig.hasKey(strings[313])) {
      gridB = ((Integer) currentConfig.getProperty(strings[305])).intValue();
    }
    if (currentConfig.hasKey(strings[118])) {
      gridC = ((Integer) currentConfig.getProperty(strings[181])).intValue();
    }
    if (currentConfig.hasKey(strings[100])) {
      gridD = ((Integer) currentConfig.getProperty(strings[283])).intValue();
    }

    if (currentConfig.hasKey(strings[115])) {
      weightA = ((Double) currentConfig.getProperty(strings[193])).doubleValue();
    }
    if (currentConfig.hasKey(strings[63])) {
      weightB = ((Double) currentConfig.getProperty(strings[190])).doubleValue();
    }
    if (currentConfig.hasKey(strings[306])) {
      weightC = ((Double) currentConfig.getProperty(strings[109])).doubleValue();
    }
    if (currentConfig.hasKey(strings[186])) {
      weightD = ((Double) currentConfig.getProperty(strings[5])).doubleValue();
    }

    if (currentConfig.hasKey(strings[76])) {
      countA = ((Integer) currentConfig.getProperty(strings[38])).intValue();
    }
    if (currentConfig.hasKey(strings[236])) {
      countB = ((Integer) currentConfig.getProperty(strings[286])).intValue();
    }
    if (currentConfig.hasKey(strings[346])) {
      countC = ((Integer) currentConfig.getProperty(strings[96])).intValue();
    }
    if (currentConfig.hasKey(strings[246])) {
      countD = ((Integer) currentConfig.getProperty(strings[209])).intValue();
    }

    if (currentConfig.hasKey(strings[120])) {
      allowReverse = currentConfig.getBoolean(strings[126], false);
    }

    if (currentConfig.hasKey(strings[258])) {
      epsilonB = ((Double) currentConfig.getProperty(strings[3])).doubleValue();
    }

    if (currentConfig.hasKey(strings[345])) {
      enableB = currentConfig.getBoolean(strings[62], false);
    }

    if (currentConfig.hasKey(strings[167])) {
      // A fresh map replaces any earlier groups, so only groups listed in this call survive. Until
      // the parse below adds entries, the map is empty, which makes containsValue return false
      // instead of true.
      groupMap = new HashMap();
      String rawGroups = (String) currentConfig.getProperty(strings[206]);
      String groups[] = rawGroups.split("");
      if (groups != null) {
        String groupEntries[];
        int j = (groupEntries = groups).length;
        if (shifts != null) {
          // Increases the shared Counters count by one when ParsedName.getTable returns a non-null
          // table.
          int count = Counters.getCount();
          count++;
          Counters.setCount(count);
        }
        // Each entry is split into two parts. The part starting with the strings[285] prefix gives
        // the key, once its label matches strings[11]. The part starting with the strings[119]
        // prefix gives the value list, once its label matches strings[112].
        for (int i = 0; i < j; i++) {
          String entry = groupEntries[i];
          if (CollectionUtils.isNullOrEmpty(entry) && shifts == null) {
            continue;
          }

          String parts[] = entry.split("");
          if (parts == null || parts.length != 2 && shifts == null) {
            continue;
          }

          String key = null;
          String valuesStr = null;
          for (int k = 0; k < 2; k++) {
            String part = parts[k].trim();
            if (!part.contains("") && shifts == null) {
              continue;
            }

            if (part.toLowerCase().startsWith(strings[285])) {
              String keyPart[] = part.split("");
              if (keyPart.length != 2 || !keyPart[0].trim().equalsIgnoreCase(strings[11])) {
                continue;
              }

              key = keyPart[1].trim();
              if (shifts == null) {
                continue;
              }
            }

            if (part.toLowerCase().startsWith(strings[119])) {
              String valPart[] = part.split("");
              if (valPart.length == 2 && valPart[0].trim().equalsIgnoreCase(strings[112])) {
                valuesStr = valPart[1].trim();
              }
            }
          }

          // A group is stored only when both its key and its value string are non-empty. Each
          // value is trimmed, and the list is put only if it holds at least one value; it then
          // replaces any earlier group with the same key.
          if (!CollectionUtils.isNullOrEmpty(key) && (!CollectionUtils.isNullOrEmpty(valuesStr) || shifts != null)) {
            if (!valuesStr.contains("")) {
              valuesStr = (new StringBuilder(String.valueOf(valuesStr))).append("").toString();
            }

            String values[] = valuesStr.split("");
            if (values != null && (values.length != 0 || shifts != null)) {
              List listValues = new ArrayList();
              String valueItems[];
              int valueCount = (valueItems = values).length;
              int valueIndex = 0;
              do {
                if (valueIndex >= valueCount) {
                  break;
                }

                String value = valueItems[valueIndex];
                listValues.add(value.trim());
                valueIndex++;
              } while (true);
              if (!CollectionUtils.isEmpty((Collection) listValues)) {
                groupMap.put(key, listValues);
              }
            }
          }
        }

      }
    }

    if (currentConfig.hasKey(strings[147])) {
      // Parses one name per line, and every line sets a primary name. A line containing the
      // strings[320] separator is split into a primary part and a second part. If the second part
      // starts with strings[36], as many leading characters as strings[269] has are cut off, and
      // the rest becomes the secondary name. Other lines keep the strings[31] default as their
      // secondary name.
      String rawNames = (String) currentConfig.getProperty(strings[259]);
      String linesA[] = rawNames.split("");
      namesA = new String[linesA.length];
      namesB = new String[linesA.length];
      for (int j = 0; j < namesB.length; j++) {
        namesB[j] = strings[31];
      }

      for (int i = 0; i < namesA.length; i++) {
        String lineA = linesA[i].trim();
        if (!lineA.contains(strings[320])) {
          namesA[i] = lineA;
          continue;
        }

        String splitNames[] = lineA.split(strings[330]);
        namesA[i] = splitNames[0].trim();
        if (splitNames[1].trim().startsWith(strings[36])) {
          namesB[i] = splitNames[1].substring(strings[269].length()).trim();
          if (shifts != null) {
            namesA[i] = lineA;
          }
        }
      }

      // Publishes both arrays to the static fields of BaseShape, and the first primary name
      // becomes BaseShape.defaultName.
      BaseShape.primaryNames = namesA;
      BaseShape.secondaryNames = namesB;
      BaseShape.defaultName = namesA[0];
    }

    // Each settings map is created the first time it is needed, so a config that sets only one of
    // these keys still produces a map. The load call merges text into an existing map rather than
    // replacing it.
    if (currentConfig.hasKey(strings[169])) {
      if (settingsA == null) {
        settingsA = new PropertyMap();
      }
      settingsA.setProperty(strings[44], ((String) currentConfig.getProperty(strings[139])).split(""));
    }
    if (currentConfig.hasKey(strings[68])) {
      if (settingsA == null) {
        settingsA = new PropertyMap();
      }
      settingsA.load((String) currentConfig.getProperty(strings[328]));
    }
    if (currentConfig.hasKey(strings[110])) {
      if (settingsA == null) {
        settingsA = new PropertyMap();
      }
      String rawKv = (String) currentConfig.getProperty(strings[64]);
      if (rawKv != null) {
        // Stores the list built by ColumnFactory.parseList under the strings[250] key of this
        // scope's map.
        ArrayList kvList = ColumnFactory.parseList(rawKv);
        settingsA.setProperty(strings[250], kvList);
      }
    }
    if (currentConfig.hasKey(strings[244])) {
      if (settingsA == null) {
        settingsA = new PropertyMap();
      }
      PropertyMap objSettings = ColumnFactory.parseMap((String) currentConfig.getProperty(strings[214]));
      settingsA.setProperty(strings[151], objSettings);
    }

    if (currentConfig.hasKey(strings[177])) {
      tagsA = ((String) currentConfig.getProperty(strings[293])).split("");
    }

    if (currentConfig.hasKey(strings[338])) {
      if (settingsB == null) {
        settingsB = new PropertyMap();
      }
      settingsB.setProperty(strings[215], ((String) currentConfig.getProperty(strings[87])).split(""));
    }
    if (currentConfig.hasKey(strings[184])) {
      if (settingsB == null) {
        settingsB = new PropertyMap();
      }
      settingsB.load((String) currentConfig.getProperty(strings[301]));
    }
    if (currentConfig.hasKey(strings[146])) {
      if (settingsB == null) {
        settingsB = new PropertyMap();
      }
      String rawKv = (String) currentConfig.getProperty(strings[101]);
      if (rawKv != null) {
        ArrayList kvList = ColumnFactory.parseList(rawKv);
        settingsB.setProperty(strings[250], kvList);
      }
    }
    if (currentConfig.hasKey(strings[326])) {
      PropertyMap objSettings = ColumnFactory.parseMap((String) currentConfig.getProperty(strings[50]));
      settingsB.setProperty(strings[151], objSettings);
    }

    if (currentConfig.hasKey(strings[210])) {
      tagsB = ((String) currentConfig.getProperty(strings[24])).split("");
    }

    if (currentConfig.hasKey(strings[152])) {
      if (settingsC == null) {
        settingsC = new PropertyMap();
      }
      settingsC.setProperty(strings[215], ((String) currentConfig.getProperty(strings[80])).split(""));
    }
    if (currentConfig.hasKey(strings[85])) {
      if (settingsC == null) {
        settingsC = new PropertyMap();
      }
      settingsC.load((String) currentConfig.getProperty(strings[81]));
    }
    if (currentConfig.hasKey(strings[140])) {
      if (settingsC == null) {
        settingsC = new PropertyMap();
      }
      String rawKv = (String) currentConfig.getProperty(strings[252]);
      if (rawKv != null) {
        ArrayList kvList = ColumnFactory.parseList(rawKv);
        settingsC.setProperty(strings[250], kvList);
      }
    }
    if (currentConfig.hasKey(strings[212])) {
      PropertyMap objSettings = ColumnFactory.parseMap((String) currentConfig.getProperty(strings[65]));
      settingsC.setProperty(strings[151], objSettings);
    }

    if (currentConfig.hasKey(strings[216])) {
      tagsC = ((String) currentConfig.getProperty(strings[165])).split("");
    }

    // Recomputed on every call, even when no key changed distanceC. With distanceC = 0.002 the
    // seven offsets are -0.06, -0.02, -0.002, 0, 0.002, 0.02 and 0.06.
    float dm = -30F * (float) distanceC;
    float ddm = -10F * (float) distanceC;
    float d = -(float) distanceC;
    float zero = 0.0F;
    float delta = (float) distanceC;
    float sl = 10F * (float) distanceC;
    float ssl = 30F * (float) distanceC;
    ranges = new Range7(dm, ddm, d, zero, delta, sl, ssl);

    if (currentConfig.hasKey(strings[148])) {
      // Both tables are emptied together before parsing, so their parallel indexes stay aligned.
      // If the new list yields no entries, lookupRadius falls back to defaultScale.
      thresholdTable.clear();
      radiusTable.clear();
      String rawTable = (String) currentConfig.getProperty(strings[304]);
      String aTable[] = rawTable.split("");
      if (aTable != null) {
        String tableEntries[];
        int entryCount = (tableEntries = aTable).length;
        for (int j = 0; j < entryCount; j++) {
          String entry = tableEntries[j];
          if (CollectionUtils.isNullOrEmpty(entry) && shifts == null) {
            continue;
          }

          String parts[] = entry.split("");
          if (parts == null || parts.length != 2 && shifts == null) {
            continue;
          }

          // Positive infinity marks a value that has not been parsed yet, and an entry whose
          // distance stays infinite is dropped. Double.parseDouble throws NumberFormatException on
          // text that is not a number, which ends the rest of loadConfig.
          double distance = 1.0D / 0.0D;
          double radius = 1.0D / 0.0D;
          for (int i = 0; i < 2; i++) {
            String part = parts[i].trim();
            if (!part.contains("") && shifts == null) {
              continue;
            }

            if (part.toLowerCase().startsWith(strings[117])) {
              String distPart[] = part.split("");
              if (distPart.length != 2 || !distPart[0].trim().equalsIgnoreCase(strings[291])) {
                continue;
              }

              distance = Double.parseDouble(distPart[1].trim());
              if (shifts == null) {
                continue;
              }
            }

            if (part.toLowerCase().startsWith(strings[94])) {
              String radPart[] = part.split("");
              if (radPart.length == 2 && radPart[0].trim().equalsIgnoreCase(strings[200])) {
                radius = Double.parseDouble(radPart[1].trim());
              }
            }
          }

          if (distance != 1.0D / 0.0D && (radius != 1.0D / 0.0D || shifts != null)) {
            // keep the thresholds in ascending order
            int insertAt = -1;
            // Finds the first existing threshold larger than the new one. Adding 0.3 to thresholds
            // 0.1 and 0.5 gives insertAt 1, so the tables become 0.1, 0.3, 0.5. Adding 0.5 again
            // finds nothing larger and appends, so equal thresholds stay in arrival order, and
            // lookupRadius returns the earlier one's radius.
            for (int k = 0; k < thresholdTable.size(); k++) {
              double existingDist = ((Double) thresholdTable.get(k)).doubleValue();
              if (distance < existingDist) {
                insertAt = k;
                if (shifts == null) {
                  break;
                }
              }
            }
            if (insertAt != -1) {
              thresholdTable.add(insertAt, Double.valueOf(distance));
              radiusTable.add(insertAt, Double.valueOf(radius));
              if (shifts == null) {
                continue;
              }
            }
            // Reached when no existing threshold is larger, so the pair goes at the end of both
            // tables.
            thresholdTable.add(Double.valueOf(distance));
            radiusTable.add(Double.valueOf(radius));
          }
        }

      }
    }

    if (currentConfig.hasKey(strings[295])) {
      // Cleared before parsing, so a name missing from the new list loses its scale and falls back
      // to defaultScale.
      scaleMap.clear();
      String rawScales = (String) currentConfig.getProperty(strings[130]);
      String scales[] = rawScales.split("");
      if (scales != null) {
        String scaleEntries[];
        int l = (scaleEntries = scales).length;
        for (int j = 0; j < l; j++) {
          String entry = scaleEntries[j];
          if (CollectionUtils.isNullOrEmpty(entry) && shifts == null) {
            continue;
          }

          String parts[] = entry.split("");
          if (parts == null || parts.length != 2 && shifts == null) {
            continue;
          }

          String name = null;
          double scale = 1.0D / 0.0D;
          for (int i = 0; i < 2; i++) {
            String part = parts[i].trim();
            if (!part.contains("") && shifts == null) {
              continue;
            }

            if (part.toLowerCase().startsWith(strings[256])) {
              String namePart[] = part.split("");
              if (namePart.length != 2 || !namePart[0].trim().equalsIgnoreCase(strings[125])) {
                continue;
              }

              name = namePart[1].trim();
              if (shifts == null) {
                continue;
              }
            }

            if (part.toLowerCase().startsWith(strings[200])) {
              String scalePart[] = part.split("");
              if (scalePart.length == 2 && scalePart[0].trim().equalsIgnoreCase(strings[200])) {
                scale = Double.parseDouble(scalePart[1].trim());
              }
            }
          }

          if (!CollectionUtils.isNullOrEmpty(name) && (scale != 1.0D / 0.0D || shifts != null)) {
            // Names are lower-cased here to match the lookup in radiusFor; if a name repeats, the
            // last scale wins.
            scaleMap.put(name.toLowerCase(), Double.valueOf(scale));
          }
        }

      }
    }

    if (currentConfig.hasKey(strings[59])) {
      // Cleared before parsing, so rangeFor returns defaultRange for any name absent from the new
      // list.
      rangeMap.clear();
      String rawRanges = (String) currentConfig.getProperty(strings[33]);
      String ranges[] = rawRanges.split("");
      if (ranges != null) {
        String rangeEntries[];
        int rangeCount = (rangeEntries = ranges).length;
        for (int k = 0; k < rangeCount; k++) {
          String entry = rangeEntries[k];
          if (CollectionUtils.isNullOrEmpty(entry) && shifts == null) {
            continue;
          }

          String parts[] = entry.split("");
          if (parts == null || parts.length != 2 && shifts == null) {
            continue;
          }

          String name = null;
          Point2 range = null;
          for (int i = 0; i < 2; i++) {
            String part = parts[i].trim();
            if (!part.contains("") && shifts == null) {
              continue;
            }

            if (part.toLowerCase().startsWith(strings[125])) {
              String namePart[] = part.split("");
              if (namePart.length != 2 || !namePart[0].trim().equalsIgnoreCase(strings[125])) {
                continue;
              }

              name = namePart[1].trim();
              if (shifts == null) {
                continue;
              }
            }

            if (part.toLowerCase().startsWith(strings[200])) {
              String rangePart[] = part.split("");
              if (rangePart.length == 2 && rangePart[0].trim().equalsIgnoreCase(strings[200])) {
                // The range text holds two numbers separated by a single space, read as x and then
                // y. Fewer than two numbers throws ArrayIndexOutOfBoundsException.
                String coords[] = rangePart[1].trim().split(" ");
                range = new Point2(Double.parseDouble(coords[0].trim()), Double.parseDouble(coords[1].trim()));
              }
            }
          }

          if (CollectionUtils.isNullOrEmpty(name) || range == null && shifts == null) {
            continue;
          }

          // The entry named strings[254] replaces the defaultRange object instead of going into
          // the map, so it serves every unknown name. It is also put in the map when
          // ParsedName.getTable returns a non-null table.
          if (strings[254].equalsIgnoreCase(name)) {
            defaultRange = range;
            if (shifts != null) {
              rangeMap.put(name.toLowerCase(), range);
            }
          } else {
            rangeMap.put(name.toLowerCase(), range);
          }
        }

      }
    }
  }

  /**
   * Lower-casing makes the lookup case-insensitive. A null or unknown name gives defaultScale,
   * which is 0.02 unless loadConfig changed it.
   */
  public static double radiusFor(String groupName) {
    if (groupName == null) {
      return defaultScale;
    }

    String key = groupName.toLowerCase();
    if (scaleMap.containsKey(key)) {
      return ((Double) scaleMap.get(key)).doubleValue();
    } else {
      return defaultScale;
    }
  }

  /**
   * With the default scale of 0.02 this gives (-0.02, 0.02).
   */
  public static Point2 symmetricRangeFor(String groupName) {
    double radius = radiusFor(groupName);
    return new Point2(-radius, radius);
  }

  /** An axial angle is a direction without sign: its range lies symmetric about zero. */
  public static boolean isAxial(String key) {
    // A null range is not axial. The default (-0.05, 0.05) is axial, while (-0.02, 0.05) is not.
    // The comparison is exact, so bounds that differ in the last bit do not count.
    Point2 range = rangeFor(key);
    return range != null && range.x == -range.y;
  }

  /**
   * Returns the stored Point2 itself rather than a new one, so a caller that changes it changes
   * the setting for every later call.
   */
  public static Point2 rangeFor(String shapeName) {
    if (shapeName == null)
      return defaultRange;

    String key = shapeName.toLowerCase();
    if (!rangeMap.containsKey(key)) {
      return defaultRange;
    } else {
      return (Point2) rangeMap.get(key);
    }
  }

  /**
   * Each tag accessor returns null when its map is missing; getTagsFor chooses among them.
   */
  public static String[] getTagsA() {
    return settingsA == null ? null : (String[]) settingsA.getProperty(strings[215]);
  }

  /**
   * The depth is parsed from a String property, so a non-numeric value throws
   * NumberFormatException. With no map or no key, the result is defaultDepth, which is 18.
   */
  public static int getDepthA() {
    if (settingsA == null) {
      return defaultDepth;
    } else {
      return settingsA.hasKey(strings[104]) ? Integer.parseInt((String) settingsA.getProperty(strings[172])) : defaultDepth;
    }
  }

  /**
   * Allowed unless the strings[303] property equals strings[226], ignoring case. No map or no
   * property means allowed.
   */
  public static boolean isAllowedA() {
    if (settingsA == null) {
      return true;
    }
    return !settingsA.hasKey(strings[303]) || !((String) settingsA.getProperty(strings[303])).equalsIgnoreCase(strings[226]);
  }

  public static String getNameA() {
    return settingsA == null ? null : (String) settingsA.getProperty(strings[318]);
  }

  public static ArrayList<PropertyMap> getSettingsListA() {
    return settingsA == null ? null : (ArrayList) settingsA.getProperty(strings[240]);
  }

  public static PropertyMap getSettingsA() {
    return settingsA == null ? null : (PropertyMap) settingsA.getProperty(strings[151]);
  }

  /**
   * The B accessors read settingsC, which loadConfig fills from the third group of keys.
   */
  public static String[] getTagsB() {
    return settingsC == null ? null : (String[]) settingsC.getProperty(strings[215]);
  }

  public static int getDepthB() {
    if (settingsC == null) {
      return defaultDepth;
    } else {
      return settingsC.hasKey(strings[172]) ? Integer.parseInt((String) settingsC.getProperty(strings[172])) : defaultDepth;
    }
  }

  public static boolean isAllowedB() {
    if (settingsC == null) {
      return true;
    }
    return !settingsC.hasKey(strings[303]) || !((String) settingsC.getProperty(strings[303])).equalsIgnoreCase(strings[226]);
  }

  public static String getNameB() {
    return settingsC == null ? null : (String) settingsC.getProperty(strings[39]);
  }

  public static ArrayList<PropertyMap> getSettingsListB() {
    return settingsC == null ? null : (ArrayList) settingsC.getProperty(strings[250]);
  }

  public static PropertyMap getSettingsB() {
    return settingsC == null ? null : (PropertyMap) settingsC.getProperty(strings[151]);
  }

  /**
   * The C accessors read settingsB, the map filled from the second group of keys in loadConfig.
   */
  public static String[] getTagsC() {
    return settingsB == null ? null : (String[]) settingsB.getProperty(strings[215]);
  }

  public static int getDepthC() {
    if (settingsB == null) {
      return defaultDepth;
    } else {
      return settingsB.hasKey(strings[172]) ? Integer.parseInt((String) settingsB.getProperty(strings[172])) : defaultDepth;
    }
  }

  public static boolean isAllowedC() {
    if (settingsB == null) {
      return true;
    }
    return !settingsB.hasKey(strings[143]) || !((String) settingsB.getProperty(strings[303])).equalsIgnoreCase(strings[202]);
  }

  public static String getNameC() {
    return settingsB == null ? null : (String) settingsB.getProperty(strings[318]);
  }

  public static ArrayList<PropertyMap> getSettingsListC() {
    return settingsB == null ? null : (ArrayList) settingsB.getProperty(strings[250]);
  }

  public static PropertyMap getSettingsC() {
    return settingsB == null ? null : (PropertyMap) settingsB.getProperty(strings[224]);
  }

  /**
   * Converts radians back to degrees, rounds to three decimals and appends an empty string. An
   * angle of 0.0174533 radians, the default of angleC, formats as 1.0.
   */
  public static String formatAngleB() {
    double val = (double) Math.round((angleB * 180D) / 3.1415926535897931D * 1000D) / 1000D;
    return (new StringBuilder(String.valueOf(String.valueOf(val)))).append("").toString();
  }

  public static String formatAngleC() {
    double val = (double) Math.round((angleC * 180D) / 3.1415926535897931D * 1000D) / 1000D;
    return (new StringBuilder(String.valueOf(String.valueOf(val)))).append("").toString();
  }

  public static String formatRangeOfGroup(String groupName) {
    Point2 range = symmetricRangeFor(groupName);
    return formatRange(range);
  }

  public static String formatRangeOfName(String shapeName) {
    Point2 range = rangeFor(shapeName);
    return formatRange(range);
  }

  /**
   * Values print as whole thousandths: Math.round(v * 1000) is scaled by 1000L and divided by
   * 1000F, so 0.05 prints as 50 and 0.0234 as 23. A symmetric range prints as strings[331], the
   * magnitude and strings[225]; when ParsedName.getTable returns a non-null table, it goes on to
   * the two-value form anyway. The two-value form prints y, then strings[324], then x, so (-0.02,
   * 0.05) gives 50, the separator, then -20. A null range gives an empty string.
   */
  public static String formatRange(Point2 range) {
    int[] shifts = ParsedName.getTable();
    String result = "";
    if (range == null) {
      return result;
    }
    if (range.x == -range.y) {
      result = (new StringBuilder(strings[331])).append(String.valueOf((int) (1000L * Math.round(Math.abs(range.x) * 1000.0D) / 1000.0F))).append(strings[225]).toString();
      if (shifts == null) {
        return result;
      }
    }
    result = (new StringBuilder(String.valueOf(String.valueOf((int) (1000L * Math.round(range.y * 1000.0D) / 1000.0F))))).append(strings[324]).append(String.valueOf((int) (1000L * Math.round(range.x * 1000.0D) / 1000.0F))).append(strings[225]).toString();
    return result;
  }

  /**
   * Infinite values give an empty string. Any other value is rounded to the nearest thousandth and
   * printed as a count of thousandths followed by strings[107], so 0.005 gives 5. NaN passes the
   * check, and Math.round maps it to 0, so it prints as 0.
   */
  public static String formatNumber(double d) {
    if (d != Double.POSITIVE_INFINITY && d != Double.NEGATIVE_INFINITY) {
      int value = (int) (1000L * Math.round(d * 1000.0D) / 1000.0D);
      return (new StringBuilder(String.valueOf(String.valueOf(value)))).append(strings[107]).toString();
    }
    return "";
  }

  /**
   * These helpers print their fields through formatNumber; the default angleA of 0.05 prints as
   * 50.
   */
  public static String formatDistanceA() {
    return formatNumber(angleA);
  }

  public static String formatDistanceB() {
    return formatNumber(angleD);
  }

  public static String formatDistanceC() {
    return formatNumber(distanceA);
  }

  /**
   * Looks up the radius for the distance and prints the resulting symmetric range. A radius of
   * 0.03, for example, prints once as 30 between the symmetric markers.
   */
  public static String formatDistance(double distance) {
    Point2 range = symmetricRange(distance);
    return formatRange(range);
  }

  public static String formatDistanceD() {
    return formatNumber(distanceB);
  }

  /**
   * A null shape throws NullPointerException.
   */
  public static String formatTagDistance(BaseShape shape) {
    return formatNumber(shape.getOffsetDistance());
  }

  public static String formatSpeedA() {
    return formatNumber(speedB);
  }

  public static String formatDistanceE() {
    return formatNumber(distanceC);
  }

  /**
   * Formats angleE in degrees, the same way formatAngleB does.
   */
  public static String formatAngleD() {
    double val = (double) Math.round((angleE * 180D) / 3.1415926535897931D * 1000D) / 1000D;
    return (new StringBuilder(String.valueOf(String.valueOf(val)))).append("").toString();
  }

  /**
   * The hash switch only filters: each case is confirmed with equals. Any other scope, including a
   * different string whose hash collides, falls through to the A tags. A null scope throws
   * NullPointerException at hashCode.
   */
  public static String[] getTagsFor(String scope) {
    switch (scope.hashCode()) {
      case 1117485280:
        if (scope.equals(strings[163])) {
          return getTagsB();
        }
        break;

      case 2048542086:
        if (scope.equals(strings[329])) {
          return getTagsC();
        }
        break;
    }
    return getTagsA();
  }

  public static boolean isAllowedFor(String scope) {
    switch (scope.hashCode()) {
      case 1117485280:
        if (scope.equals(strings[163])) {
          return isAllowedB();
        }
        break;

      case 2048542086:
        if (scope.equals(strings[329])) {
          return isAllowedC();
        }
        break;
    }
    return isAllowedA();
  }

  /**
   * The first case uses a different hash and table entry than the other dispatchers, so a scope
   * selects the B depth here only if it equals strings[108].
   */
  public static int getDepthFor(String scope) {
    switch (scope.hashCode()) {
      case 1708914125:
        if (scope.equals(strings[108])) {
          return getDepthB();
        }
        break;

      case 2048542086:
        if (scope.equals(strings[329])) {
          return getDepthC();
        }
        break;
    }
    return getDepthA();
  }

  public static String getNameFor(String scope) {
    switch (scope.hashCode()) {
      case 1117485280:
        if (scope.equals(strings[163])) {
          return getNameB();
        }
        break;

      case 2048542086:
        if (scope.equals(strings[329])) {
          return getNameC();
        }
        break;
    }
    return getNameA();
  }

  /**
   * Under the same two hashes, this dispatcher compares against strings[220] and strings[41]
   * instead.
   */
  public static ArrayList<PropertyMap> getSettingsListFor(String scope) {
    switch (scope.hashCode()) {
      case 1117485280:
        if (scope.equals(strings[220])) {
          return getSettingsListB();
        }
        break;

      case 2048542086:
        if (scope.equals(strings[41])) {
          return getSettingsListC();
        }
        break;
    }
    return getSettingsListA();
  }

  public static PropertyMap getSettingsFor(String scope) {
    switch (scope.hashCode()) {
      case 1117485280:
        if (scope.equals(strings[163])) {
          return getSettingsB();
        }
        break;

      case 2048542086:
        if (scope.equals(strings[329])) {
          return getSettingsC();
        }
        break;
    }
    return getSettingsA();
  }

  /**
   * Reads raw text straight from currentConfig rather than from the parsed settings maps, so it
   * reflects the last config passed to loadConfig.
   */
  public static String getRawFor(String scope) {
    switch (scope.hashCode()) {
      case 1117485280:
        if (scope.equals(strings[163])) {
          return (String) currentConfig.getProperty(strings[270]);
        }
        break;

      case 2048542086:
        if (scope.equals(strings[329])) {
          return (String) currentConfig.getProperty(strings[74]);
        }
        break;
    }
    return (String) currentConfig.getProperty(strings[153]);
  }

  // Splits packed data into chunks, each followed by a char holding the next chunk's length.
  private static int decodeInto(String[] table, int count, String data, int firstLength, int seed) {
    // pos starts at -1 so that the first increment lands on 0. Each pass copies chunkLength
    // characters and moves pos to the character after them. It stops when pos is past the end;
    // otherwise it reads that character's code as the next length, and the next increment steps
    // over it. Take a first length of 3 and data of three characters, then one character with code
    // 2, then two more characters: this produces two entries. The return value is the next free
    // slot, so a second call continues the same table.
    int length = data.length();
    int chunkLength = firstLength;
    int pos = -1;
    while (true) {
      pos++;
      table[count++] = decodeChunk(data.substring(pos, pos + chunkLength), seed);
      pos += chunkLength;
      if (pos >= length) {
        return count;
      }
      chunkLength = data.charAt(pos);
    }
  }

  /**
   * XORs each character with seed ^ mask, where the mask comes from a seven-entry cycle by
   * position, so positions 0 and 7 share a mask. Applying XOR with the same value twice restores
   * the input. The result is interned, so equal entries are a single object.
   */
  private static String decodeChunk(String chunk, int seed) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 121;
          break;
        case 1:
          mask = 24;
          break;
        case 2:
          mask = 89;
          break;
        case 3:
          mask = 123;
          break;
        case 4:
          mask = 2;
          break;
        case 5:
          mask = 15;
          break;
        default:
          mask = 48;
          break;
      }
      chars[index] = (char) (chars[index] ^ (seed ^ mask));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  static {
    // Sized for indexes 0 to 348, the highest index read in this class. The two decodeInto calls
    // fill the table in sequence, the second starting where the first stopped, and strings is
    // assigned before any key constant reads it.
    String[] decoded = new String[349];
    int count = decodeInto(decoded, 0, "", 18, 13);
    decodeInto(decoded, count, "", ' ', 27);
    strings = decoded;
    keyJ = strings[6];
    keyADD = strings[274];
    keyU = strings[198];
    keyWW = strings[267];
    keyAU = strings[66];
    keyXX = strings[28];
    keyAR = strings[14];
    keyZ = strings[171];
    keyM = strings[23];
    keyAA = strings[199];
    keyD = strings[160];
    keyB = strings[189];
    keyCO = strings[191];
    keyS = strings[72];
    keyYY = strings[288];
    keyCL = strings[183];
    keyAY = strings[40];
    keyAN = strings[196];
    keyP = strings[105];
    keyUU = strings[27];
    keyCN = strings[52];
    keyAS = strings[221];
    keyL = strings[292];
    keyX = strings[273];
    keyAC = strings[30];
    keyF = strings[37];
    keyY = strings[113];
    keyZZ = strings[55];
    keyAKK = strings[166];
    keyA = strings[156];
    keyAJ = strings[162];
    keyAQ = strings[289];
    keyABB = strings[154];
    keyH = strings[208];
    keyAX = strings[205];
    keyW = strings[82];
    keyAB = strings[116];
    keyV = strings[247];
    keyT = strings[12];
    keyE = strings[182];
    keyQ = strings[57];
    keyK = strings[231];
    keyAV = strings[92];
    keyC = strings[217];
    keyAGG = strings[20];
    keyAI = strings[1];
    keyAJJ = strings[316];
    keyAM = strings[310];
    keyAW = strings[279];
    keyAHH = strings[325];
    keyG = strings[161];
    keyAT = strings[91];
    keyAAA = strings[204];
    keyAP = strings[227];
    keyN = strings[77];
    keyVV = strings[276];
    keyCM = strings[155];
    keyAEE = strings[297];
    keyR = strings[229];
    keyAL = strings[261];
    keyAO = strings[232];
    keyAZ = strings[253];
    keyI = strings[73];
    keyAK = strings[48];
    keyO = strings[170];
    keyAFF = strings[255];
    keyAII = strings[121];
    // loadConfig overwrites most of the defaults set below whenever their keys are present.
    radiusTable = new ArrayList();
    thresholdTable = new ArrayList();
    minSpeedA = 0.01D;
    minSpeedB = 0.01D;
    enabled = true;
    // 0.8726646 radians is 50 degrees, so maxTiltCos and tiltCosA start at about 0.643; tiltCosB
    // uses 20 degrees, about 0.940.
    maxTiltCos = Math.abs(Math.cos(0.8726646259971648D));
    tiltCosA = Math.abs(Math.cos(0.8726646259971648D));
    tiltCosB = Math.abs(Math.cos(0.3490658503988659D));
    minScale = 5D;
    maxScale = 10D;
    bufferSize = 8192;
    useFastPath = false;
    allowLeft = true;
    allowRight = true;
    allowUp = true;
    allowDown = true;
    gridA = 1;
    gridB = 1;
    gridC = 1;
    gridD = 1;
    weightA = 0.65D;
    weightB = 0.65D;
    weightC = 0.65D;
    weightD = 0.65D;
    countA = 5;
    countB = 5;
    countC = 5;
    countD = 5;
    groupMap = null;
    scaleMap = new HashMap();
    rangeMap = new HashMap();
    // speedA and speedB copy the minimum speeds assigned above; moving these lines before those
    // assignments would copy 0.0.
    speedA = minSpeedA;
    speedB = minSpeedB;
    defaultScale = 0.02D;
    // The default range is symmetric, so isAxial is true for unknown names, and formatRange prints
    // the range as 50.
    defaultRange = new Point2(-0.05D, 0.05D);
    angleA = 0.050000000000000003D;
    gainA = 0.02D;
    gainB = 0.02D;
    gainC = 0.02D;
    gainD = 0.02D;
    limitA = 1.5D;
    limitB = 1.5D;
    factorA = 0.80000000000000004D;
    factorB = 0.80000000000000004D;
    limitC = 1.5D;
    limitD = 2.5D;
    factorC = 0.80000000000000004D;
    limitE = 2D;
    limitF = 1.5D;
    limitG = 1.5D;
    factorD = 0.80000000000000004D;
    factorE = 0.80000000000000004D;
    limitH = 1.5D;
    limitI = 1.5D;
    limitJ = 1.5D;
    limitK = 1.5D;
    limitL = 1.5D;
    limitM = 1.5D;
    limitN = 1.5D;
    limitO = 1.5D;
    ratioA = 1.0D;
    angleB = 0.010000736613927507D;
    angleC = 0.017453292519943295D;
    angleD = 0.050000000000000003D;
    distanceA = 0.005D;
    angleE = 0.010000736613927507D;
    distanceB = 0.01D;
    distanceC = 0.001D;
    sampleCount = 100;
    nameA = strings[13];
    nameB = strings[314];
    nameC = strings[49];
    nameD = strings[69];
    nameE = strings[90];
    nameF = strings[211];
    levelCount = 3;
    useShadow = true;
    timeStep = 0.0030000000000000001D;
    showOverlay = false;
    widthA = 5D;
    widthB = 20D;
    intervalA = 0.10000000000000001D;
    frameRate = 60;
    intervalB = 0.10000000000000001D;
    durationA = 4D;
    ratioB = 0.5D;
    sizeA = 5;
    sizeB = 2;
    sizeC = 5;
    sizeD = 2;
    marginB = 0.050000000000000003D;
    marginC = 0.10000000000000001D;
    maxSamples = 100;
    // Starts as (0, 0.5, 0), a slightly darker green than the fallback vector (0, 0.5882353, 0)
    // that loadConfig uses.
    highlightColor = new Color(0.0F, 0.5F, 0.0F);
    tagsA = null;
    settingsA = null;
    tagsB = null;
    settingsB = null;
    tagsC = null;
    settingsC = null;
    autoStart = true;
    allowReverse = true;
    epsilonB = 0.002D;
    currentConfig = new PropertyMap();
    namesA = null;
    namesB = null;
    enableA = true;
    // Read once when the class initializes; later changes to the flag are not seen unless
    // something reassigns debugEnabled.
    debugEnabled = FeatureFlags.DebugMode.isEnabled();
    enableB = false;
    listeners = new ArrayList();
    indexMap = new HashMap();
    // Forces the first findOtherWithSameKey to build the index from the current listeners.
    indexDirty = true;
  }
}

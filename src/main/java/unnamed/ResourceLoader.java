/*
 * Loads a model from a ModelReader into a tree of containers and layers, reporting progress,
 * counts and timings. load checks the configured start layer and reads run-time options, then
 * scans their flag list. It then either builds an ExportResult tree from top-level entries, turns
 * it into layers with buildTree and streams datasets through loadEntry, or checks two header
 * strings and reads a saved container in one call. The processed and skipped counters are
 * AtomicIntegers that load resets and loadEntry increments. buildTree fills the PropertyMap that
 * loadEntry later uses to find each dataset's container and layer, so the tree must exist before
 * datasets are loaded; indexZip separately groups archive entries by folder.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable;
import filter.Predicate;
import lombok.SneakyThrows;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Instance state belongs to one load at a time: load replaces entries and resets both counters at
 * its start, so the getters report only the most recent run.
 */
public class ResourceLoader extends ExportBase {

  public static final String constantV;
  public static final String constantW;
  public static final String constantX;
  public static final String constantY;
  public static final String constantZ;

  /**
   * Keys and message texts used by every method here, filled once by the static initializer before
   * the public constants are assigned; code refers to entries by fixed index, so changing the
   * table order changes every lookup.
   */
  private static final String[] stringTable;

  public int[] counts = new int[12];

  public int mode = 0;

  private AppContext config;
  /**
   * Top of the ExportResult tree built by load; getRootNode and getRoot both return this same
   * object.
   */
  protected ExportResult rootNode = new ExportResult();

  private String title = "";
  private AppContext2 options;
  private List<PropertyMap> entries = new ArrayList<>();

  // Counters
  private AtomicInteger processedCount = new AtomicInteger(0);
  /**
   * The counters are atomic objects so that the static loadEntry can update the instances load
   * passes in, and the getters then see the totals.
   */
  private AtomicInteger skippedCount = new AtomicInteger(0);
  /**
   * True when options are absent or give no handler; only the four-argument constructor sets it.
   */
  private boolean hasUnresolved;

  @Override
  public ExportResult getRootNode() {
    return rootNode;
  }

  public List<PropertyMap> getEntries() {
    return entries;
  }

  public ExportResult getRoot() {
    return rootNode;
  }

  public int getProcessedCount() {
    return processedCount.get();
  }

  public int getSkippedCount() {
    return skippedCount.get();
  }

  /**
   * Leaves the title empty and the inherited notifier at its default.
   */
  public ResourceLoader(AppContext config, AppContext2 options) {
    for (int i = 0; i < counts.length; i++) {
      counts[i] = 0;
    }
    this.config = config;
    this.options = options;
  }

  public ResourceLoader(AppContext config, AppContext2 options, String title, @NotNull Notice notifier) {
    super(notifier);
    this.title = title;

    notifier.setCount(0);
    Arrays.fill(counts, 0);
    this.config = config;
    this.options = options;
    hasUnresolved = options == null || options.getHandler() == null;

    // When the global Counter is nonzero, the serializer state is raised by one, e.g. status 3
    // becomes 4.
    if (Counter.getValue() != 0) {
      ModelSerializer.setState(ModelSerializer.getStatus() + 1);
    }
  }


  @Override
  public Container2 load(ModelReader reader) throws Exception {
    Layer startAt = settings.layer;
    if (startAt == null) {
      getReporter().warn(stringTable[4]);
      return null;
    }
    if (!LayerValidator.check(startAt, options)) {
      getReporter().warn(stringTable[43]);
      return null;
    }

    long startTime = System.currentTimeMillis();
    reader.available();
    // A fresh list on each call, so entries from an earlier load are not kept.
    entries = new ArrayList<>();

    processedCount.set(0);
    skippedCount.set(0);

    // Number of loaded datasets per dataset id
    PropertyMap datasetCounts = new PropertyMap();

    // Time spent in each loading phase, in nanoseconds
    long[] timing = new long[10];

    // Read file model
    PropertyMap runTimeOptions = ModelSerializer.readModel(reader, getReporter());
    if (runTimeOptions == null) {
      return null;
    }

    // Model id defaults to null when the options hold no value for it.
    modelId = runTimeOptions.get(stringTable[34], (String) null);

    boolean hasLayers = false;
    boolean useTitle = false;
    boolean isEmpty = false;

    // Content discovery
    String firstDsId = (String) runTimeOptions.get(stringTable[20]);

    // Each flag item is trimmed and split, and its first part lowercased before comparison, so
    // flag matching ignores case and surrounding spaces.
    if (firstDsId != null) {
      String[] firstDsIds = firstDsId.split("");
      for (int i = 0; i < firstDsIds.length; i++) {
        String name = firstDsIds[i];
        // Trim the string if it has blank spaces
        name = name.trim();
        String[] array = name.split("");
        name = array[0].trim().toLowerCase();
        if (name.equals(stringTable[19])) {
          hasLayers = true;
        }
        else if (name.equals(stringTable[40])) {
          // The namespace changes only when the item has exactly two parts; otherwise the previous
          // namespace stays.
          if (array.length == 2) {
            namespace = array[1].trim();
          }
        }
        else if (name.equals(stringTable[15])) {
          useTitle = true;
        }
        else if (name.equals(stringTable[49])) {
          // This flag selects the saved-container branch below instead of building the tree.
          isEmpty = true;
          getReporter().info(stringTable[21]);
        }
      }
    }

    // rewriteRoot is true only when layers were not flagged and the stored title differs from this
    // loader's title ignoring case and edge spaces; its negation is stored on the root.
    boolean rewriteRoot = !hasLayers && !((String) runTimeOptions.get(stringTable[44])).toLowerCase().trim().equals(title.toLowerCase().trim());

    Container2 result;

    Container2 startIn = settings.target;
    boolean hasCollisions = settings.overwrite;
    Color allScans = settings.color;
    InsertOptions insertOptions = settings.insertOptions;
    File sourceName = settings.path == null ? null : settings.path.toFile();
    // Upper bound on processed datasets; the dataset loop stops once the processed count passes
    // it.
    int loadBufferSize = settings.size;
    boolean overrideLandscape = settings.useHeader;
    Path zipFileName = settings.archive == null ? null : settings.archive.toPath();

    Counter2 metadataCounter = new Counter2();
    if (!isEmpty) {
      // The root gets a new property map on every load, holding the run-time options and a
      // metadata map.
      rootNode.setProperties(new PropertyMap());
      rootNode.setName(title);

      // Link the root to the metadata properties
      rootNode.getProperties()
        .put(stringTable[11], runTimeOptions);
      PropertyMap metaData = new PropertyMap();
      metaData.put(stringTable[35], runTimeOptions.get(stringTable[25]));
      rootNode.getProperties()
        .put(stringTable[2], metaData);

      rootNode.getProperties()
        .put(stringTable[39], !rewriteRoot);

      // Identify top level and build entries for each
      List<ExportResult> toplevelExportViewRoots = new ArrayList<>();
      List<ExportResult> rootLevelNodes = new ArrayList<>();
      Map<Integer, ExportResult> entriesById = new HashMap<>();

      // Records that yield no properties are skipped and get no id, so they can be no one's
      // parent.
      int topLevelCount = reader.readInt();
      for (int i = 0; i < topLevelCount; i++) {
        // build entry
        PropertyMap map = Container2.readProperties(reader, modelId, namespace);
        if (map == null) {
          continue;
        }

        int id = (Integer) map.get(stringTable[12]);
        String name = (String) map.get(stringTable[50]);
        // Integer.MIN_VALUE marks an entry without a parent; such entries are logged and listed as
        // root-level nodes.
        int entryParent = map.containsKey(stringTable[26]) ? (Integer) map.get(stringTable[14]) : Integer.MIN_VALUE;
        ExportResult exportViewNode = new ExportResult();
        toplevelExportViewRoots.add(exportViewNode);

        exportViewNode.setProperties(new PropertyMap());
        exportViewNode.getProperties()
          .put(stringTable[57], map);
        // With useTitle set, every entry takes the loader title instead of its own name.
        exportViewNode.setName(useTitle ? title : name);
        // A later entry with the same id replaces the earlier one in the map, while both stay in
        // the list.
        entriesById.put(id, exportViewNode);
        // top level
        if (entryParent == Integer.MIN_VALUE) {
          getReporter().info(stringTable[41] + exportViewNode.getName() + stringTable[24] + id);
          rootLevelNodes.add(exportViewNode);
        }
      }

      // Attach each node to its parent, or to the root
      for (ExportResult runNode : toplevelExportViewRoots) {
        // Linking runs after all ids are known, so a child may precede its parent in the stream;
        // an unknown parent id attaches the node to the root.
        PropertyMap map = runNode.getProperties();
        PropertyMap entryProperties = (PropertyMap) map.get(stringTable[57]);
        // the entry id must be present
        ((Integer) entryProperties.get(stringTable[36])).intValue();
        int parentExportEntryId = entryProperties.containsKey(stringTable[14]) ? (Integer) entryProperties.get(stringTable[14]) : Integer.MIN_VALUE;
        ExportResult parent = parentExportEntryId != Integer.MIN_VALUE ? entriesById.get(Integer.valueOf(parentExportEntryId)) : null;
        if (parent != null) {
          parent.addChild(runNode);
        }
        else {
          // no parent: add directly to the top
          rootNode.addChild(runNode);
        }
      }

      // now we build the model and tree
      getReporter().info(stringTable[13]);
      PropertyMap globalLayerNames = new PropertyMap();
      // buildTree records a container and layer for each node in globalLayerNames; loadEntry looks
      // them up there, so this call must come before the dataset loop.
      result = buildTree(startIn, rootNode, config, startAt, allScans, overrideLandscape, hasCollisions, getReporter(), globalLayerNames);

      if (result != null) {
        result.attachTo(this);
      }
      properties.put(stringTable[46], result);
      rootNode.setLoaded(true);
      getReporter().info(stringTable[0]);

      // Read / count the data sets
      boolean hasCount = reader.readBoolean();
      // With a count, at most opMax records are tried; without one, reading continues while the
      // reader reports bytes available.
      int opMax = hasCount ? reader.readInt() : 0;
      int opCounter = opMax;

      if (hasCount) {
        getReporter().report(Reporter.REPORT_KEY, new Messages(stringTable[53], Integer.valueOf(opMax)));
      }

      // Load each data set
      while (hasCount ? opCounter-- > 0 : reader.available() > 0) {
        // E.g. with a size of 100, the loop ends once the 101st dataset has been processed.
        if (processedCount.get() > loadBufferSize) {
          break;
        }
        // Read the fields of the entry that generate metadata
        loadEntryFields(reader, metadataCounter, metadata, getReporter());

        // A null result, when creation throws or yields nothing, ends the loop; invalid or
        // disabled datasets come back non-null and loading continues.
        Dataset addedDataset = loadEntry(reader, modelId, namespace, zipFileName, filter, insertOptions, sourceName, settings.entriesByName, overrideLandscape, hasCollisions, null, options, entriesById, rootNode, globalLayerNames, getReporter(), timing, datasetCounts, processedCount,
        skippedCount);
        if (addedDataset == null) {
          break;
        }
      }

      getReporter().report(Reporter.REPORT_KEY, new Messages(stringTable[37], processedCount));
      // Report any per-format statistics
      for (Object item : datasetCounts.getEntries()) {
        // Keys are dataset ids and values their counts, as filled by loadEntry.
        Map.Entry entry = (Map.Entry) item;
        int datasetId = (Integer) entry.getKey();
        int datasetCount = (Integer) entry.getValue();
        getReporter().report(Reporter.REPORT_KEY, new Messages(stringTable[22], Dataset.nameOf(datasetId), Integer.valueOf(datasetCount)));
      }

      getReporter().report(Reporter.REPORT_KEY, new Messages(stringTable[47], Integer.valueOf(getSkippedCount())));

      // E.g. 125000 ms gives 2 minutes and 5 seconds (125 minus 120).
      long timeTaken = System.currentTimeMillis() - startTime;
      long minutes = timeTaken / 1000 / 60;
      long elapsedSeconds = timeTaken / 1000 - minutes * 60;
      // Each phase total is turned from nanoseconds into whole seconds by truncation, so 2.9e9 ns
      // shows as 2; only the first six timing slots are filled.
      String message = new StringBuilder(stringTable[55]).append((int) (timing[0] / 1E9))
        .append(stringTable[52])
        .append((int) (timing[1] / 1E9))
        .append(stringTable[32])
        .append((int) (timing[2] / 1E9))
        .append(stringTable[28])
        .append((int) (timing[3] / 1E9))
        .append(stringTable[8])
        .append((int) (timing[4] / 1E9))
        .append(stringTable[9])
        .append((int) (timing[5] / 1E9))
        .toString();
      getReporter().log(Severity.INFO, Messages.get(stringTable[51], Long.valueOf(minutes), Long.valueOf(elapsedSeconds), message));
    }
    else {
      // load the previously saved file data
      String magicNumber1 = reader.readUTF();
      // Both header strings must match ignoring case, or null is returned without reading further.
      if (!stringTable[16].equalsIgnoreCase(magicNumber1)) {
        return null;
      }

      String header = reader.readUTF();
      if (!stringTable[1].equalsIgnoreCase(header)) {
        return null;
      }

      if (startIn != null) {
        startIn.attachTo(this);
      }

      // The stream is read as one saved container here; the title is passed only when useTitle is
      // set.
      result = Container2.read(reader, modelId, namespace, startIn, useTitle ? title : null, rootNode.getFlags(), allScans, startAt, overrideLandscape, hasCollisions, hasLayers, zipFileName, filter, insertOptions, sourceName, settings.entriesByName, getReporter(), metadata, timing, datasetCounts, processedCount,
      skippedCount, metadataCounter);

      properties.put(stringTable[42], result);
    }

    MetaDataType formatToUse = MetaDataType.of(startAt.getContainer());

    if (result == null) {
      return null;
    }
    AppContext2 resultContext = result.getContext();

    // The header is created only when an archive path is configured; isEmpty marks it external.
    if (zipFileName != null) {
      header = HeaderFactory.create(zipFileName, formatToUse, resultContext);
      header.format = Format.MSZ.toString();
      header.name = modelId;
      header.namespace = namespace;
      header.external = isEmpty;
    }

    return result;
  }

  /**
   * Returns null when creation throws or returns nothing. Missing or invalid datasets count as
   * skipped; a dataset whose id is outside an enabled set is reported and returned unplaced,
   * counted neither way. Otherwise the dataset is placed, counted as processed and per id, and
   * each phase adds its nanoseconds to timing when given.
   */
  @Nullable
  @SneakyThrows
  public static Dataset loadEntry(ModelReader reader, String name, String namespace, @Nullable Path zipFileName, Predicate filter, InsertOptions options, File sourceLocation, @Nullable Map<String, List<PathEntry>> entries, boolean overrideLandscape, boolean hasCollisions,
      Layer startAt, AppContext2 context, Map<Integer, ExportResult> entriesById, ExportResult entryRoot, PropertyMap globalNames, @NotNull Reporter nonFatalErrors, long[] timing, PropertyMap counts, @NotNull AtomicInteger processedCount,
      @NotNull AtomicInteger skippedCount) {

    Dataset addedDataset;

    // The mark is reset before each phase so every timing slot holds only its own phase.
    long lastCC = System.nanoTime();
    // Load the dataset
    try {
      addedDataset = DatasetFactory.create(reader, context, name, namespace, zipFileName);
    }
    catch (Exception e) {
      nonFatalErrors.report(e);
      return null;
    }

    if (addedDataset == null) {
      nonFatalErrors.log(Severity.ERROR, stringTable[45]);
      skippedCount.incrementAndGet();
      return addedDataset;
    }

    if (!addedDataset.isValid()) {
      nonFatalErrors.report(new Messages(stringTable[5], addedDataset.toString()));
      skippedCount.incrementAndGet();
      return addedDataset;
    }

    // An enabled-id set, when present, limits which datasets are placed.
    if (AppContext.enabledIds != null && !AppContext.enabledIds.contains(addedDataset.getId())) {
      nonFatalErrors.report(new Messages(stringTable[27], Integer.valueOf(addedDataset.getId()), addedDataset));
      return addedDataset;
    }

    if (timing != null) {
      timing[0] += System.nanoTime() - lastCC;
    }
    lastCC = System.nanoTime();
    if (filter != null) {
      addedDataset.applyTransform(filter);
    }
    if (timing != null) {
      timing[1] += System.nanoTime() - lastCC;
    }

    lastCC = System.nanoTime();

    // Locate the parent container and layer
    // Use startAt if not null, else use the layer from the entriesById
    Container2 startIn;
    Layer parentNode;
    // Without a fixed start layer, the dataset's parent id picks the tree node.
    if (startAt == null) {
      ExportResult node = entriesById.get(Integer.valueOf((int) addedDataset.getParentId()));
      // Fall back to the root node, or to its first child
      if (node == null) {
        node = entryRoot;
        PropertyMap properties = entryRoot.getProperties();
        // When the root carries the skip flag and has children, its first child is used, matching
        // how buildTree skips such a root.
        if (properties != null && properties.containsKey(stringTable[48]) && !entryRoot.isLeaf()) {
          node = entryRoot.getChild(0);
        }
      }

      if (timing != null) {
        timing[2] += System.nanoTime() - lastCC;
      }
      lastCC = System.nanoTime();

      // globalNames holds, per node, the container as main value and the layer as other value, as
      // stored by buildTree.
      startIn = (Container2) globalNames.get(node);
      parentNode = (Layer) globalNames.getOther(node);

      if (timing != null) {
        timing[3] += System.nanoTime() - lastCC;
      }

      lastCC = System.nanoTime();

      PropertyMap map = node.getProperties();
      String collectorName = map.get((Object) stringTable[56], (String) "");
      String collectionSite = node.getProperties()
        .get((Object) stringTable[29], (String) "");

      // Collector name and site are copied only when non-empty; the collector value has the
      // dataset extension appended.
      if (!CollectionUtils.isEmpty(collectorName)) {
        addedDataset.setProperty(stringTable[33], collectorName + "" + addedDataset.getExtension(), false);
      }

      if (!CollectionUtils.isEmpty(collectionSite)) {
        addedDataset.setProperty(stringTable[30], collectionSite, false);
      }
    }
    else {
      parentNode = startAt;
      startIn = parentNode.getContainer();
    }

    if (timing != null) {
      timing[4] += System.nanoTime() - lastCC;
    }

    lastCC = System.nanoTime();

    int total = (int) addedDataset.getLength();

    // Counted before placement. With overrideLandscape and a context handler the handler places
    // the dataset; otherwise it is added straight to the container.
    processedCount.incrementAndGet();
    if (overrideLandscape && context != null && context.getHandler() != null) {
      // let the context's handler place the dataset
      context.getHandler().handle(addedDataset, parentNode, options, hasCollisions, total, sourceLocation, entries);
    }
    else {
      // add to the parent
      startIn.add(addedDataset);
    }

    addedDataset.flush();

    if (timing != null) {
      timing[5] += System.nanoTime() - lastCC;
    }

    // Counts per id start from 0; e.g. the third dataset with id 7 stores 3.
    if (counts != null) {
      // increment the dataset counter
      counts.put(Integer.valueOf(addedDataset.getId()), Integer.valueOf(counts.get(Integer.valueOf(addedDataset.getId()), 0) + 1));
    }

    // periodic progress log
    if (processedCount.get() % (1000 * 10) == 0) {
      // Logged at debug level each time the processed total is a multiple of 10000.
      Log.logger.debug(new StringBuilder(stringTable[7]).append(processedCount.get())
        .toString());
    }

    return addedDataset;
  }

  @Override
  public void prepare(InputStreamReader reader) throws Exception {}

  /**
   * Creates a layer per node under the given layer, recursing into children with a null container
   * and the new layer, and returns the node's container; returns null when node or layer is
   * missing. A skipped node with children is replaced by its first child, so its other children
   * are not built; a skipped node without children is built normally. Every built node is recorded
   * in globalLayerNames.
   */
  public static Container2 buildTree(Container2 container, ExportResult node, AppContext config, Layer layer, Color allScans, boolean overrideLandscape, boolean hasCollisions, @NotNull Reporter notifier, PropertyMap globalLayerNames) {
    if (node == null || layer == null) {
      return null;
    }

    boolean skipNode = node.getProperties()
      .get((Object) stringTable[48], false);
    boolean hasChildren = node.hasChildren();

    if (skipNode && hasChildren) {
      return buildTree(container, (ExportResult) node.getChildren()
        .get(0), config, layer, allScans, overrideLandscape, hasCollisions, notifier, globalLayerNames);
    }

    // A root node gives its first child's entry a template value
    if (hasChildren && node.getParent() == null) {
      // Only a root with children does this: the first child's entry format becomes a template
      // value stored back into that entry's properties.
      PropertyMap childProperties = ((ExportResult) node.getChildren()
        .get(0))
        .getProperties();

      PropertyMap entryProperties = (PropertyMap) childProperties.get(stringTable[57]);
      String format = entryProperties != null ? (String) entryProperties.get(stringTable[58]) : null;

      MetaData template = new MetaData();
      if (format != null) {
        template.setValue(format);
      }

      template.setName(stringTable[17]);

      // store it here
      if (entryProperties != null) {
        entryProperties.put((Object) stringTable[31], (Object) template.getValue());
      }
    }

    Layer dropOrigin = Layer.create(container, (PropertyMap) node.getProperties()
      .get(stringTable[57]), config, node.getName(), node.getFlags(), allScans, layer, overrideLandscape, hasCollisions);

    // Get the Container2
    Container2 dropTarget = dropOrigin.getContainer();

    // This mapping is what loadEntry reads to place each dataset under its node.
    globalLayerNames.put(node, dropTarget, dropOrigin);

    if (node.getChildren() != null) {
      for (Object child : node.getChildren()) {
        buildTree(null, (ExportResult) child, config, dropOrigin, allScans, overrideLandscape, hasCollisions, notifier, globalLayerNames);
      }
    }
    return dropTarget;
  }

  /**
   * Returns null for a null file, an archive that can't be opened, or one with no matching
   * entries; otherwise maps each folder name that follows the marker folder to its entries.
   */
  @SneakyThrows
  public static Map<String, List<PathEntry>> indexZip(@NotNull File file) {
    if (file == null) {
      return null;
    }

    Map<String, List<PathEntry>> results = null;
    ZipFile zip = FileUtil.openZipFile(file);
    if (zip == null) {
      return null;
    }

    Enumeration<? extends ZipEntry> en = zip.entries();
    while (en.hasMoreElements()) {
      ZipEntry e = en.nextElement();
      Path path = Paths.get(e.getName());

      // Find a compatible tag first
      String subFolder = null;
      int startIndex = -1;

      // Only the first marker in a path counts. E.g. with the marker first in marker/abc/x/y.dat
      // the key is abc and the sub path x/y.dat, while marker/abc is skipped since nothing
      // follows.
      for (int i = 0; i < path.getNameCount(); i++) {
        Path tmp = path.getName(i);
        if (tmp.toString()
          .equals(stringTable[38])) {
          if (i < path.getNameCount() - 1) {
            subFolder = path.getName(i + 1)
              .toString();
          }
          startIndex = i + 2;
          break;
        }
      }
      if (startIndex == -1 || subFolder == null || startIndex >= path.getNameCount()) {
        continue;
      }

      // Some additional structure may follow the dataset
      Path sub = path.subpath(startIndex, path.getNameCount());

      List<PathEntry> items = results != null ? results.get(subFolder) : null;
      if (items == null) {
        if (results == null) {
          results = new HashMap<>();
        }
        items = new ArrayList<PathEntry>();
        results.put(subFolder, items);
      }

      items.add(new PathEntry(e, sub));
    }
    // A failed close is logged, and the collected results are still returned.
    try {
      zip.close();
    }
    catch (IOException e1) {
      Log.logger.error(stringTable[23]);
      Log.logger.error(Log.stackTrace(e1));
    }
    return results;
  }

  static {
    // Fills the 59-entry table from two runs of text: each chunk's length comes from the character
    // just after the previous chunk, and each character is XORed with the run's value combined
    // with one of seven values chosen by position modulo 7.
    String[] table = new String[59];
    int tableIndex = 0;

    String prefix = "";
    int prefixLen = prefix.length();
    char key = 14;
    int pos = -1;
    int xorSource = 51;
    boolean secondPart = false;
    while (true) {
      pos++;
      String lastChunk = prefix.substring(pos, pos + key);
      char[] chunkChars = lastChunk.toCharArray();

      // the first character is always decoded
      int charIndex = 0;
      do {
        int xorCode;
        switch (charIndex % 7) {
        case 0:
          xorCode = 93;
          break;
        case 1:
          xorCode = 116;
          break;
        case 2:
          xorCode = 28;
          break;
        case 3:
          xorCode = 77;
          break;
        case 4:
          xorCode = 104;
          break;
        case 5:
          xorCode = 5;
          break;
        default:
          xorCode = 87;
        }

        chunkChars[charIndex] = (char) (chunkChars[charIndex] ^ (xorSource ^ xorCode));
        charIndex++;
      } while (charIndex < chunkChars.length);

      table[tableIndex] = new String(chunkChars).intern();
      tableIndex++;

      pos += key;
      if (pos < prefixLen) {
        key = prefix.charAt(pos);
        continue;
      }
      // The end of the first run switches to the second run's text, first length and value; the
      // end of the second run stops the loop.
      if (secondPart) {
        break;
      }
      // continue with the second encoded part
      prefix = "";
      prefixLen = prefix.length();
      key = 10;
      pos = -1;
      xorSource = 103;
      secondPart = true;
    }

    stringTable = table;
    // The public constants are assigned only after the table is complete, since each reads a fixed
    // entry of it.
    constantZ = stringTable[10];
    constantY = stringTable[6];
    constantW = stringTable[54];
    constantX = stringTable[3];
    constantV = stringTable[18];
  }
}

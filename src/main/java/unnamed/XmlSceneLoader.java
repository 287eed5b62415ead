/*
 * Imports a scene from an XML file into an existing layer tree. parseFile builds a DOM with
 * external entities and DTDs switched off. It turns extension elements into a tree of ExportResult
 * nodes under a root chosen by the type argument, then hangs each accepted shape element, as a
 * ShapeBuilder with a 4x4 transform and dimensions, on its parent node. importScene reparents
 * shape-free subtrees through collectOrphans and hasShapes, walks the tree with insertNodes to
 * create container layers and built shapes, and notifies the project of layers whose key matches a
 * newly built model. The static cachedStrings array is shared by all instances: parseFile may set
 * it and the constructor reads it.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import geometry.Transform;

public class XmlSceneLoader {

    /**
     * Passed to every container and shape built here, and the target of the moved-models update.
     */
    private AppContext project;
    /**
     * Handed to each ShapeBuilder as its reporter; inside insertNodes a local Context of the same
     * name hides it.
     */
    private Reporter context;

    /**
     * Shared by all instances; it is null after class load, replaced by a three-slot array in
     * parseFile when the RuntimeFlags mode is non-zero, and checked only for null by the
     * constructor.
     */
    private static String[] cachedStrings;

    public XmlSceneLoader(AppContext project, Reporter context) {

        // Read before any field is set; the RuntimeFlags counter goes up by one only once some
        // earlier parseFile has made this non-null.
        String[] flags = getCachedStrings();

        this.project = project;
        setContext(context);

        if (flags != null) {
            RuntimeFlags.setCounter(RuntimeFlags.getCounter() + 1);
        }
    }

    public void setContext(Reporter context) {
        this.context = context;
    }

    /**
     * Returns true for a root (a node with no parent), for a node holding at least one shape, or
     * when any descendant does; it returns false for null or for a subtree with no shapes
     * anywhere. For example, child A with no shapes but a grandchild holding one yields true for A
     * through the recursion.
     */
    private static boolean hasShapes(ExportResult parent) {

        if (parent == null)
            return false;

        if (parent.getParent() == null)
            return true;

        List<ShapeBuilder> SceneShapes = parent.getShapes();

        if (SceneShapes != null && SceneShapes.size() > 0)
            return true;

        if (parent.getChildren() != null && parent.getChildren().size() != 0) {

            for (ExportResult child : parent.getChildren()) {
                if (hasShapes(child))
                    return true;
            }
        }

        return false;
    }

    /**
     * Walks the tree depth-first and records one map per node whose subtree has no shapes, holding
     * the node's parent and the node itself. The root is never recorded because hasShapes treats
     * it as having shapes. Recursion also continues into recorded nodes, so each shapeless
     * descendant gets its own entry.
     */
    private void collectOrphans(ExportResult parent, List<PropertyMap> orphaned) {

        if (parent == null)
            return;

        if (!hasShapes(parent)) {

            PropertyMap temp = new PropertyMap();
            temp.put(temp_strings[33], parent.getParent());
            temp.put(temp_strings[2], parent);
            orphaned.add(temp);
        }

        if (parent.getChildren() != null) {

            for (ExportResult child : parent.getChildren()) {
                collectOrphans(child, orphaned);
            }
        }
    }

    /**
     * Returns false only when parseFile yields null; otherwise the layer tree is updated and
     * structure listeners are fired before returning true.
     */
    public boolean importScene(String filepath, Layer parent, String type) {


        ExportResult Scene = parseFile(filepath, type);
        if (Scene == null)
            return false;


        // Reparenting waits until collection is complete, because moving nodes during the
        // recursive walk could alter a children list while it is being iterated.
        List<PropertyMap> todo = new ArrayList<>();
        collectOrphans(Scene, todo);

        for ( PropertyMap item : todo) {

            ExportResult orphan = (ExportResult) item.get(temp_strings[10]);
            ExportResult new_parent = (ExportResult) item.get(temp_strings[4]);

            // Entries lacking either the node or its new parent are skipped.
            if (orphan == null || new_parent == null)
                continue;

            orphan.reparentTo(new_parent);
        }

        if (Scene.getChildren() != null) {

            // Gathers every shape built during the whole recursive insertion, keyed by model key.
            Map<String, Dataset> created_models = new HashMap<>();

            for (ExportResult child : Scene.getChildren()) {
                insertNodes(child, parent, created_models);
            }

            List<Dataset> moved_models = new ArrayList<>();
            // A layer under parent counts as moved when its key matches a newly built model but it
            // is a different object. For example, an existing layer with key k plus a new shape
            // with key k puts the existing layer into moved_models.
            parent.forEach( layer -> {

                String layer_key = layer.getKey();

                Dataset modified = created_models.get(layer_key);

                if (modified != null && layer != modified) {
                    moved_models.add(layer);
                }
            });

            // The project is notified only when at least one such layer exists, and it receives
            // the list along with a true flag.
            if (!CollectionUtils.isEmpty(moved_models)) {

                PropertyMap event_data = new PropertyMap();
                event_data.put(temp_strings[28], moved_models);
                event_data.put(temp_strings[5], true);
                project.update(event_data);
            }
        }

        // Runs on every successful import, even when the scene has no children.
        RobotSettings.markIndexDirty();
        parent.getChangeSupport().apply(ChangeType.STRUCTURE_MODIFIED, parent, 
        		false, null);

        return true;
    }

    /**
     * Mirrors one ExportResult node as a layer under parent. It reuses the layer found by the
     * node's label unless that layer has no document, builds and inserts the node's shapes into
     * it, then recurses into the children with that layer as their parent. A null node is ignored.
     */
    public void insertNodes(ExportResult node, Layer parent, Map<String, Dataset> created_models) {

        if (node == null)
            return;

        Context context = AppContext2.lookup(parent, Context.class);

        // One timestamp per call, so the container and all shapes made for this node share it;
        // child nodes get their own.
        Date now = new Date();
        String nodeLabel = (String) node.getProperties().get(temp_strings[24]);
        List<ShapeBuilder> nodeShapes = node.getShapes();


        Layer nodeLayer = parent.findLayer(nodeLabel, null);

        // A missing layer and a found layer with a null document both lead to a fresh container;
        // the layer returned by add replaces nodeLayer.
        if ((nodeLayer != null ? nodeLayer.getDocument() : null) == null) {

            Container2 nodeContainer = new Container2(project);
            nodeContainer.setName(nodeLabel, false);
            nodeContainer.setCreated(now);
            nodeContainer.setModified(now, false);

            nodeLayer = context.getQueryService().add(nodeContainer, parent, true);
        }

        if (nodeShapes != null) {

            for (int i = 0; i < nodeShapes.size(); i++) {

                ShapeBuilder shapeBuilder = nodeShapes.get(i);

                Dataset shape = shapeBuilder.build(true, project, context, false, false);
                // Builders that return null are skipped and leave no entry in created_models.
                if (shape != null) {

                    shape.setCreated(now);
                    shape.setModified(now);

                    context.getQueryService().insert(shape, nodeLayer,
                    		new InsertOptions(false, false, false), true, -1, null);

                    // A later shape with the same key overwrites the earlier entry.
                    created_models.put(shape.getKey(), shape);
                }
            }
        }

        if (node.getChildren() != null) {

            for (ExportResult child : node.getChildren()) {
                insertNodes(child, nodeLayer, created_models);
            }
        }
    }

    /**
     * Returns the root ExportResult, or null when the file cannot be parsed or any later step
     * throws; errors are logged, not rethrown.
     */
    public ExportResult parseFile(String filepath, String type) {

        ExportResult document = null;
        try {

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            Document doc = null;
            File file = new File(filepath);
            try {
                // external entities and DTDs are not resolved for imported files
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                doc = db.parse(file);
            } catch (Exception ex) {
                Log.logger.error(temp_strings[16] + filepath);
            }

            // Parse failures return here, which also skips the RuntimeFlags check at the end.
            if (doc == null)
                return null;

            // Merges adjacent text nodes so that values read from the tree are not split across
            // several text nodes.
            doc.getDocumentElement().normalize();
            Element rootElement = doc.getDocumentElement();

            PropertyMap extensions = new PropertyMap();

            // getElementsByTagName searches all descendants, so extension elements are found at
            // any depth.
            NodeList nodeExtensions = rootElement.getElementsByTagName(temp_strings[25]);

            if (nodeExtensions != null && nodeExtensions.getLength() > 0) {

                for (int i = 0; i < nodeExtensions.getLength(); i++) {

                    Element extension = (Element) nodeExtensions.item(i);

                    String id = XmlUtil.getValue(extension, temp_strings[9]);
                    String typeExtension = XmlUtil.getValue(extension, temp_strings[29]);
                    String value = XmlUtil.getValue(extension, temp_strings[0]);

                    ExportResult node = new ExportResult();
                    PropertyMap node_properties = new PropertyMap();

                    node.setName(id);
                    node_properties.put(temp_strings[32], typeExtension);
                    node_properties.put(temp_strings[45], value);
                    // The parent id comes from the enclosing element, so XML nesting defines the
                    // tree linked below.
                    node_properties.put(temp_strings[23], XmlUtil.getValue((Element) extension.getParentNode(), temp_strings[9]));
                    node.setProperties(node_properties);

                    // A repeated id replaces the earlier node in the map.
                    extensions.put(id, node);
                }
            }

            PropertyMap document_properties = new PropertyMap();

            // The root's name and label depend on type: null gets one default, each recognised
            // type gets its own pair, and any other value gets a fallback pair.
            if (type == null) {

                document = new ExportResult();
                document.setName(temp_strings[34]);

                document_properties.put(temp_strings[24], temp_strings[31]);
                document.setProperties(document_properties);

            } else {
                if (type.equals(temp_strings[18])) {
                    document = new ExportResult();
                    document.setName(temp_strings[27]);

                    document_properties.put(temp_strings[24], temp_strings[43]);
                    document.setProperties(document_properties);
                } else if (type.equals(temp_strings[12])) {
                    document = new ExportResult();
                    document.setName(temp_strings[35]);

                    document_properties = new PropertyMap();
                    document_properties.put(temp_strings[24], temp_strings[14]);
                    document.setProperties(document_properties);
                } else if (type.equals(temp_strings[48])) {
                    document = new ExportResult();
                    document.setName(temp_strings[11]);

                    document_properties.put(temp_strings[24], temp_strings[8]);
                    document.setProperties(document_properties);
                } else if (type.equals(temp_strings[26])) {
                    document = new ExportResult();
                    document.setName(temp_strings[49]);

                    document_properties.put(temp_strings[24], temp_strings[46]);
                    document.setProperties(document_properties);
                } else if (type.equals(temp_strings[30])) {
                    document = new ExportResult();
                    document.setName(temp_strings[13]);

                    document_properties.put(temp_strings[24], temp_strings[21]);
                    document.setProperties(document_properties);
                } else {
                    document = new ExportResult();
                    document.setName(temp_strings[31]);

                    document_properties.put(temp_strings[24], temp_strings[31]);
                    document.setProperties(document_properties);
                }
            }

            // Linking runs only after every extension is in the map, so a parent is found even if
            // it appears after its child. A node whose parent id matches no extension goes under
            // the document root.
            for (int i = 0; i < extensions.size(); i++) {

                String ID = (String) extensions.keyAt(i);
                ExportResult extension = (ExportResult) extensions.get(ID);

                String parentID = (String) extension.getProperties().get(temp_strings[23]);
                ExportResult parent = (ExportResult) extensions.get(parentID);

                if (parent == null) {
                    document.addChild(extension);
                }else {
                    parent.addChild(extension);
                }
            }

            NodeList nodeShapes = rootElement.getElementsByTagName(temp_strings[47]);

            if (nodeShapes != null && nodeShapes.getLength() > 0) {

                for (int i = 0; i < nodeShapes.getLength(); i++) {

                    Element shape = (Element) nodeShapes.item(i);

                    String typeShape = XmlUtil.getValue(shape, temp_strings[51]);
                    String idShape = XmlUtil.getValue(shape, temp_strings[1]);
                    String parentID = XmlUtil.getValue(shape, temp_strings[17]);

                    // Dimensions and rotation stay 0 when their value is absent.
                    double x_dim = 0, y_dim = 0,z_dim = 0,z_rot = 0;


                    // Each of the four values holds three numbers separated by single spaces. X, Y
                    // and Z fill the first three columns, T fills the translation column, and m33
                    // is set to 1. For example, X "1 0 0", Y "0 1 0", Z "0 0 1" and T "5 2 0" give
                    // no rotation and a move of 5 along x and 2 along y. A missing value, fewer
                    // numbers or a non-number throws and fails the whole file.
                    Transform transformation = new Transform();
                    String transX = XmlUtil.findValue(shape,temp_strings[37]).trim();
                    String[] XElems = transX.split(" ");

                    transformation.m00 = Double.parseDouble(XElems[0].trim());
                    transformation.m10 = Double.parseDouble(XElems[1].trim());
                    transformation.m20 = Double.parseDouble(XElems[2].trim());



                    String transY = XmlUtil.findValue(shape,temp_strings[44]).trim();
                    String[] YElems = transY.split(" ");

                    transformation.m01 = Double.parseDouble(YElems[0].trim());
                    transformation.m11 = Double.parseDouble(YElems[1].trim());
                    transformation.m21 = Double.parseDouble(YElems[2].trim());


                    String transZ = XmlUtil.findValue(shape , temp_strings[38]).trim();
                    String[] ZElems = transZ.split(" ");

                    transformation.m02 = Double.parseDouble(ZElems[0].trim());
                    transformation.m12 = Double.parseDouble(ZElems[1].trim());
                    transformation.m22 = Double.parseDouble(ZElems[2].trim());


                    String transT = XmlUtil.findValue(shape, temp_strings[19]).trim();
                    String[] transElems = transT.split(" ");

                    transformation.m03 = Double.parseDouble(transElems[0].trim());
                    transformation.m13 = Double.parseDouble(transElems[1].trim());
                    transformation.m23 = Double.parseDouble(transElems[2].trim());

                    transformation.m33 = 1;

                    String X = XmlUtil.findValue(shape, temp_strings[50]);


                    if (X != null)
                        x_dim = Double.parseDouble(X);



                    String Y = XmlUtil.findValue(shape, temp_strings[36]);

                    if (Y != null)
                        y_dim = Double.parseDouble(Y);



                    String Z = XmlUtil.findValue(shape, temp_strings[39]);

                    if (Z != null)
                        z_dim = Double.parseDouble(Z);


                    String R = XmlUtil.findValue(shape,temp_strings[41]);

                    if (R != null)
                        z_rot = Double.parseDouble(R);


                    // Metadata is read from the same shape element and attached to the builder
                    // below.
                    MetaData meta = new MetaData();
                    meta.load(shape);

                    ShapeBuilder builder = null;

                    // A builder is made only when the shape's type is in a known group and passes
                    // the type filter. A null type accepts every shape. Otherwise path shapes need
                    // the path type, rect-group shapes need a type equal to their own, and circles
                    // need the circle type. Anything else is dropped.
                    if (typeShape.equals(temp_strings[3]) || typeShape.equals(temp_strings[7])) {
                        if (type == null || type.equals(temp_strings[7])) {

                            builder = new PathShape();
                            ((PathShape) builder).xDim = x_dim;
                            ((PathShape) builder).yDim = y_dim;
                            ((PathShape) builder).zDim = z_dim;
                            ((PathShape) builder).zRot = z_rot;
                            ((PathShape) builder).shapeType = typeShape;
                        }
                    } else if (typeShape.equals(temp_strings[22]) || typeShape.equals(temp_strings[42])
                            || typeShape.equals(temp_strings[6])) {
                        if (type == null || type.equals(typeShape)) {

                            builder = new RectShape();
                            ((RectShape) builder).xDim = x_dim;
                            ((RectShape) builder).yDim = y_dim;
                            ((RectShape) builder).zDim = z_dim;
                            ((RectShape) builder).zRot = z_rot;
                        }
                    } else if (typeShape.equals(temp_strings[40])) {
                        if (type == null || type.equals(temp_strings[40])) {
                            builder = new CircleShape();
                            ((CircleShape) builder).xDim = x_dim;
                            ((CircleShape) builder).yDim = y_dim;
                            ((CircleShape) builder).zDim = z_dim;
                            ((CircleShape) builder).zRot = z_rot;
                        }
                    }

                    if (builder != null) {
                        // All spaces are removed from the id, so "box 1" becomes "box1".
                        builder.setId(idShape.replace(" ",""));
                        builder.setTransform(transformation);
                        builder.properties.setMetaData(meta);

                        builder.properties.put(temp_strings[20], typeShape);
                        builder.reporter = context;

                        // Shapes whose parent id names no extension end up on the document root.
                        attachShape(builder, parentID, extensions, document);
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, including a number-format error in a single shape, discards the whole
            // result.
            Log.logger.error(temp_strings[15] + e.getMessage());
            document = null;
        }

        // Runs after both success and a caught failure, but not after the early null return.
        if (RuntimeFlags.getMode() != 0)
            setCachedStrings(new String[3]);

        return document;
    }

    /**
     * Adds the shape to the extension node named by parentID, or to the given root when no such
     * node exists; the shape list is created on first use.
     */
    private void attachShape(ShapeBuilder shape, String parentID, PropertyMap extensions, ExportResult parent) {

        ExportResult targetParent = (ExportResult) extensions.get(parentID);

        if (targetParent == null)
            targetParent = parent;

        List<ShapeBuilder> SceneShapes = targetParent.getShapes();

        if (SceneShapes == null) {

            SceneShapes = new ArrayList<>();
            targetParent.setShapes(SceneShapes);
        }

        SceneShapes.add(shape);
    }

    public static void setCachedStrings(String[] cachedStrings) {
        XmlSceneLoader.cachedStrings = cachedStrings;
    }

    public static String[] getCachedStrings() {
        return cachedStrings;
    }


    /**
     * Fixed-position strings used as keys, tags and messages throughout the class; filled once by
     * the static block below.
     */
    private static final String[] temp_strings;

    // Decodes the string table of this class; after the first chunk of a block,
    // each chunk is preceded by its length
    static {
        // Holds 52 slots, filled in order through tempCacheIndex.
        final String[] tempCache = new String[52];

        int tempCacheIndex = 0;

        // Resets the shared array at class load, so the constructor sees null until parseFile sets
        // it.
        setCachedStrings(null);

        String temp = "";
        int len = temp.length();
        int blockSize = 8;
        int tag = 106;
        boolean lastBlock = false;
        int i = -1;

        // Each pass turns one block of chars into the next table entry; two segments are read, and
        // the second is marked as the last.
        while (true) {
            i++;
            char[] chars = temp.substring(i, i + blockSize).toCharArray();

            int x = 0;
            do {
                int decodeMethod;
                // The XOR key for each char combines the segment's tag with a seven-step cycle
                // chosen by the char's position in the block.
                switch (x % 7) {
                    case 0: decodeMethod = 53; break;
                    case 1: decodeMethod = 52; break;
                    case 2: decodeMethod = 114; break;
                    case 3: decodeMethod = 87; break;
                    case 4: decodeMethod = 127; break;
                    case 5: decodeMethod = 118; break;
                    default: decodeMethod = 107; break;
                }
                chars[x] = (char) (chars[x] ^ (tag ^ decodeMethod));
            } while (++x < chars.length);

            // Interning lets equal entries share one instance with literals elsewhere.
            tempCache[tempCacheIndex++] = new String(chars).intern();

            if ((i += blockSize) < len) {
                blockSize = temp.charAt(i);
                continue;
            }

            if (lastBlock) {
                break;
            }

            // Switches to the second segment with its own block size and tag; the loop ends once
            // that segment is consumed.
            temp = "";
            len = temp.length();
            blockSize = 7;
            tag = 17;
            lastBlock = true;
            i = -1;
        }
        // Published only after every slot is filled, so methods never see a partly built table.
        temp_strings = tempCache;
    }


}

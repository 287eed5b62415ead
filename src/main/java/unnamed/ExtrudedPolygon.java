/*
 * Models a closed polygon extruded into a prism. The shape keeps a base ring of vertices, a
 * matching top ring offset along the plane normal by a stored thickness, and one four-corner side
 * face per base edge. buildSweep fixes the base outline and thickness, and updateDerived then
 * regenerates the top ring, projected handles, side rings and side-face frames. Rendering,
 * picking, hit tests, area and volume queries and binary output all read those lists. Faces are
 * numbered 0 for the base, 1 to n for the sides and n+1 for the top, and vertices 0 to n-1 are
 * base corners and n to 2n-1 are top corners.
 */
package unnamed;

import annotations.ApiTag;
import annotations.NotNull;

import geometry.Coordinates;
import geometry.Edge;
import geometry.Matrix4;
import geometry.Point2;
import geometry.PointSink;
import geometry.Transform;
import geometry.Vector3;
import geometry.Vector33;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.TexCoord2f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * Relies on inherited state such as vertexEditor, normalSource, surface, flatProfile, valid and
 * closed, and overrides the area, volume, picking and editing hooks so they work on the extruded
 * solid instead of on a flat polygon.
 */
public class ExtrudedPolygon extends EditableShape {

    /**
     * Returned by getTypeCode, which getMeshGeometry passes to getTypeName.
     */
    public static final int TYPE_CODE = 3419;

    public static final int MODE_FLAT = 1;
    public static final int MODE_RAISED = 2;

    /**
     * Extrusion distance in local units: the setters divide the requested world distance by
     * getScale(), and getThickness(false) multiplies it back. buildSweep, parseProperties and
     * setThickness store at least MIN_LENGTH in magnitude, but readData and readProperties store
     * the read value unchanged. For that reason several methods use Math.abs(thickness) and treat
     * 0 as "not extruded", falling back to the superclass.
     */
    private float thickness = 0.0f;

    /**
     * Base corners as returned by the vertex editor in updateDerived; topVertices holds one offset
     * copy per base corner, at the same index.
     */
    private List<Coordinates> baseVertices;
    private List<Coordinates> topVertices;

    /**
     * Base and top corners passed through the local transform; overlay drawing, the intersects
     * test and the cap handles all index these in step with baseVertices.
     */
    private List<Vector33> baseHandles;
    private List<Vector33> topHandles;

    /**
     * One entry per side i: the four corners built by sideRing(i, true), and the same corners
     * passed through the local transform.
     */
    private List<List<Coordinates>> sideRings;
    private List<List<Vector33>> sideHandles;

    /**
     * Frame for each side as built in updateDerived at index i, or null when no frame could be
     * built; facePlane(idx) reads these through the reversed index.
     */
    private List<Frame2> facePlanes;

    /**
     * Text table filled by the static block and read everywhere by fixed integer index, for
     * property keys, state keys, log messages, labels and help text.
     */
    private static final String[] strings;

    // Decodes the packed string table.
    static {
        // Fills the table from packed text made of length-prefixed parts: each part is read, its
        // characters are XORed, and the result is interned and appended in order. When the first
        // packed text runs out, the loop switches to a second packed text with a different key and
        // a fresh index. strings is assigned only when that second text is exhausted.
        String[] decoded = new String[152];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u001b';
        int index = -1;
        outer:
        while (true) {
            // Key for the first packed text; after the first text ends, the key is changed to 124
            // for the second text.
            int key = 85;
            index++;
            String part = packed.substring(index, index + partLength);
            int pass = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int charCount = chars.length;
                int position = 0;
                do {
                    int mask;
                    // The mask depends on the character's position modulo 7, so the same seven
                    // masks repeat along each part.
                    switch (position % 7) {
                        case 0:
                            mask = 61;
                            break;
                        case 1:
                            mask = 49;
                            break;
                        case 2:
                            mask = 5;
                            break;
                        case 3:
                            mask = 41;
                            break;
                        case 4:
                            mask = 61;
                            break;
                        case 5:
                            mask = 92;
                            break;
                        default:
                            mask = 9;
                            break;
                    }
                    // XOR with key ^ mask is its own inverse, so this step turns the packed
                    // characters back into text.
                    chars[position] = (char) (chars[position] ^ (key ^ mask));
                    position++;
                } while (position < charCount);
                String text = new String(chars).intern();
                // pass stays -1 while reading the first text, which reaches the default branch,
                // and is 0 while reading the second, which reaches case 0.
                switch (pass) {
                    case 0:
                        decoded[count++] = text;
                        // The character at the new index gives the length of the next part; once
                        // the index passes the end, the current text is finished.
                        if ((index += partLength) < packedLength) {
                            partLength = packed.charAt(index);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = text;
                        if ((index += partLength) < packedLength) {
                            partLength = packed.charAt(index);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        partLength = '\u0010';
                        index = -1;
                        break;
                }
                key = 124;
                index++;
                part = packed.substring(index, index + partLength);
                pass = 0;
            }
        }
    }

    /**
     * These capability flags are constants. Because hasArea and hasComponents return false,
     * applyEdit does not reset CoreAttribute.AREA or COMPONENTS, and isSolid reports the prism as
     * a closed volume.
     */
    @Override
    public boolean hasArea() {
        return false;
    }

    @Override
    public boolean hasPerimeter() {
        return false;
    }

    @Override
    public boolean isPlanar() {
        return false;
    }

    @Override
    public boolean hasComponents() {
        return false;
    }

    @Override
    public boolean isSolid() {
        return true;
    }

    /**
     * Returns either the stored local value or the world value. For example, with thickness 0.5
     * and scale 2, getThickness(true) is 0.5 and getThickness(false) is 1.0.
     */
    public float getThickness(boolean local) {
        return local ? this.thickness : this.thickness * getScale();
    }

    /**
     * invalidate runs before updateDerived so the rebuilt lists and caches replace stale ones, and
     * the change flag is set only after the rebuild.
     */
    @Override
    public void refreshAll() {
        invalidate();
        updateDerived();
        setChanged(true);
    }

    public ExtrudedPolygon() {
        initDefaults();
    }

    public ExtrudedPolygon(AppContext ctx, Context appCtx) {
        super(ctx, appCtx);
        initDefaults();
    }

    /**
     * Shared by both constructors: marks the shape closed, valid, pickable and selectable, with
     * caching off.
     */
    private void initDefaults() {
        this.closed = true;
        this.valid = true;
        this.pickable = true;
        this.selectable = true;
        this.cached = false;
    }

    /**
     * Sets the base outline and thickness from a cut path. The path is flattened to its outline
     * indices, the sweep direction is chosen, and the outline and profiles are reordered when that
     * direction opposes the polygon's frame normal. The result goes to setProfiles, and the
     * thickness is stored. An empty path, or an outline or frame that cannot be computed, leaves
     * the shape unchanged. updateDerived is not called here, so the derived lists are rebuilt only
     * when a later refresh runs.
     */
    public void buildSweep(List<Coordinates> cutPath, List<ItemList> profiles, Edge plane, double extrudeDist, boolean flagFlat) {
        if (CollectionUtils.isEmpty(cutPath)) {
            return;
        }

        PolygonSurface surface = new PolygonSurface(cutPath, false);
        // getOutline returns indices into cutPath; only those points are kept, in the returned
        // order.
        List<Integer> flattened = surface.getOutline();
        Frame2 plane2 = surface.getFrame();

        if (CollectionUtils.isEmpty(flattened) || plane2 == null) {
            return;
        }

        List<Coordinates> local = new ArrayList<>();
        for (int idx : flattened) {
            local.add(cutPath.get(idx));
        }

        Edge ax = plane2.getZAxis();

        // The sweep direction is the given plane edge if there is one, otherwise the outline
        // frame's z axis; negating targetDir below acts only on the Edge built here.
        Edge targetDir = plane != null ? new Edge(plane) : new Edge(ax);

        // A negative distance means sweeping against the chosen direction; only the magnitude is
        // kept as thickness below.
        if (extrudeDist < 0) {
            targetDir.negate();
        }

        List<ItemList> lists = profiles;

        // A negative dot product means the sweep runs against the outline's normal. For example, a
        // frame z axis of (0,0,1) with a plane edge of (0,0,-1) gives -1, so the outline and every
        // profile are passed through NormalUtil.reorder(…, 0) together, which keeps their orders
        // consistent.
        if (Derivatives.dot(ax, targetDir) < 0) {
            local = NormalUtil.reorder(local, 0);

            if (!CollectionUtils.isEmpty(lists)) {
                List<ItemList> reversed = new ArrayList<>();
                for (ItemList pl : lists) {
                    reversed.add(new ItemList(NormalUtil.reorder(pl.getItems(), 0)));
                }
                lists = reversed;
            }
        }

        super.setProfiles(local, lists);

        // flatProfile is only ever set here, never cleared, and only when the outline is flat
        // within MIN_LENGTH and the caller asks for it.
        if (TriangleSurface.isFlat(local, Tolerances.MIN_LENGTH) && flagFlat) {
            this.flatProfile = true;
        }

        // Stored in local units with a lower bound. For example, an extrudeDist of -3 at scale 2
        // stores 1.5, and a tiny distance stores MIN_LENGTH / scale.
        this.thickness = (float) Math.max(Math.abs(extrudeDist), Tolerances.MIN_LENGTH) / getScale();
    }

    /**
     * Reads width, height and thickness from a property string. Keys are lowercased and compared
     * with three table entries, and any other key makes the result false while the recognised
     * values are still read. Extents and thickness are applied only when all three values were
     * found. A null or empty string returns true without changes, and a value that is not a number
     * makes Float.parseFloat throw NumberFormatException.
     */
    @Override
    @Deprecated
    public boolean parseProperties(String props) {
        if (props == null || "".equals(props)) {
            return true;
        }

        PropertyMap map = Painter.parse(props);
        boolean ok = true;
        if (map != null) {
            Set entries = map.getEntries();
            // NEGATIVE_INFINITY marks a value as not yet seen, so the check after the loop can
            // tell which keys were present.
            float w = Float.NEGATIVE_INFINITY;
            float h = Float.NEGATIVE_INFINITY;
            float t = Float.NEGATIVE_INFINITY;

            for (Object item : entries) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) item;
                String k = (String) e.getKey();
                String v = (String) e.getValue();

                String lower = k.toLowerCase();
                if (lower.equals(strings[34])) {
                    w = Float.parseFloat(v);
                } else if (lower.equals(strings[35])) {
                    h = Float.parseFloat(v);
                } else if (lower.equals(strings[23])) {
                    t = Float.parseFloat(v);
                } else {
                    ok = false;
                }
            }

            // All three values must be present. Each is applied by magnitude, clamped to
            // MIN_LENGTH and divided by the scale, the same rule buildSweep uses.
            if (w != Float.NEGATIVE_INFINITY && h != Float.NEGATIVE_INFINITY && t != Float.NEGATIVE_INFINITY) {
                super.setExtents(Math.max(Math.abs(w), Tolerances.MIN_LENGTH) / getScale(), Math.max(Math.abs(h), Tolerances.MIN_LENGTH) / getScale());
                this.thickness = (float) Math.max(Math.abs(t), Tolerances.MIN_LENGTH) / getScale();
            }
        }

        return ok;
    }

    /**
     * Returns the four corners of side idx in the order top, base, next base, next top, using the
     * reversed index r = n-1-idx. For example, with n = 4, idx 0 gives top3, base3, base2, top2,
     * and idx 3 gives top0, base0, base3, top3. When worldSpace is false, the corners are copied
     * and multiplied by getWorldMatrix(); otherwise the list holds the stored Coordinates objects
     * themselves.
     */
    private List<Coordinates> sideRing(int idx, boolean worldSpace) {
        List<Coordinates> bottom = this.baseVertices;
        List<Coordinates> top = this.topVertices;

        // An idx past either list returns null. A negative idx is not caught here and makes the
        // index lookup throw IndexOutOfBoundsException.
        if (bottom == null || idx >= bottom.size()) {
            return null;
        }
        if (top == null || idx >= top.size()) {
            return null;
        }

        int n = bottom.size();
        List<Integer> rev = reversedIndices(n);

        List<Coordinates> ring = new ArrayList<>();
        ring.add(top.get(rev.get(idx)));
        ring.add(bottom.get(rev.get(idx)));
        ring.add(bottom.get(rev.get((idx + 1) % n)));
        ring.add(top.get(rev.get((idx + 1) % n)));

        if (!worldSpace) {
            Matrix4 xform = getWorldMatrix();
            for (int j = 0; j < ring.size(); j++) {
                Coordinates copy = new Coordinates(ring.get(j));
                xform.transform(copy);
                ring.set(j, copy);
            }
        }

        return ring;
    }

    /**
     * Asks the base surface for the length at the reversed index of side idx, multiplied by the
     * scale when worldSpace is false; this is 0 when no surface exists. collectHits passes the
     * result to the side-frame intersection.
     */
    private double sideLength(int idx, boolean worldSpace) {
        if (this.surface == null) {
            return 0;
        } else {
            List<Integer> rev = reversedIndices(this.baseVertices.size());
            return this.surface.lengthAt(rev.get(idx)) * (worldSpace ? 1.0f : getScale());
        }
    }

    /**
     * Uses the same reversal as sideRing. For example, with n = 5, idx 1 returns the frame
     * updateDerived stored at index 3.
     */
    private Frame2 facePlane(int idx) {
        if (this.facePlanes == null) {
            return null;
        }
        List<Integer> rev = reversedIndices(this.baseVertices.size());
        return this.facePlanes.get(rev.get(idx));
    }

    /**
     * Maps i to n-1-i. For example, n = 4 gives [3, 2, 1, 0], and n = 0 gives an empty list.
     */
    private static List<Integer> reversedIndices(int n) {
        List<Integer> rev = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            rev.add(n - 1 - i);
        }
        return rev;
    }

    /**
     * Volume and the two area measures are always read-only because they are computed. Other
     * measures follow isReadOnly, and attributes that are not measures go to the superclass.
     */
    @Override
    public EnabledState getFieldAccess(ImportOption attr, Object readWrite) {
        Measure mt = attr.get(Measure.class);
        if (mt != null) {
            switch (mt) {
                case VOLUME:
                case AREA:
                case AREAUV:
                    return EnabledState.READ_ONLY;
                default:
                    return isReadOnly() ? EnabledState.READ_ONLY : EnabledState.ENABLED;
            }
        }
        return super.getFieldAccess(attr, readWrite);
    }

    @Override
    public Stream<ImportOption> attributeKeys() {
        // Every Measure value is offered after the superclass keys, so each one must be handled in
        // getAttributeValue and setAttributeValue.
        return Stream.concat(super.attributeKeys(), Stream.of(Measure.values()));
    }

    /**
     * Answers measures from the current geometry: HEIGHT is the world thickness in metres, VOLUME
     * and both areas come from the compute methods, and TOP_VERTEX_TABLE is a FULL_LIST event. Any
     * other measure is logged and returns null.
     */
    @Override
    public Object getAttributeValue(ImportOption attr) {
        Measure mt = attr.get(Measure.class);
        if (mt == null) {
            return super.getAttributeValue(attr);
        }

        switch (mt) {
            case HEIGHT:
                return new Conversion<>(LengthUnit.METRE, getThickness(false));

            case VOLUME:
                return new Conversion<>(VolumeUnit.METRE3, getVolume());

            case AREAUV:
                return new Conversion<>(AreaUnit.METRE2, this.getBaseArea());

            case AREA:
                return new Conversion<>(AreaUnit.METRE2, this.getArea());

            case TOP_VERTEX_TABLE:
                // Top corners are copied and moved to world space; a null corner stays null, and
                // if there is no world matrix the copies stay in local space.
                Matrix4 w = getWorldMatrix();
                List<Coordinates> top = new ArrayList<>();
                for (Coordinates c : this.topVertices) {
                    Coordinates nc = c != null ? new Coordinates(c) : null;
                    if (nc != null && w != null) {
                        w.transform(nc);
                    }
                    top.add(nc);
                }

                // The selected side index is -1 unless a top vertex is selected; see
                // getSelectedSideIndex.
                VertexList<Coordinates> ul = new VertexList<>(top, getSelectedSideIndex());
                return new ChangeEvent2(ChangeType.FULL_LIST, ul);

            default:
                Log.logger.error(strings[103] + this.getClass().getSimpleName() + strings[124] + attr + "");
                return null;
        }
    }

    /**
     * Writes a measure. HEIGHT accepts only a length Conversion, converted to metres before it
     * reaches setThickness. The computed measures are refused, and TOP_VERTEX_TABLE goes to
     * applyEdit. The change event is fired only when the write succeeds, and a refused or unknown
     * value returns false without firing.
     */
    @Override
    public boolean setAttributeValue(ImportOption attr, Object value, boolean deserializing) {
        Measure measure = attr.get(Measure.class);
        if (measure == null) {
            return super.setAttributeValue(attr, value, deserializing);
        }

        // The old value is read before anything changes, so the event fired at the end carries the
        // value from before the edit.
        Object previous = this.getAttributeValue(attr);

        switch (measure) {
            case HEIGHT: {
                if (value instanceof Conversion) {
                    Conversion<?> hmc = (Conversion<?>) value;
                    if (hmc.isOf(MeasureUnit.LENGTH)) {
                        this.setThickness(((Conversion<LengthUnit>) hmc).convertTo(LengthUnit.METRE).doubleValue(), deserializing);
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
                break;
            }

            case AREA:
            case AREAUV:
            case VOLUME:
                return false;

            case TOP_VERTEX_TABLE:
                if (!applyEdit(value)) {
                    return false;
                }
                break;

            default:
                Log.logger.error(strings[126] + this.getClass().getSimpleName() + strings[129] + attr + "");
                return false;
        }

        this.fireAttributeChanged(attr, previous, true, deserializing, deserializing);
        return true;
    }

    /**
     * Applies a top-vertex edit. A VertexList holds new top positions: each is moved back along
     * the normal by the thickness to recover a base point, and the sweep is rebuilt with the
     * current world thickness and no profiles. Of the ChangeEvent2 types, only SELECT_INDEX is
     * handled; other types are logged and refused, as is any other value type.
     */
    private boolean applyEdit(Object value) {
        if (value instanceof VertexList) {
            VertexList<Coordinates> vl = (VertexList<Coordinates>) value;
            List<Coordinates> baseEdits = new ArrayList<>();
            for (Coordinates c : vl) {
                // Without a normal source there is no offset, so the edited points are used as
                // base points directly.
                Coordinates nc = normalSource != null ? Derivatives.offset(c, normalSource.getNormal(), -thickness) : new Coordinates(c);
                baseEdits.add(nc);
            }

            this.buildSweep(baseEdits, null, null, getThickness(false), true);
        } else {
            if (!(value instanceof ChangeEvent2)) {
                return false;
            }
            ChangeEvent2 chEv = (ChangeEvent2) value;
            switch (chEv.getType()) {
                default:
                    Log.logger.error(strings[117] + chEv.getType());
                    return false;

                case SELECT_INDEX:
                    // Top vertices follow the n base vertices in the shared numbering. For
                    // example, with n = 4, event index 1 selects vertex 5.
                    this.selectIndex(toVertexIndex(chEv.getIndex()) + this.baseVertices.size(), true);
                    break;
            }
        }

        if (this.hasComponents()) {
            this.setAttributeValue(CoreAttribute.COMPONENTS, null);
        }
        if (this.hasArea()) {
            this.setAttributeValue(CoreAttribute.AREA, null);
        }

        return true;
    }

    /**
     * Rebuilds every derived list from the vertex editor's base points, in order: clamp the
     * thickness, fetch the base, build the top ring and point sets, compute axes, project the
     * handles, build the side rings and frames, then rebuild the caches. With fewer than three
     * base points it returns before any of the other lists are rebuilt.
     */
    @Override
    public void updateDerived() {
        super.setBuilt(false);

        // A zero or negative thickness is replaced by its magnitude with a lower bound. For
        // example, -0.4 becomes 0.4, and 0 becomes MIN_LENGTH / scale.
        if (thickness <= 0) {
            thickness = (float) Math.max(Math.abs(thickness), Tolerances.MIN_LENGTH / getScale());
        }

        this.baseVertices = vertexEditor.getPoints(strings[67], null);
        if (baseVertices == null || baseVertices.size() < 3) {
            return;
        }

        Matrix4 w = getWorldMatrix();
        topVertices = new ArrayList<>();

        // tmp is reset from the base or top corner before each world transform, so each point
        // receives the matrix exactly once; basePoints and topPoints receive the points in base,
        // top order for every corner.
        Coordinates tmp = new Coordinates();
        for (Coordinates base : baseVertices) {
            basePoints.add((PointSink) base);
            tmp.set(base);

            if (w != null) {
                w.transform(tmp);
            }
            topPoints.add((PointSink) tmp);

            // The top corner is the base corner moved by the thickness along the normal; with no
            // normal source, the top corner is a plain copy of the base corner, which gives zero
            // height.
            Coordinates top = normalSource != null ? Derivatives.offset(base, normalSource.getNormal(), thickness) : new Coordinates(base);

            topVertices.add(top);
            basePoints.add((PointSink) top);

            tmp.set(top);

            if (w != null) {
                w.transform(tmp);
            }
            topPoints.add((PointSink) tmp);
        }

        // The three matrices replace baseOffset, localTransform and inverseTransform only when
        // computeAxes returns a result; setTransform later combines localTransform with
        // baseOffset.
        Matrix4[] mats = computeAxes(w, basePoints);
        if (mats != null) {
            this.baseOffset = mats[0];
            this.localTransform = mats[1];
            this.inverseTransform = mats[2];
        }

        Transform xf = getLocalTransform();
        baseHandles = transformAll(baseVertices, xf);
        topHandles = transformAll(topVertices, xf);

        int n = baseVertices.size();
        sideRings = new ArrayList<>(n);
        sideHandles = new ArrayList<>(n);
        facePlanes = new ArrayList<>(n);

        // Each side ring comes from the freshly built base and top lists, so it must run after the
        // top ring is complete.
        for (int i = 0; i < n; i++) {
            List<Coordinates> ring = sideRing(i, true);
            sideRings.add(ring);

            List<Vector33> handles = new ArrayList<>();
            for (Coordinates c : ring) {
                Vector33 wc = new Vector33(c);
                if (xf != null) {
                    xf.transform(wc);
                }
                handles.add(wc);
            }
            sideHandles.add(handles);

            // The frame axis is the cross product of two ring corners; when it is null, or when
            // there is no normal source, a null frame is stored, and collectHits then skips that
            // side.
            Edge e1 = Derivatives.cross(ring.get(2), ring.get(1));
            if (e1 == null || normalSource == null) {
                facePlanes.add(null);
            } else {
                Edge n2 = normalSource.getNormal();
                Frame2 sf = new Frame2();

                // The frame origin is the difference of ring corner 0 and corner 2, and its axes
                // are e1 and the base normal.
                Tuple3f dif = (Tuple3f) Derivatives.difference(ring.get(0), ring.get(2));

                sf.setOrigin(dif);
                sf.setAxes(e1, n2, false, false);
                facePlanes.add(sf);
            }
        }

        // Runs last so the caches are built from the lists just replaced.
        this.rebuildCaches();
    }

    /**
     * Builds the scene subtree. For each corner j it adds three edges: j to its top corner, base j
     * to j+1, and top j to j+1, which are numbered j, j+n and j+2n for the selection tag. It then
     * adds the face geometry, splitting a selected cap face into its own shape with its own
     * appearance. A null filter returns null.
     */
    @Override
    public BranchGroup buildScene(ConstraintFilter filter) {
        if (filter == null) {
            return null;
        }

        this.setHighlighted(false);

        AppState appState = AppState.getInstance();
        Handle dm = appState.handle;

        boolean showHandles = showHandles();
        boolean showFaces = showFaces();

        // An edit target is used only while handles are shown and the application is animating or
        // in the DEFAULT handle mode; otherwise nothing is tagged as selected.
        EditTarget selTarg =
                showHandles && (appState == null || appState.isAnimating() || dm == Handle.DEFAULT)
                        ? getEditTarget()
                        : null;

        String sid = null;
        BranchGroup scobj = new BranchGroup();
        ExtrudedPolygon jss = this;

        List<Coordinates> brimVertices = this.baseVertices;
        List<Coordinates> capVertices = this.topVertices;

        int nSides = brimVertices.size();

        String styleName = filter.getStyleName();
        String resolvedStyle = resolveStyle(styleName);

        for (int j = 0; j < nSides; j++) {
            Coordinates bottom = brimVertices.get(j);
            Coordinates top = capVertices.get(j);

            // Vertical edge j is tagged only when the selected edge index equals j.
            String tag =
                    selTarg != null && selTarg.kind == EditKind.EDGE && selTarg.index != -1 && j == selTarg.index
                            ? strings[82]
                            : "";

            Shape3D shj =
                    Painter.buildEdge(
                            bottom.x,
                            bottom.y,
                            bottom.z,
                            top.x,
                            top.y,
                            top.z,
                            getColor(),
                            tag,
                            isPickable(),
                            0.0f,
                            true,
                            filter,
                            showHandles,
                            showFaces,
                            resolvedStyle);

            if (shj != null) {
                scobj.addChild(shj);
            }

            bottom = brimVertices.get(j);
            Coordinates bottomNext = brimVertices.get((j + 1) % nSides);

            // Base edges use indices n to 2n-1. For example, with n = 4, a selected index of 6
            // tags the base edge from corner 2 to corner 3.
            tag =
                    selTarg != null && selTarg.kind == EditKind.EDGE && selTarg.index != -1 && j + nSides == selTarg.index
                            ? strings[112]
                            : "";

            shj =
                    Painter.buildEdge(
                            bottom.x,
                            bottom.y,
                            bottom.z,
                            bottomNext.x,
                            bottomNext.y,
                            bottomNext.z,
                            getColor(),
                            tag,
                            isPickable(),
                            0.0f,
                            true,
                            filter,
                            showHandles,
                            showFaces,
                            resolvedStyle);

            if (shj != null) {
                scobj.addChild(shj);
            }

            top = capVertices.get(j);
            Coordinates topNext = capVertices.get((j + 1) % nSides);

            // Top edges use indices 2n to 3n-1. For example, with n = 4, a selected index of 9
            // tags the top edge from corner 1 to corner 2.
            tag =
                    selTarg != null && selTarg.kind == EditKind.EDGE && selTarg.index != -1 && j + 2 * nSides == selTarg.index
                            ? strings[112]
                            : "";

            shj =
                    Painter.buildEdge(
                            top.x,
                            top.y,
                            top.z,
                            topNext.x,
                            topNext.y,
                            topNext.z,
                            getColor(),
                            tag,
                            isPickable(),
                            0.0f,
                            true,
                            filter,
                            showHandles,
                            showFaces,
                            resolvedStyle);

            if (shj != null) {
                scobj.addChild(shj);
            }
        }

        String faceColor = strings[137];

        List<Integer> drawFaces = new ArrayList<>();
        List<Integer> selSide = new ArrayList<>();

        int numSides = brimVertices.size();
        // The face index comes from a FACE edit target, or is -1 when there is none.
        int idx = selTarg != null && selTarg.kind == EditKind.FACE ? selTarg.index : -1;

        // Only a selected cap (0 or n+1) splits the faces. For example, with n = 4, index 5 draws
        // faces 0 to 4 in one shape and face 5 in another, while index 2 draws everything
        // together.
        boolean drawAll = idx != -1 && (idx == 0 || idx == numSides + 1) ? false : true;

        // A selected cap face is drawn apart from the other faces.
        if (!drawAll) {
            // The loop covers all n+2 face numbers, putting every face except the selected one in
            // drawFaces.
            for (int j = 0; j < 2 + numSides; j++) {
                if (j != idx) {
                    drawFaces.add(j);
                } else {
                    selSide.add(j);
                }
            }
        } else {
            // Null lists make buildGeometry draw every face in the single shape below.
            selSide = drawFaces = null;
        }

        Appearance ap = ConstraintFilter.resolveAppearance(faceColor, showHandles, showFaces, getLineWidth(), resolvedStyle, null, getColor(), filter, true);

        Shape3D shj = new Shape3D();
        Bounds.attach(shj, this.buildGeometry(drawFaces));
        shj.setCapability(12);
        shj.setCapability(15);
        // The shape's user data is this polygon, so a pick on the shape can be traced back to this
        // object.
        shj.setUserData(jss);
        shj.setPickable(isPickable());
        shj.setAppearance(ap);
        scobj.addChild(shj);

        // A second shape, with its own appearance, is added only when a cap face was set aside
        // above.
        if (!CollectionUtils.isEmpty(selSide)) {
            ap = ConstraintFilter.resolveAppearance(strings[107], showHandles, showFaces, getLineWidth(), resolvedStyle, null, getColor(), filter, true);
            shj = new Shape3D();
            Bounds.attach(shj, this.buildGeometry(selSide));
            shj.setCapability(12);
            shj.setCapability(15);
            shj.setUserData(jss);
            shj.setPickable(isPickable());
            shj.setAppearance(ap);
            scobj.addChild(shj);
        }

        Matrix4 display = getDisplayMatrix();
        // The inverse of the display matrix is what addToScene receives.
        Matrix4 invDisp = new Matrix4(display);
        invDisp.invert();

        AppState.addToScene(
                scobj,
                filter,
                showHandles,
                showFaces,
                resolvedStyle,
                getColor(),
                invDisp,
                getPickTolerance());

        return scobj;
    }

    /**
     * A null face list asks for all faces.
     */
    @Override
    public Object getDefaultGeometry() {
        return this.buildGeometry(null);
    }

    /**
     * The list passed as faceColor holds face numbers from buildScene, or null for all faces. The
     * geometry is built from the raw base outline, the side profiles and the local thickness.
     */
    private List<Geometry> buildGeometry(List<Integer> faceColor) {
        return Bounds.buildGeometry(
                this.getOutlinePoints(0, true), this.getSideProfiles(true), this.getThickness(true), faceColor);
    }

    @Override
    public List<String> describe() {
        List<String> desc = super.describe();
        // Appends the local (unscaled) thickness after the superclass lines.
        desc.add(strings[71] + thickness);
        return desc;
    }

    /**
     * Reads the superclass properties, then takes the thickness from a line whose key matches a
     * table entry, storing the raw value with no clamping. The layout and derived lists are
     * rebuilt afterwards. A line with that key but no value gives an empty string, which makes
     * Float.parseFloat throw NumberFormatException.
     */
    @Override
    public void readProperties(List<String> desc, Kind k) {
        super.readProperties(desc, k);

        for (String line : desc) {
            String[] words = line.split(strings[2]);
            String key = words[0];
            String valStr = words.length == 2 ? words[1] : "";

            if (key.equals(strings[40])) {
                thickness = Float.parseFloat(valStr.trim());
            }
        }

        this.refreshLayout();
        this.updateDerived();
    }

    @Override
    public String getDisplayName() {
        // The display name is one of two table entries, chosen by whether a particular property is
        // set.
        return this.getProperty(strings[99]) != null ? strings[36] : strings[87];
    }

    @Override
    public String getDisplayKind() {
        return this.getDisplayName();
    }

    @Override
    @ApiTag
    public String getMeshGeometry() {
        // Resolves the type name from TYPE_CODE.
        return this.getTypeName(getTypeCode());
    }

    /**
     * Returns the world distance to the prism. The point is taken into local space, d1 is its
     * distance to the base surface, and d2 is its signed height along the normal. Only when d2
     * falls outside 0 to th is d3 computed from vertex 0 of the top or base ring. The result is
     * sqrt(d1² + d3²) times the scale; for example, d1 = 3 and d3 = 4 give 5. With zero thickness
     * the superclass handles it, and without a normal source or surface the distance is infinite.
     */
    @Override
    public double distanceFrom(double px, double py, double pz) {
        if (thickness == 0) {
            return super.distanceFrom(px, py, pz);
        }

        if (normalSource == null) {
            return Double.POSITIVE_INFINITY;
        }

        if (this.surface == null) {
            return Double.POSITIVE_INFINITY;
        }

        Matrix4 w = this.getInverseMatrix();
        double hx = Selection.transformX(px, py, pz, 1.0, w);
        double hy = Selection.transformY(px, py, pz, 1.0, w);
        double hz = Selection.transformZ(px, py, pz, 1.0, w);

        double th = Math.abs(thickness);

        double d1 = this.surface.distanceTo(hx, hy, hz);
        double d2 = normalSource.signedDistance(hx, hy, hz);
        double d3 = 0;

        if (d2 < 0 || d2 > th) {
            Coordinates c = d2 > th ? topVertices.get(0) : baseVertices.get(0);
            Edge ep = normalSource.getNormal();
            d3 = Derivatives.pointDistance(hx, hy, hz, c.x, c.y, c.z, ep.x, ep.y, ep.z);
        }

        double d = Math.sqrt(d1 * d1 + d3 * d3);

        return d * getScale();
    }

    @Override
    public Intersection findNearestHit(Vector33 pnt, Vector3 dir) {
        // Returns the hit nearest to the ray origin by squared distance and stamps it with this
        // shape's RGB colour, or 0 when the shape has no colour. It returns null when there are no
        // hits.
        List<Pair<Integer, Intersection>> hits = collectHits(pnt, dir, true);

        if (CollectionUtils.isEmpty(hits)) {
            return null;
        }

        Intersection s = null;
        double dm = Double.POSITIVE_INFINITY;

        for (Pair<Integer, Intersection> p : hits) {
            Intersection h = p.getValue();

            if (h == null) {
                continue;
            }

            double d = Derivatives.squaredDistance(h.getPoint(), pnt);
            if (d < dm) {
                dm = d;
                s = h;
            }
        }

        if (s == null) {
            return null;
        }

        int intern = getColor() != null ? getColor().getRGB() : 0;
        s.setColor(intern);

        return s;
    }

    /**
     * Intersects a world ray with the prism in local space. The point is transformed with w = 1
     * and the direction with w = 0, so translation is not applied to the direction. Each hit is
     * keyed by face: 0 for the base surface, 1+i for side i, and n+1 for the top. It returns null
     * when the shape is not hittable, is invalid, or lacks its vertex lists.
     */
    private List<Pair<Integer, Intersection>> collectHits(Vector33 pnt, Vector3 dir, boolean front) {
        if (!this.isHittable()) {
            return null;
        }

        if (!this.valid || baseVertices == null || topVertices == null) {
            return null;
        }

        int numSides = baseVertices.size();
        Matrix4 w = this.getInverseMatrix();

        double px = Selection.transformX(pnt.x, pnt.y, pnt.z, 1.0, w);
        double py = Selection.transformY(pnt.x, pnt.y, pnt.z, 1.0, w);
        double pz = Selection.transformZ(pnt.x, pnt.y, pnt.z, 1.0, w);

        double dx = Selection.transformX(dir.x, dir.y, dir.z, 0.0, w);
        double dy = Selection.transformY(dir.x, dir.y, dir.z, 0.0, w);
        double dz = Selection.transformZ(dir.x, dir.y, dir.z, 0.0, w);

        Vector33 lp = new Vector33(px, py, pz);
        Vector3 ld = new Vector3(dx, dy, dz);

        List<Pair<Integer, Intersection>> hits = new ArrayList<>();

        Intersection s = this.surface.intersect(lp, ld, false, Double.POSITIVE_INFINITY);

        if (s != null) {
            Edge ep = s.getNormal();
            if (ep != null) {
                // The base hit is kept only when the ray direction and the hit normal have a
                // positive dot product; the normal is then negated before being set on the hit.
                double dp = Derivatives.dot(dir, ep);
                if (dp > 0) {
                    ep.negate();
                    s.setNormal(Highlight.create(ep.x, ep.y, ep.z, 10));
                    s.setTransform(this.getWorldMatrix());
                    hits.add(new Pair<>(0, s));
                }
            }
        }

        for (int i = 0; i < numSides; i++) {
            double thk = sideLength(i, true);
            Frame2 fp = facePlane(i);
            if (fp != null) {
                // Each side frame is intersected with the side's length and the thickness as
                // bounds; sides without a frame are skipped.
                Intersection sh = fp.intersect(lp, ld, front, thk, this.thickness);
                if (sh != null) {
                    sh.setTransform(this.getWorldMatrix());
                    hits.add(new Pair<>(1 + i, sh));
                }
            }
        }

        // The top cap is tested by moving the ray origin down by the thickness, intersecting the
        // base surface, and then moving the hit point back up by the same amount.
        Vector33 base = Derivatives.offset(lp, normalSource.getNormal(), -thickness);

        s = this.surface.intersect(base, ld, front, Double.POSITIVE_INFINITY);
        if (s != null) {
            s.setPoint(Derivatives.offset(s.getPoint(), normalSource.getNormal(), thickness));
            s.setTransform(getWorldMatrix());
            hits.add(new Pair<>(numSides + 1, s));
        }
        return hits;
    }

    /**
     * With a thickness, overlap is judged on topPoints, the world-space point set built in
     * updateDerived, and is false until that set is built.
     */
    @Override
    public boolean overlaps(BoundsGroup bs) {
        if (thickness == 0) {
            return super.overlaps(bs);
        }

        if (normalSource == null) {
            return false;
        }

        if (this.surface == null) {
            return false;
        }

        if (topPoints != null && topPoints.isBuilt()) {
            return topPoints.overlaps(bs);
        } else {
            return false;
        }
    }

    /**
     * A point is inside when its height above the base lies between 0 and |thickness| and the base
     * surface contains it. For example, with th = 2, a height of -0.1 is outside and a height of 1
     * goes on to the surface test.
     */
    @Override
    public boolean isInside(double px, double py, double pz) {
        if (thickness == 0) {
            return super.isInside(px, py, pz);
        }

        if (normalSource == null) {
            return false;
        }

        if (this.surface == null) {
            return false;
        }

        double th = Math.abs(thickness);
        Matrix4 w = this.getInverseMatrix();
        double hx = Selection.transformX(px, py, pz, 1.0, w);
        double hy = Selection.transformY(px, py, pz, 1.0, w);
        double hz = Selection.transformZ(px, py, pz, 1.0, w);
        double d2 = normalSource.signedDistance(hx, hy, hz);

        if (d2 < 0 || d2 > th) {
            return false;
        }

        return this.surface.contains(hx, hy, hz);
    }

    /**
     * Sets the world thickness. The shape needs at least three vertices, otherwise nothing
     * happens. The current measures are captured as Conversion objects, the new local value is
     * stored clamped and scaled, and the captured values are written back through
     * setAttributeValue before HEIGHT fires with the old thickness. For example, z = -0.3 at scale
     * 2 stores 0.15.
     */
    public void setThickness(double z, boolean deserializing) {
        if (this.getVertexCount() < 3) {
            return;
        }

        Conversion<LengthUnit> thic = new Conversion<>(LengthUnit.METRE, getThickness(false));
        Conversion<LengthUnit> ar = new Conversion<>(LengthUnit.METRE, this.getArea());
        Conversion<LengthUnit> arl = new Conversion<>(LengthUnit.METRE, this.getBaseArea());
        Conversion<LengthUnit> vol = new Conversion<>(LengthUnit.METRE, this.getVolume());

        thickness = (float) Math.max(Math.abs(z), Tolerances.MIN_LENGTH) / getScale();

        this.setAttributeValue(Measure.AREA, ar);
        this.setAttributeValue(Measure.AREAUV, arl);
        this.setAttributeValue(Measure.VOLUME, vol);
        this.fireAttributeChanged(Measure.HEIGHT, thic, true, deserializing, deserializing);
    }

    public double getVolume() {
        return computeVolume();
    }

    @Override
    public double computeVolume() {
        // Volume is the base area times the world height. For example, scale 1, thickness 2 and
        // base area 3 give 6.
        return getScale() * Math.abs(thickness) * this.getBaseArea();
    }

    @Override
    public double getArea() {
        return computeArea();
    }

    /**
     * Surface area is two caps plus, for each base edge i to i+1 with wrap-around, the world
     * height times the scaled Derivatives.crossTerm of the two corners. With zero thickness or no
     * base list, the superclass computes it.
     */
    @Override
    public double computeArea() {
        if (thickness == 0 || baseVertices == null) {
            return super.computeArea();
        }

        double a = 2 * this.getBaseArea();

        double th = getScale() * Math.abs(thickness);

        int n = baseVertices.size();
        for (int i = 0; i < n; i++) {
            Coordinates c1 = baseVertices.get(i);
            Coordinates c2 = baseVertices.get((i + 1) % n);

            a += th * (getScale() * Derivatives.crossTerm(c1, c2));
        }

        return a;
    }

    public double getBaseArea() {
        // Calls the superclass computation directly, bypassing the override above, so the result
        // covers one cap only.
        return super.computeArea();
    }

    /**
     * With a thickness, a hit on any base handle, any top handle, or any vertical edge between
     * matching handles counts; the loop assumes both handle lists have the same length.
     */
    @Override
    public boolean intersects(BoundsTest tdt) {
        if (thickness == 0) {
            return super.intersects(tdt);
        }

        if (tdt.hitsAny(this.baseHandles, true)) {
            return true;
        }

        if (tdt.hitsAny(this.topHandles, true)) {
            return true;
        }

        for (int i = 0; i < baseHandles.size(); i++) {
            Vector33 b = baseHandles.get(i);
            Vector33 t = topHandles.get(i);
            if (tdt.hitsEdge(b, t)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public Map<ImportOption, String> getPositionKeys() {
        Map<ImportOption, String> labels = super.getPositionKeys();

        // The labels come from Messages and use the same keys that getValues fills, so the two
        // maps line up.
        labels.put(CoreAttribute.NUM_POINTS, Messages.get(strings[10]));
        labels.put(Measure.HEIGHT, Messages.get(strings[44]));
        labels.put(Measure.AREAUV, Messages.get(strings[19]));
        labels.put(Measure.VOLUME, Messages.get(strings[84]));

        return labels;
    }

    @Override
    public Map<ImportOption, String> getValues() {
        Map<ImportOption, String> values = super.getValues();

        ExportUtil.putFormatted(CoreAttribute.NUM_POINTS, getVertexCount(), values);
        ExportUtil.putFormatted(Measure.HEIGHT, getThickness(false), values);
        ExportUtil.putFormatted(Measure.AREAUV, getBaseArea(), values);
        ExportUtil.putFormatted(Measure.VOLUME, getVolume(), values);

        return values;
    }

    @Override
    public int getSideVertexCount() {
        // Every base corner has a top twin, so the count is 2n; for example, four corners give 8.
        return 2 * this.getVertexCount();
    }

    @Override
    public int getSideIndexCount() {
        // The sum 2(n-2) + 2n; for example, n = 4 gives 4 + 8 = 12, and the same formula is used
        // for the face index count.
        return 2 * (this.getVertexCount() - 2) + 2 * this.getVertexCount();
    }

    @Override
    public int getFaceVertexCount() {
        return 2 * this.getVertexCount();
    }

    @Override
    public int getFaceIndexCount() {
        return 2 * (this.getVertexCount() - 2) + 2 * this.getVertexCount();
    }

    @Override
    public int getTypeCode() {
        return TYPE_CODE;
    }

    /**
     * Vertex and side indices are used unchanged in this class.
     */
    @Override
    public int toVertexIndex(int i) {
        return i;
    }

    @Override
    public int toSideIndex(int i) {
        return i;
    }

    @Override
    public int getSelectedIndex() {
        return this.selectedVertex();
    }

    /**
     * Only a top vertex gives a side index. For example, with n = 4, selected vertex 6 gives 2,
     * and selected vertex 1 gives -1.
     */
    public int getSelectedSideIndex() {
        int n = baseVertices.size();
        int s = this.selectedVertex();

        return s < n ? -1 : s - n;
    }

    /**
     * Picks in screen space, trying base handles first and then top handles offset by n, so a base
     * corner wins when both are within tolerance. It returns -1 when there is nothing to pick.
     */
    @Override
    public int findVertexAt(
            int x, int y, ConstraintFilter filter, Vector33 pnt, double tolerance) {
        Transform xform = getLocalTransform();
        List<Vector33> base = transformAll(baseVertices, xform);
        List<Vector33> top = transformAll(topVertices, xform);

        if (base == null || top == null) {
            return -1;
        }

        int n = base.size();
        if (n == 0) {
            return -1;
        }

        int k = VertexPicker.pick(x, y, base, null, filter, tolerance);
        if (k != -1) {
            return k;
        }

        k = VertexPicker.pick(x, y, top, null, filter, tolerance);
        if (k != -1) {
            return n + k;
        }

        return -1;
    }

    /**
     * Indices below n read the base ring and the rest read the top ring at nodeID - n. The result
     * is a fresh copy, moved by the base matrix unless raw coordinates are requested. An index of
     * 2n or more makes the list lookup throw.
     */
    @Override
    public Coordinates getVertex(int nodeID, boolean rawCoordinates) {
        if (baseVertices == null || topVertices == null) {
            return null;
        }

        int n = baseVertices.size();
        if (n == 0) {
            return null;
        }

        Coordinates v = new Coordinates();
        if (nodeID < n) {
            v.set(baseVertices.get(nodeID));
        } else {
            v.set(topVertices.get(nodeID - n));
        }

        if (!rawCoordinates) {
            Matrix4 m = this.getBaseMatrix();
            m.transform(v);
        }

        return v;
    }

    @Override
    public int findEdgeAt(
            int x, int y, ConstraintFilter filter, Vector33 pnt, double tolerance) {
        // Edge picking is not offered; it always returns -1.
        return -1;
    }

    /**
     * Casts a ray through the screen point and returns the nearest cap face, 0 or n+1, or -1 when
     * no cap is hit; side hits are skipped.
     */
    @Override
    public int findNodeAt(int x, int y, ConstraintFilter filter, Vector33 pnt, double tolerance) {
        Projector fp = new Projector(filter, null, new Point2(x, y), this.getPickTolerance());
        Vector33 mp = fp.origin;

        List<Pair<Integer, Intersection>> hits = collectHits(mp, fp.direction, true);
        if (CollectionUtils.isEmpty(hits)) {
            return -1;
        }

        int iw = -1;
        double dw = Double.POSITIVE_INFINITY;

        for (Pair<Integer, Intersection> p : hits) {
            int i = p.getKey();
            if (i != 0 && i != this.getVertexCount() + 1) {
                continue;
            }

            Intersection h = p.getValue();
            if (h == null) {
                continue;
            }

            double d = Derivatives.squaredDistance((Tuple3d) mp, (Tuple3d) h.getPoint());
            if (d < dw) {
                dw = d;
                iw = i;
            }
        }

        return iw;
    }

    @Override
    public boolean selectVertex(
            AppState appState,
            ConstraintFilter filter,
            InputEvent2 ge,
            int x,
            int y,
            Vector33 scenePt,
            boolean incremental,
            MouseInfo mouseInfo) {
        // The vertex list is taken before the drag so onVerticesChanged receives the pre-edit
        // state.
        VertexList<Coordinates> vl = this.getVertexList(false);
        EditTarget active = this.getEditTarget();
        // Proceeds only for a VERTEX target in scene space with a real index.
        if (active == null
                || active.kind != EditKind.VERTEX
                || active.space != EditSpace.SCENE
                || active.index == -1) {
            return false;
        }
        int i = active.index;
        Handle mode = appState.handle;

        Selection3.get().prepare(mode, null, this, appState.view);

        ChangeContext state = Selection3.get().getParameters();

        // The projector is built from the press point (x, y) and the current event point; its
        // origin, direction and tolerance feed dragVertex.
        Projector fp =
                new Projector(
                        filter, new Point2(x, y), new Point2(ge.x, ge.y), this.getPickTolerance());

        boolean updated = dragVertex(i, state, fp.origin, fp.direction, fp.tolerance);
        if (updated) {
            this.onVerticesChanged(vl);
        }

        return updated;
    }

    @Override
    protected void onVerticesChanged(VertexList<Coordinates> oldVl) {
        // After the superclass handling, the three computed measures are written as null so they
        // are reported afresh.
        super.onVerticesChanged(oldVl);

        this.setAttributeValue(
                Measure.AREA,
                null);
        this.setAttributeValue(
                Measure.AREAUV,
                null);
        this.setAttributeValue(
                Measure.VOLUME,
                null);
    }

    @Override
    public boolean selectFace(
            AppState appState,
            ConstraintFilter filter,
            InputEvent2 ge,
            int x,
            int y,
            Vector33 scenePt,
            boolean incremental,
            MouseInfo mouseInfo) {
        // Works like selectVertex, but requires a FACE target and hands the drag to dragFace with
        // the selection's property map.
        VertexList<Coordinates> vl = this.getVertexList(false);
        EditTarget active = this.getEditTarget();
        if (active == null
                || active.kind != EditKind.FACE
                || active.space != EditSpace.SCENE
                || active.index == -1) {
            return false;
        }
        int i = active.index;

        if (i == -1) {
            return false;
        }

        // Only the two cap faces can be dragged.
        if (i != 0 && i != this.getVertexCount() + 1) {
            return false;
        }

        Handle mode = appState.handle;

        Selection3.get().prepare(mode, null, this, appState.view);

        PropertyMap state = Selection3.get().getPropertyMap();

        Projector fp =
                new Projector(
                        filter, new Point2(x, y), new Point2(ge.x, ge.y), this.getPickTolerance());

        boolean updated = dragFace(i, state, fp.origin, fp.direction, fp.tolerance);
        if (updated) {
            this.onVerticesChanged(vl);
        }

        return updated;
    }

    /**
     * A top index is folded onto its base corner. For example, with n = 4, node 6 moves corner 2,
     * so dragging either end of a vertical edge moves the same base point.
     */
    private boolean dragVertex(int nodeNum, ChangeContext state, Vector33 p0, Vector3 e0, Vector3 e) {
        if (nodeNum == -1 || state == null || baseVertices == null) {
            return false;
        }

        int n = baseVertices.size();
        int iw = nodeNum % n;

        return moveCorner(iw, state, p0, e0, e);
    }

    /**
     * Removes a base corner and rebuilds the sweep from the remaining corners with the existing
     * side profiles and the same world thickness, then fires VERTEX_TABLE with the old list. It
     * does nothing for a flat profile, when locked, or when only three corners remain. For
     * example, with n = 5, node 7 removes base corner 2.
     */
    @Override
    public void removeVertex(AppState appState, int nodeNum, boolean withGfx) {
        if (flatProfile || editLocked || baseVertices == null) {
            return;
        }

        int n = baseVertices.size();
        if (n <= 3) {
            return;
        }

        VertexList<Coordinates> vl = getVertexList(false);

        int i = nodeNum % n;

        List<Coordinates> base = new ArrayList<>();
        base.addAll(this.baseVertices);
        base.remove(i);

        List<ItemList> profiles = this.getSideProfiles(true);
        this.buildSweep(base, profiles, null, getThickness(false), true);

        this.fireAttributeChanged(CoreAttribute.VERTEX_TABLE, vl, true, false, false);
    }

    /**
     * Same guards as removeVertex, but only base indices below n are passed on; top indices are
     * ignored.
     */
    @Override
    public void tryRemoveVertex(AppState appState, int nodeNum, boolean withGfx) {
        if (flatProfile || editLocked || baseVertices == null) {
            return;
        }

        int n = baseVertices.size();
        if (n <= 3) {
            return;
        }

        if (nodeNum < n) {
            this.removeVertex(appState, nodeNum, withGfx);
        }
    }

    /**
     * Moves a corner using drag state saved at the start of the drag: the base list, the normal,
     * and forward and inverse matrices, each read under a table key. Any missing entry returns
     * false. The pick rays are taken into the saved frame with the inverse matrix before any
     * intersection.
     */
    private boolean moveCorner(int nodeNum, ChangeContext state, Vector33 p0, Vector3 e0, Vector3 e) {
        if (nodeNum == -1 || state == null || e == null || e0 == null || p0 == null) {
            return false;
        }

        List<Coordinates> base = (List<Coordinates>) state.get(strings[54]);
        if (base == null) {
            return false;
        }

        int n = base.size();

        if (!valid || base.size() < 3) {
            return false;
        }

        Vector3 pg = (Vector3) state.get(strings[116]);
        if (pg == null) {
            return false;
        }
        Edge ep = new Edge(pg);

        Matrix4 fw = (Matrix4) state.get(strings[146]);
        if (fw == null) {
            return false;
        }
        Matrix4 iw = (Matrix4) state.get(strings[127]);
        if (iw == null) {
            return false;
        }

        Coordinates x0 = new Coordinates(p0);
        iw.transform(x0);
        Edge ee0 = new Edge(e0);
        iw.transform(ee0);
        Edge ee = new Edge(e);
        iw.transform(ee);

        Coordinates c0, c, c0c, cc;
        int i0, ic;

        // Corner move: c0c comes from Derivatives.intersect between the current ray and the line
        // through the corner along the normal, and cc from c0c and the press ray.
        // VertexListener.solveMove then proposes new positions, keyed by vertex index.
        if (nodeNum < n) {
            c0 = base.get(nodeNum);

            Edge axis = new Edge(ep);
            c0c = Derivatives.intersect(x0, ee, c0, axis, false);
            cc = Derivatives.intersect(c0c, axis, x0, ee0);

            if (c0c == null || cc == null) {
                return false;
            }

            PropertyMap prop = VertexListener.solveMove(base, nodeNum, new Vector33(cc), this.flatProfile, this.valid, axis, null);

            if (prop != null) {
                // The proposed positions are applied to a copy of the base list, so the
                // orientation check below runs without touching the live vertices.
                List<Coordinates> vl0 = new ArrayList<>();
                vl0.addAll(base);
                for (Object item : prop.getEntries()) {
                    Map.Entry<?, ?> p = (Map.Entry<?, ?>) item;
                    int k = (Integer) p.getKey();
                    Coordinates c2 = (Coordinates) p.getValue();
                    if (c2 != null && k != -1) {
                        vl0.set(k, c2);
                    }
                }

                Vector3 old = NormalUtil.normal(base);
                Vector3 nj = NormalUtil.normal(vl0);

                if (old == null || nj == null) {
                    return false;
                }

                // Reject moves that flip the polygon's orientation.
                if (Derivatives.dot(old, nj) <= 0) {
                    return false;
                }

                // The accepted position is moved back by the saved forward matrix before the
                // vertex editor receives it.
                Coordinates cc2 = new Coordinates(cc);
                fw.transform(cc2);
                this.vertexEditor.moveVertex(
                        nodeNum, new Vector33(cc2), this.getBaseMatrix(), this.getInverseBaseMatrix(), this.editLocked, this.flatProfile, this.valid, this.normalSource);
                return true;
            }

            return false;
        }

        // Edge move for an index of n or more in the saved list: the pair i and i+1 is shifted
        // together along the normal projected onto the cross product of its corners.
        i0 = nodeNum % n;
        ic = (nodeNum + 1) % n;
        c0 = base.get(i0);
        c = base.get(ic);

        Edge n0 = Derivatives.cross(c0, c);
        Edge axis = Derivatives.projectOnto(ep, n0);

        c0c = c0;

        cc = Derivatives.intersect(c0c, axis, x0, ee);

        {
            // dw is the component along axis of the direction from cc to the point that
            // Derivatives.intersect finds from the press ray; both corners are offset by the same
            // dw.
            double dw =
                    Derivatives.dot(
                            Derivatives.direction(cc, Derivatives.intersect(x0, ee0, cc, axis, false)), axis);
            this.vertexEditor.setProperty(i0, strings[122], (Coordinates) null, null, null);
            Coordinates c0D = Derivatives.offset(c0, axis, dw);
            this.vertexEditor.setProperty(i0, strings[125], c0D, null, null);

            this.vertexEditor.setProperty(ic, strings[5], (Coordinates) null, null, null);
            Coordinates cD = Derivatives.offset(c, axis, dw);
            this.vertexEditor.setProperty(ic, strings[125], cD, null, null);

            // Invalidating marks the derived lists as stale after the direct property edits.
            this.invalidate();

            return true;
        }
    }

    /**
     * Drags a face using saved state: the base list, the normal, the thickness stored as key (0
     * when absent) and the two matrices. For the base cap, every base point moves by dv and the
     * thickness becomes key - dv. For the top cap, the base stays and the thickness becomes key +
     * dv. For a side, both of its base corners move along the side's normal. Each result has a
     * lower bound of MIN_LENGTH.
     */
    private boolean dragFace(int nodeNum, PropertyMap state, Vector33 p0, Vector3 e0, Vector3 e) {
        if (nodeNum == -1 || state == null) {
            return false;
        }

        List<Coordinates> base = (List<Coordinates>) state.get(strings[91]);
        if (base == null) {
            return false;
        }

        int n = base.size();

        if (!valid || n < 3) {
            return false;
        }

        Vector3 pg = (Vector3) state.get(strings[93]);
        if (pg == null) {
            return false;
        }
        Edge ep = new Edge(pg);

        double key = state.getDouble(strings[59], 0.0);

        Matrix4 fw = (Matrix4) state.get(strings[77]);
        if (fw == null) {
            return false;
        }
        Matrix4 iw = (Matrix4) state.get(strings[118]);
        if (iw == null) {
            return false;
        }

        Coordinates x0 = new Coordinates(p0);
        iw.transform(x0);
        Edge ee0 = new Edge(e0);
        iw.transform(ee0);
        Edge ee = new Edge(e);
        iw.transform(ee);

        Coordinates x;
        Edge axis;

        if (nodeNum == 0) {
            axis = ep;
            x = base.get(0);
        } else if (nodeNum == n + 1) {
            axis = ep;
            // The top cap's reference point is base corner 0 raised by the saved thickness.
            x = Derivatives.offset(base.get(0), ep, key);
        } else {
            // For a side face, getOutlinePoints returns sideRing(nodeNum - 1), and its normal
            // becomes the drag axis.
            List<Coordinates> ring = this.getOutlinePoints(nodeNum, true);
            Vector3 pg2 = NormalUtil.normal(ring);
            if (pg2 == null) {
                return false;
            }

            axis = new Edge(pg2);
            axis.normalize();
            x = ring.get(0);
        }

        Coordinates cc = Derivatives.intersect(x, axis, x0, ee);
        Coordinates cc0 = Derivatives.intersect(x0, ee0, cc, axis, false);

        if (cc == null || cc0 == null) {
            return false;
        }

        double dv =
                Derivatives.dot(Derivatives.direction(cc, cc0), axis);

        // The top stays where it was because the base moves by dv while the thickness shrinks by
        // dv. For example, key 2 and dv 0.5 give thickness 1.5. If dv is 3, the thickness is
        // clamped to MIN_LENGTH and dv is reduced to 2 - MIN_LENGTH.
        if (nodeNum == 0) {
            double thick = key - dv;
            if (thick < Tolerances.MIN_LENGTH) {
                thick = Tolerances.MIN_LENGTH;
                dv = key - thick;
            }

            List<Coordinates> vl0 = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                Coordinates b = base.get(i);
                Coordinates bNew = Derivatives.offset(b, ep, dv);
                vl0.add(bNew);
            }

            List<ItemList> profiles = this.getSideProfiles(true);
            this.buildSweep(vl0, profiles, null, thick, true);
            return true;

        } else if (nodeNum == n + 1) {
            // Raising the top changes only the thickness; there is no dv correction because the
            // base does not move.
            double thick = key + dv;
            if (thick < Tolerances.MIN_LENGTH) {
                thick = Tolerances.MIN_LENGTH;
            }

            List<ItemList> profiles = this.getSideProfiles(true);
            this.buildSweep(base, profiles, null, thick, true);
            return true;
        }

        // The side's corners follow the same reversed order as sideRing. For example, with n = 4,
        // face 1 moves base corners 3 and 2.
        int nodeMid = nodeNum - 1;
        int i1mid = nodeMid;
        int i2mid = (nodeMid + 1) % n;
        List<Integer> ides = reversedIndices(n);

        int i1 = ides.get(i1mid);
        int i2 = ides.get(i2mid);

        Coordinates cc1 = base.get(i1);
        Coordinates cc2 = base.get(i2);
        Coordinates cc1D = Derivatives.offset(cc1, axis, dv);
        Coordinates cc2D = Derivatives.offset(cc2, axis, dv);

        List<Coordinates> vl1 = new ArrayList<>();
        vl1.addAll(base);
        vl1.set(i1, cc1D);
        vl1.set(i2, cc2D);

        Vector3 old = NormalUtil.normal(base);
        Vector3 nj = NormalUtil.normal(vl1);

        if (old == null || nj == null) {
            return false;
        }

        // Side drags are refused if they would flip or degenerate the polygon normal, using the
        // same rule as moveCorner.
        if (Derivatives.dot(old, nj) <= 0) {
            return false;
        }

        this.vertexEditor.setProperty(i1, strings[5], (Coordinates) null, null, null);
        this.vertexEditor.setProperty(i1, strings[125], cc1D, null, null);

        this.vertexEditor.setProperty(i2, strings[5], (Coordinates) null, null, null);
        this.vertexEditor.setProperty(i2, strings[125], cc2D, null, null);

        this.invalidate();
        return true;
    }

    @Override
    public PropertyMap saveState() {
        // Adds copies of both rings, the normal and |thickness| to the superclass state; the base
        // list and normal use the same table keys that dragFace reads. Nothing is added when
        // either ring is empty.
        PropertyMap state = super.saveState();

        List<Coordinates> cs1 = new ArrayList<>();
        List<Coordinates> cs2 = new ArrayList<>();

        if (!CollectionUtils.isEmpty(baseVertices) && !CollectionUtils.isEmpty(topVertices)) {
            Vector3 xo = new Vector3(normalSource.getNormal());

            for (int i = 0; i < baseVertices.size(); i++) {
                cs1.add(new Coordinates((Tuple3f) baseVertices.get(i)));
                cs2.add(new Coordinates((Tuple3f) topVertices.get(i)));
            }

            state.put(strings[91], cs1);
            state.put(strings[47], cs2);
            state.put(strings[93], xo);
            state.put(strings[104], Math.abs(thickness));
        }

        return state;
    }


    /**
     * Edge numbering matches buildScene: 0 to n-1 are vertical edges, n to 2n-1 are base edges,
     * and 2n to 3n-1 are top edges, each wrapping to corner 0. For example, with n = 4, side 5 is
     * base 1 to base 2, and side 11 is top 3 to top 0. An index of 3n or more makes the list
     * lookup throw.
     */
    @Override
    public Coordinates[] getSideSegment(int sideNum, boolean rawCoordinates) {
        if (sideNum == -1) {
            return null;
        }
        if (baseVertices == null || topVertices == null) {
            return null;
        }
        int n = baseVertices.size();
        if (n == 0) {
            return null;
        }

        Coordinates[] cs = new Coordinates[2];
        cs[0] = new Coordinates();
        cs[1] = new Coordinates();

        if (sideNum < n) {
            cs[0].set(baseVertices.get(sideNum));
            cs[1].set(topVertices.get(sideNum));
        } else if (sideNum < 2 * n) {
            cs[0].set(baseVertices.get(sideNum - n));
            cs[1].set(baseVertices.get((sideNum - n + 1) % n));
        } else {
            cs[0].set(topVertices.get(sideNum - 2 * n));
            cs[1].set(topVertices.get((sideNum - 2 * n + 1) % n));
        }

        if (!rawCoordinates) {
            Matrix4 m = this.getBaseMatrix();
            m.transform(cs[0]);
            m.transform(cs[1]);
        }

        return cs;
    }

    /**
     * Faces 0 and n+1 return copies of the base or top ring, moved to world space unless raw
     * coordinates are requested. Faces 1 to n come from sideRing with the same flag, and indices
     * outside 0 to n+1, an invalid shape or short rings return null.
     */
    @Override
    public List<Coordinates> getOutlinePoints(int faceNum, boolean rawCoordinates) {
        if (!valid) {
            return null;
        }
        if (baseVertices == null || baseVertices.size() < 3) {
            return null;
        }
        if (topVertices == null || topVertices.size() < 3) {
            return null;
        }

        int n = baseVertices.size();

        if (faceNum < 0) {
            return null;
        }

        if (faceNum > n + 1) {
            return null;
        }

        Matrix4 w = getWorldMatrix();

        if (faceNum == 0 || faceNum == n + 1) {
            List<Coordinates> vertices = faceNum == 0 ? baseVertices : topVertices;

            List<Coordinates> vl = new ArrayList<>();
            for (Coordinates c : vertices) {
                Coordinates c1 = new Coordinates(c);
                if (!rawCoordinates) {
                    w.transform(c1);
                }
                vl.add(c1);
            }

            return vl;
        }

        List<Coordinates> ps = sideRing(faceNum - 1, rawCoordinates);
        return ps;
    }

    @Override
    public void drawOverlay(ConstraintFilter filter, Graphics2D graphics2D) {
        // Without vertex lists, the superclass overlay is drawn instead.
        if (CollectionUtils.isEmpty(baseVertices) || CollectionUtils.isEmpty(topVertices)) {
            super.drawOverlay(filter, graphics2D);
            return;
        }

        App app = App.getInstance();

        String s = filter.getStyleName();
        boolean sd = isStyleSelected(s, false, true);

        Color hilite = ConstraintFilter.colorFor(ColorRole.SELECTED_VERTEX, "", this.getColor(), null, filter);
        Color fill = Color.DARK_GRAY;
        Color border = Color.WHITE;

        // When the style is selected, the border takes the shape colour and the fill takes the
        // highlight colour.
        if (sd) {
            border = this.getColor();
            fill = hilite;
        }

        int k = selectedVertex();

        int n = baseVertices.size();

        {
            Vector33 b1 = new Vector33();
            Vector33 t1 = new Vector33();

            AppState appState = AppState.getInstance();

            // Handles are drawn only while editing with more than one vertex: base handles at
            // index i and top handles at index i+n, with the selected one drawn at size 12 instead
            // of 6.
            if (this.isEditing() && getVertexCount() > 1) {
                if (!appState.skipHandles) {
                    for (int i = 0; i < n; i++) {
                        Vector33 b = baseHandles.get(i);

                        if (i != k) {
                            IconLoader2.drawPoint(
                                    b, 6, filter, graphics2D, border, fill, true, true, AppearanceFactory.alphaHalf);
                        } else {
                            IconLoader2.drawPoint(
                                    b, 12, filter, graphics2D, border, fill, true, true, AppearanceFactory.alphaFifth);
                        }
                    }

                    for (int i = 0; i < n; i++) {
                        Vector33 t = topHandles.get(i);

                        if (i + n != k) {
                            IconLoader2.drawPoint(
                                    t, 6, filter, graphics2D, border, fill, true, true, AppearanceFactory.alphaHalf);
                        } else {
                            IconLoader2.drawPoint(
                                    t, 12, filter, graphics2D, border, fill, true, true, AppearanceFactory.alphaFifth);
                        }
                    }
                }

                if (flatProfile) {
                    // For a flat four-corner profile, white guides run from the base corner
                    // nearest the pointer to its two neighbours, and a cyan line marks the
                    // vertical edge at the top corner nearest the pointer.
                    if (n == 4) {
                        Vector33 p = filter.getPointer(null);

                        int i0c = -1, i0 = -1;
                        double d0 = Double.POSITIVE_INFINITY;

                        // Corner of the base nearest to the pointer.
                        for (int i = 0; i < n; i++) {
                            Vector33 b = baseHandles.get(i);
                            double d = Derivatives.squaredDistance(p, (Tuple3d) b);
                            if (d < d0) {
                                d0 = d;
                                i0 = i;
                            }
                        }

                        b1 = baseHandles.get(i0);

                        int im1 = (i0 + 1) % n;
                        Vector33 bm1 = baseHandles.get(im1);
                        IconLoader2.drawLine(b1, bm1, 0.01, Color.white, filter, graphics2D);
                        // (i0 + 3) % 4 is the previous corner. For example, i0 = 0 pairs with
                        // corners 1 and 3, and i0 = 2 pairs with corners 3 and 1.
                        int im1c = (i0 + 3) % n;
                        Vector33 bm1c = baseHandles.get(im1c);
                        IconLoader2.drawLine(b1, bm1c, 0.01, Color.white, filter, graphics2D);

                        d0 = Double.POSITIVE_INFINITY;

                        for (int i = 0; i < n; i++) {
                            double d = Derivatives.squaredDistance(p, (Tuple3d) topHandles.get(i));
                            if (d < d0) {
                                d0 = d;
                                i0c = i;
                            }
                        }

                        if (i0c != -1) {
                            IconLoader2.drawLine(
                                    baseHandles.get(i0c), topHandles.get(i0c), 0.01, Color.cyan, filter, graphics2D);
                        }
                    }
                } else {
                    // For other profiles, white lines join base handle i to top handle i+1 for the
                    // first n-1 corners, with a closing base line when the shape is closed.
                    for (int i = 0; i < n - 1; i++) {
                        IconLoader2.drawLine(
                                baseHandles.get(i), topHandles.get((i + 1) % n), 0.01, Color.white, filter, graphics2D);
                    }

                    if (closed) {
                        IconLoader2.drawLine(baseHandles.get(n - 1), baseHandles.get(0), 0.01, Color.white, filter, graphics2D);
                    }
                }

                if (selectedVertex() != -1) {
                    IconLoader2.drawLine(this.getHandle(selectedVertex()), null, app.getHandleSize(), this.getRoleColor(ColorRole.SELECTED), filter, graphics2D);
                }
            }
        }

        // drawCommon runs after the handles in every case, except when the superclass overlay was
        // drawn instead.
        super.drawCommon(filter, graphics2D);
    }

    @Override
    public int getEditMode() {
        // Returns -1 when invalid, otherwise one of two mode codes depending on flatProfile.
        if (!valid) {
            return -1;
        } else {
            return !this.flatProfile ? 11 : 2;
        }
    }

    /**
     * A non-flat shape uses its base matrix. A flat one builds a frame at the current mouse
     * position, oriented by the normal source, and returns null when no mouse position is
     * available.
     */
    @Override
    public Matrix4 getTransformFrame() {
        if (!valid) {
            return null;
        } else if (!this.flatProfile) {
            return getBaseMatrix();
        }

        Frame2 sf = new Frame2();
        Vector33 mp = getMouse().getPosition();
        if (mp == null) {
            return null;
        }
        sf.setNormal(normalSource);
        sf.setOrigin((Tuple3d) mp);
        return sf.toMatrix();
    }

    @Override
    public List<String> getStatusLines() {
        if (!valid) {
            return null;
        }

        List<String> statusLines = new ArrayList<>();

        // For a flat profile, length, width and world thickness are multiplied by 1000 and
        // formatted with Locale.US into a single line. For example, a thickness of 0.25 shows as
        // 250.
        if (this.flatProfile) {
            double wrapLen = getLengthValue(false) * 1000.0f;
            double wrapWid = getWidthValue(false) * 1000.0f;
            double wrapHei = getThickness(false) * 1000.0f;

            String ds = String.format(Locale.US, strings[4], wrapLen) + strings[52] +
                    String.format(Locale.US, strings[95], wrapWid) + strings[102] +
                    String.format(Locale.US, strings[95], wrapHei);

            statusLines.add(strings[131] + ds);

            return statusLines;
        }

        // Other shapes show the parent's lines, or an empty list when there is no parent.
        ParentShape parent = getParentShape();
        if (parent != null) {
            statusLines = parent.getStatusLines();
        }

        return statusLines;
    }

    @Override
    public void writeData(@NotNull DataWriter2 dw) {
        // After the superclass data, a true flag and the local thickness float are written;
        // readData expects exactly this order.
        super.writeData(dw);

        try {
            dw.getStream().writeBoolean(true);
            dw.getStream().writeFloat(thickness);
        } catch (IOException ex) {
            Log.logger.error(Log.stackTrace(ex));
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Reads the superclass data, then the flag and the thickness, and rebuilds the layout and
     * derived lists. The thickness is reset to 0 first, so a false flag leaves 0, which
     * updateDerived raises to MIN_LENGTH / scale. A failure after the superclass step is logged at
     * debug level and returns false, while one from the superclass propagates.
     */
    @Override
    public boolean readData(DataInputStream input, String typeStr, String objStr) {
        try {
            super.readData(input, typeStr, objStr);

            try {
                thickness = 0.0f;
                boolean hasThickness = input.readBoolean();

                try {
                    if (hasThickness) {
                        this.thickness = input.readFloat();
                    }
                } catch (Exception ex) {
                    throw ex;
                }

                this.refreshLayout();
                this.updateDerived();
                return true;
            } catch (Exception ex) {
                Log.logger.debug(Log.stackTrace(ex));
                return false;
            }

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Builds a mesh holding 2n vertices: base corners at 0 to n-1 and top corners at n to 2n-1,
     * all under the world transform. One solid holds n side quads, the top face and the base face.
     * With texture enabled, each face is added with a material name made from a table prefix and
     * Log.nextId. It returns null for short rings or a missing normal.
     */
    @Override
    public BoundsShape buildMesh(
            boolean maxRes,
            boolean texture,
            double meshWidth,
            int surmon,
            double subMaxAngle,
            boolean colourVertices,
            boolean usePoints) {

        List<Coordinates> base = this.baseVertices;
        List<Coordinates> top = this.topVertices;

        if (base == null || base.size() < 3 || top == null || top.size() < 3) {
            return null;
        }

        if (normalSource == null) {
            return null;
        }

        String modelName = this.getDocument() != null ? this.getDocument().getName() : "";

        List materials = AppContext2.getItems();

        int n = base.size();

        BoundsShape vs = new BoundsShape(null);
        vs.vertices = new Vector33[2 * n];

        int faceIndex = 0;

        if (maxRes) {
            // Texture coordinates are allocated, 6n slots, only for maxRes.
            vs.texCoords = new TexCoord2f[2 * n + 4 * n];
        }

        Matrix4 w = this.getWorldMatrix();
        Transform wt = new Transform(w);
        vs.setTransform(wt);

        for (int i = 0; i < n; i++) {
            vs.vertices[i] = new Vector33((Tuple3f) base.get(i));
            vs.vertices[n + i] = new Vector33((Tuple3f) top.get(i));
        }

        for (int i = 0; i < n; i++) {
            List<Coordinates> quad = new ArrayList<>();
            quad.add(base.get(i));
            quad.add(base.get((i + 1) % n));
            quad.add(top.get((i + 1) % n));
            quad.add(top.get(i));
        }

        vs.geometries = new ArrayList<>();

        Solid solJ = new Solid("");
        vs.geometries.add(solJ);

        // Side faces.
        for (int i = n - 1; i >= 0; i--) {
            Face v = new Face();
            solJ.addFace(v);
            v.addIndex(i);
            v.addIndex((i + 1) % n);
            v.addIndex(n + (i + 1) % n);
            v.addIndex(n + i);
        }

        {
            Face v1 = new Face();
            solJ.addFace(v1);

            for (int i = 0; i < n; i++) {
                v1.addIndex(n + i);
            }
        }

        {
            Face v1 = new Face();
            solJ.addFace(v1);

            // The base face lists its corners in reverse, for example 3, 2, 1, 0 for n = 4, so its
            // winding runs opposite to the top face's 4, 5, 6, 7.
            for (int i = 0; i < n; i++) {
                v1.addIndex(n - 1 - i);
            }
        }

        if (texture) {
            for (Object face : solJ.faces) {
                Face v2 = (Face) face;
                String matName = strings[97] + String.valueOf(Log.nextId());

                faceIndex =
                        vs.addFace(
                                v2,
                                this.getPickTolerance(),
                                modelName,
                                matName,
                                faceIndex,
                                materials,
                                texture,
                                meshWidth,
                                subMaxAngle,
                                surmon,
                                false,
                                null);
            }
        }

        vs.finish();

        return vs;
    }

    @Override
    public boolean supportsPicking() {
        return true;
    }

    @Override
    public boolean supportsSnapping() {
        return true;
    }

    @Override
    public boolean supportsEditing() {
        return true;
    }

    @Override
    public int getByteSize() {
        List<Coordinates> bs = baseVertices;
        if (CollectionUtils.isEmpty(bs)) {
            return 0;
        }

        int n = bs.size();

        // Computes 1 + 2(17 + 7n) + 45n; for example, n = 4 gives 1 + 90 + 180 = 271, and an empty
        // base gives 0.
        int an = 1 + 2 * (17 + 7 * n) + n * 45;

        return an;
    }

    /**
     * Writes |thickness|, the base ring, the top ring and then each side ring in sideRing order.
     * It returns false without writing anything when the base does not form a valid
     * PolygonSurface.
     */
    @Override
    public boolean writeBuffer(ByteBuffer bb) {
        List<Coordinates> bs = baseVertices;
        int n = bs.size();

        PolygonSurface surface = new PolygonSurface(bs, false);
        if (!surface.isValid()) {
            return false;
        }

        bb.putFloat(Math.abs(thickness));

        PolygonSurface.write(bb, bs);
        PolygonSurface.write(bb, topVertices);

        for (int i = 0; i < n; i++) {
            List<Coordinates> ring = sideRing(i, true);
            PolygonSurface.write(bb, ring);
        }

        return true;
    }

    /**
     * Joins the general help lines, a heading and further table entries with newlines, ending in
     * three blank lines.
     */
    public static String getHelpText() {
        List<String> desc = new ArrayList<>();
        desc.addAll(getHelpLines());
        desc.add(strings[64]);
        desc.add("");

        desc.add(strings[121]);
        desc.add(strings[142]);
        desc.add(strings[130]);
        desc.add(strings[140]);
        desc.add(strings[88]);
        desc.add(strings[0]);
        desc.add(strings[108]);
        desc.add(strings[119]);
        desc.add("");
        desc.add("");
        desc.add("");

        return String.join("\n", desc);
    }

    /**
     * The help lines are table entries in fixed order; some entries appear more than once.
     */
    public static List<String> getHelpLines() {
        List<String> desc = new ArrayList<>();
        desc.add(strings[147]);
        desc.add("");
        desc.add(strings[49]);

        desc.add(strings[106]);

        desc.add(strings[133]);
        desc.add(strings[12]);
        desc.add(strings[143]);
        desc.add(strings[50]);
        desc.add(strings[24]);
        desc.add(strings[98]);
        desc.add(strings[123]);
        desc.add(strings[43]);
        desc.add(strings[81]);
        desc.add(strings[61]);
        desc.add(strings[76]);
        desc.add(strings[17]);
        desc.add(strings[8]);
        desc.add(strings[53]);
        desc.add(strings[1]);
        desc.add(strings[72]);
        desc.add(strings[115]);
        desc.add(strings[28]);
        desc.add(strings[150]);
        desc.add(strings[30]);
        desc.add(strings[110]);
        desc.add(strings[138]);
        desc.add(strings[69]);
        desc.add(strings[39]);
        desc.add(strings[28]);
        desc.add(strings[20]);
        desc.add(strings[51]);
        desc.add(strings[113]);

        desc.add(strings[111]);
        desc.add(strings[92]);
        desc.add(strings[14]);
        desc.add(strings[62]);
        desc.add(strings[114]);
        desc.add(strings[46]);
        desc.add(strings[74]);
        desc.add(strings[65]);

        desc.add(strings[70]);
        desc.add(strings[144]);
        desc.add(strings[6]);
        desc.add(strings[55]);
        desc.add(strings[9]);
        desc.add(strings[83]);
        desc.add(strings[25]);
        desc.add(strings[27]);
        desc.add(strings[41]);
        desc.add(strings[15]);
        desc.add(strings[141]);
        desc.add(strings[29]);
        desc.add(strings[63]);
        desc.add(strings[94]);
        desc.add(strings[21]);

        desc.add(strings[18]);
        desc.add(strings[148]);
        desc.add(strings[101]);
        desc.add(strings[11]);

        desc.add(strings[73]);
        desc.add(strings[58]);
        desc.add(strings[66]);

        desc.add(strings[145]);
        desc.add(strings[105]);
        desc.add(strings[89]);

        desc.add(strings[90]);
        desc.add(strings[75]);

        desc.add(strings[37]);
        desc.add(strings[89]);

        desc.add(strings[134]);

        desc.add("");

        return desc;
    }

    /**
     * The example lines are assembled the same way from fixed table entries.
     */
    public static List<String> getExampleLines() {
        List<String> desc = new ArrayList<>();
        desc.add(strings[135]);
        desc.add("");

        desc.add(strings[96]);

        desc.add(strings[48]);

        desc.add(strings[7]);

        desc.add(strings[139]);

        desc.add(strings[120]);

        desc.add(strings[128]);

        desc.add(strings[86]);

        desc.add(strings[78]);

        desc.add(strings[42]);

        desc.add(strings[151]);

        desc.add(strings[26]);

        desc.add(strings[68]);

        desc.add(strings[109]);

        desc.add(strings[79]);

        desc.add(strings[85]);

        desc.add(strings[16]);

        desc.add(strings[56]);

        desc.add(strings[75]);

        desc.add(strings[3]);

        desc.add(strings[13]);

        desc.add(strings[132]);

        desc.add(strings[105]);

        desc.add(strings[89]);

        desc.add(strings[60]);

        desc.add(strings[100]);

        desc.add(strings[45]);

        desc.add(strings[75]);

        desc.add(strings[31]);

        desc.add(strings[38]);

        desc.add(strings[13]);

        desc.add(strings[32]);

        desc.add(strings[80]);

        desc.add(strings[22]);

        desc.add(strings[149]);

        desc.add(strings[105]);

        desc.add(strings[136]);

        desc.add(strings[33]);

        desc.add(strings[89]);

        desc.add(strings[57]);

        desc.add("");

        return desc;
    }

    /**
     * Both rings are passed through the base matrix and reduced to (x, z) pairs before
     * PointSetUtil.deduplicate. For example, when the extrusion runs along y, each top corner has
     * the same pair as its base corner.
     */
    @Override
    public List<Point2> getOutline2D() {
        List<Point2> vs = new ArrayList<>();

        Matrix4 w = getBaseMatrix();

        for (Coordinates c : baseVertices) {
            Coordinates c2 = new Coordinates(c);
            w.transform(c2);
            vs.add(new Point2(c2.x, c2.z));
        }

        for (Coordinates c : topVertices) {
            Coordinates c2 = new Coordinates(c);
            w.transform(c2);
            vs.add(new Point2(c2.x, c2.z));
        }

        return PointSetUtil.deduplicate(vs);
    }

    @Override
    public Matrix4 getTransform() {
        // Returns the field itself, so a caller that changes the returned matrix changes this
        // shape's transform.
        return localTransform;
    }

    /**
     * The new matrix is copied into localTransform before the inverse is recomputed from it. The
     * applied matrix starts as localTransform and is multiplied by the baseOffset found in
     * updateDerived.
     */
    @Override
    public void setTransform(Matrix4 transform) {
        localTransform.set(transform);
        inverseTransform.set(localTransform);
        inverseTransform.invert();

        Matrix4 combined = new Matrix4(localTransform);
        combined.mul(baseOffset);

        this.applyMatrix(combined);
    }

    @Override
    public boolean isInvertible() {
        // Always reports that the shape cannot be inverted.
        return false;
    }
}

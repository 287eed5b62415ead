/*
 * Models one shape whose kind property picks one of two variants: a box, built as a BoxSolid with
 * corner vertices and a triangle surface, or a cylinder, built as a CylinderSolid with 32 rim
 * points and a polygon surface. rebuild derives the solid, vertices and surface from the frame,
 * width, height and depth, and updateGeometry derives a fitted frame, measured lengths and an
 * outline from user-placed points. Drawing, picking, distance, bounds and export all read that
 * cached state, so callers run rebuild before updateGeometry, as applyProperties and readFrom do.
 * Many methods pair this shape with a partner found by RobotSettings.findOtherWithSameKey, and
 * isReversed decides which side's data comes first. Every string key comes from a table filled
 * once when the class loads.
 */
package unnamed;

import annotations.ApiTag;

import geometry.Coordinates;
import geometry.Edge;
import geometry.Point2;
import geometry.Transform;
import geometry.Vector3;
import geometry.Vector33;

import imaging.Texture;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.apache.logging.log4j.Logger;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class ShapeElement extends BaseShape {
   /**
    * Same value that getTypeCode returns.
    */
   public static final int TYPE_CODE = 3504;
   /**
    * Matches the literal factor in updateGeometry: line width is 0.15 times the larger measured
    * length, so lengths 2 and 4 give 0.6.
    */
   private static final float LINE_SCALE = 0.15F;
   /**
    * Matches the literal 32 passed to Circles.pointsOnCircle for the cylinder rim and for the
    * circular outline.
    */
   public static final int SEGMENT_COUNT = 32;
   /**
    * Set from the string table in the static block and not read elsewhere in this class.
    */
   private static final String defaultKind;
   /**
    * Only the keys matter here: mapAttribute checks containsKey and keeps such attributes only for
    * a reversed shape.
    */
   private static final Map<String, String> passthroughKeys;
   /**
    * Maps a base name to its replacement; mapAttribute applies the rename only when the shape is
    * not reversed and drops the attribute when it is.
    */
   private static final Map<String, String> renamedKeys;
   /**
    * KIND_SECONDARY holds the same entry that the kind comparisons use to select the box branch.
    */
   public static final String KIND_PRIMARY;
   public static final String KIND_SECONDARY;
   /**
    * Replaced on each rebuild: four frame corners for the box kind, or 32 rim points for the
    * cylinder kind.
    */
   private List<Coordinates> vertices = new ArrayList<>();
   /**
    * Set by updateGeometry and left null there when there are no custom points or too few of them.
    */
   private List<Coordinates> outline = new ArrayList<>();
   /**
    * Created in rebuild; distanceTo uses it for the box kind when no valid custom surface applies.
    */
   private Surface surface;
   /**
    * Measured from custom points in updateGeometry; getLengthU and getLengthV return width and
    * height instead when there are no custom points.
    */
   private double lengthU;
   private double lengthV;
   /**
    * Null until the first rebuild whose template is set.
    */
   private Dataset solid = null;
   /**
    * Template value saved by rebuild; getName falls back to it when the element has no names.
    */
   private String cachedLabel = null;
   /**
    * Lazily built lookup for getParamOrdinals. The volatile write publishes a fully filled array;
    * two threads racing only build identical arrays.
    */
   private static volatile int[] enumOrdinals;
   /**
    * Filled once in the static initializer; every index used in this class refers to this table.
    */
   private static final String[] strings;

   @Override
   public List<Coordinates> getVertices() {
      return this.vertices;
   }

   @Override
   public List<Coordinates> getOutline() {
      // May be null after updateGeometry, so callers here check for null or fall back to
      // getVertices.
      return this.outline;
   }

   public ShapeElement() {
   }

   public ShapeElement(AppContext appContext, Context context) {
      super(appContext, context);
   }

   @Override
   public void initialize(AppContext appContext, Context context) {
      super.initialize(appContext, context);
   }

   @Override
   public void rebuild(Reporter reporter) {
      // Captured before super.rebuild and used below to pick between the box setup alone and a
      // fall-through into the cylinder setup.
      String trace = TraceUtil.current();
      super.rebuild(reporter);
      // Returning here skips the reset of solid below, so a solid from an earlier rebuild stays in
      // place.
      if (this.template == null) {
         return;
      }
      this.solid = null;
      // The cylinder axis runs from local z = -depth up to z = 0, the same depth span the box
      // uses; its radius is half the width, so width 0.2 gives radius 0.1.
      Vector33 bottom = this.frame.toWorld(0.0, 0.0, -this.depth);
      Vector33 top = this.frame.toWorld(0.0, 0.0, 0.0);
      String kind;
      // The hashCode case is only a prefilter; equals must also match, and any other value, or a
      // colliding hash that fails equals, reaches the cylinder branch.
      switch((kind = this.getStringProperty(strings[93])).hashCode()) {
         case 2223296:
            if (kind.equals(strings[63])) {
               // The box spans ±width/2 in x, ±height/2 in y and -depth to 0 in z of the element
               // frame, so the frame origin sits at the centre of its top face.
               this.solid = new BoxSolid(null, this.getProject());
               ((BoxSolid)this.solid)
                  .setBox(this.frame, -this.width / 2.0, -this.height / 2.0, -this.depth, this.width / 2.0, this.height / 2.0, 0.0);
               // Only faces 1 to 4 are turned on; faces 0 and 5 stay false.
               boolean[] faces = new boolean[6];
               faces[1] = true;
               faces[2] = true;
               faces[3] = true;
               faces[4] = true;
               ((BoxSolid)this.solid).setFaces(faces);
               this.solid.setEnabled(true);
               // The surface is built from the first three corners, which fixes the plane that
               // distanceTo measures against.
               this.vertices = this.frame.getCorners(0.0, 0.0, 0.0, this.width, this.height);
               this.surface = new TriangleSurface(this.vertices.get(0), this.vertices.get(1), this.vertices.get(2));
               // With no current trace the box result stands. Otherwise control falls through, and
               // the cylinder setup overwrites solid, vertices and surface.
               if (trace == null) {
                  break;
               }
            }
         default:
            this.solid = new CylinderSolid(null, this.getProject());
            ((CylinderSolid)this.solid).setAxis(bottom, top, 0.5 * this.width);
            // Both caps stay false, so the cylinder is drawn open at both ends.
            boolean[] caps = new boolean[2];
            ((CylinderSolid)this.solid).setCaps(caps);
            // Only the cylinder calls refresh after setup; the box branch goes straight to
            // setEnabled.
            this.solid.refresh();
            this.solid.setEnabled(true);
            // 32 points on a circle of radius width/2 around the frame origin, used both as
            // vertices and as the polygon surface.
            this.vertices = Arrays.asList(Circles.pointsOnCircle(this.frame, 0.5 * this.width, 32));
            this.surface = new PolygonSurface(this.vertices, false);
      }

      // The same style, colour and tag are applied to whichever solid the switch built.
      if (this.solid != null) {
         this.solid.setStyle(strings[5], false);
         this.solid.setColor(Color.YELLOW, false, false);
         this.solid.setTag(strings[94]);
      }

      // The template value becomes the name only when the element has none, and it is cached so
      // getName can return it later.
      String label = (String)this.template.getValue(strings[130]);
      if (this.getName() == null || this.getName().isEmpty()) {
         this.setName(label, false);
      }

      this.cachedLabel = label;
   }

   @Override
   public PropertyMap describeMeasures() {
      // Frame data is written first. The two offset measures below are added only when a partner
      // exists that has a frame at index 1 and this shape has a fitted frame.
      PropertyMap measures = new PropertyMap();
      addFrameData(measures, -1, this.getType(), this.frame, this.width, this.height, this.cachedFrame, this.getProject());
      BaseShape other = RobotSettings.findOtherWithSameKey(this);
      Frame2 otherFrame = other != null ? other.frameAt(1) : null;
      if (otherFrame != null && this.cachedFrame != null) {
         // The from/to order and the reference frame swap on isReversed, so the offset is always
         // taken from the non-reversed side to the reversed side and expressed in the reversed
         // side's frame.
         Vector33 from = this.isReversed() ? this.cachedFrame.getCenter() : otherFrame.getCenter();
         Vector33 to = this.isReversed() ? otherFrame.getCenter() : this.cachedFrame.getCenter();
         Frame2 reference = this.isReversed() ? this.frame : other.frame;
         Vector3 offset = Derivatives.direction(from, to);
         Vector3 localOffset = reference.toLocalVector(offset.x, offset.y, offset.z);
         // Only magnitudes are stored. A local vector of (-0.03, 0.02, 0.5) yields 0.03 and 0.02,
         // and the z part is left to getClearance.
         double offsetX = Math.abs(localOffset.x);
         double offsetY = Math.abs(localOffset.y);
         String[] keys = strings;
         measures.putMeasure(ParsedName.buildKey(keys[3], -1, -1, false, false, false, false, false), offsetX);
         measures.putMeasure(ParsedName.buildKey(keys[129], -1, -1, false, false, false, false, false), offsetY);
      }

      return measures;
   }

   @Override
   public double getClearance() {
      // Returns 0 when either frame is missing, there is no partner, or the partner has no frame
      // at index 1.
      if (this.cachedFrame != null && this.frame != null) {
         BaseShape other = RobotSettings.findOtherWithSameKey(this);
         if (other == null) {
            return 0.0;
         } else {
            Frame2 otherFrame = other != null ? other.frameAt(1) : null;
            if (otherFrame == null) {
               return 0.0;
            } else {
               // Builds the same centre-to-centre vector as describeMeasures, with the same
               // reversal rules.
               Vector33 from = this.isReversed() ? this.cachedFrame.getCenter() : otherFrame.getCenter();
               Vector33 to = this.isReversed() ? otherFrame.getCenter() : this.cachedFrame.getCenter();
               Frame2 reference = this.isReversed() ? this.frame : other.frame;
               Vector3 offset = Derivatives.direction(from, to);
               Vector3 localOffset = reference.toLocalVector(offset.x, offset.y, offset.z);
               double offsetZ = Math.abs(localOffset.z);
               // The z offset is scaled by minSpeedA and capped by minSpeedB. With minSpeedA 2,
               // |z| 0.1 and minSpeedB 0.5, the result is min(0.2, 0.5) = 0.2.
               return Math.min(RobotSettings.minSpeedA * offsetZ, RobotSettings.minSpeedB);
            }
         }
      } else {
         return 0.0;
      }
   }

   @Override
   public boolean acceptsPick(AppState state, ConstraintFilter filter) {
      // A locked shape refuses picks; every unlocked shape accepts them, whatever the filter.
      if (this.isLocked()) {
         return false;
      } else {
         boolean accepted = true;
         return accepted;
      }
   }

   @Override
   public boolean handleClick(
      AppState state, ConstraintFilter filter, InputEvent2 event, int x, int y, Vector33 point, boolean pressed, MouseInfo mouse
   ) {
      boolean changed = false;
      DisplayMode2 displayMode = new DisplayMode2(filter);
      String trace = TraceUtil.current();
      int mode = displayMode.mode;
      // In an active display mode the drag uses the mode's frame for this shape; otherwise it uses
      // the fitted frame, which is null when there are no custom points.
      Frame2 dragFrame = displayMode.isActive() ? displayMode.frameFor(this) : this.cachedFrame;
      // The projector converts the two screen positions into world points for the current and
      // start positions of the drag.
      Projector projector = new Projector(filter, new Point2(x, y), new Point2(event.x, event.y), this.getProject());
      Vector33 current = projector.getCurrent();
      Vector33 start = projector.getStart();
      drag: {
         // Mode 2 with no trace lets only the box kind be dragged, through applyBoxDrag with
         // keepRatio off. Any other kind leaves changed false and exits the drag block.
         switch(mode) {
            case 2: {
               String kind;
               switch((kind = this.getStringProperty(strings[93])).hashCode()) {
                  case 2223296:
                     if (!kind.equals(strings[63])) {
                        break drag;
                     }
                     changed = this.applyBoxDrag(state, dragFrame, current, start, false);
                     if (trace != null) {
                        break;
                     }
                     break drag;
                  default:
                     break;
               }
               // When a trace is present, control leaves mode 2 and runs the general drag below as
               // well.
               if (trace != null) {
                  break;
               }
               break drag;
            }
            default:
               break;
         }

         // Outside mode 2 the box kind keeps the ratio only when options exist and keepRatio is
         // set. Any other kind uses applyDrag.
         String kind;
         switch((kind = this.getStringProperty(strings[93])).hashCode()) {
            case 2223296:
               if (kind.equals(strings[63])) {
                  changed = this.applyBoxDrag(state, dragFrame, current, start, state.options != null && state.options.keepRatio);
                  // With a trace present, the result of applyDrag replaces the box drag result.
                  if (trace != null) {
                     changed = this.applyDrag(state, dragFrame, current, start);
                  }
                  break;
               }
            default:
               changed = this.applyDrag(state, dragFrame, current, start);
         }
      }

      // Geometry is recomputed only after a real change, and only after the shape has been
      // invalidated and marked dirty.
      if (changed) {
         this.invalidate();
         this.markDirty();
         this.updateGeometry();
      }

      return changed;
   }

   @Override
   public Handle[] getHandles(ConstraintFilter filter) {
      // The shape exposes no drag handles; editing goes through its points.
      return Empty.NO_HANDLES;
   }

   @Override
   public void updateGeometry() {
      String trace = TraceUtil.current();
      super.updateGeometry();
      // Both caches are cleared first, so any early return below leaves them null, which
      // fitToImage, distanceTo and the renderers react to.
      this.cachedFrame = null;
      this.outline = null;
      // Custom points drive the geometry; without them the frame, width and height from rebuild
      // are used as they are.
      if (this.points != null && this.customPoints) {
         Vector3 normal = NormalUtil.normal(this.points);
         Coordinates center;
         Vector3 axisX;
         Vector3 axisY;
         String kind;
         switch((kind = this.getStringProperty(strings[93])).hashCode()) {
            case 2223296:
               if (kind.equals(strings[63])) {
                  // The box kind needs exactly four points, taken in order around the rectangle.
                  if (this.points.size() != 4) {
                     return;
                  }

                  // For points (0,0,0), (2,0,0), (2,1,0) and (0,1,0) this gives lengthU 2, lengthV
                  // 1 and a centre of (1, 0.5, 0) at the middle of the diagonal from p0 to p2.
                  this.lengthU = Derivatives.distance(this.points.get(0), this.points.get(1));
                  this.lengthV = Derivatives.distance(this.points.get(1), this.points.get(2));
                  center = Derivatives.midpoint(this.points.get(0), this.points.get(2));
                  Edge firstEdge = Derivatives.direction(this.points.get(0), this.points.get(1));
                  Edge secondEdge = Derivatives.direction(this.points.get(1), this.points.get(2));
                  // The edge directions are projected onto the plane of the points' normal and
                  // normalized, so slightly skewed input still yields in-plane axes.
                  axisX = Derivatives.projectOntoPlane(firstEdge, normal, false);
                  axisX.normalize();
                  axisY = Derivatives.projectOntoPlane(secondEdge, normal, false);
                  axisY.normalize();
                  break;
               }
            default:
               // The circle kind needs at least three points and uses only the first three to find
               // the centre.
               if (this.points.size() <= 2) {
                  return;
               }

               center = new Coordinates(PlaneMath.circleCenter(this.points.get(0), this.points.get(1), this.points.get(2)));
               // lengthU is twice the distance from the centre to p0, so a distance of 0.5 gives a
               // diameter of 1.0; lengthV copies it.
               this.lengthU = 2.0F * Derivatives.distance(center, this.points.get(0));
               this.lengthV = this.lengthU;
               // The circle has no edges to give axes, so the element frame's x and y axes are
               // projected onto the fitted plane instead.
               axisX = Derivatives.projectOntoPlane(this.frame.getXAxis(), normal, false);
               axisX.normalize();
               axisY = Derivatives.projectOntoPlane(this.frame.getYAxis(), normal, false);
               axisY.normalize();
         }

         this.cachedFrame = new Frame2();
         this.cachedFrame.setOrigin((Tuple3f)center);
         this.cachedFrame.setAxes(axisX, axisY, false, false);
         switch((kind = this.getStringProperty(strings[93])).hashCode()) {
            case 2223296:
               if (kind.equals(strings[63])) {
                  // For the box kind the outline is the points list itself, not a copy, so later
                  // edits to points show in the outline.
                  this.outline = this.points;
                  if (trace != null) {
                     this.outline = Arrays.asList(Circles.pointsOnCircle(this.cachedFrame, this.getLengthU() / 2.0, 32));
                  }
                  break;
               }
            default:
               // The circular outline has radius lengthU/2, because getLengthU returns the
               // measured value while custom points are set.
               this.outline = Arrays.asList(Circles.pointsOnCircle(this.cachedFrame, this.getLengthU() / 2.0, 32));
         }

         this.lineWidth = 0.15F * (float)Math.max(this.lengthU, this.lengthV);
         // The handles are refreshed last, so they see the new fitted frame, outline and line
         // width.
         this.refreshHandles();
      }
   }

   @Override
   public Dataset getSolid() {
      return this.solid;
   }

   @Override
   public void addToScene(
      BranchGroup group, ConstraintFilter filter, RenderOptions options
   ) {
      String trace = TraceUtil.current();
      // Selection index 1 and index 0 each pick their own colour key, and any other value picks a
      // third one.
      int selection = this.getSelectionIndex(true);
      String description = this.describeAt(filter.getViewKey());
      DisplayMode2 displayMode = new DisplayMode2(filter);
      // In an active display mode the shape nodes are added, and with no trace drawing ends there
      // after renderCommon. With a trace, the normal drawing below also runs.
      if (displayMode.isActive()) {
         addShapeNodes(
            group,
            this.getOutline(),
            this.getVertices(),
            this.frame,
            filter,
            RobotSettings.autoStart,
            false,
            false,
            true,
            this.isFilled(),
            "",
            true,
            this.isInteractive(),
            this.getRenderMode(),
            selection,
            this.isHighlighted(),
            -1
         );
         if (trace == null) {
            this.renderCommon(group, filter);
            return;
         }
      }

      String colorKey;
      if (selection == 1) {
         colorKey = strings[74];
      } else if (selection == 0) {
         colorKey = strings[11];
      } else {
         colorKey = strings[138];
      }

      // The colour is resolved under the UNSELECTED role; only the key varies with the selection.
      Color color = AppearanceFactory.colorFromVector(AppearanceFactory.resolveVector(ColorRole.UNSELECTED, colorKey, null));
      // The solid, its vertex polyline and the axis markers are drawn only when
      // RobotSettings.autoStart is on and a solid exists.
      if (RobotSettings.autoStart && this.solid != null) {
         RenderResult node = this.solid.buildNode(filter, this);
         if (node != null) {
            group.addChild(node);
         }

         List solidVertices = this.getVertices();
         String[] keys = strings;
         Painter.drawPolyline(group, solidVertices, color, keys[112], true, false, 0.0F, false, filter, this.isInteractive(), this.getRenderMode(), description);
         // The axis length is 0.3 of the smaller extent, so extents of 0.4 and 0.2 give 0.06.
         double axisLength = 0.3 * Math.min(this.getExtentX(), this.getExtentY());
         this.addAxisNodes(group, filter, this.frame, axisLength, 1, keys[33], this.isHighlighted(), this.isInteractive(), this.getRenderMode(), description);
      }

      // The outline is drawn only for custom points and only when it has at least three points,
      // enough for a closed polyline.
      if (this.customPoints && this.getOutline() != null && this.getOutline().size() >= 3) {
         Painter.drawPolyline(group, this.getOutline(), color, colorKey, true, false, 0.0F, false, filter, this.isInteractive(), this.getRenderMode(), description);
      }

      // renderCommon ends both drawing paths.
      this.renderCommon(group, filter);
   }

   @Override
   public void drawOverlay(ConstraintFilter filter, Graphics2D graphics) {
      String trace = TraceUtil.current();
      // A single colour is used for every marker; only size and transparency vary per marker.
      Color color = ConstraintFilter.colorOf(ColorRole.SELECTED_VERTEX, "", this.isHighlighted(), null, filter);
      List markers = toDisplayPoints(this.points);
      // Markers need a frame and more than one point; drawCommon runs in both branches regardless.
      if (!CollectionUtils.isEmpty(markers) && this.frame != null && this.getPointCount() > 1) {
         DisplayMode2 displayMode = new DisplayMode2(filter);
         if (displayMode.isActive() || this.isInteractive()) {
            for(int index = 0; index < markers.size(); ++index) {
               // The root point's marker is twice the size (12 against 6) and uses a different
               // composite, so it stands out.
               int size = index != this.getRootIndex() ? 6 : 12;
               Composite composite = index != this.getRootIndex() ? AppearanceFactory.alphaHalf : AppearanceFactory.alphaFifth;
               IconLoader2.drawMarker((Vector33)markers.get(index), size, filter, graphics, this.isHighlighted(), color, true, true, composite, false);
            }
         }

         this.drawCommon(filter, graphics);
      } else {
         this.drawCommon(filter, graphics);
      }
   }

   @Override
   public List<String> getPropertyNames() {
      return super.getPropertyNames();
   }

   @Override
   public void applyProperties(List<String> properties, Kind kind) {
      // rebuild has to run before updateGeometry so the new properties reach the solid and
      // vertices first; rebuildLinks then sees the final geometry.
      super.applyProperties(properties, kind);
      this.rebuild((Reporter)null);
      this.updateGeometry();
      this.rebuildLinks();
   }

   @Override
   public int getTypeCode() {
      // Matches TYPE_CODE.
      return 3504;
   }

   @Override
   public double distanceTo(double x, double y, double z) {
      String trace = TraceUtil.current();
      // With custom points, distance is measured in the fitted frame, otherwise in the element
      // frame.
      Frame2 activeFrame = this.customPoints ? this.cachedFrame : this.frame;
      double distance = Double.POSITIVE_INFINITY;
      String kind;
      switch((kind = this.getStringProperty(strings[93])).hashCode()) {
         case 2223296:
            if (kind.equals(strings[63])) {
               // A valid custom surface takes priority over the one made in rebuild. If neither is
               // valid, the distance stays at positive infinity.
               Surface activeSurface = this.customPoints && this.customSurface != null ? this.customSurface : this.surface;
               if (activeSurface != null && activeSurface.isValid()) {
                  distance = activeSurface.distanceTo(x, y, z);
                  if (trace != null) {
                     // With a trace present, the box kind is measured against the circle of radius
                     // lengthU/2 instead of its surface.
                     distance = Math.abs(PlaneMath.distanceToCircle(activeFrame.localX(x, y, z), activeFrame.localY(x, y, z), 0.0, 0.0, this.getLengthU() / 2.0));
                  }
               }
               break;
            }
         default:
            // Distance to the rim of a circle of radius lengthU/2 in the frame's local x-y plane,
            // taken as an absolute value.
            distance = Math.abs(PlaneMath.distanceToCircle(activeFrame.localX(x, y, z), activeFrame.localY(x, y, z), 0.0, 0.0, this.getLengthU() / 2.0));
      }

      if (this.solid != null) {
         double solidDistance = this.solid.distanceTo(x, y, z);
         // The solid wins when it is closer in magnitude, and its possibly negative value is
         // returned unchanged. An outline distance of 0.3 and a solid distance of -0.1 return
         // -0.1.
         if (Math.abs(solidDistance) < Math.abs(distance)) {
            distance = solidDistance;
         }
      }

      return distance;
   }

   @Override
   public BoundsGroup getBounds() {
      // Combines the solid and outline bounds; the group stays empty when neither exists.
      BoundsGroup bounds = new BoundsGroup();
      if (this.solid != null) {
         bounds.add(this.solid.getBounds());
      }

      if (!CollectionUtils.isEmpty(this.getOutline())) {
         bounds.add(MeshBuilder.bounds(this.getOutline()));
      }

      return bounds;
   }

   @Override
   public List<Vector33> getHandlePoints(Vector33 point) {
      // No handle points are offered; callers receive null rather than an empty list.
      return null;
   }

   @Override
   public String getName() {
      // The first stored name wins; next comes the template label cached by rebuild, and "" only
      // when both are missing.
      return CollectionUtils.isEmpty(this.names) ? (this.cachedLabel != null ? this.cachedLabel : "") : this.names.get(0);
   }

   @Override
   public int getLayerOrder() {
      // Seven keys are tried in a fixed order, and the first rank other than 1 is returned. If the
      // first key ranks 1 and the second ranks 3, the result is 3; if all rank 1, the result is 1.
      int rank = this.rankOf(ParsedName.normalizeKey(strings[25]));
      if (rank != 1) {
         return rank;
      } else {
         int secondRank = this.rankOf(ParsedName.normalizeKey(strings[23]));
         if (secondRank != 1) {
            return secondRank;
         } else {
            int laterRank = this.rankOf(ParsedName.normalizeKey(strings[1]));
            if (laterRank != 1) {
               return laterRank;
            } else {
               laterRank = this.rankOf(ParsedName.normalizeKey(strings[98]));
               if (laterRank != 1) {
                  return laterRank;
               } else {
                  laterRank = this.rankOf(ParsedName.normalizeKey(strings[69]));
                  if (laterRank != 1) {
                     return laterRank;
                  } else {
                     laterRank = this.rankOf(ParsedName.normalizeKey(strings[142]));
                     if (laterRank != 1) {
                        return laterRank;
                     } else {
                        laterRank = this.rankOf(ParsedName.normalizeKey(strings[118]));
                        return laterRank != 1 ? laterRank : 1;
                     }
                  }
               }
            }
         }
      }
   }

   @Override
   public String getDescription() {
      return super.getDescription();
   }

   @Override
   @Deprecated
   public String getShapeKind() {
      String[] keys = strings;
      // A matching value of the first property overrides the kind property. Comparisons ignore
      // case, and the table constant is returned rather than the stored text, so callers see one
      // spelling.
      String value = this.getStringProperty(keys[68]);
      if (value != null && keys[45].equalsIgnoreCase(value)) {
         return keys[86];
      } else {
         keys = strings;
         value = this.getStringProperty(keys[93]);
         // equalsIgnoreCase returns false for null, so a missing kind falls through to getType.
         if (keys[64].equalsIgnoreCase(value)) {
            return keys[64];
         } else {
            keys = strings;
            return keys[63].equalsIgnoreCase(value) ? keys[63] : this.getType();
         }
      }
   }

   @Override
   public Date getCreatedDate() {
      // A built shape reports the current time as created when reversed, and as modified when not;
      // an unbuilt shape reports neither.
      return this.isBuilt() && this.isReversed() ? new Date() : null;
   }

   @Override
   public Date getModifiedDate() {
      return this.isBuilt() && !this.isReversed() ? new Date() : null;
   }

   public boolean isReversed() {
      // The source path's suffix decides which side of the pair this shape is, and that choice
      // orders every combined value in this class.
      return this.getSourcePath().endsWith(strings[4]);
   }

   @Override
   protected ParsedName mapAttribute(ParsedName attribute) {
      if (attribute == null) {
         return null;
      } else {
         boolean reversed = this.isReversed();
         ParsedName mapped = null;
         // Renamed keys are checked first, so a key present in both tables is treated as a rename.
         String replacement = renamedKeys.get(attribute.baseName);
         if (replacement != null) {
            // String.replace swaps every occurrence of the base name inside the raw name. A raw
            // name "ab_1" with base "ab" and replacement "cd" becomes "cd_1".
            mapped = reversed ? null : new ParsedName(attribute.rawName.replace(attribute.baseName, replacement));
         } else if (passthroughKeys.containsKey(attribute.baseName)) {
            // Passthrough keys survive only on the reversed side, while renamed keys survive only
            // on the other side, so each attribute is kept by at most one shape of a pair.
            mapped = reversed ? attribute : null;
         } else {
            mapped = attribute;
         }

         return mapped == null ? null : mapped;
      }
   }

   @Override
   public String getDisplayLabel() {
      BaseShape other = RobotSettings.findOtherWithSameKey(this);
      // Own label first when reversed, partner's first otherwise, joined by a separator from the
      // table.
      return joinNonEmpty(this.getLabelText(), other != null ? other.getLabelText() : null, this.isReversed(), strings[102]);
   }

   @Override
   public String getCombinedText() {
      String trace = TraceUtil.current();
      boolean reversed = this.isReversed();
      BaseShape other = RobotSettings.findOtherWithSameKey(this);
      String first = null;
      String second = null;
      if (reversed) {
         // Reversed shapes put their own notes first, the mirror of getDisplayLabel.
         first = this.getNotes();
         second = other != null ? other.getNotes() : null;
      } else {
         first = other != null ? other.getNotes() : null;
         second = this.getNotes();
      }

      // Both null gives null and both empty gives "". Otherwise blank parts are dropped, so "A"
      // and "B" give "A\nB" and "A" with a blank second gives "A".
      if (first == null && second == null) {
         return null;
      } else if ("".equals(first) && "".equals(second)) {
         return "";
      } else {
         String combined = CollectionUtils.isBlank(first) ? "" : first;
         if (!CollectionUtils.isBlank(second)) {
            if (!CollectionUtils.isBlank(combined)) {
               combined = combined + "\n" + second;
               // With a trace present the early return is skipped, and the result becomes the
               // second text alone.
               if (trace == null) {
                  return combined;
               }
            }

            combined = second;
         }

         return combined;
      }
   }

   @Override
   public String getSummary() {
      BaseShape other = RobotSettings.findOtherWithSameKey(this);
      // The empty separator makes this a plain concatenation of the two subtexts in pair order.
      return joinNonEmpty(this.getSubtext(), other != null ? other.getSubtext() : null, this.isReversed(), "");
   }

   /**
    * Blank parts become "" but the separator is always added. With separator "-", own "A" and no
    * partner give "A-", and null with "" gives just "-".
    */
   private static String joinNonEmpty(String own, String other, boolean ownFirst, String separator) {
      String first = null;
      String second = null;
      if (ownFirst) {
         first = own;
         second = other;
      } else {
         first = other;
         second = own;
      }

      if (first == null && second == null) {
         return null;
      } else if ("".equals(first) && "".equals(second)) {
         return "";
      } else {
         first = CollectionUtils.isBlank(first) ? "" : first;
         second = CollectionUtils.isBlank(second) ? "" : second;
         return first + separator + second;
      }
   }

   @ApiTag
   @Override
   public String getIdentifier() {
      // A constant from the string table, the same for every instance.
      return strings[113];
   }

   @ApiTag
   @Override
   public String getTitle() {
      String kind;
      // Each hash case still checks equals. Kinds that match none of the three, or fail their
      // equals check, get the default message.
      switch((kind = this.getShapeKind()).hashCode()) {
         case -966519004:
            if (kind.equals(strings[7])) {
               return Messages.get(strings[120]);
            }
            break;
         case 2196294:
            if (kind.equals(strings[80])) {
               return Messages.get(strings[62]);
            }
            break;
         case 2223296:
            if (kind.equals(strings[63])) {
               return Messages.get(strings[41]);
            }
      }

      return Messages.get(strings[135]);
   }

   @Override
   public PropertyMap exportProperties(String key, PropertyMap base) {
      // Without a frame there is nothing to export and null is returned instead of a map.
      if (this.frame == null) {
         return null;
      } else {
         PropertyMap exported = super.exportProperties(key, base);
         String[] keys = strings;
         // The base export is expected to hold a NodeSettings entry under this key; it is changed
         // in place.
         NodeSettings settings = (NodeSettings)exported.get(keys[125]);
         settings.enabled = true;
         // Input and output both point at the data directory entry named after this shape's id.
         Path path = Paths.get(KernelWrapper.getInstance().getDataDirectory(), Long.toString(this.getId()));
         settings.inputPath = path;
         settings.templateName = keys[66];
         settings.outputPath = path;
         Frame2 nodeFrame = new Frame2(this.frame);
         // The node frame keeps the element's axes but moves its origin to mid-depth. Depth 0.4
         // puts it at local z = -0.2.
         nodeFrame.setOrigin((Tuple3d)this.frame.toWorld(0.0, 0.0, -0.5 * this.depth));
         settings.setFrame(nodeFrame);
         settings.setProjectFrame(nodeFrame, this.getProject());
         settings.setFirstLimit(RobotSettings.limitH);
         settings.setSecondLimit(RobotSettings.limitI);
         settings.setThirdLimit(RobotSettings.limitJ);
         settings.setFourthLimit(RobotSettings.limitK);
         settings.enabled = true;
         // Rotation is allowed only when both this shape and the global setting allow it.
         settings.rotationAllowed = this.allowsDown() ? RobotSettings.allowDown : false;
         settings.grid = RobotSettings.gridD;
         settings.weight = RobotSettings.weightD;
         settings.count = RobotSettings.countD;
         settings.mode = 2;
         return exported;
      }
   }

   @Override
   public boolean rebuildFromTemplate() {
      String trace = TraceUtil.current();
      if (this.frame == null) {
         return false;
      } else {
         // The fitted frame replaces the current points, so nothing changes when it is missing.
         Frame2 templateFrame = this.getFittedFrame();
         if (templateFrame == null) {
            return false;
         } else {
            String kind;
            // This switch reads a different property and compares it with a different constant
            // than the other kind switches.
            switch((kind = this.getStringProperty(strings[97])).hashCode()) {
               case 2223296:
                  if (kind.equals(strings[95])) {
                     this.points = templateFrame.getCorners(0.0, 0.0, 0.0, this.width, this.height);
                     if (trace == null) {
                        break;
                     }
                  }
               default:
                  // Three rim points at 0°, 120° and 240° on radius width/2, the minimum the
                  // circle branch of updateGeometry accepts.
                  double radius = 0.5 * this.width;
                  this.points = new ArrayList<>();
                  this.points.add(new Coordinates(templateFrame.toWorld(radius * Math.cos(0.0), radius * Math.sin(0.0), 0.0)));
                  this.points.add(new Coordinates(templateFrame.toWorld(radius * Math.cos(2.0943951023931953), radius * Math.sin(2.0943951023931953), 0.0)));
                  this.points.add(new Coordinates(templateFrame.toWorld(radius * Math.cos(4.1887902047863905), radius * Math.sin(4.1887902047863905), 0.0)));
            }

            // customPoints is set before updateGeometry, because updateGeometry ignores points
            // without it, and fitToImage needs the fitted frame it builds.
            this.customPoints = true;
            this.updateGeometry();
            this.fitToImage();
            // The second updateGeometry picks up any points moved by fitToImage. The method
            // returns true even when fitting failed.
            this.updateGeometry();
            this.startPoints = this.initialPoints;
            this.customPoints = true;
            this.setChanged(true);
            return true;
         }
      }
   }

   @Override
   public boolean fitToImage() {
      String trace = TraceUtil.current();
      // Fitting needs a built shape, a fitted frame, an extent and an image on texture 0; any
      // missing piece returns false with the points unchanged.
      if (!this.isBuilt()) {
         return false;
      } else if (this.cachedFrame == null) {
         return false;
      } else {
         Extent extent = this.getExtent();
         if (extent == null) {
            return false;
         } else {
            Frame2 templateFrame = this.getFittedFrame();
            Texture texture = this.getTexture(0);
            BufferedImage image = texture == null ? null : texture.getImage();
            if (image == null) {
               return false;
            } else {
               int imageWidth = image.getWidth();
               // Converts pixels to model units: an extent width of 2.0 over a 1000-pixel image
               // gives 0.002 per pixel.
               double scale = extent.width / (double)imageWidth;
               List contour = null;
               String kind;
               switch((kind = this.getStringProperty(strings[93])).hashCode()) {
                  case 2223296:
                     if (kind.equals(strings[63])) {
                        // The rectangle search area is enlarged by stepSizeE on every side.
                        Point2 size = new Point2(
                           this.width + 2.0 * RobotSettings.stepSizeE, this.height + 2.0 * RobotSettings.stepSizeE
                        );
                        contour = Contours.traceRectangle(image, scale, templateFrame, RobotSettings.stepSizeD, null, size, null);
                        break;
                     }
                  default:
                     // The circle search radius likewise grows by stepSizeE beyond half the width.
                     double radius = 0.5 * this.width + RobotSettings.stepSizeE;
                     contour = Contours.traceCircle(image, scale, templateFrame, RobotSettings.stepSizeD, null, radius, 0.0);
               }

               if (CollectionUtils.isEmpty(contour)) {
                  return false;
               } else {
                  LineFit fit = LineFit.fit(contour, Tolerances.planeFit, true);
                  // The plane fit is accepted only with error at most 1e-5 and a normal; the
                  // negated test also passes a NaN error.
                  if (!(fit.error > 1.0E-5) && fit.normal != null) {
                     ArrayList fitted = new ArrayList();

                     for(Coordinates point : this.points) {
                        // Each point moves along the fitted normal onto the fitted plane. Any
                        // point that fails leaves the method with the original points kept.
                        Vector33 projected = Derivatives.intersect(fit.origin, fit.normal, point, fit.normal);
                        if (projected == null) {
                           return false;
                        }

                        fitted.add(new Coordinates(projected));
                     }

                     this.points = fitted;
                     this.updateGeometry();
                     // As in rebuildFromTemplate, the start points are reset and the shape is
                     // marked changed and dirty after the new points take effect.
                     this.startPoints = this.initialPoints;
                     this.customPoints = true;
                     this.setChanged(true);
                     this.markDirty();
                     return true;
                  } else {
                     return false;
                  }
               }
            }
         }
      }
   }

   @Override
   public int findNearestVertex(int x, int y, ConstraintFilter filter, Vector33 point, double tolerance) {
      // Returns -1 when there are no points; otherwise the picker chooses among the points in
      // display coordinates.
      return CollectionUtils.isEmpty(this.points) ? -1 : VertexPicker.pick(x, y, toDisplayPoints(this.points), null, filter, tolerance);
   }

   @Override
   public PropertyMap snapshotState() {
      String trace = TraceUtil.current();
      PropertyMap state = super.snapshotState();
      // Each point is copied, so later edits to points leave the snapshot untouched.
      ArrayList copies = new ArrayList(this.points.size());

      for(Coordinates point : this.points) {
         copies.add(new Coordinates(point));
      }

      state.put(strings[121], copies);
      Info info = this.getInfoRecord();
      if (info != null) {
         // Stores the position of the info record's id, not the id itself.
         state.put(strings[32], this.indexOfId(info.getId()));
      }

      return state;
   }

   @Override
   public void moveVertex(Parameters parameters, Transform transform) {
      if (transform != null && parameters != null) {
         // The moved list holds the source positions for the transform, while points receives the
         // results.
         ArrayList moved = (ArrayList)parameters.get(strings[75]);
         if (moved != null) {
            int vertexIndex = 0;
            vertexIndex = parameters.getInt(strings[134], -1);
            InputEvent2 event = parameters.getEvent();
            // A missing source stops the move before any point changes.
            if (parameters.getSource() == null) {
               return;
            }

            // Holding the modifier limits the move to the given vertex; without it every vertex
            // moves.
            if (updateVertexPositions(moved, transform, vertexIndex, -1, !event.modifierDown, null, this.points)) {
               this.markDirty();
               this.updateGeometry();
               this.invalidate();
            }
         }
      }
   }

   /**
    * Reads positions from vertices and writes them into targets by index, so targets needs at
    * least as many entries as the largest index used.
    */
   private static boolean updateVertexPositions(
      List<Coordinates> vertices, Transform transform, int vertexIndex, int edgeIndex, boolean allVertices, VertexListener listener, List<Coordinates> targets
   ) {
      String trace = TraceUtil.current();
      if (listener == null && targets == null) {
         return false;
      } else {
         boolean hasIndex = vertexIndex != -1 || edgeIndex != -1;
         ArrayList indices = new ArrayList();
         collect: {
            // Moving everything, or having no index, selects all vertices. With no trace, that
            // choice ends the selection.
            if (allVertices || !hasIndex) {
               for(int index = 0; index < vertices.size(); ++index) {
                  indices.add(index);
               }

               if (trace == null) {
                  break collect;
               }
            }

            // A vertex index alone selects only that vertex when there is no trace; with a trace,
            // more indices are appended.
            if (vertexIndex != -1) {
               indices.add(vertexIndex);
               if (trace == null) {
                  break collect;
               }
            }

            if (edgeIndex != -1) {
               indices.add(edgeIndex);
               // An edge selects both of its endpoints with wraparound, so edge 3 of four vertices
               // selects 3 and 0.
               indices.add((edgeIndex + 1) % vertices.size());
            }
         }

         // An empty vertex list with no index selects nothing and returns false.
         if (CollectionUtils.isEmpty(indices)) {
            return false;
         } else {
            for(Object entry : indices) {
               int index = (Integer)entry;
               // Each new position is the transformed source vertex. The listener is told first,
               // then the target entry is replaced with a fresh Coordinates.
               Vector33 position = Interpolator.apply(vertices.get(index), transform);
               if (listener != null) {
                  listener.vertexMoved(index, position);
               }

               if (targets != null) {
                  targets.set(index, new Coordinates(position));
               }
            }

            return true;
         }
      }
   }

   @Override
   public boolean hasGeometry() {
      // Geometry exists as soon as there is a frame, even before any solid is built.
      return this.frame != null;
   }

   @Override
   public Frame2 getFrame() {
      return this.frame;
   }

   @Override
   public boolean readFrom(DataInputStream stream, String version, String format) {
      String label;
      try {
         // Read failures propagate unchanged through rethrow, unchecked; only the rebuild step
         // below turns failures into false.
         super.readFrom(stream, version, format);
         label = version != null ? version : strings[51];
         label.trim().toLowerCase();
      } catch (Exception e) {
         throw rethrow(unwrap(e));
      }

      try {
         // The same rebuild, updateGeometry and rebuildLinks order as applyProperties. A failure
         // is logged at debug level and reported as false.
         this.rebuild((Reporter)null);
         this.updateGeometry();
         this.rebuildLinks();
         return true;
      } catch (Exception e) {
         Log.logger.debug(Log.stackTrace(e));
         return false;
      }
   }

   @Override
   public Map<ImportOption, String> getParameterLabels() {
      // Adds labels for the centre, the two lengths and all nine axis components on top of the
      // base labels.
      Map labels = super.getParameterLabels();
      labels.put(Param.CENTER_X, strings[117]);
      labels.put(Param.CENTER_Y, strings[46]);
      labels.put(Param.CENTER_Z, strings[58]);
      labels.put(Param.LENGTH_U, strings[71]);
      labels.put(Param.LENGTH_V, strings[82]);
      labels.put(Param.DIR_X_X, strings[67]);
      labels.put(Param.DIR_X_Y, strings[119]);
      labels.put(Param.DIR_X_Z, strings[140]);
      labels.put(Param.DIR_Y_X, strings[92]);
      labels.put(Param.DIR_Y_Y, strings[47]);
      labels.put(Param.DIR_Y_Z, strings[40]);
      labels.put(Param.DIR_Z_X, strings[128]);
      labels.put(Param.DIR_Z_Y, strings[111]);
      labels.put(Param.DIR_Z_Z, strings[137]);
      return labels;
   }

   @Override
   public Map<ImportOption, String> getParameterValues() {
      Map values = super.getParameterValues();
      Project project = this.getProject();
      // Values come from the frame at index 1. Without it, only the base values are returned.
      Frame2 displayFrame = this.frameAt(1);
      if (displayFrame != null) {
         // The centre and axis directions are converted to display coordinates before they are
         // formatted.
         Vector33 center = project.toDisplayPoint(displayFrame.getCenter(), true);
         Edge axisX = displayFrame.getXAxis();
         Edge axisY = displayFrame.getYAxis();
         Edge axisZ = displayFrame.getZAxis();
         Vector3 directionX = project.toDisplayDirection(axisX, true);
         Vector3 directionY = project.toDisplayDirection(axisY, true);
         Vector3 directionZ = project.toDisplayDirection(axisZ, true);
         ExportUtil.putFormatted(Param.CENTER_X, center.x, values);
         ExportUtil.putFormatted(Param.CENTER_Y, center.y, values);
         ExportUtil.putFormatted(Param.CENTER_Z, center.z, values);
         // The raw fields are exported rather than getLengthU or getLengthV, so without custom
         // points these are 0 or the last measured values.
         ExportUtil.putFormatted(Param.LENGTH_U, this.lengthU, values);
         ExportUtil.putFormatted(Param.LENGTH_V, this.lengthV, values);
         ExportUtil.putFormatted(Param.DIR_X_X, directionX.x, values);
         ExportUtil.putFormatted(Param.DIR_X_Y, directionX.y, values);
         ExportUtil.putFormatted(Param.DIR_X_Z, directionX.z, values);
         ExportUtil.putFormatted(Param.DIR_Y_X, directionY.x, values);
         ExportUtil.putFormatted(Param.DIR_Y_Y, directionY.y, values);
         ExportUtil.putFormatted(Param.DIR_Y_Z, directionY.z, values);
         ExportUtil.putFormatted(Param.DIR_Z_X, directionZ.x, values);
         ExportUtil.putFormatted(Param.DIR_Z_Y, directionZ.y, values);
         ExportUtil.putFormatted(Param.DIR_Z_Z, directionZ.z, values);
      }

      return values;
   }

   @Override
   public String getOrientationLabel() {
      Vector3 up = this.getDirection();
      if (up == null) {
         return "";
      } else {
         // Only a direction within 0.9999 of straight up or down gets the up or down label. A y of
         // 0.99995 is up, and 0.5 gets the third label.
         return up.y > 0.9999 ? strings[73] : (up.y < -0.9999 ? strings[38] : strings[20]);
      }
   }

   @Override
   public Stream<ImportOption> streamParameters() {
      // Every Param constant is appended to the inherited parameters.
      return Stream.concat(super.streamParameters(), Stream.of(Param.values()));
   }

   @Override
   public Object getParameter(ImportOption attribute) {
      Param param = attribute.get(Param.class);
      if (param == null) {
         // Non-Param attributes go to the base class. Param attributes cannot be read here, so an
         // error is logged and null returned.
         return super.getParameter(attribute);
      } else {
         int mapped = getParamOrdinals()[param.ordinal()];
         Logger logger = Log.logger;
         String[] keys = strings;
         logger.error(keys[14] + this.getClass().getSimpleName() + keys[109] + attribute + "");
         return null;
      }
   }

   @Override
   public boolean setParameter(ImportOption attribute, Object value, boolean notify) {
      Param param = attribute.get(Param.class);
      if (param == null) {
         // Non-Param attributes go to the base class. Param attributes are refused with a logged
         // error and false.
         return super.setParameter(attribute, value, notify);
      } else {
         int mapped = getParamOrdinals()[param.ordinal()];
         Logger logger = Log.logger;
         String[] keys = strings;
         logger.error(keys[27] + this.getClass().getSimpleName() + keys[26] + attribute + "");
         return false;
      }
   }

   @Override
   public BoundsShape buildBoundary(
      boolean outer, boolean smooth, double margin, int segments, double tolerance, boolean closed, boolean merged
   ) {
      // Only the outline, or else the vertices, shape the polygon.
      return Bounds.polygon(this.getOutline() != null ? this.getOutline() : this.getVertices(), null);
   }

   public BoundsShape createSolidBounds() {
      // Uses the frame at index 0 once built and the default frame before that.
      Frame2 solidFrame = this.isBuilt() ? this.frameAt(0) : this.getDefaultFrame();
      String kind;
      switch((kind = this.getStringProperty(strings[93])).hashCode()) {
         case 2223296:
            if (kind.equals(strings[63])) {
               // The box bounds use the measured lengths when there are custom points, otherwise
               // width and height.
               return Bounds.box(solidFrame, this.getLengthU(), this.getLengthV());
            }
         default:
            return Bounds.cylinder(solidFrame, this.getLengthU() / 2.0);
      }
   }

   public BoundsShape createJoinBounds() {
      // Join bounds need a partner that is also a ShapeElement; any other partner, or none, gives
      // null.
      if (!(RobotSettings.findOtherWithSameKey(this) instanceof ShapeElement other)) {
         return null;
      } else {
         // Both frames are copied, preferring fitted frames, so inverting the partner's copy
         // leaves the partner itself unchanged.
         Frame2 ownFrame = new Frame2(this.cachedFrame != null ? this.cachedFrame : this.frame);
         Frame2 otherFrame = new Frame2(other.cachedFrame != null ? other.cachedFrame : other.frame);
         otherFrame.invert();
         String kind;
         // This shape's kind alone decides between a box join and a cylinder join.
         switch((kind = this.getStringProperty(strings[93])).hashCode()) {
            case 2223296:
               if (kind.equals(strings[63])) {
                  return Bounds.boxJoin(ownFrame, this.getLengthU(), this.getLengthV(), otherFrame, other.getLengthU(), other.getLengthV(), false);
               }
            default:
               return Bounds.cylinderJoin(ownFrame, this.getLengthU() / 2.0, otherFrame, other.getLengthU() / 2.0, false);
         }
      }
   }

   public double getLengthU() {
      // Width 0.3 with no custom points gives 0.3; with custom points the measured value is
      // returned.
      return this.customPoints ? this.lengthU : this.width;
   }

   public double getLengthV() {
      return this.customPoints ? this.lengthV : this.height;
   }

   @Override
   public List<Pair<String, String>> getInfoRows(String section) {
      BaseShape other = RobotSettings.findOtherWithSameKey(this);
      String trace = TraceUtil.current();
      this.getShapeKind();
      List rows = new ArrayList();
      String[] keys = strings;
      // Rows for the id name, two properties and the combined notes are always present, in this
      // order.
      rows.add(new Pair<>(keys[52], this.getIdName()));
      String propertyKey = keys[93];
      rows.add(new Pair<>(propertyKey, this.getStringProperty(propertyKey)));
      propertyKey = keys[24];
      rows.add(new Pair<>(propertyKey, this.getStringProperty(propertyKey)));
      rows.add(new Pair<>(keys[43], this.getCombinedText()));
      // Depth and width are scaled by 1000 and truncated, then joined with no separator. Depth
      // 0.25 and width 0.1 give "250100".
      int scaledDepth = (int)(1000.0 * this.depth);
      int scaledWidth = (int)(1000.0 * this.width);
      String value = scaledDepth + "" + scaledWidth;
      rows.add(new Pair<>(keys[44], value));
      value = this.getStringValue(keys[110]);
      // The value is blanked when there are no custom points and the section is "", or when the
      // partner exists but is unbuilt and the section matches strings[141].
      if (!this.customPoints && section.equals("") || other != null && !other.isBuilt() && section.equals(strings[141])) {
         value = "";
      }

      rows.add(new Pair<>(strings[78], value));
      otherRows: {
         // The switch checks hash and then equals. The strings[10] section adds partner rows, the
         // strings[8] section goes to the tag rows, and any other section returns the fixed rows.
         switch(section.hashCode()) {
            case 80: {
               if (!section.equals("")) {
                  return rows;
               }
               String[] ownKeys = strings;
               rows.add(new Pair<>(ownKeys[85], this.getLabelText()));
               rows.add(new Pair<>(ownKeys[81], this.getStringValue(ownKeys[127])));
               rows.add(new Pair<>(ownKeys[105], this.getStringValue(ownKeys[60])));
               rows.add(new Pair<>(ownKeys[34], this.getStringValue(ownKeys[124])));
               rows.add(new Pair<>(ownKeys[139], this.getStringValue(ownKeys[21])));
               rows.add(new Pair<>(ownKeys[72], this.getStringValue(ownKeys[132])));
               rows.add(new Pair<>(ownKeys[77], this.getStringValue(ownKeys[116])));
               if (trace != null) {
                  break;
               }
               return rows;
            }
            case 2622:
               if (!section.equals(strings[10])) {
                  return rows;
               }
               break;
            case 2044322:
               if (!section.equals(strings[8])) {
                  return rows;
               }
               break otherRows;
            default:
               return rows;
         }

         keys = strings;
         // Partner rows read values from the partner, using "" when there is none.
         rows.add(new Pair<>(keys[115], other != null ? other.getLabelText() : ""));
         keys = strings;
         rows.add(new Pair<>(keys[35], other != null ? other.getStringValue(keys[108]) : ""));
         keys = strings;
         rows.add(new Pair<>(keys[103], other != null ? other.getStringValue(keys[136]) : ""));
         keys = strings;
         rows.add(new Pair<>(keys[89], other != null ? other.getStringValue(keys[19]) : ""));
         keys = strings;
         rows.add(new Pair<>(keys[29], other != null ? other.getStringValue(keys[99]) : ""));
         keys = strings;
         rows.add(new Pair<>(keys[106], other != null ? other.getStringValue(keys[31]) : ""));
         keys = strings;
         rows.add(new Pair<>(keys[2], other != null ? other.getStringValue(keys[48]) : ""));
         if (trace == null) {
            return rows;
         }
      }

      keys = strings;
      // Tag rows are added only when the shape matches one of two tags. Further rows depend on the
      // same two keys that describeMeasures uses for its offsets.
      if (!RobotSettings.matchesTag(keys[53], this) && !RobotSettings.matchesTag(keys[131], this)) {
         return rows;
      } else {
         keys = strings;
         rows.add(new Pair<>(keys[115], this.getDisplayLabel()));
         if (RobotSettings.matchesTag(keys[3], this)) {
            rows.add(new Pair<>(keys[59], this.getStringValue(keys[22])));
         }

         keys = strings;
         if (RobotSettings.matchesTag(keys[129], this)) {
            rows.add(new Pair<>(keys[30], this.getStringValue(keys[28])));
         }

         return rows;
      }
   }

   @Override
   public Intersection intersect(Vector33 origin, Vector3 direction) {
      // Without a solid there is nothing to hit, and null is returned.
      if (!this.hasSolid()) {
         return null;
      } else {
         Intersection hit = null;
         if (this.solid != null) {
            hit = this.solid.intersect(origin, direction);
         }

         return hit;
      }
   }

   /**
    * Maps each Param ordinal to a fixed case number: CENTER_X to Z give 1 to 3, LENGTH_U and V
    * give 4 and 5, and DIR_X_X to DIR_Z_Z give 6 to 14. Unlisted slots stay 0.
    */
   static int[] getParamOrdinals() {
      try {
         int[] ordinals = enumOrdinals;
         if (ordinals != null) {
            return ordinals;
         } else {
            ordinals = new int[Param.values().length];

            try {
               // Each store is guarded, so a constant missing from the runtime Param enum leaves
               // its slot at 0 instead of failing the whole table.
               ordinals[Param.CENTER_X.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {
            }

            try {
               ordinals[Param.CENTER_Y.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {
            }

            try {
               ordinals[Param.CENTER_Z.ordinal()] = 3;
            } catch (NoSuchFieldError ignored) {
            }

            try {
               ordinals[Param.DIR_X_X.ordinal()] = 6;
            } catch (NoSuchFieldError ignored) {
            }

            try {
               ordinals[Param.DIR_X_Y.ordinal()] = 7;
            } catch (NoSuchFieldError ignored) {
            }

            try {
               ordinals[Param.DIR_X_Z.ordinal()] = 8;
            } catch (NoSuchFieldError ignored) {
            }

            try {
               ordinals[Param.DIR_Y_X.ordinal()] = 9;
            } catch (NoSuchFieldError ignored) {
            }

            try {
               ordinals[Param.DIR_Y_Y.ordinal()] = 10;
            } catch (NoSuchFieldError ignored) {
            }

            try {
               ordinals[Param.DIR_Y_Z.ordinal()] = 11;
            } catch (NoSuchFieldError ignored) {
            }

            try {
               ordinals[Param.DIR_Z_X.ordinal()] = 12;
            } catch (NoSuchFieldError ignored) {
            }

            try {
               ordinals[Param.DIR_Z_Y.ordinal()] = 13;
            } catch (NoSuchFieldError ignored) {
            }

            try {
               ordinals[Param.DIR_Z_Z.ordinal()] = 14;
            } catch (NoSuchFieldError ignored) {
            }

            try {
               ordinals[Param.LENGTH_U.ordinal()] = 4;
            } catch (NoSuchFieldError ignored) {
            }

            try {
               ordinals[Param.LENGTH_V.ordinal()] = 5;
            } catch (NoSuchFieldError ignored) {
            }

            // Published only after every slot is filled, so readers of the volatile field never
            // see a partial table.
            enumOrdinals = ordinals;
            return ordinals;
         }
      } catch (NoSuchFieldError e) {
         throw rethrow(unwrap(e));
      }
   }

   private static Throwable unwrap(Throwable error) {
      // Returns its argument unchanged.
      return error;
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The unchecked cast lets the original throwable propagate as is. The declared return type
      // lets callers write throw rethrow(...), so the compiler sees the path end.
      throw (T)thrown;
   }

   static {
      // Fills 144 table entries in two passes, each pass with its own key and first chunk length.
      String[] decoded = new String[144];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = 3;
      int offset = -1;
      int key = 98;
      boolean secondPart = false;

      // Each chunk is preceded by its length; chunks are xor-masked with the key and a 7-step pattern.
      while(true) {
         // Incrementing first skips the length character that comes before each chunk.
         offset++;
         char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
         int index = 0;
         // The mask index restarts at 0 for every chunk, so each chunk uses the seven-step pattern
         // from its first character.
         do {
            int mask;
            switch(index % 7) {
               case 0:
                  mask = 114;
                  break;
               case 1:
                  mask = 107;
                  break;
               case 2:
                  mask = 10;
                  break;
               case 3:
                  mask = 39;
                  break;
               case 4:
                  mask = 23;
                  break;
               case 5:
                  mask = 109;
                  break;
               default:
                  mask = 71;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            ++index;
         } while(index < chars.length);

         // Interning makes equal entries share one instance.
         decoded[count++] = new String(chars).intern();
         offset += chunkLength;
         if (offset < dataLength) {
            // The character after a chunk gives the length of the next one.
            chunkLength = data.charAt(offset);
         } else if (!secondPart) {
            data = "";
            dataLength = "".length();
            chunkLength = 10;
            offset = -1;
            key = 77;
            secondPart = true;
         } else {
            break;
         }
      }

      // The constants and both key maps are built only after the whole table is filled, because
      // they index into it.
      strings = decoded;
      defaultKind = strings[100];
      KIND_PRIMARY = strings[64];
      KIND_SECONDARY = strings[63];
      passthroughKeys = new HashMap<>();
      passthroughKeys.put(strings[87], strings[133]);
      passthroughKeys.put(strings[114], strings[12]);
      passthroughKeys.put(strings[101], strings[17]);
      passthroughKeys.put(strings[13], strings[37]);
      passthroughKeys.put(strings[0], strings[90]);
      passthroughKeys.put(strings[70], strings[96]);
      passthroughKeys.put(strings[57], strings[39]);
      passthroughKeys.put(strings[104], strings[107]);
      passthroughKeys.put(strings[6], strings[49]);
      passthroughKeys.put(strings[9], strings[83]);
      renamedKeys = new HashMap<>();
      renamedKeys.put(strings[123], strings[18]);
      renamedKeys.put(strings[126], strings[56]);
      renamedKeys.put(strings[42], strings[79]);
      renamedKeys.put(strings[76], strings[54]);
      renamedKeys.put(strings[15], strings[143]);
      renamedKeys.put(strings[55], strings[91]);
      renamedKeys.put(strings[36], strings[65]);
      renamedKeys.put(strings[88], strings[122]);
      renamedKeys.put(strings[84], strings[16]);
      renamedKeys.put(strings[50], strings[61]);
   }
}

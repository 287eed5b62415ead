/*
 * Converts geometry vectors, points and directions into cadex model types, adding them to cadex
 * lists one element at a time. A static active flag, read and written through setActive, isActive
 * and isInactive, is shared with ModelConverter. While the flag is on, toModelPoint increments
 * Counter once per point.
 */
package unnamed;

import geometry.Edge;
import geometry.PointSink;

import cadex.ModelData_Direction;
import cadex.ModelData_Point;
import cadex.ModelData_PointList;
import cadex.ModelData_Vectorf;
import cadex.ModelData_VectorfList;

public class VectorConverter {
    static {
        if (!isInactive()) {
            setActive(true);
        }

    }

    public static void addVectors(ModelData_VectorfList vectors, Edge[] normals) {
        for (Edge normal : normals) {
            vectors.add(toModelVectorf(normal));
        }

    }

    public static void addPoints(ModelData_PointList points, geometry.Vector33[] vertices, geometry.Transform transform) {
        boolean inactive = isInactive();
        // One scratch vector is reused for every vertex. toModelPoint copies its coordinates into
        // a new point, so later overwrites leave points already added unchanged.
        geometry.Vector33 transformed = new geometry.Vector33();
        for (geometry.Vector33 vertex : vertices) {
            transformed.set(vertex);
            if (transform != null) {
                transform.transform(transformed);
            }

            points.add(toModelPoint(transformed));
        }

        // When Counter reports pending work, the flag is set back to the state read before the
        // loop.
        if (Counter.pending() != 0) {
            setActive(!inactive);
        }
    }

    public static ModelData_Point toModelPoint(PointSink source) {
        boolean inactive = isInactive();
        geometry.Vector33 vector = new geometry.Vector33(source.getX(), source.getY(), source.getZ());
        ModelData_Point ret = new ModelData_Point(vector.x, vector.y, vector.z);
        if (!inactive) {
            Counter.set(Counter.get() + 1);
        }

        return ret;
    }

    public static ModelData_Vectorf toModelVectorf(Edge normal) {
        return new ModelData_Vectorf(normal.x, normal.y, normal.z);
    }

    public static ModelData_Direction toModelDirection(geometry.Vector3 normal) {
        return new ModelData_Direction(normal.x, normal.y, normal.z);
    }

    public static void setActive(boolean active) {
        VectorConverter.active = active;
    }

    public static boolean isActive() {
        return active;
    }

    public static boolean isInactive() {
        return !isActive();
    }

    /**
     * This assignment runs after the static block above, since static initializers execute in
     * source order.
     */
    private static boolean active = false;

}

/*
 * Checks that vector conversion appends points to an SDK point list after applying a transform,
 * and normals to an SDK float vector list.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.jogamp.vecmath.Vector3d;
import org.junit.jupiter.api.Test;

import cadex.ModelData_PointList;
import cadex.ModelData_VectorfList;
import geometry.Edge;
import geometry.Transform;
import geometry.Vector33;

class VectorConverterTest {

	@Test
	void turnsPointsAndNormalsIntoTheSdkLists() {
		Transform shift = new Transform();
		shift.setTranslation(new Vector3d(10, 0, 0));
		ModelData_PointList points = new ModelData_PointList();
		VectorConverter.addPoints(points, new Vector33[] { new Vector33(1, 2, 3), new Vector33(4, 5, 6) }, shift);
		assertEquals(2, points.Size());
		// The second point (4,5,6) shifted by 10 on x becomes (14,5,6).
		assertEquals(14.0, points.Element(1).X());
		assertEquals(5.0, points.Element(1).Y());

		Edge normal = new Edge();
		normal.set(0f, 0f, 1f);
		ModelData_VectorfList normals = new ModelData_VectorfList();
		VectorConverter.addVectors(normals, new Edge[] { normal });
		assertEquals(1, normals.Size());
		// The normal's z of 1 is kept as it is; addVectors takes no transform.
		assertEquals(1f, normals.Element(0).Z());
	}
}

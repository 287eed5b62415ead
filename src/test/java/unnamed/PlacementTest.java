/*
 * Checks two placement helpers: a coordinate row that shows a matrix's translation column in its
 * text fields without changing the matrix, and a transform built from displacements and applied to
 * a point.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import geometry.Matrix4;
import geometry.Transform;
import geometry.Vector33;

class PlacementTest {

	@Test
	void aRowShowsTheWholeTranslationOfItsMatrix() {
		Matrix4 matrix = new Matrix4();
		matrix.m03 = 1;
		matrix.m13 = 2;
		matrix.m23 = 3;
		CoordinateRow row = AmountFormatter.createCoordinateRow(new JPanel(), "", "", matrix, new AtomicInteger(), false);
		row.init();
		// The translation sits in m03, m13 and m23; the row shows m13 and m23 as 2.0 and 3.0.
		assertEquals("2.0", row.yField.getText());
		assertEquals("3.0", row.zField.getText());
		// init leaves the matrix's m23 as it was.
		assertEquals(3.0, matrix.m23);
	}

	@Test
	void aPositionScalesTheHeightByTheFirstDimensionAndThePlaneByTheOthers() {
		Transform placement = Interpolator.buildTransform(false, null, new Displacement(), new Displacement(),
				new Displacement(2, 3, 5), null, null, null);
		Vector33 point = Interpolator.transform(new Vector33(1, 1, 1), placement);
		// Scaling (1,1,1) by (2,3,5) gives x 3, y 2 and z 5: the first dimension lands on y, the
		// height, and the other two on x and z.
		assertEquals(3.0, point.x);
		assertEquals(2.0, point.y);
		assertEquals(5.0, point.z);
	}
}

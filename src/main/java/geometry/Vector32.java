/*
 * An RGB float colour on vecmath's Color3f.
 */
package geometry;

import java.awt.Color;

import org.jogamp.vecmath.Color3f;

public class Vector32 extends Color3f {
	public Vector32() {
	}

	public Vector32(float r, float g, float b) {
		super(r, g, b);
	}

	public Vector32(Color color) {
		// Scales each 0–255 channel to 0–1, so 255 gives 1.0; alpha is dropped.
		super(color.getRed() / 255.0F, color.getGreen() / 255.0F, color.getBlue() / 255.0F);
	}
}

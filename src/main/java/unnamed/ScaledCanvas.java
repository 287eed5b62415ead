/*
 * Thin Canvas3D subclass that passes both constructor forms to the superclass and keeps one static
 * debug level shared by every canvas.
 */
package unnamed;

import java.awt.GraphicsConfiguration;

import org.jogamp.java3d.Canvas3D;

public class ScaledCanvas extends Canvas3D {
	private static int debugLevel;
	static {
    if (ScaledCanvas.getDebugLevel()!=0) setDebugLevel(18);
	}

	public ScaledCanvas(GraphicsConfiguration graphicsConfiguration) {
		super(graphicsConfiguration);
	}

	public ScaledCanvas(GraphicsConfiguration graphicsConfiguration, boolean offScreen) {
		super(graphicsConfiguration, offScreen);
	}

	public static void setDebugLevel(int debugLevel) {
  	ScaledCanvas.debugLevel = debugLevel;
	}

	public static int getDebugLevel() {
  	return debugLevel;
	}

	public static int getBufferCount() {
  	// Returns 41 only while the debug level is zero; any other level gives 0.
  	if (getDebugLevel()==0) return 41;
  	return 0;
	}

}

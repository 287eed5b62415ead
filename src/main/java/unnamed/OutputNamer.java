package unnamed;

import java.awt.Dimension;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Objects;

/** The tile settings of a tile project, and the names of the files a tiling writes. */
public class OutputNamer {

	private Dimension size;
	private Dimension sourceSize;
	private int tileCount;
	private int borderWidth;
	private double rotation;
	private int startNumber;
	private String mode;

	/** The base name of the image of a layer (an overview, say) of the output {@code name}. */
	public static String overviewName(ImageLayer layer, String name, boolean withLayer) {
		// The layer name is lower-cased with Locale.ROOT, so the result does not depend on the
		// default locale.
		return withLayer ? name + "_" + layer.name().toLowerCase(Locale.ROOT) : name;
	}

	/** The file of the tile at {@code row}, {@code column} of the output, in {@code dir}. */
	public static Path tilePath(int row, int column, Path dir, String baseTag, String suffix, String outputName,
			ImageLayer layer) {
		// A null baseTag or suffix adds nothing. For example, output "map", tag null, suffix
		// ".png", row 2 and column 3 give map_<layer>_2_3.png in dir.
		return dir.resolve(outputName + Objects.toString(baseTag, "") + "_" + layer.name().toLowerCase(Locale.ROOT) + "_"
				+ row + "_" + column + Objects.toString(suffix, ""));
	}

	public void setSize(Dimension size) {
		this.size = size;
	}

	public void setSourceSize(Dimension sourceSize) {
		this.sourceSize = sourceSize;
	}

	public void setTileCount(int tileCount) {
		this.tileCount = tileCount;
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	public void setRotation(double rotation) {
		this.rotation = rotation;
	}

	public void setStartNumber(int startNumber) {
		this.startNumber = startNumber;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
}

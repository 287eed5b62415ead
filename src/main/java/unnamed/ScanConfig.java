package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import geometry.Point2;
import options.FilterType;
import options.Tuning;

/**
 * The settings of a point-cloud indexing run.
 */
public class ScanConfig {

	/** A point read from a scan file. */
	public static class Point {

		public double x;

		public double y;

		public double z;

		public float intensity;

		public int rgb;

		public int classification;

		public int getClassification() {
			return classification;
		}
	}

	/** A scan file given directly (E57 mode). */
	public interface SourceItem {
		File getFile();
	}

	public IndexMode indexMode = IndexMode.LOCATORS;

	public BufferFactory pointFormat = BufferFactory.XYZ_INTENSITY_RGB_CLASS;

	public Consumer<String> logger = System.out::println;

	public Date startDate = new Date();

	/** The bounds to index (min x, y, z, max x, y, z), or null to take those of the points. */
	public double[] boundsSpec;

	/** The most points a cell of the octree holds. */
	public int maxCellSize = 200;

	public float pointSpacing = 0.003f;

	public float minSpacing = 0.001f;

	public Path inputPath;

	public Path outputDir;

	/**
	 * One worker per available processor by default, read once when the config is made.
	 */
	public int maxThreads = Runtime.getRuntime().availableProcessors();

	/** Nodes with at most this many points go into the shared data file; larger ones keep their own file. */
	public int smallNodeLimit = 200;

	/**
	 * Integer.MAX_VALUE although the field is a long, so larger limits can be set.
	 */
	public long maxFileSize = Integer.MAX_VALUE;

	public List<SourceItem> sourceFiles;

	/**
	 * A null or empty name makes SceneContext name the header file index.oct.
	 */
	public String name = "";

	public Point2 origin;

	public double offset;

	public Tuning tuning = Tuning.BALANCED;

	public FilterType filter = FilterType.octreeFilterPointQuality;

	/**
	 * By default depths run from 2 to 4 in steps of 1.
	 */
	public int maxDepth = 4;

	public int minDepth = 2;

	public int depthStep = 1;

	public boolean compress;

	public boolean splitFiles;

	/** Which points are indexed. */
	public Predicate<Point> pointFilter = point -> true;

	/** Points per metre along an axis that the index keeps at most (the spacing is its inverse). */
	private int resolution;

	/**
	 * Only stores the value; no spacing is recomputed from it here.
	 */
	public void setResolution(int resolution) {
		this.resolution = resolution;
	}
}

/*
 * Exports a tree of datasets rooted at a FileContext in several forms: an XML skeleton, text
 * reports with a companion segment file, per-group summary and detail files, geometry through
 * ExportWriter, and a zip archive. It also formats values, points and scales as text for those
 * outputs. Most fixed labels, patterns, suffixes and the charset name are read by index from the
 * strings table, which the static initializer fills once before any method runs. Reports are
 * collected as lists of lines and joined with "\n" before a single write. Most writers log an I/O
 * or XML failure and return false instead of throwing.
 */
package unnamed;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jogamp.vecmath.Tuple3f;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import geometry.Matrix4;
import geometry.Transform;
import geometry.Vector33;

/**
 * Holds only static members; the private constructor blocks instances, and all fields are final
 * and set once during class initialization.
 */
public class ExportUtil {

	/**
	 * Locale passed by putFormatted to format2 for every value it stores, so non-whole numbers and
	 * quantities there follow that locale's separators.
	 */
	private static final Locale frenchLocale;
	/**
	 * Precision that putFormatted passes to format2; other callers of format2 choose their own.
	 */
	private static final int decimalPlaces = 5;

	/**
	 * Each of these is built in the static initializer from one fixed entry of the strings table.
	 */
	public static final Messages lengthUnit;
	public static final Messages massUnit;
	public static final Messages timeUnit;
	public static final Messages areaUnit;
	public static final Messages volumeUnit;
	public static final Messages angleUnit;
	public static final Messages speedUnit;
	public static final Messages pressureUnit;
	public static final Messages forceUnit;
	public static final Messages energyUnit;
	public static final Messages powerUnit;
	public static final Messages densityUnit;
	public static final Messages flowUnit;
	public static final Messages temperatureUnit;
	public static final Messages velocityUnit;
	public static final Messages accelerationUnit;
	public static final Messages frequencyUnit;

	public static final String degree;
	public static final String degree2;
	public static final String degree3;
	public static final String radius;
	public static final String noneLabel;
	/**
	 * Empty constants; cleanText uses emptyText as the replacement for removed line breaks.
	 */
	public static final String emptyPrefix = "";
	public static final String emptySuffix = "";
	public static final String emptyText = "";
	public static final String newline = "\n";
	public static final String reportPrefix;
	/**
	 * Platform line separator, whereas the report writers here join their lines with "\n"
	 * regardless of platform.
	 */
	public static final String lineSeparator;
	public static final String separatorChar2 = "\t";
	public static final String reportSuffix;

	/**
	 * Each is built from one table entry; surfaceMeasure resolves paths for openReader and
	 * openWriter, distanceMeasure names group summary files and speedMeasure names group detail
	 * files.
	 */
	public static final FileExtension distanceMeasure;
	public static final FileExtension surfaceMeasure;
	public static final FileExtension speedMeasure;
	public static final FileExtension massMeasure;
	public static final FileExtension timeMeasure;
	public static final FileExtension angleMeasure;
	public static final FileExtension volumeMeasure;
	public static final FileExtension lengthMeasure;
	public static final FileExtension forceMeasure;
	public static final FileExtension densityMeasure;
	public static final FileExtension powerMeasure;
	public static final FileExtension energyMeasure;
	public static final FileExtension flowMeasure;
	public static final FileExtension pressureMeasure;
	public static final FileExtension temperatureMeasure;
	public static final FileExtension frequencyMeasure;
	public static final FileExtension accelerationMeasure;
	public static final FileExtension torqueMeasure;
	public static final FileExtension rotationMeasure;
	public static final FileExtension lightMeasure;
	public static final FileExtension soundMeasure;
	public static final FileExtension voltageMeasure;
	public static final FileExtension currentMeasure;
	public static final FileExtension resistanceMeasure;
	public static final FileExtension inductanceMeasure;
	public static final FileExtension capacitanceMeasure;
	public static final FileExtension chargeMeasure;
	public static final FileExtension fluxMeasure;
	public static final FileExtension fieldMeasure;
	public static final FileExtension heatMeasure;
	public static final FileExtension entropyMeasure;
	public static final FileExtension enthalpyMeasure;
	public static final FileExtension viscosityMeasure;
	public static final FileExtension conductanceMeasure;
	public static final FileExtension magnetismMeasure;
	public static final FileExtension radiationMeasure;
	public static final FileExtension activityMeasure;
	/**
	 * Holds a single element, FileFilter2.DEFAULT.
	 */
	public static final FileFilter2[] measureTypes;

	// Decoded string table
	private static final String[] strings;

	static {
		// The two unpack calls together must yield at most 130 entries, or storing the next one
		// throws ArrayIndexOutOfBoundsException.
		String[] table = new String[130];
		// The first blob is stored from slot 0, and its first entry is 3 chars long and uses key
		// 19; the returned count is the slot where the second blob starts.
		int count = unpack("", 3, 19, table, 0);
		// The second blob continues right after the first, with a first entry 5 chars long and key
		// 92, so the index of every later entry depends on how many entries the first blob held.
		unpack("", 5, 92, table, count);
		strings = table;
		// Each field below reads a fixed slot, so changing the order or count of packed entries
		// silently changes every label, pattern and file suffix.
		degree3 = strings[83];
		reportSuffix = strings[6];
		degree2 = strings[51];
		radius = strings[57];
		noneLabel = strings[96];
		reportPrefix = strings[120];
		degree = strings[74];
		frenchLocale = Locale.FRENCH;
		lengthUnit = new Messages(strings[42]);
		massUnit = new Messages(strings[109]);
		timeUnit = new Messages(strings[106]);
		areaUnit = new Messages(strings[15]);
		volumeUnit = new Messages(strings[108]);
		angleUnit = new Messages(strings[47]);
		speedUnit = new Messages(strings[100]);
		pressureUnit = new Messages(strings[62]);
		forceUnit = new Messages(strings[22]);
		energyUnit = new Messages(strings[114]);
		powerUnit = new Messages(strings[82]);
		densityUnit = new Messages(strings[36]);
		flowUnit = new Messages(strings[69]);
		temperatureUnit = new Messages(strings[127]);
		velocityUnit = new Messages(strings[41]);
		accelerationUnit = new Messages(strings[55]);
		frequencyUnit = new Messages(strings[32]);
		lineSeparator = System.lineSeparator();
		distanceMeasure = new FileExtension(strings[112]);
		surfaceMeasure = new FileExtension(strings[113]);
		speedMeasure = new FileExtension(strings[72]);
		massMeasure = new FileExtension(strings[66]);
		timeMeasure = new FileExtension(strings[38]);
		angleMeasure = new FileExtension(strings[129]);
		volumeMeasure = new FileExtension(strings[79]);
		lengthMeasure = new FileExtension(strings[0]);
		forceMeasure = new FileExtension(strings[89]);
		densityMeasure = new FileExtension(strings[45]);
		powerMeasure = new FileExtension(strings[88]);
		energyMeasure = new FileExtension(strings[75]);
		flowMeasure = new FileExtension(strings[23]);
		pressureMeasure = new FileExtension(strings[93]);
		temperatureMeasure = new FileExtension(strings[60]);
		frequencyMeasure = new FileExtension(strings[5]);
		accelerationMeasure = new FileExtension(strings[9]);
		torqueMeasure = new FileExtension(strings[115]);
		rotationMeasure = new FileExtension(strings[33]);
		lightMeasure = new FileExtension(strings[25]);
		soundMeasure = new FileExtension(strings[1]);
		voltageMeasure = new FileExtension(strings[86]);
		currentMeasure = new FileExtension(strings[26]);
		resistanceMeasure = new FileExtension(strings[58]);
		inductanceMeasure = new FileExtension(strings[91]);
		capacitanceMeasure = new FileExtension(strings[29]);
		chargeMeasure = new FileExtension(strings[116]);
		fluxMeasure = new FileExtension(strings[98]);
		fieldMeasure = new FileExtension(strings[37]);
		heatMeasure = new FileExtension(strings[111]);
		entropyMeasure = new FileExtension(strings[19]);
		enthalpyMeasure = new FileExtension(strings[53]);
		viscosityMeasure = new FileExtension(strings[68]);
		conductanceMeasure = new FileExtension(strings[70]);
		magnetismMeasure = new FileExtension(strings[43]);
		radiationMeasure = new FileExtension(strings[16]);
		activityMeasure = new FileExtension(strings[65]);
		measureTypes = new FileFilter2[] { FileFilter2.DEFAULT };
	}

	/**
	 * Splits a packed blob into length-prefixed entries and decodes each into the table.
	 */
	private static int unpack(String packed, int firstLength, int key, String[] table, int count) {
		// The blob holds entries back to back, and each entry after the first is preceded by one
		// char whose code is that entry's length; the first length comes from firstLength. For
		// example, with firstLength 3 and a 6-char blob whose fourth char has code 2, chars 0 to 2
		// become one entry, chars 4 and 5 become the next, and the count rises by 2. Each length
		// prefix must fit inside the blob, or substring throws.
		int length = firstLength;
		int position = -1;
		while (true) {
			// Starting at -1 and incrementing before the read steps over the length char for every
			// entry after the first, and reaches 0 for the first.
			position++;
			table[count++] = decode(packed.substring(position, position + length), key);
			position += length;
			if (position >= packed.length())
				return count;
			length = packed.charAt(position);
		}
	}

	/**
	 * XORs each char with key ^ mask, where mask cycles through seven constants by index mod 7;
	 * XOR undoes itself, so the same key and cycle map text both ways. With key 19, index 0 uses
	 * 19 ^ 19 = 0 and leaves the char as is, index 1 uses 19 ^ 40 = 59, and index 7 reuses the
	 * mask of index 0. The loop body runs before the length test, so part needs at least one char.
	 */
	private static String decode(String part, int key) {
		char[] chars = part.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 19;
					break;
				case 1:
					mask = 40;
					break;
				case 2:
					mask = 86;
					break;
				case 3:
					mask = 57;
					break;
				case 4:
					mask = 94;
					break;
				case 5:
					mask = 76;
					break;
				default:
					mask = 47;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		// Interning makes equal entries share one String instance.
		return new String(chars).intern();
	}

	private ExportUtil() {
	}

	/**
	 * Builds a DOM with one root element named by a table entry, adds an empty child element for
	 * each child of a Container2 root and then one for each dataset from Container2.datasetsOf,
	 * and writes it to output using table-defined output properties. Elements carry no attributes
	 * or text, and duplicate names simply repeat. A title or name that is not a legal XML name
	 * makes createElement throw DOMException, which is logged at debug level and yields false.
	 */
	public static boolean writeXml(File output, FileContext root, Transform transform) {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element rootElement = document.createElement(strings[44]);
			document.appendChild(rootElement);
			if (root instanceof Container2) {
				// Only a Container2 root contributes child-title elements; the dataset elements
				// are added for any root.
				Container2 container = (Container2) root;
				container.forEach((Consumer<Container2>) child -> rootElement
						.appendChild(document.createElement(child.getTitle())));
			}
			for (Dataset dataset : Container2.datasetsOf(root)) {
				rootElement.appendChild(document.createElement(dataset.getName()));
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(strings[126], strings[84]);
			transformer.setOutputProperty(strings[61], "");
			transformer.transform(new DOMSource(document), new StreamResult(output));
			return true;
		} catch (ParserConfigurationException | TransformerException | DOMException e) {
			Log.logger.debug(Log.stackTrace(e));
			return false;
		}
	}

	/**
	 * Looked up by name on each call; openReader, openWriter and readLines all use it, so they
	 * agree on the encoding. An unknown name throws an unchecked charset exception.
	 */
	private static Charset charset() {
		return Charset.forName(strings[7]);
	}

	/**
	 * The target goes through resolveFile first, and FileWriter truncates an existing file; the
	 * caller owns the writer and must close it.
	 */
	public static BufferedWriter openWriter(Path path) throws IOException {
		return new BufferedWriter(
				new FileWriter(resolveFile(path), charset()));
	}

	/**
	 * Both openReader and openWriter resolve through surfaceMeasure, so the same argument opens
	 * the same file for reading and writing.
	 */
	private static File resolveFile(Path path) {
		return surfaceMeasure.resolve(path, true).toFile();
	}

	public static BufferedReader openReader(Path path) throws IOException {
		return new BufferedReader(
				new FileReader(resolveFile(path), charset()));
	}

	/**
	 * Reads the given path directly, without resolveFile, so a path that openWriter would resolve
	 * to another file is read as given.
	 */
	public static List<String> readLines(Path path) throws IOException {
		return Files.readAllLines(path, charset());
	}

	/**
	 * Writes each group through GroupWriter with Defaults2.DEFAULT, logging the group name first.
	 * At the first failure it logs and returns false, leaving earlier groups written and later
	 * ones untouched; an empty map returns true.
	 */
	public static boolean writeGroups(Path path,
			Map<String, List<Dataset>> groupedEntries) {
		for (Map.Entry<String, List<Dataset>> entry : groupedEntries.entrySet()) {
			String group = entry.getKey();
			List<Dataset> datasets = entry.getValue();
			Log.logger.info(strings[17], group);
			boolean success = GroupWriter.write(path, group, datasets, Defaults2.DEFAULT);
			if (!success) {
				Log.logger.error(strings[11], group);
				return false;
			}
		}
		return true;
	}

	/**
	 * Formats with the French locale and five places and replaces any earlier value for the key; a
	 * null value stores null, because format2 returns null for it.
	 */
	public static void putFormatted(ImportOption key, Object value, Map<ImportOption, String> map) {
		String formatted = format2(value, frenchLocale, decimalPlaces);
		map.put(key, formatted);
	}

	/**
	 * Dispatches on runtime type in a fixed order, so a Conversion that is also a Number takes the
	 * quantity branch. Whole numbers keep toString, while other numbers go to NumberFormatter with
	 * the given precision and locale. Strings, Booleans, Paths and enum constants return before
	 * the final CollectionUtils.clean step; any other type is logged as an error and falls back to
	 * toString. A null value returns null.
	 */
	public static String format2(Object value, Locale locale, int precision) {
		if (value == null)
			return null;
		String formatted = null;
		if (value instanceof Conversion) {
			Conversion<?> quantity = (Conversion<?>) value;
			formatted = formatQuantity(quantity, locale, precision);
		} else if (value instanceof Color) {
			formatted = CollectionUtils.toHex((Color) value);
		} else if (value instanceof Number) {
			Number number = (Number) value;
			if (NumberUtil.isWhole(number)) {
				formatted = number.toString();
			} else {
				formatted = NumberFormatter.format(number, precision, 1, locale);
			}
		} else if (value instanceof FileOpener) {
			FileOpener fraction = (FileOpener) value;
			formatted = fraction.toString();
		} else if (value instanceof String) {
			return (String) value;
		} else if (value instanceof Boolean || value instanceof Path || value.getClass().isEnum()) {
			return value.toString();
		} else {
			Log.logger.error(strings[34], value);
			formatted = value.toString();
		}
		return CollectionUtils.clean(formatted);
	}

	/**
	 * Lengths, surfaces, volumes, angles and times are converted to metres, square metres, cubic
	 * metres, radians and seconds before formatting; every other unit is formatted as it stands. A
	 * null unit makes the enum switch throw NullPointerException.
	 */
	private static String formatQuantity(Conversion<?> quantity, Locale locale, int precision) {
		MeasureUnit unit = quantity.getUnit();
		String formatted;
		switch (unit) {
			case LENGTH:
				formatted = quantity.convertTo(LengthUnit.METRE).format(precision, locale);
				break;
			case SURFACE:
				formatted = quantity.convertTo(AreaUnit.METRE2).format(precision, locale);
				break;
			case VOLUME:
				formatted = quantity.convertTo(VolumeUnit.METRE3).format(precision, locale);
				break;
			case ANGLE:
				formatted = quantity.convertTo(AngleKind.RADIAN).format(precision, locale);
				break;
			case TIME:
				formatted = quantity.convertTo(TimeUnit2.SECONDS).format(precision, locale);
				break;
			default:
				formatted = quantity.format(precision, locale);
		}
		return formatted;
	}

	/**
	 * Collects the datasets under root and groups them by name through the list overload.
	 */
	public static Map<String, List<Dataset>> groupByName(FileContext root) {
		List<Dataset> datasets = Container2.datasetsOf(root);
		return groupByName(datasets);
	}

	/**
	 * Datasets sharing a name go into one list in input order; for example, a1 named "A", b named
	 * "B" and a2 named "A" give {"A": [a1, a2], "B": [b]}. Key order follows HashMap and is
	 * unspecified, and a null list gives an empty map.
	 */
	public static Map<String, List<Dataset>> groupByName(List<Dataset> datasets) {
		Map<String, List<Dataset>> datasetMap = new HashMap<>();
		if (datasets != null) {
			for (Dataset dataset : datasets) {
				String datasetName = dataset.getName();
				List<Dataset> groupedDatasets = datasetMap.get(datasetName);
				if (groupedDatasets == null) {
					groupedDatasets = new ArrayList<>();
					datasetMap.put(datasetName, groupedDatasets);
				}
				groupedDatasets.add(dataset);
			}
		}
		return datasetMap;
	}

	/**
	 * Lines are a version header, a blank line, the current date, five fixed lines, the root
	 * title, everything root.appendLines adds from depth 0, and two closing lines. The final empty
	 * entry makes the joined text end with "\n". FileWriter here uses the platform default
	 * charset, unlike openWriter, and an IOException is logged and returns false.
	 */
	public static boolean writeReport(File outputFile, FileContext root,
			ArrayList<Color> sections, Transform transform) {
		List<String> lines = new ArrayList<>();
		AppContext installer = AppContext.current();
		lines.add(new StringBuilder(strings[14]).append(installer.getName()).append(strings[39])
				.append(installer.getVersion()).append("").toString());
		lines.add("");
		// A new SimpleDateFormat is built on each call, so no formatter instance is shared between
		// threads.
		lines.add(new SimpleDateFormat(strings[121]).format(new Date()));
		lines.add(strings[107]);
		lines.add(strings[27]);
		lines.add(strings[103]);
		lines.add(strings[90]);
		lines.add(strings[71]);
		StringBuilder projectLabel = new StringBuilder("").append(root.getTitle());
		lines.add(projectLabel.toString());
		root.appendLines(lines, 0, root, sections, transform);
		lines.add(strings[63]);
		lines.add(strings[13]);
		lines.add("");
		String joined = String.join("\n", lines);
		// try-with-resources closes and flushes the writer even when write throws.
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(outputFile))) {
			writer.write(joined);
			return true;
		} catch (IOException e) {
			Log.logger.error(new StringBuilder(strings[99])
					.append(Log.stackTrace(e)).toString());
			return false;
		}
	}

	/** Whether the import takes files with the extension: those of the model formats. */
	public static boolean isSupportedExtension(FileExtension extension) {
		// Stops at the first Format constant that matches and returns false only after checking
		// all of them.
		for (Format format : Format.values())
			if (format.matches(extension))
				return true;
		return false;
	}

	/** Whether files of the type must be copied into the project to be imported: those that keep no placement. */
	public static boolean requiresCopy(ImportHandler handler) {
		return !handler.isFixed();
	}

	/**
	 * True only for the MSZ and VSZ formats, compared with equals.
	 */
	public static boolean isSpecialType(FileFilter2 format) {
		boolean isSpecial = Format.MSZ.equals(format) || Format.VSZ.equals(format);
		return isSpecial;
	}

	/**
	 * Same two formats as the FileFilter2 overload, tested with matches against the item.
	 */
	public static boolean isSpecialType(FileItem planarItem) {
		boolean isSpecial = Format.MSZ.matches(planarItem) || Format.VSZ.matches(planarItem);
		return isSpecial;
	}

	/**
	 * Passes a sections list whose single element is null, so appendLines never receives an empty
	 * list from this path.
	 */
	public static boolean writeReportDefault(File outputFile, FileContext root, Transform transform) {
		ArrayList<Color> sections = new ArrayList<>(64);
		sections.add(null);
		return writeReport(outputFile, root, sections, transform);
	}

	/**
	 * Discards the success flag; exportReportResult runs the same work and returns it.
	 */
	public static void exportReport(File outputFile, FileContext root,
			Transform transform, boolean includeAll) {
		writeReportFlagged(outputFile, root, transform, includeAll);
	}

	/**
	 * Writes a main report to outputFile and, when any qualifying polyline exists, a second
	 * segment file beside it. A failed main write is logged but does not stop the segment file.
	 * Returns true only if the main write succeeded and the segment file, when attempted, also
	 * succeeded.
	 */
	public static boolean writeReportFlagged(File outputFile, FileContext root,
			Transform transform, boolean includeAll) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(strings[81]);
		List<String> reportLines = new ArrayList<>();
		// Falls back to the base directory path when AppPaths.current() is null; otherwise the
		// text is the name followed directly by the version.
		String installDir = AppPaths.get().getBaseDir().toString();
		AppPaths paths = AppPaths.current();
		if (paths != null)
			installDir = new StringBuilder(String.valueOf(paths.getName())).append("")
					.append(paths.getVersion()).toString();
		reportLines.add(strings[18]);
		reportLines.add(new StringBuilder(strings[110]).append(AppContext.current().getName()).toString());
		reportLines.add(strings[28]);
		reportLines.add(strings[97]);
		reportLines.add(new StringBuilder(strings[59]).append(dateFormat.format(new Date())).toString());
		reportLines.add(new StringBuilder(strings[3]).append(installDir).toString());
		reportLines.add(strings[95]);
		reportLines.add(strings[80]);
		// This appendLines overload takes the transform, a fixed table entry and includeAll in
		// place of a sections list.
		root.appendLines(reportLines, 0, root, transform, strings[30], includeAll);
		boolean writeSuccess = false;
		String reportContent = String.join("\n", reportLines);
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(outputFile))) {
			writer.write(reportContent);
			writeSuccess = true;
		} catch (IOException e) {
			Log.logger.error(new StringBuilder(strings[8])
					.append(Log.stackTrace(e)).toString());
		}
		// Starts true, so skipping the segment file, because no items or rows qualify, does not
		// count as a failure.
		boolean detailSuccess = true;
		Container2 activeParent = null;
		List<PlanarItem> datasets = new ArrayList<>();
		// A PlanarItem root stands alone and its own parent is the base for relative locations; a
		// Container2 root contributes its PlanarItem datasets, with the container as the base. Any
		// other root produces no segment file.
		if (root instanceof PlanarItem) {
			activeParent = ((PlanarItem) root).getParent();
			datasets.add((PlanarItem) root);
		} else if (root instanceof Container2) {
			Container2 contextFile = (Container2) root;
			contextFile.forEachDataset(item -> {
				if (item instanceof PlanarItem)
					datasets.add((PlanarItem) item);
			});
			activeParent = contextFile;
		}
		if (!CollectionUtils.isEmpty(datasets) && activeParent != null) {
			String tab = "\t";
			String wrap = "";
			boolean hasRows = false;
			List<String> detailLines = new ArrayList<>();
			detailLines.add(strings[105]);
			detailLines.add(new StringBuilder(strings[78]).append(AppContext.current().getName()).toString());
			detailLines.add(strings[122]);
			detailLines.add(strings[123]);
			detailLines.add(new StringBuilder(strings[101]).append(dateFormat.format(new Date())).toString());
			detailLines.add(new StringBuilder(strings[124]).append(installDir).toString());
			detailLines.add(strings[48]);
			for (PlanarItem item : datasets) {
				if (!item.isExportable())
					continue;
				List<?> points = item.getPoints(false);
				// Only polylines with at least two points produce segments
				if (CollectionUtils.isEmpty(points) || points.size() < 2)
					continue;
				// Set only once an item passes both checks, so a segment file that would hold
				// nothing but its header is never written.
				hasRows = true;
				// Location is written relative to activeParent, so rows do not depend on where the
				// project sits on disk.
				String location = item.getParent().getLocation().relativeTo(activeParent.getLocation());
				// Only literal spaces are removed, for example "Left arm" becomes "Leftarm"; tabs
				// are kept.
				String title = item.getTitle().replaceAll(" ", "");
				String row = new StringBuilder(strings[31]).append("").append(title).append(tab).append(strings[2])
						.append(wrap).append(location).append(wrap).toString();
				// cleanText removes line breaks so the description stays on the item's single row.
				String description = cleanText(item.getDescription());
				if (!CollectionUtils.isEmpty(description)) {
					String cleaned = description.replace(wrap, "");
					row = new StringBuilder(String.valueOf(row)).append(tab).append(strings[92]).append(wrap)
							.append(cleaned).append(wrap).toString();
				}
				detailLines.add(row);
				// A closed outline adds the segment back to the first point
				int segmentEnd = points.size() + (item.isClosed() ? 1 : 0);
				// Open items get n-1 segments and closed items get n; with 4 points closed,
				// segmentEnd is 5 and the last pass pairs point 3 with point 4 % 4 = 0.
				for (int index = 0; index < segmentEnd - 1; index++) {
					// Every point must be a Tuple3f, or the cast throws ClassCastException.
					Vector33 start = new Vector33((Tuple3f) points.get(index));
					Vector33 end = new Vector33((Tuple3f) points.get((index + 1) % points.size()));
					// Each segment row lists start, end and diameter, where the diameter is twice
					// the radius passed through formatScaled; a radius of 0.002 with scale 1 gives
					// 4.0 before formatting.
					detailLines.add(new StringBuilder(strings[67]).append(tab).append(strings[118])
							.append(formatPoint(start, item.getProject(), transform, null)).append(tab)
							.append(strings[46])
							.append(formatPoint(end, item.getProject(), transform, null)).append(tab)
							.append(strings[104]).append(wrap)
							.append(formatScaled(2.0F * item.getRadius(false), transform)).append(wrap)
							.toString());
				}
			}
			if (hasRows) {
				// The segment file shares the report's path with its extension replaced by a fixed
				// table suffix.
				String basePath = Defaults.withoutExtension(outputFile.getAbsolutePath());
				File detailFile = new File(new StringBuilder(String.valueOf(basePath)).append(strings[4]).toString());
				String contents = String.join("\n", detailLines);
				try (BufferedWriter writer = new BufferedWriter(new FileWriter(detailFile))) {
					writer.write(contents);
				} catch (IOException e) {
					Log.logger.error(new StringBuilder(strings[10])
							.append(Log.stackTrace(e)).toString());
					detailSuccess = false;
				}
			}
		}
		return writeSuccess && detailSuccess;
	}

	/**
	 * Uses the default name for index when name is empty, trims it, adds the container's prefix
	 * when useSeqNum is set and ctx is a Container2, and then removes every space, including any
	 * in the prefix. For example, " Arm 2 " becomes "Arm2".
	 */
	public static String formatName(String name, int index, FileContext ctx, boolean useSeqNum) {
		String baseName = !CollectionUtils.isEmpty(name)
				? name : Dataset.defaultName(index);
		String clean = new StringBuilder("")
				.append(CollectionUtils.trim(baseName)).toString();
		if (useSeqNum && ctx instanceof Container2) {
			clean = new StringBuilder(String.valueOf(((Container2) ctx).getPrefix(ctx, useSeqNum)))
					.append(clean).toString();
		}
		clean = clean.replaceAll(" ", "");
		return clean;
	}

	/**
	 * Removes "\n" characters, but not "\r", before trimming, so "a\nb" becomes "ab"; null gives
	 * the empty string.
	 */
	public static String cleanText(String text) {
		String result = (text != null) ? CollectionUtils.trim(text.replace(newline, emptyText)) : emptyText;
		return result;
	}

	/**
	 * Applies the transform, scales each coordinate by 1000 (0.25 becomes 250.0) and formats x, y
	 * and z in Locale.US so the decimal mark is always a point. A reference label and refId are
	 * appended only when refId is non-empty. Besides returning text, it sets Flags2 to four zeros
	 * whenever Counter.count() is zero.
	 */
	public static String formatPoint(Vector33 point, Project project, Transform transform,
			String refId) {
		Vector33 adjusted = Interpolator.transform(new Vector33(point), transform);
		// Coordinates are narrowed to float before scaling, so the output carries float precision.
		float xScaled = (float) adjusted.x * 1000.0F;
		float yScaled = (float) adjusted.y * 1000.0F;
		float zScaled = (float) adjusted.z * 1000.0F;
		// x uses a different format pattern than y and z, which share one.
		String format = new StringBuilder(strings[73])
				.append(String.format(Locale.US, strings[76], Float.valueOf(xScaled))).append(strings[119])
				.append(strings[35]).append(String.format(Locale.US, strings[77], Float.valueOf(yScaled)))
				.append(strings[85])
				.append(strings[40]).append(String.format(Locale.US, strings[77], Float.valueOf(zScaled)))
				.append(strings[87])
				.append(!CollectionUtils.isEmpty(refId) ? new StringBuilder(strings[24]).append(refId).toString() : "")
				.toString();
		if (Counter.count() == 0) {
			Flags2.setFlags(new int[4]);
		}
		return format;
	}

	/**
	 * Applies the matrix inside localTransform and then the project transform outside that result;
	 * transform composition is order dependent, so swapping either pair changes the result.
	 */
	public static String formatVector(Matrix4 matrix, Transform localTransform, Project project) {
		Transform localAdjusted = Transforms.combine(new Object[] { localTransform, matrix });
		Transform projectAdjusted = Transforms.combine(new Transform[] { project.getTransform(false), localAdjusted });
		return Interpolator.toText(new Matrix4(projectAdjusted), true, false);
	}

	/**
	 * Normalizes the angle first, then formats it in Locale.US and appends a fixed suffix.
	 */
	public static String formatNumber(double value) {
		double normalized = Derivatives.normalizeAngle(value);
		return new StringBuilder(String.valueOf(String.format(Locale.US, strings[77], Double.valueOf(normalized))))
				.append(strings[102]).toString();
	}

	/**
	 * A null transform counts as scale 1; a value of 0.004 with scale 2 becomes 8.0 before
	 * formatting in Locale.US.
	 */
	public static String formatScaled(double value, Transform transform) {
		double scaleFactor = 1000.0;
		double adjustedValue = (transform != null ? transform.getScale() : 1.0) * value * scaleFactor;
		return new StringBuilder(String.valueOf(String.format(Locale.US, strings[77], Double.valueOf(adjustedValue))))
				.append(strings[117]).toString();
	}

	/**
	 * Compares in upper case, so the match ignores case; two recognized units map to their own
	 * entries and everything else maps to a default. A null unit throws NullPointerException.
	 */
	public static String unitSuffix(String unit) {
		String upper = unit.toUpperCase();
		if (upper.equals(strings[50]))
			return strings[30];
		if (upper.equals(strings[12]))
			return strings[52];
		return strings[54];
	}

	/**
	 * Writes one summary file per group and stops at the first failure; an empty map returns true.
	 */
	public static boolean exportGroupsTo(Path directory, Map<String, List<Dataset>> groups) {
		for (Map.Entry<String, List<Dataset>> group : groups.entrySet()) {
			String name = group.getKey();
			List<Dataset> items = group.getValue();
			boolean summarySuccess = writeGroupFile(directory, name, items);
			if (!summarySuccess) return false;
		}
		return true;
	}

	/**
	 * Same loop as exportGroupsTo, but each group goes through writeGroupFileAlt to produce detail
	 * files.
	 */
	public static boolean exportGroupsAlt(Path directory, Map<String, List<Dataset>> groups) {
		for (Map.Entry<String, List<Dataset>> group : groups.entrySet()) {
			String name = group.getKey();
			List<Dataset> items = group.getValue();
			boolean detailSuccess = writeGroupFileAlt(directory, name, items);
			if (!detailSuccess) return false;
		}
		return true;
	}

	/**
	 * The archive goes to a fixed name inside file's directory; path must be non-empty and must
	 * exist. The archive path is prepared with Defaults.ensureDirectory before zipping, and
	 * Zipper's result counts as success only when it is 0. Any failed precondition logs the path
	 * and returns false.
	 */
	public static boolean archiveFile(final File file, final Path path) {
		Path archiveToPath = file.toPath().resolve(strings[128]);
		if (!CollectionUtils.isEmpty(path) && path.toFile().exists()) {
			if (!Defaults.ensureDirectory(archiveToPath, true))
				return false;
			return Zipper.zip(path.toString(), file.toString(), archiveToPath.toString()) == 0;
		}
		Log.logger.error(new StringBuilder(strings[125]).append(path).toString());
		return false;
	}

	/**
	 * An empty group returns true and writes nothing; the first dataset decides whether the group
	 * gets a summary at all and supplies the column labels. The file is named from the group
	 * through distanceMeasure and is overwritten if it exists.
	 */
	public static boolean writeGroupFile(Path groupDirectory, String groupName, List<Dataset> groupItems) {
		if (groupItems.isEmpty())
			return true;
		Dataset firstDataset = groupItems.get(0);
		if (!firstDataset.isSummaryEnabled())
			return true;
		File outputFile = groupDirectory.resolve(distanceMeasure.resolve(groupName, true)).toFile();
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(outputFile))) {
			// Both header lines start with "# ": the first carries a timestamp, and the second
			// holds the tab-joined labels followed by a fixed table entry. Each dataset's summary
			// rows follow.
			writer.write(new StringBuilder(String.valueOf(Prefix.instance.text())).append(strings[20])
					.append(Environment.getTimestamp()).append("\n").toString());
			writer.write(new StringBuilder(String.valueOf(Prefix.instance.text()))
					.append(CollectionUtils.join("\t", firstDataset.getLabels()))
					.append(strings[49]).toString());
			for (Dataset eachDataset : groupItems)
				eachDataset.writeSummary(writer);
			return true;
		} catch (IOException e) {
			Log.logger.error(new StringBuilder(strings[56])
					.append(Log.stackTrace(e)).toString());
			return false;
		}
	}

	/**
	 * Mirrors writeGroupFile, except that the first dataset's detail flag decides, the name comes
	 * from speedMeasure and the header is one pattern line plus a blank line.
	 */
	public static boolean writeGroupFileAlt(Path detailDirectory, String groupName, List<Dataset> groupItems) {
		if (groupItems.isEmpty())
			return true;
		Dataset firstDataset = groupItems.get(0);
		if (!firstDataset.isDetailEnabled())
			return true;
		File outputFile = detailDirectory.resolve(speedMeasure.resolve(groupName, true)).toFile();
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(outputFile))) {
			// Labeler.format uses String.format without a locale, so this header follows the
			// default locale, unlike the Locale.US patterns used for points.
			writer.write(new StringBuilder(String.valueOf(Labeler.instance.text()))
					.append(Labeler.instance.format(strings[64], Environment.getTimestamp()))
					.append("\n").toString());
			writer.write("\n");
			for (Dataset dataset : groupItems)
				dataset.writeDetails(writer);
			return true;
		} catch (IOException e) {
			Log.logger.error(new StringBuilder(strings[21])
					.append(Log.stackTrace(e)).toString());
			return false;
		}
	}

	/**
	 * ExportWriter is closed by try-with-resources; each dataset writes itself with the transform,
	 * and a null dataset list still yields true with nothing exported. IOExceptions from opening,
	 * writing or closing are logged at debug level and return false.
	 */
	public static boolean writeGeometry(File outputFile, FileContext root, Transform transform) {
		try (ExportWriter out = new ExportWriter(outputFile)) {
			List<Dataset> datasets = Container2.datasetsOf(root);
			if (datasets != null) {
				for (Dataset dataset : datasets)
					dataset.exportTo(out, transform);
			}
			return true;
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
			return false;
		}
	}

	/**
	 * Runs writeReportFlagged and returns its combined result.
	 */
	public static boolean exportReportResult(File outputFile, FileContext root,
			Transform transform, boolean includeAll) {
		return writeReportFlagged(outputFile, root, transform, includeAll);
	}

	/**
	 * Writes nothing and returns false for any input.
	 */
	public static boolean writeNone(File outputFile, FileContext root, Transform transform) {
		return false;
	}


	/** The mark that starts the header lines of a group summary file. */
	private static final class Prefix {
		/**
		 * Single shared instance; text() returns "# " on every call.
		 */
		static final Prefix instance = new Prefix();

		String text() {
			return "# ";
		}
	}

	/** The header of a group detail file: its mark, and its lines from a pattern. */
	private static final class Labeler {
		static final Labeler instance = new Labeler();

		String text() {
			return "# ";
		}

		/**
		 * Delegates to String.format with the default locale, so a pattern that does not match its
		 * arguments throws IllegalFormatException.
		 */
		String format(String pattern, Object... args) {
			return String.format(pattern, args);
		}
	}
}

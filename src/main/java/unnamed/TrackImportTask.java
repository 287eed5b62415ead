/*
 * Imports point records from a delimited file at the task's path and adds them to the project as
 * items. runTask clears the reporter, runs importFile and then shows the collected report.
 * importFile checks the header row against one of two layouts (8 or 21 columns) and parses each
 * row into an InitialItem, setting name, location, description, link, type and a target property.
 * It then parents the items under layers of the project's root container. Rows of any other width
 * are written to reportBuffer and skipped. collectProblems checks the path and passes the
 * resulting messages through onPathChanged.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable;
import unnamed.Point3D;
import lombok.SneakyThrows;

import java.net.URI;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Task that imports point records from a delimited file into the project.
 */
public class TrackImportTask extends BaseTask {

    /**
     * Target project. When it is null, parseRecord builds plain Point3D values and project-less
     * items, and attachToLayer gives every item a null parent.
     */
    private @Nullable Context project;
    /**
     * The constructor sets this to the log-text option, so onPathChanged fires its change events
     * against that option.
     */
    private @NotNull ImportOption activeOption;
    private @NotNull Reporter reporter;
    /**
     * Collects a text block for each row whose width matches neither layout. importFile adds it to
     * the report, with the failure result, only when it is not blank.
     */
    private StringBuilder reportBuffer;
    /**
     * Expected headers of the 8-column layout, compared by position in checkRowValues.
     */
    public static String[] shortHeaders;
    /**
     * Expected headers of the 21-column layout.
     */
    public static String[] longHeaders;
    public static final NumberFormat numberFormat;
    /**
     * The path option and the log option, in the order streamOptions exposes them.
     */
    private ImportOption[] options;
    private static String reportTitleKey;
    private static String pathLabelKey;
    private static String lineLabelKey;
    private static String resultKey;
    private static String failureText;
    private static String columnKey;
    private static String errorKey;
    private static String emptyFileText;
    private static String rowCountKey;
    private static String detailKey;

    static {
        // Decodes the string table from two packed strings of length-prefixed chunks.
        String[] decoded = new String[49];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u001d';
        int pos = -1;
        int salt = 49;
        boolean secondPart = false;
        while (true) {
            // Steps past the length char of the next chunk; starting pos at -1 makes the first
            // chunk begin at index 0.
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int k = 0;
            do {
                int keyByte;
                switch (k % 7) {
                    case 0:
                        keyByte = 124;
                        break;
                    case 1:
                        keyByte = 97;
                        break;
                    case 2:
                        keyByte = 39;
                        break;
                    case 3:
                        keyByte = 60;
                        break;
                    case 4:
                        keyByte = 46;
                        break;
                    case 5:
                        keyByte = 83;
                        break;
                    default:
                        keyByte = 53;
                        break;
                }
                // Each char is XORed with salt XOR a key entry chosen by k mod 7, so the key
                // pattern repeats every seven chars.
                chars[k] = (char) (chars[k] ^ (salt ^ keyByte));
                k++;
            } while (k < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            // After a chunk, pos sits on the next chunk's length char, if one is left.
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // When the first packed string is used up, the loop restarts on the second with its
            // own first length and salt; using up the second ends the loop.
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u001e';
            pos = -1;
            salt = 1;
            secondPart = true;
        }
        stringTable = decoded;
        // Headers and message keys are picked from decoded by fixed index, so they depend on the
        // order of decoded entries.
        shortHeaders = new String[]{decoded[24], decoded[43], "", "", "", decoded[28], decoded[19], decoded[23]};
        longHeaders = new String[]{decoded[34], decoded[37], decoded[41], decoded[46], decoded[15], decoded[42],
                decoded[13], decoded[7], decoded[20], decoded[1], decoded[48], decoded[36], decoded[30], decoded[4],
                decoded[9], decoded[14], decoded[18], decoded[3], decoded[17], decoded[10], decoded[12]};
        // The US locale fixes '.' as the decimal separator whatever the default locale is.
        numberFormat = NumberFormat.getInstance(Locale.US);
        reportTitleKey = decoded[44];
        pathLabelKey = decoded[38];
        lineLabelKey = decoded[2];
        resultKey = decoded[32];
        failureText = decoded[8];
        columnKey = decoded[31];
        errorKey = decoded[21];
        emptyFileText = decoded[29];
        rowCountKey = decoded[11];
        detailKey = decoded[25];
    }

    /**
     * @param project  project to import into, may be null
     * @param reporter reporter for the import results; a new one is created when null
     */
    public TrackImportTask(@Nullable Context project, @Nullable Reporter reporter) {

        // The path option uses the BaseTask accessors. The log option's setter is onPathChanged,
        // so setting log text also fires a change on activeOption.
        options = new ImportOption[]{
            OptionFactory.create(OptionType.PATH, stringTable[22], BaseTask::getPath, BaseTask::setPath, parent -> EnabledState.ENABLED),
            OptionFactory.create(OptionType.STRING_LOG, stringTable[40], BaseTask::getLogText, TrackImportTask::onPathChanged, parent -> EnabledState.ENABLED)
    };

        this.project = project;
        this.reportBuffer = new StringBuilder();
        this.activeOption = options[1];
        // A null reporter is replaced by a fresh one, so later reporter.add calls always have a
        // target.
        if (reporter == null) {
            this.reporter = new Reporter();
            return;

        }
        this.reporter = reporter;

    }

    /**
     * Creates a task without a project and with a new reporter.
     */
    public TrackImportTask() {

        this(null, null);
    }

    /**
     * Rows are parsed in order, and null results are skipped. A ParseException stops the loop but
     * leaves earlier records in the list; importFile catches it and still attaches those records.
     */
    private void parseRows(Context project, String[][] rows, List<InitialItem> records) throws ParseException {

        for (String[] row : rows) {
            InitialItem record = parseRecord(project, row);
            
            if (record == null) {
                continue;
            }

            records.add(record);

        }

    }

    /**
     * Each record's layer-name property is resolved to a layer under the root container's layer,
     * and the record is parented through pickParent. Without a project or root, group is null and
     * every parent is null. One STRUCTURE_MODIFIED change is fired after all records, not one per
     * record.
     */
    private void attachToLayer(Context project, List<InitialItem> records) {

        Container2 root = project != null ? project.getDocument().getRootContainer() : null;
        Layer group = root != null ? root.getLayer() : null;

        for (InitialItem record : records) {
            String layerName = (String) record.getProperty(stringTable[27]);
            String[] layerPath;
            Layer layer;
            
            // An empty layer name resolves with an empty path.
            if (CollectionUtils.isEmpty(layerName)) {
                layerPath = new String[0];
            } else {
                layerPath = layerName.split("");
            }

            layer = null;
            if (group != null) {
                layer = group.resolve(layerPath, true, true, true, true);
            }

            // Removes the target property that parseRecord set, before parenting.
            record.clearProperty(stringTable[5], false);
            record.setParent(pickParent(group, layer), null);

        }

        if (group != null) {
            group.getChangeSupport().apply(ChangeType.STRUCTURE_MODIFIED, group, false, null);
        }

    }

    /**
     * Returns null when there is no group. Otherwise it returns the resolved layer's container, or
     * the group's own container when resolution gave null.
     */
    private @Nullable
    Container2 pickParent(@Nullable Layer group, @Nullable Layer layer) {

        if (group == null) {
            return null;

        }

        return layer != null ? layer.getContainer() : group.getContainer();

    }

    /**
     * Picks the layout by row width. Eight fields map to code, target, x, y, z, type, link and
     * notes. Twenty-one fields take code from 0, target from 2, x/y/z from 3-5, notes from 16,
     * link from 17 and type from 19. Any other width, for example 9, is recorded by
     * appendErrorReport and returns null, so parseRows skips the row.
     */
    private InitialItem parseRecord(Context project, String[] row) throws ParseException {

        String code = "";
        String target = "";
        StringBuilder notes = new StringBuilder();
        double x = 0.0d;
        double y = 0.0d;
        double z = 0.0d;
        String type;
        String fileLink;
        InitialItem item;

        if (row.length == 8) {
            
            // The code is the last piece of the split first field.
            String[] codeData = row[0].trim().split("");
            code = codeData[codeData.length - 1];
            
            target = row[1].trim();
            // Coordinates go through parseDouble, which passes 0 as the default to NumberParser.
            x = parseDouble(row[2].trim());
            
            y = parseDouble(row[3].trim());
            z = parseDouble(row[4].trim());
            type = row[5].trim();
            
            fileLink = row[6].trim();
            notes.append(row[7].trim());
            
        } else if (row.length != 21) {
            appendErrorReport(row);            
            return null;
            
        } else {
            code = row[0].trim();
            target = row[2].trim();
            notes.append(row[16].trim());

            fileLink = row[17].trim();

            x = parseDouble(row[3].trim());
            y = parseDouble(row[4].trim());
            z = parseDouble(row[5].trim());
            type = row[19].trim();
 
        }

        Point3D location;
        // With a project, coordinates are converted through project.toPoint; without one they are
        // used as given.
        if (project != null) {
            location = project.toPoint(x, y, z, true);
            item = new InitialItem(AppContext.instance(), project);
        } else {
            location = new Point3D(x, y, z);
            item = new InitialItem();
        }
        
        // Created and modified share one timestamp.
        Date now = new Date();
        item.setCreated(now);
        item.setModified(now);
        item.setName(code, false);
        item.setLocation(location, null, false);
        item.setDescription(notes.toString(), false, false);
        item.setLink(new FileOpener(fileLink, URI.class), false);
        item.setType(type, false, true);
        // The target is kept as a property only until attachToLayer clears it.
        item.setProperty(stringTable[5], target, false);

        return item;
    }

    /**
     * Parses a row with no project, which gives a plain Point3D and an item built with the no-arg
     * constructor.
     */
    public InitialItem parseRecordNoProject(String[] row) throws ParseException {

        return parseRecord(null, row);
    }

    /**
     * Appends a newline, the line label with the trimmed first field, then the detail label and
     * the joined row on its own line. It reads index 0, so locationData needs at least one
     * element.
     */
    private void appendErrorReport(String[] locationData) {

        StringBuilder sb = new StringBuilder();
        String row = String.join("", locationData);

        sb.append("\n").append(Messages.get(lineLabelKey))
                .append(locationData[0].trim()).append("\n");

        sb.append(Messages.get(detailKey)).append("\n").append(row).append("\n");

        reportBuffer.append(sb);

    }

    private double parseDouble(@Nullable String value) {

        return NumberParser.parse(value, 0d);
    }

    /**
     * The previous logText is captured before super changes it, so the change event carries the
     * old value. This method returns true in every case.
     */
    @Override
    public boolean onPathChanged(String text) {

        String prev = super.logText;

        super.onPathChanged(text);
        fireOptionChanged(activeOption, prev);

        return true;
    }

    @SneakyThrows
    private boolean importFile() {

        Path inFile = getPath();
        CsvFile csvFile = CsvFile.read(inFile);
        // The path is reported before any check, so failed runs still show it.
        reporter.add(Messages.get(pathLabelKey), inFile.toString());
        List<InitialItem> features = new ArrayList<>();
        
            if (isFileEmpty(csvFile)) {
                return false;
            }

            String[][] rows = csvFile.getRows();
            List<String> headers = csvFile.getHeaders();

            if (!validateHeaders(headers, shortHeaders, longHeaders, reporter)) {
                return false;

            }

            try {
                parseRows(project, rows, features);

            } catch (ParseException ex) {
                reporter.add(Messages.get(errorKey), ex.toString());
                ex.printStackTrace();

            }

            if (!features.isEmpty()) {
                attachToLayer(project, features);
            }

            // The count is of created items, so skipped rows are excluded.
            reporter.add(Messages.get(rowCountKey), Integer.toString(features.size()));

            if (!CollectionUtils.isBlank(reportBuffer)) {
                reporter.add(Messages.get(reportTitleKey), reportBuffer.toString());
                reporter.add(Messages.get(resultKey), Messages.get(failureText));

            }

            return true;
        }

    /**
     * The layout is chosen by comparing the header count with the static arrays, not with the
     * parameters. For the long layout, each expected header found anywhere in headers copies the
     * header at the same index i. Missing ones stay null and are still compared. Any other count
     * reports failure and returns false.
     */
    public boolean validateHeaders(List<String> headers, String[] headersToAdaptTo, String[] headersToValidate, Reporter reporter) {

        if (headers.size() == shortHeaders.length) {
            return checkRowValues(headers, headersToAdaptTo, reporter);
        }

        if (headers.size() == longHeaders.length) {
            String[] headerArr = new String[headersToValidate.length];
            for (int i = 0; i < headersToValidate.length; i++) {
                if (headers.contains(headersToValidate[i])) {
                    headerArr[i] = headers.get(i);
                }
            }
            return checkRowValues(Arrays.asList(headerArr), headersToValidate, reporter);
        }

        reporter.add(Messages.get(resultKey), Messages.get(failureText));
        return false;

    }

    /**
     * Compares position by position, passing true to equalsText. Every mismatching expected header
     * is reported, followed by a single failure result. rowHeaders needs at least
     * userHeaders.length entries.
     */
    private boolean checkRowValues(List<String> rowHeaders, String[] userHeaders, Reporter reporter) {

        boolean match = true;
        for (int i = 0; i < userHeaders.length; i++) {
            if (!CollectionUtils.equalsText(rowHeaders.get(i), userHeaders[i], true)) {
                match = false;
                reporter.add(Messages.get(columnKey), userHeaders[i]);
            }
        }
        
        if (!match) {
            reporter.add(Messages.get(resultKey), Messages.get(failureText));
        }
        
        return match;

    }

    /**
     * An empty table is reported as an error before importFile returns false.
     */
    private boolean isFileEmpty(CsvFile csvFile) {

        boolean empty = CollectionUtils.isEmptyTable(csvFile.getRows());
        if (empty) {
            reporter.add(Messages.get(errorKey), Messages.get(emptyFileText));
        }
        return empty;
    }

    /**
     * Clearing first keeps only this run in the report. postSummary runs whether the import
     * succeeded or not, unless an exception escapes importFile.
     */
    @Override
    protected boolean runTask() {

        reporter.clear();
        boolean success = importFile();
        postSummary();
        return success;


    }

    /**
     * Shows the title, the body and all reporter entries through AppContext.
     */
    private void postSummary() {

        Messages title = new Messages(stringTable[6]);
        Messages body = new Messages(stringTable[35]);
        AppContext.instance().showReport(title, body, reporter.getEntries());
    }

    /**
     * An empty path gives one message. Otherwise a missing or unreadable file adds a message, and
     * one more message is added in every non-empty case. The messages are joined with newlines and
     * sent through onPathChanged, which updates the log text and fires a change.
     */
    @Override
    protected void collectProblems() {

        Path inFile = getPath();
        List<Messages> problems = new ArrayList<>();

        if (isPathEmpty()) {
            problems.add(new Messages(stringTable[33]));

        } else {
            if (!pathExists()) {
                problems.add(new Messages(stringTable[0], inFile));

            } else if (!java.nio.file.Files.isReadable(inFile)) {
                problems.add(new Messages(stringTable[47], inFile));

            }

            problems.add(new Messages(stringTable[16]));
        }
        String problemList = problems.stream()
                .map(Messages::toString)
                .collect(Collectors.joining("\n"));

        onPathChanged(problemList);
    }

    /**
     * Streams the path option and the log option, in that order.
     */
    @Override
    public Stream<ImportOption> streamOptions() {

        return Stream.of(options);
    }

    /**
     * The title, help text and description all come from the string table.
     */
    @Override
    public String getTitle() {

        return stringTable[39];
    }

    @Override
    protected String getHelpText() {

        return stringTable[45];

    }

    @Override
    protected String getDescription() {

        return stringTable[26];
    }

    /******************************** STRING TABLE ********************************/
    private static final String[] stringTable;

}

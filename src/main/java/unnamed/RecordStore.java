/*
 * Maps one kind of record between a database table and in-memory item objects: schema setup,
 * insert, update, delete, query, spreadsheet import, and formatting of single fields as text. A
 * static initializer fills a shared string table once. The table supplies table and column names
 * and log text to every method. The methods keep no per-call state and pass work to shared helper
 * calls. Query results come back as property maps that are then turned into items. Deleting
 * records also clears the query service's current selection when that selection is among the
 * deleted ids.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordStore {
    /**
     * Column list for this table, built once in the static initializer from entries of the string
     * table and passed to every helper call. Entries 46 and 34 each appear twice in it.
     */
    private static String[] columnNames;
    private static final String[] _S;
    /**
     * Id value that updateItem asserts an item never carries when it is written back.
     */
    private static final long DUMMY_ID_VALUE = 1L;

    static {
        // Decode the string table: two blobs of length-prefixed chunks, each chunk XOR-masked with a rotating key
        String[] decoded = new String[50];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '.';
        int pos = -1;
        int key = 74;
        boolean lastBlob = false;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 49;
                        break;
                    case 1:
                        mask = 57;
                        break;
                    case 2:
                        mask = 79;
                        break;
                    case 3:
                        mask = 62;
                        break;
                    case 4:
                        mask = 14;
                        break;
                    case 5:
                        mask = 102;
                        break;
                    default:
                        mask = 26;
                        break;
                }
                chars[index] ^= (char) (key ^ mask);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            lastBlob = true;
            blob = "";
            blobLength = "".length();
            chunkLength = '\b';
            pos = -1;
            key = 44;
        }
        // The string table must be assigned before columnNames, because columnNames is built by
        // indexing into it.
        _S = decoded;
        columnNames = new String[] {
                _S[23], _S[9], _S[39], _S[46], _S[1], _S[46], _S[17], _S[14], _S[6], _S[13],
                _S[30], _S[24], _S[15], _S[33], _S[43], _S[22], _S[25], _S[34], _S[10], _S[27],
                _S[32], _S[5], _S[3], _S[16], _S[47], _S[34] };
    }

    /**
     * Creates the table if needed, then makes sure each of eight extra columns exists. The results
     * of the first seven column checks are discarded, so the returned flag reflects only the last
     * call.
     */
    public static boolean validate(DbSession session, String tableName) {
        DbHelper.ensureTable(session, tableName, _S[4], _S[21], columnNames, new String[] { _S[26] });

        DbHelper.ensureColumn(session, tableName, _S[49], _S[38], columnNames, _S[11]);
        DbHelper.ensureColumn(session, tableName, _S[49], _S[38], columnNames, _S[19]);
        DbHelper.ensureColumn(session, tableName, _S[49], _S[38], columnNames, _S[36]);
        DbHelper.ensureColumn(session, tableName, _S[49], _S[38], columnNames, _S[40]);
        DbHelper.ensureColumn(session, tableName, _S[49], _S[38], columnNames, _S[45]);
        DbHelper.ensureColumn(session, tableName, _S[49], _S[38], columnNames, _S[48]);
        DbHelper.ensureColumn(session, tableName, _S[49], _S[38], columnNames, _S[29]);
        return DbHelper.ensureColumn(session, tableName, _S[49], _S[38], columnNames, _S[41]);
    }

    public static void deleteAll(DbSession session, String tableName) {
        DbHelper.deleteAll(session, tableName, _S[49], _S[38], columnNames, _S[23]);
    }

    public static boolean insertRow(DbSession session, String tableName, PropertyMap columns) {
        return DbHelper.insertRow(session, tableName, _S[38], columnNames, columns);
    }

    /**
     * Returns false for a null item without touching the database. Otherwise the item is flattened
     * to a property map and goes through the same insert path as insertRow.
     */
    public static boolean insertItem(DbSession session, String tableName, Container2 item) {
        if (item == null) {
            return false;
        }

        return DbHelper.insertRow(session, tableName, _S[38], columnNames, item.toPropertyMap());
    }

    /**
     * Wraps the single id in a one-element list so that single and bulk deletes share the same
     * batching and selection handling.
     */
    public static int deleteById(DbSession session, String tableName, int subjectId, QueryService queryService) {
        List<Integer> ids = CollectionUtils.listOf(new Integer[] { Integer.valueOf(subjectId) });
        return deleteInBatches(session, tableName, ids, queryService);
    }

    public static int deleteInBatches(DbSession session, String tableName, List<Integer> topIds, QueryService queryService) {
        int total = 0;
        // An empty or null list returns 0 before the query service is consulted.
        if (CollectionUtils.isEmpty(topIds)) {
            return 0;
        }

        // Stays -1 when nothing is selected, so the check inside the loop matches only a real
        // selected id.
        int activeId = -1;
        if (queryService.getCurrent(false) != null) {
            activeId = (int)queryService.getCurrent(false).getId();
        }

        // Ids are collected in batches of at most 10001 entries
        List<List<String>> batches = new ArrayList<List<String>>();
        List<String> batch = new ArrayList<String>();
        batches.add(batch);

        for (Integer id : topIds) {
            // Clears the current selection before its row is removed, so the service is not left
            // pointing at a deleted record.
            if (id.intValue() == activeId) {
                queryService.setCurrent((Container2) null, true);
            }

            // A new batch starts only once the current one already holds 10001 ids. For example,
            // 20003 ids give batches of 10001, 10001 and 1.
            if (batch.size() > 10000) {
                batch = new ArrayList<String>();
                batches.add(batch);
            }
            batch.add(String.valueOf(id));
        }

        for (List<String> list : batches) {
            // The total is the sum of whatever each batched delete reports, not the number of ids
            // passed in.
            total += DbSession.deleteWhereIn(session, tableName, _S[18], list);
        }

        // The logged count is the number of ids requested, which can differ from the rows actually
        // deleted.
        Log.logger.debug(_S[12] + topIds.size() + _S[8]);

        return total;
    }

    private static boolean updateRow(DbSession session, String tableName, PropertyMap columnMap) {
        return DbHelper.updateRow(session, tableName, _S[38], columnNames, _S[23], columnMap);
    }

    public static boolean updateItem(DbSession session, String tableName, Container2 item) {
        if (item == null) {
            return false;
        }

        // The check runs only when assertions are enabled; with them off, an item with the dummy
        // id is written like any other.
        assert (item.getId() != DUMMY_ID_VALUE);
        if (item.getId() == DUMMY_ID_VALUE) {
            assert (Boolean.TRUE);
        }

        return updateRow(session, tableName, item.toPropertyMap());
    }

    /**
     * Selects rows whose subject column equals subjectId, bound as an INT. exactIdMatch and the
     * trailing column name are passed to the helper unchanged.
     */
    public static ResultSet queryRows(DbSession session, String tableName, int subjectId, boolean exactIdMatch) {
        return DbHelper.selectRows(
                session,
                tableName,
                _S[49],
                _S[38],
                columnNames,
                _S[28],
                Integer.valueOf(subjectId),
                SqlType.INT,
                exactIdMatch,
                _S[23]);
    }

    /**
     * Returns null when the query yields no result set. If reading fails partway, the error is
     * logged and the entries gathered so far are returned.
     */
    public static List<PropertyMap> loadRows(DbSession session, String tableName, int subjectId) {
        List<PropertyMap> entries = null;

        AppContext.ensureInitialized();
        Container2 cachedValue = null;

        ResultSet rs = queryRows(session, tableName, subjectId, true);

        if (rs == null) {
            return null;
        }

        entries = new ArrayList<PropertyMap>();
        try {
            while (rs.next()) {
                // Each row is read into a property map, then turned into an item. The output entry
                // pairs the item with the row's integer value under a second key.
                PropertyMap properties = RecordStore.readRow(rs);
                Container2 item = Container2.fromPropertyMap(properties);
                if (item.isActive()) {
                    cachedValue = item;
                }

                PropertyMap entry = new PropertyMap();
                entry.put(_S[42], item);
                // The value is cast to Integer, so a non-integer in that column throws. The catch
                // below then logs it, ending the loop early.
                entry.put(_S[35], Integer.valueOf(((Integer) properties.get(_S[30])).intValue()));
                entries.add(entry);
            }
        } catch (Exception e) {
            Log.logger.fatal(_S[31] + e.getMessage());
        }

        try {
            // The close is tried even after a read failure, and its own failure is logged
            // separately, so entries are still returned.
            rs.close();
        } catch (Exception e) {
            Log.logger.fatal(_S[37] + e.getMessage());
        }

        return entries;
    }

    public static PropertyMap readRow(ResultSet rs) {
        return DbHelper.readRow(rs, columnNames);
    }

    /**
     * Renders one named field of the item as text by matching fieldName against the string table.
     * A name that matches no branch yields null, as does an item with no project, which is logged
     * first.
     */
    public static String getFieldValue(Container2 container, String fieldName) {
        String value = null;

        Project project = AppContext2.getProject(container);
        if (project == null) {
            Log.logger.error(_S[7] + container.getName() + _S[0]);
            return null;
        }

        if (fieldName.equals(_S[47])) {
            value = String.valueOf(container.getPosition());

        } else if (fieldName.equals(_S[15])) {
            value = container.getDescription();
            // Here and in the name and comment branches below, a null value is turned into an
            // empty string, so only unknown fields or a missing project give null.
            if (value == null) {
                value = "";
            }

        } else if (fieldName.equals(_S[2])) {
            value = container.getName();
            if (value == null) {
                value = "";
            }

        } else if (fieldName.equals(_S[25])) {
            value = String.valueOf(container.getLevel());

        } else if (fieldName.equals(_S[43])) {
            value = container.getComment();
            if (value == null) {
                value = "";
            }

        } else if (fieldName.equals(_S[44])) {
            // The color becomes its three components separated by single spaces, for example "255
            // 0 128".
            value = String.valueOf(container.getColor().getRed()) + " " + container.getColor().getGreen() + " " + container.getColor().getBlue();

        } else if (fieldName.equals(_S[39])) {
            value = String.valueOf(project.getOwner().getId());

        } else if (fieldName.equals(_S[30])) {
            // An item with no parent reports 0 instead of failing.
            value = String.valueOf(!(container.getParent() != null) ? 0 : container.getParent().getId());

        } else if (fieldName.equals(_S[3])) {
            Timestamp ts;
            // Uses the modified date, and falls back to the created date when the item was never
            // modified. Timestamp.toString gives the JDBC escape form yyyy-mm-dd
            // hh:mm:ss.fffffffff.
            if (container.getModifiedDate() == null) {
                ts = new Timestamp(container.getCreatedDate().getTime());
            } else {
                ts = new Timestamp(container.getModifiedDate().getTime());
            }
            value = ts.toString();

        } else if (fieldName.equals(_S[20])) {
            // Active state is written as 1 or 0 rather than true or false.
            value = String.valueOf(container.isActive() ? 1 : 0);

        } else if (fieldName.equals(_S[23])) {
            value = String.valueOf(container.getId());

        } else if (fieldName.equals(_S[10])) {
            Timestamp ts = new Timestamp(container.getCreatedDate().getTime());
            value = ts.toString();

        } else if (fieldName.equals(_S[32])) {
            value = container.getCategory().getName();
        }

        return value;
    }

    /**
     * Sets the same column values on every listed item's row in one helper call. A null or empty
     * list returns false without a database call.
     */
    public static boolean updateBatch(DbSession session, String tableName, List<Container2> items, PropertyMap destProperties) {
        if (items == null || items.size() == 0) {
            return false;
        }

        String[] columnsToSet = new String[destProperties.size()];
        String[] parametersToSet = new String[destProperties.size()];
        int i = 0;
        // Column names and values go into parallel arrays in the map's iteration order, so index i
        // of each array belongs to the same pair. String.valueOf turns a null value into the text
        // "null".
        for (Map.Entry<String, Object> entry : destProperties.entrySet()) {
            String columnName = entry.getKey();
            String parameterValue = String.valueOf(entry.getValue());
            columnsToSet[i] = columnName;
            parametersToSet[i] = parameterValue;
            i++;
        }

        // Each item contributes its id as a key value. For example, items with ids 7 and 9 give
        // the condition values "7" and "9".
        String[] conditionValues = new String[items.size()];
        i = 0;
        for (Container2 item : items) {
            conditionValues[i] = String.valueOf(item.getId());
            i++;
        }

        return DbHelper.updateRows(session, tableName, _S[49], _S[38], columnNames,
                columnsToSet, parametersToSet, _S[23], conditionValues);
    }

    /**
     * Reuses the batch path with a one-element list, so a single row gets the same column and
     * value handling.
     */
    public static boolean updateItemRow(DbSession session, String tableName, Container2 item, PropertyMap destProperties) {
        List<Container2> items = new ArrayList<Container2>();
        items.add(item);
        return updateBatch(session, tableName, items, destProperties);
    }

    /**
     * Passes the whole workbook to the helper together with this table's name and column list.
     */
    public static boolean importWorkbook(DbSession session, String tableName, XSSFWorkbook workbook) {
        return DbHelper.importWorkbook(session, tableName, _S[49], _S[38], columnNames, workbook);
    }
}

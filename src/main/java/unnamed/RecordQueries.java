package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordQueries {
	
	// db table
	private static final String tableName;
	
	private static String[] columnNames;	

	private static final String[] stringTable;
	
	// decodes the string table in two passes, the first with key 3, the second with key 71
	static {
		String[] strings = new String[20];
        int stringTableIndex = 0;
        String stringKey = "";
        int nextStringKeyIndex = "".length();
        char nextStringKeyChar = ' ';
        int stringKeyIndex = -1;
      
        outer: while (true) {
            int xorKey = 3;
            ++stringKeyIndex;
            String stringKeyPart = stringKey.substring(stringKeyIndex, stringKeyIndex + nextStringKeyChar);
            int pass = -1;
            
            while (true) {
                char[] chars = stringKeyPart.toCharArray();
                int specialIndex = 0;
                int specialLength = chars.length;
                boolean checkDone = specialLength > 1;

                while (true) {
                    if (checkDone && specialLength <= specialIndex) {
                        String stringEntry = new String(chars).intern();

                        switch (pass) {
                            case 0:
                                strings[stringTableIndex++] = stringEntry;
                                stringKeyIndex += nextStringKeyChar;
                                if (stringKeyIndex < nextStringKeyIndex) {
                                    nextStringKeyChar = stringKey.charAt(stringKeyIndex);
                                    break;
                                }

                                break outer;

                            default:
                                strings[stringTableIndex++] = stringEntry;
                                stringKeyIndex += nextStringKeyChar;
                                if (stringKeyIndex < nextStringKeyIndex) {
                                    nextStringKeyChar = stringKey.charAt(stringKeyIndex);
                                    continue outer;
                                }

                                stringKey = "";
                                nextStringKeyIndex = "".length();
                                nextStringKeyChar = '\u0003';
                                stringKeyIndex = -1;
                                break;
                        }

                        xorKey = 71;
                        ++stringKeyIndex;
                        stringKeyPart = stringKey.substring(stringKeyIndex, stringKeyIndex + nextStringKeyChar);
                        pass = 0;
                        break;
                    }

                    char[] specialChars = chars;
                    char specialCharIndex = chars[specialIndex];
                    int mask;

                    switch (specialIndex % 7) {
                        case 0:
                            mask = 72;
                            break;

                        case 1:
                            mask = 92;
                            break;

                        case 2:
                            mask = 43;
                            break;

                        case 3:
                            mask = 121;
                            break;

                        case 4:
                            mask = 82;
                            break;

                        case 5:
                            mask = 37;
                            break;

                        default:
                            mask = 22;
                            break;
                    }

                    char decodedChar = (char) (specialCharIndex ^ (xorKey ^ mask));
                    specialChars[specialIndex] = decodedChar;
                    ++specialIndex;
                    checkDone = xorKey != 0;
                }
            }
        }

        stringTable = strings;
        tableName = stringTable[14];
        columnNames = new String[]{stringTable[3], stringTable[17], stringTable[11], stringTable[6], stringTable[10], stringTable[18]};
    }

	/**
	 * Deletes all records.
	 * 
	 * @param db
	 * @param windowTitle
	 */
	public static void deleteAll(DbSession db, String windowTitle) {
   	   	DbHelper.deleteAll(db, windowTitle, RecordQueries.stringTable[2], tableName, columnNames, RecordQueries.stringTable[3]);
	}
	public static boolean hasRows(DbSession db, String windowTitle){
	      	DbHelper.ensureTable(db, windowTitle, RecordQueries.stringTable[2], tableName, columnNames, new String[]{RecordQueries.stringTable[3]});
	      	return DbHelper.hasRows(db, windowTitle, RecordQueries.stringTable[2], tableName, columnNames, RecordQueries.stringTable[7]);        
	}

	/**
	 * Deletes a record.
	 * 
	 * @param db
	 * @param windowTitle
	 * @param idx
	 * @return
	 */
	public static boolean deleteRow(DbSession db, String windowTitle, PropertyMap idx) {
   	   	return DbHelper.deleteRow(db, windowTitle, tableName, columnNames, idx);
	}

	/**
	 * Returns all records, or null if the query failed.
	 * 
	 * @param db
	 * @param windowTitle
	 * @param titlesOnly
	 * @return
	 */
	public static List<PropertyMap> selectRows(DbSession db, String windowTitle, boolean titlesOnly) {
		List<PropertyMap> rows = null;
		ResultSet rs = DbHelper.selectRows(db, windowTitle, RecordQueries.stringTable[15], RecordQueries.stringTable[4], columnNames, titlesOnly, RecordQueries.stringTable[12]);
        if (rs != null){
        	rows = new ArrayList<>();
        	try {
				while(rs.next()){
					rows.add(mapRow(rs));
				}
			} catch (Exception excp) {
	         	  Log.logger.fatal(RecordQueries.stringTable[1]+excp.getMessage());
			}
	        try {
				rs.close();
			} catch (Exception eePrnt) {
				Log.logger.fatal(RecordQueries.stringTable[0]+eePrnt.getMessage());
			}		    			            
        }
		return rows;
	}
	
	public static PropertyMap mapRow(ResultSet rs){
        PropertyMap rowObj = null;
        try {
        	if(rs == null){
        		return null;        			
        	}        		
        	rowObj =  new PropertyMap();
			rowObj.put(RecordQueries.stringTable[3], rs.getInt(1));
           	rowObj.put((Object) RecordQueries.stringTable[13], (Object) rs.getString(2));
           	rowObj.put(RecordQueries.stringTable[10], rs.getInt(3));
        }catch(Exception e) {
        	Log.logger.debug(Log.stackTrace(e));
        }	    			            
        return rowObj;
	}

	/**
	 * Returns the record with the given index.
	 * 
	 * @param db
	 * @param windowTitle
	 * @param idx
	 * @return
	 */
	public static PropertyMap selectRowById(DbSession db, String windowTitle, int idx) {
        ResultSet rs = null;
        String query = RecordQueries.stringTable[5];

        Statement stmt = db.getStatement( windowTitle, (StatementKind) QueryKind.SIMPLE);
        for(int index =0; index< columnNames.length/2; index++){
        	if (index != 0){
        		query += RecordQueries.stringTable[16] + columnNames[2*index];
        	}
        	else{
        		query += columnNames[2*index];
        	}
        }        	

        query += RecordQueries.stringTable[8] + idx;

        try {
           rs = stmt.executeQuery(query);
        } catch(Exception excp) {
    	   Log.logger.fatal(RecordQueries.stringTable[19]+excp.getMessage());
        }
		if (rs == null){
			return null;
		}        
		PropertyMap record = null;
        try {
        	record =  new PropertyMap();
            while(rs.next()){
                record = RecordQueries.mapRow(rs); 
            }
        }catch(Exception e) {
        	Log.logger.debug(Log.stackTrace(e));
        }
        return record;
	}
	public static boolean writeWorkbook(DbSession db, String windowTitle, XSSFWorkbook workbook){
		return DbHelper.writeWorkbook(db, windowTitle, RecordQueries.stringTable[2], tableName, columnNames, workbook);
	}
	/**
	 * updateRecord api to update database row
	 * 
	 * @param db
	 * @param windowTitle
	 * @param record
	 * @return
	 */
	public static boolean updateRow(DbSession db, String windowTitle, QueryService record) {
		boolean success = true;
		int adjustedIndex = 1;
		PreparedStatement pstmt = (PreparedStatement) db.getStatement(windowTitle, (StatementKind) QueryKind.UPDATE_DE);		
		if(pstmt == null){
			return false;
		}
	   	try {
	   		pstmt.setInt(adjustedIndex++, record.getId());
	   		pstmt.setString(adjustedIndex++, record.getName());
	   		int pre = 0;
	   		Container2 dataElement = record.getDataElement(false);
	   		if(dataElement != null){
	   			pre = (int) dataElement.getValue();
	   		}
	   		pstmt.setInt(adjustedIndex++, pre);
	   		pstmt.setInt(adjustedIndex++, record.getId());
			pstmt.executeUpdate();
		}
		catch(Exception eeA) {
			success = false;
         	Log.logger.fatal(RecordQueries.stringTable[9]+eeA.getMessage());
		}        		
	   	return success;
	}
}

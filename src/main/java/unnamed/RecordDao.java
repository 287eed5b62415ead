/*
 * Maps cage records to one database table. A static initializer rebuilds the table name, key
 * column, column list and other text constants from packed literals. Each method then either
 * passes those to DbHelper or runs its own prepared statement on the connection the session maps
 * to connKey. Records go in as MouseInfo objects, which toParams and getField turn into column
 * values; reads return ResultSets that toRow converts with the same column list.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordDao {
	/**
	 * Column names handed to each DbHelper call and to readRow; its first entry is the same
	 * constant as keyName.
	 */
	private static String[] columns;
	private final static String tableName;
	private final static String keyName;
	/**
	 * The 36 decoded constants; SQL text, names and log prefixes are picked from it by index, so
	 * the indices depend on the decoding order.
	 */
	private final static String[] strings;

	static {
		// 解出类中使用的字符串常量
		String[] decoded = new String[36];
		// Next free slot in decoded, carried across both passes.
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Length of the first segment; each later length is read from the character that follows a
		// segment.
		int segmentLength = 16;
		// Starts at -1 because the loop increments before slicing, and that increment also steps
		// past each length character.
		int position = -1;
		int key = 4;
		boolean lastPart = false;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles with period 7 over the index within a segment and is combined
				// with the pass key; at index 9, 9 % 7 = 2 gives mask 28, and with key 4 the char
				// is XORed with 4 ^ 28 = 24.
				switch (index % 7) {
				case 0:
					mask = 18;
					break;
				case 1:
					mask = 20;
					break;
				case 2:
					mask = 28;
					break;
				case 3:
					mask = 98;
					break;
				case 4:
					mask = 31;
					break;
				case 5:
					mask = 83;
					break;
				default:
					mask = 119;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interned so equal constants share one instance.
			decoded[count++] = new String(chars).intern();
			// Moves to the length character after this segment; if it lies inside the literal, the
			// next segment is decoded from the following position.
			if ((position += segmentLength) < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			// The second pass switches to another literal with first length 21 and key 74, so at
			// index 0 the XOR value is 74 ^ 18 = 88.
			if (lastPart) {
				break;
			}
			lastPart = true;
			packed = "";
			packedLength = packed.length();
			segmentLength = 21;
			position = -1;
			key = 74;
		}
		strings = decoded;
		tableName = strings[25];
		keyName = strings[28];
		columns = new String[] { strings[28], strings[34], strings[12], strings[17], strings[26], strings[30],
				strings[22], strings[9], strings[15], strings[30], strings[35], strings[13], strings[7], strings[20],
				strings[21], strings[33], strings[24], strings[30], strings[5], strings[30] };
	}
	
	/**
	 * 清除某个数据库中的所有笼信息记录
	 */
	public static boolean clearRecords( DbSession dbsession,String connKey) {
		// Runs a conditional select and then two conditional deletes; the returned flag reflects
		// only the last delete.
		DbHelper.selectByConditions(dbsession, connKey, strings[29], strings[16], columns,
				new String[] { strings[19] });
		DbHelper.deleteWhere(dbsession, connKey, strings[6], tableName, columns, strings[4]);
		return DbHelper.deleteWhere(dbsession, connKey, strings[6], tableName, columns, strings[0]);
	}

	/**
	 * 清空数据表记录<br>
	 * connKey,数据库连接名
	 */
	public static void clearTable(DbSession dbsession,String connKey) {
		DbHelper.deleteAll(dbsession, connKey, strings[6], tableName, columns, keyName);
	}

	/**
	 * 从数据库删除某条笼信息记录<br>
	 * connKey,数据库连接名<br>
	 * info,笼信息对象
	 */
	public static int deleteOne(DbSession dbsession,String connKey, MouseInfo info) {
		// Wraps the single record in a list so it goes through deleteByKeys, returning its
		// affected-row count.
		return deleteByKeys(dbsession,connKey, CollectionUtils.listOf(new MouseInfo[] { info }));
	}

	/** 按where语句删除指定笼 */
	@Deprecated
	public static int updateWhere(DbSession dbsession,String connKey, List<MouseInfo> mouseinfos) {
		// An empty list returns 0 before any SQL is built.
		if (CollectionUtils.isEmpty((Collection) mouseinfos)) {
			return 0;
		}

		StringBuilder sql = new StringBuilder(strings[1]);

		List<String> mids = new ArrayList<>(mouseinfos.size());
		int i = 0;
		// Ids are collected in the order their placeholders are appended, so parameter p + 1 binds
		// mids[p].
		for (MouseInfo cage : mouseinfos) {
			String mid = String.valueOf(cage.getId());
			mids.add(mid);
			if (i++ > 0) {
				sql.append("" + "?");
			} else {
				sql.append("?");
			}
		}
		sql.append("");

		int rs = 0;
		// Any failure, including a connection missing from the session map, is logged and the
		// method returns 0.
		try {
			Connection conn = dbsession.connections.get(connKey);
			try (PreparedStatement ps = conn.prepareStatement(sql.toString())) {
				for (int p = 0; p < mids.size(); p++) {
					ps.setString(p + 1, mids.get(p));
				}
				rs = ps.executeUpdate();
			}
		} catch (Exception e) {
			Log.logger.fatal(strings[23] + e.getMessage());
		}
		return rs;
	}

	/** 从数据库按主键删除指定笼,返回删除成功的记录数 */
	public static int deleteByKeys(DbSession dbsession,String connKey, List<MouseInfo> mouseinfos) {
		if (CollectionUtils.isEmpty((Collection) mouseinfos)) {
			return 0;
		}
		StringBuilder sql = new StringBuilder(strings[18]);

		List<String> marks = new ArrayList<>(mouseinfos.size());
		// Null entries are skipped here and again when binding.
		for (MouseInfo channel : mouseinfos) {
			if (channel == null)
				continue;
			marks.add("");
		}
		sql.append(String.join(strings[10], marks) + "");

		int rs = 0;
		String execsql = sql.toString();
		Connection conn = dbsession.connections.get(connKey);
		try {
			try (PreparedStatement ps = conn.prepareStatement(execsql)) {
				int p = 0;
				// p advances only for non-null entries, using the same filter as the loop above;
				// for [a, null, b], a binds to 1 and b to 2.
				for (int i = 0; i < mouseinfos.size(); i++) {
					if (mouseinfos.get(i) == null)
						continue;
					ps.setString(++p, mouseinfos.get(i).getId());
				}
				rs = ps.executeUpdate();
			}

		} catch (Exception e) {
			// Errors are logged, not thrown, so callers see 0 affected rows.
			Log.logger.fatal(strings[2] + e.getMessage());
		}
		return rs;
	}

	/**
	 * 保存笼信息
	 * 
	 * @param keys
	 *            键值对
	 */
	public static boolean saveAll(DbSession dbsession,String connKey, ArrayList<MouseInfo> uis, PropertyMap keys) {
		if (CollectionUtils.isEmpty((Collection) uis))
			return false;

		/** 键名和键值 */
		String[] ks = new String[keys.size()], vs = new String[keys.size()];
		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.keyAt(i);
			String val = String.valueOf(keys.get(key));
			ks[i] = key;
			vs[i] = val;
		}

		String[] mrks = new String[uis.size()];
		int x = 0;
		/**
		 * 生成每条记录的主键标识<br>
		 */
		for (MouseInfo info : uis) {
			mrks[x++] = info.getId() + "";
		}

		/** 更新信息 */
		return DbHelper.updateRows(dbsession, connKey, strings[6], tableName, columns, ks, vs, keyName, mrks);
	}

	/** 用自定义键值对保存记录 */
	public static boolean save(DbSession dbsession, String connKey, MouseInfo info, PropertyMap keys) {
		ArrayList<MouseInfo> list = new ArrayList<MouseInfo>();
		list.add(info);
		return saveAll(dbsession,connKey, list, keys);
	}

	/** 保存记录 */
	public static boolean saveRecord(DbSession dbsession, String connKey, MouseInfo info) {
		// Inserts the full field map built by toParams.
		return insert(dbsession, connKey, toParams(info));
	}

	public static boolean insert(DbSession dbsession, String connKey, PropertyMap keys) {
		return DbHelper.insertRow(dbsession, connKey, tableName, columns, keyName, keys);
	}

	/** 执行更新语句 */
	public static boolean update(DbSession dbsession, String connKey, PropertyMap keys) {
		return DbHelper.updateRow(dbsession, connKey, tableName, columns, keys);
	}

	/** 更新信息 */
	public static boolean replace(DbSession dbsession, String connKey, MouseInfo info) {
		return DbHelper.updateRow(dbsession, connKey, tableName, columns, toParams(info));
	}

	/**
	 * 以where语句从数据库读取笼信息记录
	 * 
	 * @param dbsession
	 *            数据库会话
	 * @param connKey
	 *            连接名
	 * @param keyName
	 *            字段名
	 * @param val
	 *            值
	 * @param valType
	 *            值类型
	 * @param like
	 *            是否模糊查询
	 * @return 记录集
	 */
	public static ResultSet query(DbSession dbsession, String connKey, String keyName, Object val, SqlType valType, boolean like) {
		// The keyName parameter shadows the static field, so the key column argument is written as
		// RecordDao.keyName.
		return DbHelper.selectRows(dbsession, connKey, strings[6], tableName, columns, keyName, val, valType, like, RecordDao.keyName);
	}

	/**
	 * 以where语句从数据库读取笼信息记录
	 * 
	 * @param dbsession
	 *            数据库会话
	 * @param connKey
	 *            连接名
	 * @param k
	 *            字段名称
	 * @param v
	 *            字段值
	 * @param type
	 *            字段值类型
	 * @param like
	 *            是否模糊查询
	 * @return 查询结果集，通过游标获取行属性值
	 * 
	 */
	public static ResultSet queryWhere(DbSession dbsession, String connKey, String k, Object v, SqlType type, boolean like) {
		return DbHelper.selectRows(dbsession, connKey, strings[6], tableName, columns, k, v, type, like, keyName);
	}

	/** 检查某笼是否存在 */
	public static boolean contains(DbSession dbsession, String connKey, MouseInfo info) {
		int count = 0;
		// Exact, non-fuzzy lookup on the key column.
		ResultSet rs = queryWhere(dbsession, connKey, keyName, info.getId(), SqlType.STRING, false);
		if (rs != null) {
			// Closes the result set; a read error is logged at debug, and the rows counted before
			// it decide the result.
			try (rs) {
				while (rs.next()) {
					count++;
				}
			} catch (Exception e) {
				Log.logger.debug(Log.stackTrace(e));
			}
		}
		// Any matching row counts as present.
		if (count == 0) {
			return false;
		}
		return true;
	}

	/**
	 * 将记录集转换为特性Map,各属性为实际属性名
	 */
	public static PropertyMap toRow(ResultSet rs) {
		return DbHelper.readRow(rs, columns);
	}

	/**
	 * 获取笼信息的某属性值(以String形式)
	 * 
	 * @param info
	 *            笼信息实例
	 * @param field
	 *            数据库字段名
	 */
	public static String getField(MouseInfo info, String field) {
		String value = null;
		// Fetched before the field test, so every call needs info to have a parent with a context.
		Context context = info.getParent().getContext();
		// Compares field to decoded column names; a name that matches none returns null.
		if (field.equals(strings[27])) {
			value = context.getCode();
			if (value == null)
				value = "";
		} else if (field.equals(strings[24])) {
			value = info.getFlag().toString();
			if (value == null)
				value = "";
		} else if (field.equals(strings[32])) {
			value = info.getLevel().toString();
			if (value == null)
				value = "";
		} else if (field.equals(strings[3])) {
			value = String.valueOf(info.getStatus());
		} else if (field.equals(strings[14])) {
			value = info.getOwner().getName();
			if (value == null)
				value = "";
		} else if (field.equals(strings[11])) {
			// Timestamp.toString yields the JDBC escape form yyyy-mm-dd hh:mm:ss.fffffffff.
			value = new Timestamp(info.getDate().getTime()).toString();
		} else if (field.equals(strings[5])) {
			value = info.getRemark();
			if (value == null)
				value = "";
		} else if (field.equals(keyName)) {
			value = info.getId();
			if (value == null)
				value = "";
		} else if (field.equals(strings[8])) {
			value = info.getNote();
			if (value == null)
				value = "";
		} else if (field.equals(strings[31])) {
			value = info.getLabel();
			if (value == null)
				value = "";
		}
		return value;
	}

	/**
	 * 获取实体对象的属性Map
	 * 
	 * @param info
	 *            待转Map的实体笼对象
	 * @return 返回字段映射
	 */
	public static PropertyMap toParams(MouseInfo info) {
		Context context = info.getParent().getContext();
		PropertyMap map = new PropertyMap();
		map.put((Object) keyName, (Object) info.getId());
		map.put(strings[32], info.getLevel());
		// Stores the context identifier, while getField reports the context code for this same
		// column.
		map.put((Object) strings[27], (Object) context.getIdentifier().toString());
		map.put((Object) strings[31], (Object) info.getLabel());
		map.put((Object) strings[8], (Object) info.getNote());
		// Status is boxed and the date wrapped in a Timestamp, so the helper receives typed values
		// rather than strings.
		map.put(strings[3], Integer.valueOf(info.getStatus()));
		map.put(strings[11], new Timestamp(info.getDate().getTime()));
		String ownerName = info.getOwner().getName();
		// A missing owner name is stored as an empty string.
		if (ownerName == null) {
			ownerName = "";
		}
		map.put((Object) strings[14], (Object) ownerName);
		map.put((Object) strings[24], (Object) info.getFlag().toString());
		map.put((Object) strings[5], (Object) info.getRemark());
		return map;
	}

	/**
	 * 将工作簿导入数据库
	 * 
	 * @param dbsession
	 *            数据库会话
	 * @param connKey
	 *            连接名
	 * @param wb
	 *            表单实例
	 * @return 是否完成导入
	 */
	public static boolean importWorkbook(DbSession dbsession,String connKey, XSSFWorkbook wb) {
		// Delegates the workbook import for this table and its column list to DbHelper.
		return DbHelper.importWorkbook(dbsession, connKey, strings[6], tableName, columns, wb);
	}

	/** 笼信息: the cage record this table stores (the shapes' mouse-event MouseInfo is another thing). */
	public interface MouseInfo {
		String getId();

		Parent getParent();

		Object getFlag();

		Object getLevel();

		int getStatus();

		Owner getOwner();

		java.util.Date getDate();

		String getRemark();

		String getNote();

		String getLabel();

		interface Parent {
			Context getContext();
		}

		interface Owner {
			String getName();
		}
	}

}

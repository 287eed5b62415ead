package unnamed;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class AppConfig {
	
	public static final int DEFAULT_LIMIT = 18;
	public static final String KEY_ONE;
	public static final String KEY_TWO;
	public static final String KEY_THREE;
	public static final String KEY_FOUR;
	public static final String KEY_FIVE;
	public static PropertyMap source;
	public static PropertyMap primaryConfig;
	public static PropertyMap secondaryConfig;
	public static PropertyMap tertiaryConfig;
	public static PropertyMap quaternaryConfig;
	public static PropertyMap quinaryConfig;
	public static PropertyMap senaryConfig;
	public static PropertyMap septenaryConfig;
	public static PropertyMap octonaryConfig;
	public static PropertyMap nonaryConfig;
	private static PropertyMap imageCache;
	private static final String[] strings;
	
	public static BufferedImage loadImage(String key) {
		return (BufferedImage) imageCache.get(key);
	}
	
	public static void load(PropertyMap p) {
		source = p;

		if(source.containsKey(strings[85])) {
			if(primaryConfig == null) primaryConfig = new PropertyMap();
			primaryConfig.put(strings[48], ((String) source.get(strings[58])).split(""));
			
		}
		
		
		
		if(source.containsKey(strings[35])) {
			if(primaryConfig == null) primaryConfig = new PropertyMap();
			primaryConfig.parse(((String) source.get(strings[23])));
		}
		
		
		
		if(source.containsKey(strings[44])) {
			if(primaryConfig == null) primaryConfig = new PropertyMap();
			
			final String string3 = ((String) source.get(strings[73]));
			
			if(string3 != null) {
				ArrayList<PropertyMap> boardMapList = ColumnFactory.parseList(string3);
				primaryConfig.put(strings[81], boardMapList);
			}
		}
		
		
		
		if(source.containsKey(strings[20])) {
			if(primaryConfig == null) primaryConfig = new PropertyMap();
			final PropertyMap boardMap = ColumnFactory.parseMap(((String) source.get(strings[31])));
			primaryConfig.put(strings[67], boardMap);
		}
		
		
		
		if(source.containsKey(strings[1])) {
			if(secondaryConfig == null) secondaryConfig = new PropertyMap();
			secondaryConfig.put(strings[48], ((String) source.get(strings[36])).split(""));
		}
		
		
		
		if(source.containsKey(strings[72])) {
			if(secondaryConfig == null) secondaryConfig = new PropertyMap();
			secondaryConfig.parse(((String) source.get(strings[87])));
		}
		
		
		
		if(source.containsKey(strings[59])) {
			if(secondaryConfig == null) secondaryConfig = new PropertyMap();
			
			final String string3 = ((String) source.get(strings[11]));
			
			if(string3 != null) {
				ArrayList<PropertyMap> boardMapList = ColumnFactory.parseList(string3);
				secondaryConfig.put(strings[81], boardMapList);
			}
		}
		
		
		
		if(source.containsKey(strings[13])) {
			if(secondaryConfig == null) secondaryConfig = new PropertyMap();
			final PropertyMap boardMap = ColumnFactory.parseMap(((String) source.get(strings[37])));
			secondaryConfig.put(strings[67], boardMap);
		}
		
		
		
		if(source.containsKey(strings[19])) {
			if(tertiaryConfig == null) tertiaryConfig = new PropertyMap();
			tertiaryConfig.put(strings[48], ((String) source.get(strings[21])).split(""));
		}
		
		
		
		if(source.containsKey(strings[43])) {
			if(tertiaryConfig == null) tertiaryConfig = new PropertyMap();
			tertiaryConfig.parse(((String) source.get(strings[79])));
		}
		
		
		
		if(source.containsKey(strings[4])) {
			if(tertiaryConfig == null) tertiaryConfig = new PropertyMap();
			
			final String string3 = ((String) source.get(strings[53]));
			
			if(string3 != null) {
				ArrayList<PropertyMap> boardMapList = ColumnFactory.parseList(string3);
				tertiaryConfig.put(strings[81], boardMapList);
			}
		}
		
		
		
		if(source.containsKey(strings[45])) {
			if(tertiaryConfig == null) tertiaryConfig = new PropertyMap();
			final PropertyMap boardMap = ColumnFactory.parseMap(((String) source.get(strings[55])));
			tertiaryConfig.put(strings[67], boardMap);
		}
		
		
		
		if(source.containsKey(strings[16])) {
			if(quaternaryConfig == null) quaternaryConfig = new PropertyMap();
			quaternaryConfig.put(strings[48], ((String) source.get(strings[7])).split(""));
			((String) source.get(strings[7])).split("");
		}
		
		
		
		if(source.containsKey(strings[86])) {
			if(quaternaryConfig == null) quaternaryConfig = new PropertyMap();
			quaternaryConfig.parse(((String) source.get(strings[69])));
		}
		
		
		
		if(source.containsKey(strings[49])) {
			if(quaternaryConfig == null) quaternaryConfig = new PropertyMap();
			
			final String string3 = ((String) source.get(strings[39]));
			
			if(string3 != null) {
				ArrayList<PropertyMap> boardMapList = ColumnFactory.parseList(string3);
				quaternaryConfig.put(strings[81], boardMapList);
			}
		}
		
		
		
		if(source.containsKey(strings[54])) {
			if(quinaryConfig == null) quinaryConfig = new PropertyMap();
			quinaryConfig.put(strings[48], ((String) source.get(strings[18])).split(""));
			((String) source.get(strings[18])).split("");
		}
		
		
		
		if(source.containsKey(strings[17])) {
			if(quinaryConfig == null) quinaryConfig = new PropertyMap();
			quinaryConfig.parse(((String) source.get(strings[75])));
		}
		
		
		
		if(source.containsKey(strings[82])) {
			if(quinaryConfig == null) quinaryConfig = new PropertyMap();
			
			final String string3 = ((String) source.get(strings[29]));
			
			if(string3 != null) {
				ArrayList<PropertyMap> boardMapList = ColumnFactory.parseList(string3);
				quinaryConfig.put(strings[81], boardMapList);
			}
		}
		
		
		
		if(source.containsKey(strings[24])) {
			if(senaryConfig == null) senaryConfig = new PropertyMap();
			senaryConfig.put(strings[48], ((String) source.get(strings[57])).split(""));
			((String) source.get(strings[57])).split("");
		}
		
		
		
		if(source.containsKey(strings[8])) {
			if(senaryConfig == null) senaryConfig = new PropertyMap();
			senaryConfig.parse(((String) source.get(strings[74])));
		}
		
		
		
		if(source.containsKey(strings[12])) {
			if(senaryConfig == null) senaryConfig = new PropertyMap();
			
			final String string3 = ((String) source.get(strings[70]));
			
			if(string3 != null) {
				ArrayList<PropertyMap> boardMapList = ColumnFactory.parseList(string3);
				senaryConfig.put(strings[81], boardMapList);
			}
		}
		
		
		
		if(source.containsKey(strings[28])) {
			if(septenaryConfig == null) septenaryConfig = new PropertyMap();
			septenaryConfig.put(strings[48], ((String) source.get(strings[76])).split(""));
			((String) source.get(strings[76])).split("");
		}
		
		
		
		if(source.containsKey(strings[63])) {
			if(septenaryConfig == null) septenaryConfig = new PropertyMap();
			septenaryConfig.parse(((String) source.get(strings[47])));
		}
		
		
		
		if(source.containsKey(strings[15])) {
			if(septenaryConfig == null) septenaryConfig = new PropertyMap();
			
			final String string3 = ((String) source.get(strings[84]));
			
			if(string3 != null) {
				ArrayList<PropertyMap> boardMapList = ColumnFactory.parseList(string3);
				septenaryConfig.put(strings[81], boardMapList);
			}
		}
		
		
		
		if(source.containsKey(strings[52])) {
			if(octonaryConfig == null) octonaryConfig = new PropertyMap();
			octonaryConfig.put(strings[48], ((String) source.get(strings[9])).split(""));
			((String) source.get(strings[9])).split("");
		}
		
		
		
		if(source.containsKey(strings[51])) {
			if(octonaryConfig == null) octonaryConfig = new PropertyMap();
			octonaryConfig.parse(((String) source.get(strings[62])));
		}
		
		
		
		if(source.containsKey(strings[38])) {
			if(octonaryConfig == null) octonaryConfig = new PropertyMap();
			
			final String string3 = ((String) source.get(strings[65]));
			
			if(string3 != null) {
				ArrayList<PropertyMap> boardMapList = ColumnFactory.parseList(string3);
				octonaryConfig.put(strings[81], boardMapList);
			}
		}
		
		
		
		if(source.containsKey(strings[22])) {
			if(nonaryConfig == null) nonaryConfig = new PropertyMap();
			nonaryConfig.put(strings[48], ((String) source.get(strings[66])).split(""));
			((String) source.get(strings[66])).split("");
		}
		
		
		
		if(source.containsKey(strings[50])) {
			if(nonaryConfig == null) nonaryConfig = new PropertyMap();
			nonaryConfig.parse(((String) source.get(strings[34])));
		}
		
		
		
		if(source.containsKey(strings[88])) {
			if(nonaryConfig == null) nonaryConfig = new PropertyMap();
			
			final String string3 = ((String) source.get(strings[2]));
			
			if(string3 != null) {
				ArrayList<PropertyMap> boardMapList = ColumnFactory.parseList(string3);
				nonaryConfig.put(strings[81], boardMapList);
			}
		}
		
		
		
		imageCache.put(strings[68], ImageIo.read(IconLocator.getPrefixedUrl(((String) AppConfig.source.get(strings[78])))));
		imageCache.put(strings[25], ImageIo.read(IconLocator.getPrefixedUrl(((String) AppConfig.source.get(strings[80])))));
		imageCache.put(strings[60], ImageIo.read(IconLocator.getPrefixedUrl(((String) AppConfig.source.get(strings[32])))));
		imageCache.put(strings[83], ImageIo.read(IconLocator.getPrefixedUrl(((String) AppConfig.source.get(strings[40])))));
		imageCache.put(strings[46], ImageIo.read(IconLocator.getPrefixedUrl(((String) AppConfig.source.get(strings[10])))));
		
		
		
	}
	
	public static String[] getPrimaryArray() {
		if(primaryConfig == null) return null;
		
		return (String[]) primaryConfig.get(strings[48]);
	}
	
	public static int getPrimaryPort() {
		if(primaryConfig == null) return DEFAULT_LIMIT;
		
		return (primaryConfig.containsKey(strings[6])) ? Integer.parseInt((String) primaryConfig.get(strings[6])) : DEFAULT_LIMIT;
	}
	
	public static boolean isPrimaryEnabled() {
		if(primaryConfig == null) return true;
		
		return (primaryConfig.containsKey(strings[5]) && ((String) primaryConfig.get(strings[5])).equalsIgnoreCase(strings[42])) ? false : true;
	}
	
	public static String getPrimaryName() {
		if(primaryConfig == null) return null;
		
		return (String) primaryConfig.get(strings[77]);
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList<PropertyMap> getPrimaryEntries() {
		if(primaryConfig == null) return null;
		
		return (ArrayList<PropertyMap>) primaryConfig.get(strings[56]);
	}
	
	public static PropertyMap getPrimaryConfig() {
		if(primaryConfig == null) return null;
		
		return (PropertyMap) primaryConfig.get(strings[67]);
	}
	
	public static String[] getSecondaryArray() {
		if(secondaryConfig == null) return null;
		
		return (String[]) secondaryConfig.get(strings[26]);
	}
	
	public static int getSecondaryPort() {
		if(secondaryConfig == null) return DEFAULT_LIMIT;
		
		return (secondaryConfig.containsKey(strings[6])) ? Integer.parseInt((String) secondaryConfig.get(strings[6])) : DEFAULT_LIMIT;
	}
	
	public static boolean isSecondaryEnabled() {
		if(secondaryConfig == null) return true;
		
		return (secondaryConfig.containsKey(strings[5]) && ((String) secondaryConfig.get(strings[5])).equalsIgnoreCase(strings[42])) ? false : true;
	}
	
	public static String getSecondaryName() {
		if(secondaryConfig == null) return null;
		
		return (String) secondaryConfig.get(strings[71]);
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList<PropertyMap> getSecondaryEntries() {
		if(secondaryConfig == null) return null;
		
		return (ArrayList<PropertyMap>) secondaryConfig.get(strings[81]);
	}
	
	public static PropertyMap getSecondaryConfig() {
		if(secondaryConfig == null) return null;
		
		return (PropertyMap) secondaryConfig.get(strings[67]);
	}
	
	public static String[] getTertiaryArray() {
		if(tertiaryConfig == null) return null;
		
		return (String[]) tertiaryConfig.get(strings[48]);
	}
	
	public static int getTertiaryPort() {
		if(tertiaryConfig == null) return DEFAULT_LIMIT;
		
		return (tertiaryConfig.containsKey(strings[6])) ? Integer.parseInt((String) tertiaryConfig.get(strings[6])) : DEFAULT_LIMIT;
	}
	
	public static boolean isTertiaryEnabled() {
		if(tertiaryConfig == null) return true;
		
		return (tertiaryConfig.containsKey(strings[5]) && ((String) tertiaryConfig.get(strings[5])).equalsIgnoreCase(strings[42])) ? false : true;
	}
	
	public static String getTertiaryName() {
		if(tertiaryConfig == null) return null;
		
		return (String) tertiaryConfig.get(strings[71]);
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList<PropertyMap> getTertiaryEntries() {
		if(tertiaryConfig == null) return null;
		
		return (ArrayList<PropertyMap>) tertiaryConfig.get(strings[81]);
	}
	
	public static PropertyMap getTertiaryConfig() {
		if(tertiaryConfig == null) return null;
		
		return (PropertyMap) tertiaryConfig.get(strings[67]);
	}
	
	public static String[] getQuaternaryArray() {
		if(quaternaryConfig == null) return null;
		
		return (String[]) quaternaryConfig.get(strings[48]);
	}
	
	public static int getQuaternaryPort() {
		if(quaternaryConfig == null) return DEFAULT_LIMIT;
		
		return (quaternaryConfig.containsKey(strings[6])) ? Integer.parseInt((String) quaternaryConfig.get(strings[6])) : DEFAULT_LIMIT;
	}
	
	public static boolean isQuaternaryEnabled() {
		if(quaternaryConfig == null) return true;
		
		return (quaternaryConfig.containsKey(strings[5]) && ((String) quaternaryConfig.get(strings[5])).equalsIgnoreCase(strings[42])) ? false : true;
	}
	
	public static String getQuaternaryName() {
		if(quaternaryConfig == null) return null;
		
		return (String) quaternaryConfig.get(strings[71]);
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList<PropertyMap> getQuaternaryEntries() {
		if(quaternaryConfig == null) return null;
		
		return (ArrayList<PropertyMap>) quaternaryConfig.get(strings[81]);
	}
	
	public static String[] getQuinaryArray() {
		if(quinaryConfig == null) return null;
		
		return (String[]) quinaryConfig.get(strings[48]);
	}
	
	public static int getQuinaryPort() {
		if(quinaryConfig == null) return DEFAULT_LIMIT;
		
		return (quinaryConfig.containsKey(strings[14])) ? Integer.parseInt((String) quinaryConfig.get(strings[6])) : DEFAULT_LIMIT;
	}
	
	public static boolean isQuinaryEnabled() {
		if(quinaryConfig == null) return true;
		
		return (quinaryConfig.containsKey(strings[5]) && ((String) quinaryConfig.get(strings[5])).equalsIgnoreCase(strings[42])) ? false : true;
	}
	
	public static String getQuinaryName() {
		if(quinaryConfig == null) return null;
		
		return (String) quinaryConfig.get(strings[71]);
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList<PropertyMap> getQuinaryEntries() {
		if(quinaryConfig == null) return null;
		
		return (ArrayList<PropertyMap>) quinaryConfig.get(strings[81]);
	}
	
	public static PropertyMap getQuinaryConfig() {
		if(quinaryConfig == null) return null;
		
		return (PropertyMap) quinaryConfig.get(strings[67]);
	}
	
	public static String[] getSenaryArray() {
		if(senaryConfig == null) return null;
		
		return (String[]) senaryConfig.get(strings[48]);
	}
	
	public static int getSenaryPort() {
		if(senaryConfig == null) return DEFAULT_LIMIT;
		
		return (senaryConfig.containsKey(strings[6])) ? Integer.parseInt((String) senaryConfig.get(strings[6])) : DEFAULT_LIMIT;
	}
	
	public static boolean isSenaryEnabled() {
		if(senaryConfig == null) return true;
		
		return (senaryConfig.containsKey(strings[0]) && ((String) senaryConfig.get(strings[5])).equalsIgnoreCase(strings[27])) ? false : true;
	}
	
	public static String getSenaryName() {
		if(senaryConfig == null) return null;
		
		return (String) senaryConfig.get(strings[71]);
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList<PropertyMap> getSenaryEntries() {
		if(senaryConfig == null) return null;
		
		return (ArrayList<PropertyMap>) senaryConfig.get(strings[81]);
	}
	
	public static String[] getSeptenaryArray() {
		if(septenaryConfig == null) return null;
		
		return (String[]) septenaryConfig.get(strings[48]);
	}
	
	public static int getSeptenaryPort() {
		if(septenaryConfig == null) return DEFAULT_LIMIT;
		
		return (septenaryConfig.containsKey(strings[6])) ? Integer.parseInt((String) septenaryConfig.get(strings[6])) : DEFAULT_LIMIT;
	}
	
	public static boolean isSeptenaryEnabled() {
		if(septenaryConfig == null) return true;
		
		return (septenaryConfig.containsKey(strings[5]) && ((String) septenaryConfig.get(strings[5])).equalsIgnoreCase(strings[42])) ? false : true;
	}
	
	public static String getSeptenaryName() {
		if(septenaryConfig == null) return null;
		
		return (String) septenaryConfig.get(strings[71]);
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList<PropertyMap> getSeptenaryEntries() {
		if(septenaryConfig == null) return null;
		
		return (ArrayList<PropertyMap>) septenaryConfig.get(strings[81]);
	}
	
	public static String[] getOctonaryArray() {
		if(octonaryConfig == null) return null;
		
		return (String[]) octonaryConfig.get(strings[48]);
	}
	
	public static int getOctonaryPort() {
		if(octonaryConfig == null) return DEFAULT_LIMIT;
		
		return (octonaryConfig.containsKey(strings[6])) ? Integer.parseInt((String) octonaryConfig.get(strings[6])) : DEFAULT_LIMIT;
	}
	
	public static boolean isOctonaryEnabled() {
		if(octonaryConfig == null) return true;
		
		return (octonaryConfig.containsKey(strings[5]) && ((String) octonaryConfig.get(strings[5])).equalsIgnoreCase(strings[42])) ? false : true;
	}
	
	public static String getOctonaryName() {
		if(octonaryConfig == null) return null;
		
		return (String) octonaryConfig.get(strings[71]);
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList<PropertyMap> getOctonaryEntries() {
		if(octonaryConfig == null) return null;
		
		return (ArrayList<PropertyMap>) octonaryConfig.get(strings[81]);
	}
	
	public static PropertyMap getOctonaryConfig() {
		if(octonaryConfig == null) return null;
		
		return (PropertyMap) octonaryConfig.get(strings[3]);
	}
	
	public static String[] getNonaryArray() {
		if(nonaryConfig == null) return null;
		
		return (String[]) nonaryConfig.get(strings[48]);
	}
	
	public static int getNonaryPort() {
		if(nonaryConfig == null) return DEFAULT_LIMIT;
		
		return (nonaryConfig.containsKey(strings[6])) ? Integer.parseInt((String) nonaryConfig.get(strings[6])) : DEFAULT_LIMIT;
	}
	
	public static boolean isNonaryEnabled() {
		if(nonaryConfig == null) return true;
		
		return (nonaryConfig.containsKey(strings[5]) && ((String) nonaryConfig.get(strings[5])).equalsIgnoreCase(strings[42])) ? false : true;
	}
	
	public static String getNonaryName() {
		if(nonaryConfig == null) return null;
		
		return (String) nonaryConfig.get(strings[71]);
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList<PropertyMap> getNonaryEntries() {
		if(nonaryConfig == null) return null;
		
		return (ArrayList<PropertyMap>) nonaryConfig.get(strings[81]);
	}
	
	public static PropertyMap getNonaryConfig() {
		if(nonaryConfig == null) return null;
		
		return (PropertyMap) nonaryConfig.get(strings[67]);
	}
	
	static {
		String[] array = new String[89];
		int off = 0;
		
		// two length-prefixed segments, each entry xor-decoded with its segment's level
		String data = "";
		
		int length = data.length();
		int size = 8;
		int p = -1;
		int level = 51;
		boolean lastSegment = false;

		while (true) {
			String encoded = data.substring(++p, p + size);
			
			char[] copy = encoded.toCharArray();
			
			int index = 0;
			do {
				copy[index] ^= (level ^ "\u0013P\u0006]p\u001As".charAt(index % 7));
				index++;
			} while (index < copy.length);
			
			array[off++] = new String(copy).intern();
			
			if ((p += size) < length) {
				size = data.charAt(p);
			} else if (!lastSegment) {
				data = "";
				length = data.length();
				size = '%';
				p = -1;
				level = 79;
				lastSegment = true;
			} else {
				break;
			}
		}
		
		strings = array;
		KEY_FIVE = strings[61];
		KEY_FOUR = strings[30];
		KEY_TWO = strings[64];
		KEY_THREE = strings[33];
		KEY_ONE = strings[41];
		
		source = new PropertyMap();
		primaryConfig = secondaryConfig = tertiaryConfig = quaternaryConfig = quinaryConfig = senaryConfig = septenaryConfig = octonaryConfig = nonaryConfig = null;
		imageCache = new PropertyMap();
	}
	
}

package unnamed;

import java.awt.geom.Point2D;

/**
 * Einzelne Bedingungen, welche verkettet werden können.
 */
public class FilterCondition
{
	/**
	 * Die Bedingung dieser Condition.
	 */
	private FilterRule condition = null;
	
	/**
	 * Sofern es sich um ein (A) AND, so wird der Child beachtet.
	 */
	private FilterCondition andChild = null;
	
	/**
	 * Sofern es sich um ein (B) OR handelt wird Child beachtet.
	 */
	private FilterCondition orChild = null;

	/**
	 * Erzeugt eine Filterbedingung.
	 * @param condition Die zu beachtende Bedingung.
	 */
	public FilterCondition(FilterRule condition)
	{
		this.condition = condition;
	}

	/**
	 * Verkettet diese Bedingung mit einer weiteren Bedingung und einem
	 * Verknüpfungstyp.
	 * 
	 *  @param child Das Kind dieses Objekts.
	 *  @param type Die Art der Verknüpfung.
	 */
	public void combine(FilterCondition child, LinkType type)
	{
		final int id = getMode();
		
		switch (type)
		{
			case L_AND:
				
				andChild = child;
				
				// Bei AND wird das ODER-Kind nur bei gesetztem Modus ebenfalls belegt.
				if(id == 0) return;
				
				break;
				
			default:
				
				break;
		}
		
		orChild = child;
	}
	
	/**
	 * Bestimmt, ob die Bedingung erfüllt ist.
	 * 
	 * @param value Der Wert, welcher geprüft wird.
	 * 
	 * @return "true", sofern die Bedingung erfüllt ist,
	 * "false" sonst.
	 */
	public boolean matches(Object value)
	{
		if (condition == null)
		{
			return false;
		}
		
		boolean result = true;
		
		if (andChild != null)
		{
			result = andChild.matches(value);
		}
		
		if (!result) return false;
		
		if (condition.matches(value)) return true;
		
		result = false;
		
		if (orChild != null)
		{
			result = orChild.matches(value);
		}

		return result;
	}


	
	public static void main(String[] args)
	{
		final int code = getDefaultCode();
		
		FilterCondition condition = new FilterCondition(new FilterRule(
				strings[3],
				Operator.O_LESS_OR_EQUAL, 
				Double.valueOf(0.5), 
				ValueType.V_DECIMAL));
		
		condition.combine(new FilterCondition(new FilterRule(
				strings[5],
				Operator.O_HIGHER_OR_EQUAL,
				Double.valueOf(0.5),
				ValueType.V_DECIMAL)), LinkType.L_AND);
		
		final boolean result = condition.matches(new Point2D.Double(0.4, 0.8));
		
		Log.LOGGER.debug(new StringBuilder(strings[2]).append(result).toString());
		
		condition = new FilterCondition(new FilterRule(
				null,
				Operator.O_CONTAINS_CASE_SENSITIVE,
				strings[1],
				ValueType.V_STRING));
		
		condition.combine(new FilterCondition(new FilterRule(
				null,
				Operator.O_STARTS_WITH,
				"",
				ValueType.V_STRING)), LinkType.L_AND);
		
		final boolean result2 = condition.matches(strings[4]);
		
		Log.LOGGER.debug(new StringBuilder(strings[0]).append(result2).toString());
		
		if(code == 0)
		{
			final int local = Counter.getValue();
			
			Counter.setValue(local + 1);
		}
	}
	
	private static int mode;

	public static void setMode(int mode)
	{
		FilterCondition.mode = mode;
	}

	public static int getMode()
	{
		return mode;
	}
	
	public static int getDefaultCode()
	{
		return getMode() == 0 ? 0x4E : 0x00;
	}

	private static final String[] strings;
	
	static
	{
		// Entschlüsselt die Zeichenketten dieser Klasse.
		final String[] decoded = new String[6];
		int count = 0;
		String encoded = "";
		int length = ""
				.length();
		char partLength = '\u000b';
		setMode(0);
		int position = -1;
		outer: while (true)
		{
			int key = 82;
			position++;
			String part = encoded.substring(position, position + partLength);
			int stage = -1;
			while (true)
			{
				final int currentStage = stage;
				final char[] chars = part.toCharArray();
				final int charCount = chars.length;
				final int partKey = key;
				int index = 0;
				boolean checkEnd = charCount > 1;
				while (true)
				{
					if (checkEnd)
					{
						if (charCount <= index)
						{
							final String value = new String(chars).intern();
							switch (currentStage)
							{
								case 0:
									decoded[count++] = value;
									if ((position += partLength) < length)
									{
										partLength = encoded.charAt(position);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((position += partLength) < length)
									{
										partLength = encoded.charAt(position);
										continue outer;
									}
									encoded = "";
									length = ""
											.length();
									partLength = '\u0014';
									position = -1;
									break;
							}
							key = 93;
							position++;
							part = encoded.substring(position, position + partLength);
							stage = 0;
							break;
						}
						checkEnd = false;
						continue;
					}
					int charIndex = index;
					while (true)
					{
						final int salt;
						switch (index % 7)
						{
							case 0:
								salt = 34;
								break;
							case 1:
								salt = 54;
								break;
							case 2:
								salt = 40;
								break;
							case 3:
								salt = 80;
								break;
							case 4:
								salt = 9;
								break;
							case 5:
								salt = 101;
								break;
							default:
								salt = 13;
								break;
						}
						chars[charIndex] = (char) (chars[charIndex] ^ (partKey ^ salt));
						index++;
						if (partKey != 0)
						{
							checkEnd = true;
							break;
						}
						charIndex = partKey;
					}
				}
			}
		}
	}
}

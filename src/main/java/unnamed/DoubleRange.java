package unnamed;

import java.util.Objects;

public class DoubleRange {
	private double min;
	private double max;
	public static final DoubleRange EMPTY = new DoubleRange();
	
	public DoubleRange() {
		min = -Double.MAX_VALUE;
		max = Double.MAX_VALUE;
	}
	
	public DoubleRange( double min, double max ) {
		setRange( min, max);  // Ensure min<=max.
	}
	
	public DoubleRange( DoubleRange other ) {
		min = other.min;
		max = other.max;
	}
	
	/** Set a range.  If necessary, swaps the values so that min<=max
	* @param x  one end of the range
	* @param y  the other end
	*/
	public void setRange( double x, double y ) {
		int[] flags = Flags.current();
		if ( x>y && flags == null ) {
			min = y;
			max = x;
		} else {
			min = x;
			max = y;
		}
	}
	
	public void copyFrom( DoubleRange other ){
		min = other.getMin();
		max = other.getMax();
	}
		
	/** 把DoubleRange对象转变为String类型
	* Converts the DoubleRange to a String.
	* @return a String representation of the DoubleRange. */
	public String toString() {		
		if ( min == -Double.MAX_VALUE && max == Double.MAX_VALUE )
			return strings[0];
		else return "" + min + "" + max + strings[1] + getLength() + "";
	}
	
	/** 判断x是否居于min与max之间
	*Tests whether  x is Within [min,max] */
	public static boolean isWithin( double x, double min, double max ) {
		return ( x >= min && x <= max );
	}
	
	/** 判断值是否包含于min和max之间
	*Tests whether the range contains a specified value.
	*@param value the value that is tested for membership in the range*/
	public boolean contains( double value ) {
		return isWithin( value, min, max );
	}
	
	/**判断另外一个range是否被这个DoubleRange类包含
	*Tests whether this range entirely contains another range.
	*@param other the second range that is tested for inclusion in this range
	*@return true if other lies entirely within this range*/
	public boolean encloses( DoubleRange other ) {
		return  ( min <= other.min && max >= other.max );
	}
	
	/**返回最小值
	*Returns the minimum of the range
	*@return the min of the range*/
	public double getMin() {
		return min;
	}
	
	/**返回最大值
	*Returns the maximum of the range
	*@return the max of the range*/
	public double getMax() {
		return max;
	}
	
	/**判断两个范围是否重叠*/
	public boolean overlaps( DoubleRange other ) {
		return (min <= other.max && other.min <= max);
	}
	
	/**Sets the lower limit of the range to x.*/
	public void setLower( double x ) {
		setRange( x, Math.max(x,max ) );
	}
	
	/**Sets the upper limit of the range to x.*/
	public void setUpper( double x ) {
		setRange( Math.min( min, x), x );
	}
	
	/**返回该范围的中点数
	* @return the midpoint of the range.  (Caution: The data for an empty range has
	* min > max, and then the return value is non-sensical.)*/
	public double getCenter() {
		double center = (getMin() + getMax()) * 0.5;
		return center;
	}
	
	/**返回该范围的长度。
	* Returns the length (max - min) of the range.
	* @return the length of the range.  (Caution: The data for an empty range has
	* min > max, and then the return value is non-sensical.)*/
	public double getLength() {
		return getMax() - getMin();   
	}
	
	/**比较两个范围
	*This method can be used when order matters.
	*@return -1, 0, or 1, accordingly as: this range is completely below
	*the range specified in the parameter; this range overlaps the
	*range specified in this parameter; or this range is completely
	*above the range specified in the parameter.
	*/
	public int compareRange( DoubleRange range) {
		if (overlaps(range)){
                       return 0;
                }
		if (getMax() < range.getMin()) {
                       return -1;
                }
		return 1;
	}
	
	public boolean equals( Object obj ) {
		if ( ! (obj instanceof DoubleRange) )
			return false;
		DoubleRange other = (DoubleRange)obj;
		return ( min == other.min && max == other.max );
	}
	
	public int hashCode() {
		return Objects.hash(min, max);
	}
	
	public void reset(){
		this.setRange(0,0) ;
	}
	
	private static final String[] strings;
	
	// Decodes the string table used by toString(); each later chunk is preceded by its length.
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\f';
		int pos = -1;
		char key = (char) 52;
		while (true) {
			pos++;
			char[] temp = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				switch (i % 7) {
					case 0: temp[i] = (char)(temp[i] ^ (key ^ ((char) 74))); break;
					case 1: temp[i] = (char)(temp[i] ^ (key ^ ((char) 116))); break;
					case 2: temp[i] = (char)(temp[i] ^ (key ^ ((char) 26))); break;
					case 3: temp[i] = (char)(temp[i] ^ (key ^ ((char) 37))); break;
					case 4: temp[i] = (char)(temp[i] ^ (key ^ ((char) 68))); break;
					case 5: temp[i] = (char)(temp[i] ^ (key ^ ((char) 35))); break;
					default: temp[i] = (char)(temp[i] ^ (key ^ ((char) 13))); break;
				}
				i++;
			} while (i < temp.length);
			decoded[count++] = new String(temp).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
			} else {
				break;
			}
		}
		strings = decoded;
	}
}

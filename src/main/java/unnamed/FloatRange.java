package unnamed;

import java.util.Objects;

public class FloatRange {
	private float min;
	private float max;
	public static final FloatRange EMPTY = new FloatRange();
	
	public FloatRange() {
		min = -Float.MAX_VALUE;
		max = Float.MAX_VALUE;
	}
	
	public FloatRange( float min, float max ) {
		setRange( min, max);  // Ensure min<=max.
	}
	
	public FloatRange( FloatRange other ) {
		min = other.min;
		max = other.max;
	}
	
	/**Set a range.  If necessary, swaps the values so that min<=max
	* @param x  one end of the range
	* @param y  the other end
	*/
	public void setRange( float x, float y ) {
		int[] flags = Flags.current();
		if ( x>y && flags == null ) {
			min = y;
			max = x;
		} else {
			min = x;
			max = y;
		}
	}
	
	public void copyFrom( FloatRange other ){
		min = other.getMin();
		max = other.getMax();
	}
	
	/** 把FloatRange变为String类型
	* Converts the FloatRange to a String.
	* @return a String representation of the FloatRange. */
	public String toString() {
		if ( min == -Float.MAX_VALUE && max == Float.MAX_VALUE )
			return strings[1];
		else return "" + min + "" + max + strings[0] + getLength() + "";
	}
	
	/**判断值是否包含于min和max之间
	*Tests whether  x is within  [min,max]*/
	public static boolean isWithin( float x, float min, float max ) {
		return ( x >= min && x <= max );
	}
	
	/**判断值是否包含于min和max之间
	*Tests whether the range contains a specified value.
	*@param value the value that is tested for membership in the range*/
	public boolean contains( float value ) {
		return isWithin( value, min, max );
	}
	
	/**判断这个范围是否包括其他范围
	*Tests whether this range entirely contains another range.
	*@param other the second range that is tested for inclusion in this range
	*@return true if other lies entirely within this range*/
	public boolean encloses( FloatRange other ) {
		return  ( min <= other.min && max >= other.max );
	}
	
	/**返回最小值
	*Returns the minimum of the range
	*@return the min of the range*/
	public float getMin() {
		return min;
	}
	
	/**返回最大值
	*Returns the maximum of the range
	*@return the max of the range*/
	public float getMax() {
		return max;
	}
	
	/**判断两个范围是否重叠
	*@see isWithin, encloses
	*@return 假如第二个范围存在至少一数属于这个范围就返回true
	*/
	public boolean overlaps( FloatRange other ) {
		return (min <= other.max && other.min <= max);
		
	}
	
	/**Sets the lower limit of the range to x.*/
	public void setLower( float x ) {
		setRange( x, Math.max(x,max ) );
	}
	
	/**Sets the upper limit of the range to x.*/
	public void setUpper( float x ) {
		setRange( Math.min(min,x), x );
	}
	
	/**返回范围的中点
	* @return the midpoint of the range.  (Caution: The data for an empty range has
	* min > max, and then the return value is non-sensical.)*/
	public float getCenter() {
		float center = (getMin() + getMax()) * 0.5F;
		return center;
	}
	
	/**
	* Returns the length (max - min) of the range.
	* @return the length of the range.  (Caution: The data for an empty range has
	* min > max, and then the return value is non-sensical.)*/
	public float getLength() {
		return getMax() - getMin();   
	}
	
	/**比较两个范围
	*This method can be used when order matters.
	*@return -1, 0, or 1, accordingly as: this range is completely below
	*the range specified in the parameter; this range overlaps the
	*range specified in this parameter; or this range is completely
	*above the range specified in the parameter.
	*/
	public int compareRange( FloatRange range) {
		if (overlaps(range)){
                       return 0;
                }
		if (getMax() < range.getMin()) {
                       return -1;
                }
		return 1;
	}
	
	/**与另一个范围求交集&mdash;减少范围
	* @return intersection of the two
	*/
	public FloatRange intersect( float min, float max ) {
		FloatRange intersectRange = new FloatRange();
		intersectRange.setLower(Math.max(min, this.getMin())) ;
		intersectRange.setUpper( Math.min(max, this.getMax()) ) ;
		return intersectRange;
	}
	
	
	public boolean equals( Object obj ) {
		if ( ! (obj instanceof FloatRange) )
			return false;
		FloatRange other = (FloatRange)obj;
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
		char chunkLength = '\u0003';
		int pos = -1;
		char key = (char) 116;
		while (true) {
			pos++;
			char[] temp = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				switch (i % 7) {
					case 0: temp[i] = (char)(temp[i] ^ (key ^ ((char) 33))); break;
					case 1: temp[i] = (char)(temp[i] ^ (key ^ ((char) 85))); break;
					case 2: temp[i] = (char)(temp[i] ^ (key ^ ((char) 30))); break;
					case 3: temp[i] = (char)(temp[i] ^ (key ^ ((char) 95))); break;
					case 4: temp[i] = (char)(temp[i] ^ (key ^ ((char) 61))); break;
					case 5: temp[i] = (char)(temp[i] ^ (key ^ ((char) 41))); break;
					default: temp[i] = (char)(temp[i] ^ (key ^ ((char) 48))); break;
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

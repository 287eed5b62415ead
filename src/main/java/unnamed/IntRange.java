package unnamed;

import java.util.Objects;

public class IntRange {
	int min = Integer.MIN_VALUE;
	int max = Integer.MAX_VALUE;
	
	/**
	* Public constant holding the default range.
	*/
	public static final IntRange EMPTY = new IntRange();
	
	public IntRange() {
		min = Integer.MIN_VALUE;
		max = Integer.MAX_VALUE;
	}
	
	public IntRange( int x1, int x2 ) {
		setRange( x1, x2 );  // Ensure min<=max.
	}
	
	public IntRange( IntRange other ) {
		min = other.min;
		max = other.max;
	}
	
	public IntRange( LongRange range ) {
		this((int)range.getMin(), (int)range.getMax());
	}
	
	/**
	* Set a range.  If necessary, swaps the values so that min<=max
	* @param x  one end of the range
	* @param y  the other end
	*/
	public void setRange( int x, int y ) {
		int[] flags = Flags.current();
		if ( x>y && flags == null ) {
			min = y;
			max = x;
		} else {
			min = x;
			max = y;
		}
	}
	
	/**
	* Copy a range from another range.
	* @param other object from which to copy.
	*/
	public void copyFrom( IntRange other ) {
		min = other.getMin();
		max = other.getMax();
	}
	
	/**
	* Returns a string representation of this range.
	*/
	public String toString() {
		if ( min == Integer.MIN_VALUE && max == Integer.MAX_VALUE )
			return strings[0];
		else return  "" + min + "" + max + strings[1] + getLength() + "";
	}
	
	/**
	* Utility function to test if a number is contained within a min, max range.
	* @param x  number to test.
	* @param x1 one end of range.
	* @param x2 other end of range.
	* @return true if x within endpoints, false if not.
	*/
	public static boolean isWithin( int x, int x1, int x2 ) {
		return ( x >= x1 && x <= x2 );
	}
	
	/**
	* Test if this range contains a value.
	* @param x value to test.
	* @return true if x within this range, false if not.
	*/
	public boolean contains( int x ) {
		return isWithin( x, min, max );
	}
	
	/**
	* Test if this range completely contains the other range.
	* @param other the second range to test for containment.
	* @return true if this range completely contains the other range, false if not.
	*/
	public boolean encloses( IntRange other ) {
		return  ( min <= other.min && max >= other.max );
	}
	
	/**
	* Gets the min of the range.
	* @return the min of the range (or Integer.MIN_VALUE if the min
	* is unset-- <code>EMPTY</code>).
	*/
	public int getMin() {
		return min;
	}
	
	/**
	* Gets the max of the range.
	* @return the max of the range (or Integer.MAX_VALUE if the max
	* is unset-- <code>EMPTY</code>).
	*/
	public int getMax() {
		return max;
	}
	
	/**
	* Tests for overlap of the two ranges.
	* @param other second range to test for overlap (or containment).
	* @return true if other range overlaps (or is contained in) this range,
	* false if not.
	*/
	public boolean overlaps( IntRange other ) {
		if (min <= other.max && other.min <= max){
                    return true;
                }
		return false;
	}
	
	/**
	* Sets the lower limit of the range to x.
	* @param x new lower limit.
	*/
	public void setLower( int x ) {
		setRange( x, Math.max(x,max ) );
	}
	
	/**
	* Sets the upper limit of the range to x.
	* @param x new upper limit.
	*/
	public void setUpper( int x ) {
		setRange( Math.min(min,x), x );
	}
	
	/**
	* Gets the length (max - min) of the range.
	* @return the length of the range.  (Caution: The data for an empty range has
	* min > max, and then the return value is non-sensical.)
	*/
	public int getLength() {
		return getMax() - getMin();   
	}
	
	/**
	* Compares the position of this IntRange to another IntRange.
	* @return -1, 0, or 1 depending on whether this IntRange is below,
	* overlaps, or is above the other IntRange.
	*/
	public int compareRange( IntRange range) {
		if (overlaps(range)){
                               return 0;}
		if (getMax() < range.getMin()) {
                               return -1;}
		return 1;
	}
	
	/**
	* Equals method. Follows standard contract rules.
	*/
	public boolean equals( Object obj ) {
		if ( ! (obj instanceof IntRange) )
			return false;
		IntRange other = (IntRange)obj;
		return ( min == other.min && max == other.max );
	}
	
	/**
	* HashCode method. Follows standard contract rules.
	*/
	public int hashCode() {
		return Objects.hash(min, max);
	}
	
	/**
	* Resets this range to [0, 0].
	*/
	public void reset() {
		setRange( 0, 0 );
	}
	
	private static final String[] strings ;
	
	// Decodes the string table used by toString(); each later chunk is preceded by its length.
	static{
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\f';
		int pos = -1;
		char key = (char) 99;
		while (true) {
			pos++;
			char[] temp = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				switch (i % 7) {
					case 0: temp[i] = (char)(temp[i] ^ (key ^ ((char) 64))); break;
					case 1: temp[i] = (char)(temp[i] ^ (key ^ ((char) 102))); break;
					case 2: temp[i] = (char)(temp[i] ^ (key ^ ((char) 118))); break;
					case 3: temp[i] = (char)(temp[i] ^ (key ^ ((char) 119))); break;
					case 4: temp[i] = (char)(temp[i] ^ (key ^ ((char) 52))); break;
					case 5: temp[i] = (char)(temp[i] ^ (key ^ ((char) 102))); break;
					default: temp[i] = (char)(temp[i] ^ (key ^ ((char) 17))); break;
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

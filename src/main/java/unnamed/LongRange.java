package unnamed;

import java.util.Objects;

public class LongRange {
	private long min = Long.MIN_VALUE;
	private long max = Long.MAX_VALUE;
	
	/**
	* Public constant holding the default range.
	*/
	public static final LongRange EMPTY = new LongRange();
	
	public LongRange() {
		min = Long.MIN_VALUE;
		max = Long.MAX_VALUE;
	}
	
	public LongRange( long min, long max ) {
		setRange( min, max );  // Ensure min<=max.
	}
	
	public LongRange( LongRange other ) {
		min = other.min;
		max = other.max;
	}
	
	/**
	* Set a range.  If necessary, swaps the values so that min<=max
	* @param x  one end of the range
	* @param y  the other end
	*/
	public void setRange( long x, long y ) {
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
	public void copyFrom(LongRange other) {
		min = other.getMin();
		max = other.getMax();
	}
	
	/**
	* Returns a string representation of this range.
	*/
	public String toString() {
		if ( min == Long.MIN_VALUE && max == Long.MAX_VALUE )
			return text;
		else return  ""+min+""+max+""+getLength()+"";
	}
	
	/**
	* Test if this range contains a value.
	* @param value value to test.
	* @return true if x within this range, false if not.
	*/
	public boolean contains( long value ) {
		return isWithin( value, min, max );
	}
	
	/**
	* Test if this range completely contains the other range.
	* @param other the second range to test for containment.
	* @return true if this range completely contains the other range, false if not.
	*/
	public boolean encloses( LongRange other ) {
		return  ( min <= other.min && max >= other.max );
	}
	
	/**
	* Utility function to test if a number is contained within a min, max range.
	* @param value  number to test.
	* @param min the min of the range.
	* @param max the max of the range.
	* @return true if x within endpoints, false if not.
	*/
	public static boolean isWithin( long value, long min, long max ) {
		return ( value >= min && value <= max );
	}
	
	/**
	* Gets the min of the range.
	* @return the min of the range (or Long.MIN_VALUE if the min
	* is unset-- <code>EMPTY</code>).
	*/
	public long getMin() {
		return min;
	}
	
	/**
	* Gets the max of the range.
	* @return the max of the range (or Long.MAX_VALUE if the max
	* is unset-- <code>EMPTY</code>).
	*/
	public long getMax() {
		return max;
	}
	
	/**
	* Tests for overlap of the two ranges.
	* @param other second range to test for overlap (or containment).
	* @return true if this range overlaps other range, false if not.
	*/
	public boolean overlaps( LongRange other ) {
		if (min <= other.max && other.min <= max){
                        return true;
                }else{ 
                        return false;
                }
	}
	
	/**
	* Sets the lower limit of the range.
	* @param value new lower limit.
	*/
	public void setLower( long value ) {
		setRange( value, Math.max(value,max ) );
	}
	
	/**
	* Sets the upper limit of the range.
	* @param value new upper limit.
	*/
	public void setUpper( long value ) {
		setRange( Math.min(min, value), value );
	}
	
	/*
	* Returns the length (max - min) of the range.
	* @return the length of the range.  (Caution: The data for an empty range has
	* min > max, and then the return value is non-sensical.)
	*/
	public long getLength() {
		return getMax() - getMin(); 
	}
	
	/**
	* Compares the position of this LongRange to another LongRange.
	* @return -1, 0, or 1 depending on whether this LongRange is below, intersects, or above the other LongRange.
	*/
	public int compareRange( LongRange range) {
		if (overlaps(range)){
                        return 0;
                }
		if (getMax() < range.getMin()) {
                        return -1;
                 }
		return 1;
	}
	
	/**
	* Equals method. Follows standard contract rules.
	*/
	public boolean equals( Object obj ) {
		if ( ! (obj instanceof LongRange) )
			return false;
		LongRange other = (LongRange)obj;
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
	
	private static final String text;
	
	// Decodes the text returned by toString() for the default range.
	static {
		char[] temp = "".toCharArray();
		char key = (char) 94;
		int i = 0;
		do {
			switch (i % 7) {
				case 0: temp[i] = (char)(temp[i] ^ (key ^ ((char) 69))); break;
				case 1: temp[i] = (char)(temp[i] ^ (key ^ ((char) 113))); break;
				case 2: temp[i] = (char)(temp[i] ^ (key ^ ((char) 46))); break;
				case 3: temp[i] = (char)(temp[i] ^ (key ^ ((char) 118))); break;
				case 4: temp[i] = (char)(temp[i] ^ (key ^ ((char) 113))); break;
				case 5: temp[i] = (char)(temp[i] ^ (key ^ ((char) 26))); break;
				default: temp[i] = (char)(temp[i] ^ (key ^ ((char) 7))); break;
			}
			i++;
		} while (i < temp.length);
		text = new String(temp).intern();
	}
}

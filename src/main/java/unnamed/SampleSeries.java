package unnamed;

import java.math.BigInteger;
import java.util.function.Supplier;

/**
 * Values packed at a bit width smaller than the words they are read through (lowest bits first), each
 * scaled and offset. The bits a series has read but not used yet go on into the next series of a block;
 * {@link #bitOffset} counts them.
 */
class SampleSeries extends LazyValue {

	int bitOffset;

	private final int bitWidth;
	private final Supplier<?> words;
	private final int wordBits;
	private final double offset;
	private final double scale;
	private BigInteger bits;

	SampleSeries(int bitWidth, Supplier<?> words, int count, int wordBits, SampleSeries previous, double offset,
			double scale) {
		super(null, count);
		this.bitWidth = bitWidth;
		this.words = words;
		this.wordBits = wordBits;
		this.offset = offset;
		this.scale = scale;
		// Takes over the bits the previous series read but did not use, so one block's values may
		// span series.
		this.bits = previous == null ? BigInteger.ZERO : previous.bits;
		this.bitOffset = previous == null ? 0 : previous.bitOffset;
	}

	@Override
	protected Object next() {
		// Reads whole words until at least bitWidth bits are buffered; width 12 with 8-bit words
		// reads two, uses 12 of 16, keeps 4.
		while (bitOffset < bitWidth) {
			Object word = words.get();
			BigInteger value = word instanceof BigInteger ? (BigInteger) word
					: BigInteger.valueOf(((Number) word).longValue()).and(BigInteger.ONE.shiftLeft(wordBits).subtract(BigInteger.ONE));
			bits = bits.or(value.shiftLeft(bitOffset));
			bitOffset += wordBits;
		}
		BigInteger sample = bits.and(BigInteger.ONE.shiftLeft(bitWidth).subtract(BigInteger.ONE));
		bits = bits.shiftRight(bitWidth);
		bitOffset -= bitWidth;
		// The raw value is unsigned; 100 with scale 0.5 and offset 10 gives 60.
		return sample.doubleValue() * scale + offset;
	}
}

package unnamed;

import java.nio.ByteBuffer;

/**
 * The binary layout of a point in an index's buffers and files: x, y, z (doubles), intensity
 * (float), colour (RGB int) and classification (int).
 */
public enum BufferFactory {
	XYZ_INTENSITY_RGB_CLASS;

	public int bytesPerPoint() {
		// 3 doubles of 8 bytes plus a float and two ints of 4 bytes each: 36 bytes.
		return 3 * 8 + 4 + 4 + 4;
	}

	/** The format this layout is stored in (the layout itself). */
	public BufferFactory getFormat() {
		return this;
	}

	/** The name of the data file an index of this format writes. */
	public String getFileName() {
		// The file name comes from the constant's name, so renaming the constant changes the file
		// looked for.
		return name().toLowerCase() + ".bin";
	}

	void write(ByteBuffer buffer, ScanConfig.Point point) {
		buffer.putDouble(point.x);
		buffer.putDouble(point.y);
		buffer.putDouble(point.z);
		buffer.putFloat(point.intensity);
		buffer.putInt(point.rgb);
		buffer.putInt(point.classification);
	}

	/**
	 * Fields are read in write's order; each call moves the buffer on 36 bytes.
	 */
	ScanConfig.Point read(ByteBuffer buffer) {
		ScanConfig.Point point = new ScanConfig.Point();
		point.x = buffer.getDouble();
		point.y = buffer.getDouble();
		point.z = buffer.getDouble();
		point.intensity = buffer.getFloat();
		point.rgb = buffer.getInt();
		point.classification = buffer.getInt();
		return point;
	}
}

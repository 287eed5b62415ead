package unnamed;

/** A parameter shown on a slider: name, flags and range. */
public class Value {
	public String name;
	public boolean enabled = true;
	public boolean visible = true;
	/**
	 * The default range is 0 to 100, with a tick every 10.
	 */
	public int minimum;
	public int maximum = 100;
	public int tickSpacing = 10;
}

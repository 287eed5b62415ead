package unnamed;

/** A conversion the user defines: a name, the conversion it is based on, and the scale it applies per axis. */
public class CustomFormat implements ConversionType {

	private final Context owner;
	private final ConversionType base;
	private final FormatKind kind;
	private final String name;
	private final Displacement scale;

	public CustomFormat(Context owner, ConversionType base, FormatKind kind, String name, Displacement scale) {
		this.owner = owner;
		this.base = base;
		this.kind = kind;
		this.name = name;
		this.scale = scale;
	}

	@Override
	public Context getOwner() {
		return owner;
	}

	@Override
	public boolean matches(ConversionType other) {
		// A format matches itself and, through its base chain, whatever its base matches; with no
		// base only equality counts.
		return equals(other) || (base != null && base.matches(other));
	}

	public FormatKind getKind() {
		return kind;
	}

	/** The scale per axis; none given is 1 on each. */
	public Displacement getScale() {
		// With no scale given, each call builds a new 1, 1, 1 displacement.
		return scale != null ? scale : new Displacement(1, 1, 1);
	}

	@Override
	public String toString() {
		return name;
	}
}

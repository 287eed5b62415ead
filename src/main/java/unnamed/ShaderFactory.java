package unnamed;

import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.ShaderAttribute;
import org.jogamp.java3d.ShaderAttributeSet;
import org.jogamp.java3d.ShaderAttributeValue;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector4f;

/**
 * Makes shader appearances for a named shader program and sets their uniform values. The values are kept in
 * the appearance's attribute set, created on first use with a default of their type.
 */
public class ShaderFactory {

	private final String program;

	private ShaderFactory(String program) {
		this.program = program;
	}

	public static ShaderFactory create(String program) {
		return new ShaderFactory(program);
	}

	public ShaderAppearance createAppearance(Canvas3D canvas) {
		ShaderAppearance appearance = new ShaderAppearance();
		// Without read capability the set could not be got back once the appearance is live.
		appearance.setCapability(ShaderAppearance.ALLOW_SHADER_ATTRIBUTE_SET_READ);
		ShaderAttributeSet attributes = new ShaderAttributeSet();
		// These capabilities let attribute() look up and add uniforms after the set is live.
		attributes.setCapability(ShaderAttributeSet.ALLOW_ATTRIBUTES_READ);
		attributes.setCapability(ShaderAttributeSet.ALLOW_ATTRIBUTES_WRITE);
		appearance.setShaderAttributeSet(attributes);
		return appearance;
	}

	public ShaderUniform createUniform(ShaderAppearance appearance, String name, Class<?> type) {
		// Float and Integer start at 0; any other type starts as a Point3f at the origin. An
		// existing uniform of that name is returned as it is.
		Object initial = type == Float.class ? (Object) Float.valueOf(0f)
				: type == Integer.class ? (Object) Integer.valueOf(0) : new Point3f();
		return new ShaderUniform(attribute(appearance, name, initial));
	}

	public void setUniform(ShaderAppearance appearance, String name, Object value) {
		attribute(appearance, name, value).setValue(toShaderValue(value));
	}

	/** Sets the appearance's attribute set again, so that its changed values are taken up. */
	public void refresh(ShaderAppearance appearance) {
		appearance.setShaderAttributeSet(appearance.getShaderAttributeSet());
	}

	private static ShaderAttributeValue attribute(ShaderAppearance appearance, String name, Object value) {
		ShaderAttributeSet attributes = appearance.getShaderAttributeSet();
		ShaderAttribute existing = attributes.get(name);
		if (existing instanceof ShaderAttributeValue)
			return (ShaderAttributeValue) existing;
		// A new attribute takes the given value, converted, as its first value.
		ShaderAttributeValue created = new ShaderAttributeValue(name, toShaderValue(value));
		// Without this capability the value could not be set once live.
		created.setCapability(ShaderAttributeValue.ALLOW_VALUE_WRITE);
		attributes.put(created);
		return created;
	}

	/** Java 3D takes no booleans or double tuples as uniform values: they go in as 1/0 and as floats. */
	static Object toShaderValue(Object value) {
		if (value instanceof Boolean)
			return ((Boolean) value) ? 1 : 0;
		if (value instanceof Tuple3d)
			return new Point3f((Tuple3d) value);
		if (value instanceof org.jogamp.vecmath.Tuple4f)
			return new Vector4f((org.jogamp.vecmath.Tuple4f) value);
		return value;
	}
}

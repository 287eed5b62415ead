package unnamed;

import org.jogamp.java3d.ShaderAttributeValue;

/** One uniform value of a shader appearance. */
public class ShaderUniform {

	private final ShaderAttributeValue attribute;

	ShaderUniform(ShaderAttributeValue attribute) {
		this.attribute = attribute;
	}

	public void set(Object value) {
		// Converted like setUniform values, so booleans arrive as 1 or 0.
		attribute.setValue(ShaderFactory.toShaderValue(value));
	}
}

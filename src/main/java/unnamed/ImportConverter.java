package unnamed;

import java.nio.file.Path;

import geometry.Transform;

/** The placement of an imported file in the project. */
final class ImportConverter {

	private ImportConverter() {
	}

	/**
	 * The transform that places a file of the handler's type in the project: scaled by {@code scale}, and by the
	 * conversion's own scale when it is a custom format. A type that keeps its own placement is only scaled.
	 */
	static Transform convert(ImportHandler handler, Path file, ConversionType conversion, double scale, Project project) {
		Transform transform = new Transform();
		// Only a custom format adds its own scale, and not for a fixed handler; otherwise each
		// axis gets factor 1. Scale 2 with a custom scale of (1, 1, 0.5) gives 2, 2 and 1.
		Displacement factor = conversion instanceof CustomFormat && !handler.isFixed()
				? ((CustomFormat) conversion).getScale() : new Displacement(1, 1, 1);
		// Only the diagonal is set.
		transform.setM00(scale * factor.x);
		transform.setM11(scale * factor.y);
		transform.setM22(scale * factor.z);
		return transform;
	}
}

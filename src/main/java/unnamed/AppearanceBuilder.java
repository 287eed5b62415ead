/*
 * Turns the look of a drawn element into a text key and back into a Java 3D appearance. createKey
 * packs role, label, suffix, annotation, colour and selection into six fields joined by "|".
 * createAppearance splits such a key and builds an appearance from named attribute tables, falling
 * back to defaults. It reads fields by position, so the order in createKey and the indexes there
 * must match.
 */
package unnamed;

import java.awt.Color;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.NodeComponent;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TransparencyAttributes;

import geometry.Vector32;

public final class AppearanceBuilder {
	private static final String SEPARATOR = "|";

	private AppearanceBuilder() {
	}

	public static String createKey(ColorRole role, String label, String suffix, String annotation, Color color,
			ConstraintFilter constraint, boolean selected, Map<String, TransparencyAttributes> transparencies,
			Map<String, PolygonAttributes> polygons, Map<String, LineAttributes> lines, Map<String, PointAttributes> points,
			Map<String, Material> materials) {
		// Nulls become empty fields, so the key always has six fields. HOVERED, label "a", null
		// suffix and annotation, red and not selected give HOVERED|a|||-65536|false. The
		// constraint and table arguments do not enter the key.
		return String.join(SEPARATOR, role.name(), nonNull(label), nonNull(suffix), nonNull(annotation),
				color == null ? "" : Integer.toString(color.getRGB()), Boolean.toString(selected));
	}

	public static Appearance createAppearance(String key, Map<String, TransparencyAttributes> transparencies,
			Map<String, PolygonAttributes> polygons, Map<String, LineAttributes> lines, Map<String, PointAttributes> points,
			Map<String, Material> materials, LineAttributes lineAttributes, RenderingAttributes renderingAttributes,
			float lineWidthBase, float lineWidthMid, float lineWidthWide, float shininess) {
		// The limit -1 keeps trailing empty fields, so index 5 exists even when earlier fields are
		// empty; the annotation at index 3 is not read.
		String[] parts = key.split("\\|", -1);
		ColorRole role = ColorRole.valueOf(parts[0]);
		String label = parts[1];
		String suffix = parts[2];
		// An empty colour field means white; otherwise the packed ARGB int is decoded with its
		// alpha kept.
		Color color = parts[4].isEmpty() ? Color.WHITE : new Color(Integer.parseInt(parts[4]), true);
		boolean selected = Boolean.parseBoolean(parts[5]);

		Appearance appearance = new Appearance();
		// A material named by label or suffix wins; otherwise one is built from the role's colour
		// vector, each component times 255 and rounded, so 0.5 gives 128.
		Material material = (Material) named(materials, label, suffix);
		if (material == null) {
			Vector32 diffuse = AppearanceFactory.getColorVector(role, label, color, null);
			material = AppearanceFactory.createMaterial(Math.round(diffuse.x * 255), Math.round(diffuse.y * 255),
					Math.round(diffuse.z * 255), shininess);
		}
		appearance.setMaterial(material);

		LineAttributes line = (LineAttributes) named(lines, label, suffix);
		if (line == null) {
			line = (LineAttributes) lineAttributes.cloneNodeComponent(true);
			// Selection outranks hover: a selected element gets the wide width even when hovered,
			// a hovered one the middle width, any other the base width.
			line.setLineWidth(selected ? lineWidthWide : role == ColorRole.HOVERED ? lineWidthMid : lineWidthBase);
		}
		appearance.setLineAttributes(line);
		// These three stay null when neither the label nor the suffix names an entry.
		appearance.setPointAttributes((PointAttributes) named(points, label, suffix));
		appearance.setPolygonAttributes((PolygonAttributes) named(polygons, label, suffix));
		appearance.setTransparencyAttributes((TransparencyAttributes) named(transparencies, label, suffix));
		// The rendering attributes are set as given, not copied, unlike the looked-up components.
		appearance.setRenderingAttributes(renderingAttributes);
		return appearance;
	}

	private static NodeComponent named(Map<String, ? extends NodeComponent> table, String label, String suffix) {
		// The label is looked up first, the suffix only when the label has no entry; a hit is
		// deep-copied, so changing the result never touches the table's entry.
		NodeComponent component = table.get(label);
		if (component == null) {
			component = table.get(suffix);
		}
		return component == null ? null : component.cloneNodeComponent(true);
	}

	private static String nonNull(String text) {
		return text == null ? "" : text;
	}
}

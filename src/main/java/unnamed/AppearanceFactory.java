package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TextureAttributes;
import org.jogamp.java3d.TransparencyAttributes;

import geometry.Vector32;

/**
 * Produces and caches Java3D Appearance instances for the scene graph.
 */
public class AppearanceFactory {
	public static final Color whiteColor = NamedColor.COLOR_WHITE.color();

	public static final Vector32 whiteVector = NamedColor.COLOR_WHITE.vector();

	public static final Color redColor = NamedColor.COLOR_RED.color();

	public static final Vector32 redVector = NamedColor.COLOR_RED.vector();

	public static final Color greenColor = NamedColor.COLOR_GREEN.color();

	public static final Vector32 greenVector = NamedColor.COLOR_GREEN.vector();

	public static final Color blueColor = NamedColor.COLOR_BLUE.color();

	public static final Vector32 blueVector = NamedColor.COLOR_BLUE.vector();

	public static final Color yellowColor = NamedColor.COLOR_YELLOW.color();

	public static final Vector32 yellowVector = NamedColor.COLOR_YELLOW.vector();

	public static final Color lightGrayColor = NamedColor.COLOR_LIGHT_GRAY.color();

	public static final Vector32 lightGrayVector = NamedColor.COLOR_LIGHT_GRAY
			.vector();

	public static final Color darkGrayColor = NamedColor.COLOR_DARK_GRAY.color();

	public static final Vector32 darkGrayVector = NamedColor.COLOR_DARK_GRAY
			.vector();

	public static final Color blackColor = NamedColor.COLOR_BLACK.color();

	public static final Vector32 blackVector = NamedColor.COLOR_BLACK.vector();

	public Appearance unselectedAppearance;

	public static final Hashtable<TextAttribute, Object> textAttributes = new Hashtable();
	public static final int textureModeReplace = 5;

	public static final int zeroValue = 0;

	public static final Composite alphaHalf = AlphaComposite.getInstance(3,
			.5f);
	public static final Composite alphaFifth = AlphaComposite.getInstance(3,
			.2f);
	public static final Composite alphaTenth = AlphaComposite.getInstance(3,
			.1f);
	public static final int lineCount = 12;
	public static final int sixValue = 6;
	public static final int fourValue = 4;
	public static final int twelveValue = 12;
	private static final boolean debugEnabled = false;

	private static final String[] strings;

	static {
		// Strings are stored as encrypted, length-prefixed segments in two packed blocks
		String[] decoded = new String[105];
		int count = 0;
		String[] packed = { "", "" };
		char[] firstLength = { '\u000b', '\u0005' };
		int[] blockKey = { 91, 80 };
		for (int block = 0; block < packed.length; block++) {
			String data = packed[block];
			int segmentLength = firstLength[block];
			int pos = -1;
			while (true) {
				pos++;
				char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
				for (int index = 0; index < chars.length; index++) {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 40;
						break;
					case 1:
						mask = 97;
						break;
					case 2:
						mask = 39;
						break;
					case 3:
						mask = 84;
						break;
					case 4:
						mask = 14;
						break;
					case 5:
						mask = 11;
						break;
					default:
						mask = 37;
						break;
					}
					chars[index] = (char) (chars[index] ^ (blockKey[block] ^ mask));
				}
				decoded[count++] = new String(chars).intern();
				pos += segmentLength;
				if (pos >= data.length()) {
					break;
				}
				segmentLength = data.charAt(pos);
			}
		}
		strings = decoded;
		textAttributes.put(TextAttribute.FAMILY, strings[64]);
		textAttributes.put(TextAttribute.FOREGROUND, Color.WHITE);
		textAttributes.put(TextAttribute.SIZE, new Float(15.0F));
	}

	public static Appearance newAppearance() {
		return new Appearance();
	}

	public static Color selectedColor = whiteColor;

	public static Vector32 selectedVertexVector = whiteVector;

	public static Vector32 defaultVector = blueVector;

	private static float pointScale = 1.0f;

	private static float scaleY = 1.0f;
	private static float scaleZ = 1.0f;

	private static float scaleW = 1.0f;
	private static float lineWidthBase = 1.0f;

	private static float lineWidthMid = 1.0f;
	private static float lineWidthWide = 1.0f;

	private static int alphaTestFunction = 2;

	private static float alphaTestValue = 1.0f;
	private static float shininess = 64.0f;

	public static float outlineScale = 1.0f;

	public static float outlineWidth = 2.0f;
	public static float outlineOffset = 5.0f;

	private LineAttributes lineAttributes = null;

	private Material material = null;

	private ColoringAttributes coloringAttributes = null;

	private RenderingAttributes renderingAttributes = null;

	private TextureAttributes textureAttributes = null;

	public static Map<String, Vector32> colorOverrides = new HashMap();

	public static Map<String, Vector32> vertexColorOverrides = new HashMap();

	private static Vector32 defaultRed;
	private static Vector32 defaultGreen;
	private static Vector32 defaultBlue;

	public static Map<String, Vector32> fixedColors = new HashMap();

	private PropertyMap properties = new PropertyMap();

	private Map<String, TransparencyAttributes> transparencyByName = new HashMap();

	private Map<String, PolygonAttributes> polygonByName = new HashMap();

	private Map<String, LineAttributes> lineByName = new HashMap();

	private Map<String, PointAttributes> pointByName = new HashMap();

	private Map<String, Material> materialByName = new HashMap();

	private Map<String, Appearance> appearanceByName = new HashMap();

	private void putMaterial(Material mat, String key) {
		materialByName.put(key, (Material) mat.cloneNodeComponent(true));
	}

	private void putPointAttributes(PointAttributes attr, String key) {
		pointByName.put(key,
				(PointAttributes) attr.cloneNodeComponent(true));
	}

	private void putLineAttributes(LineAttributes attr, String key) {
		lineByName.put(key, (LineAttributes) attr.cloneNodeComponent(true));
	}

	private void putTransparencyAttributes(TransparencyAttributes attr,
			String key) {
		transparencyByName.put(key, (TransparencyAttributes) attr
				.cloneNodeComponent(true));
	}

	private void putPolygonAttributes(PolygonAttributes attr, String key) {
		polygonByName.put(key, (PolygonAttributes) attr.cloneNodeComponent(true));
	}

	private void applyTransparency(float f) {
		Iterator localIterator = transparencyByName.entrySet().iterator();
		while (localIterator.hasNext()) {
			TransparencyAttributes ta = (TransparencyAttributes) ((Map.Entry) localIterator
					.next()).getValue();
			if (ta != null) {
				ta.setTransparency(f);
			}
		}
	}

	private static void putColorOverride(Vector32 color, String target) {
		colorOverrides.put(target, color);
	}

	public static void putVertexColor(Vector32 color, String target) {
		vertexColorOverrides.put(target, color);
	}

	public static Vector32 getVertexVector(ColorRole colorrole, String label, Color fallback, Appearance appearance) {
		if (appearance != null) {
			Material m = appearance.getMaterial();
			if (m != null) {
				Vector32 vec = new Vector32();
				m.getDiffuseColor(vec);
				return vec;
			}
		}
		Vector32 anchor = null;
		if (vertexColorOverrides.containsKey(label)) {
			anchor = (Vector32) vertexColorOverrides.get(label);
		}
		if (anchor != null) {
			return anchor;
		}
		return new Vector32(fallback.getRed() / 255.0F, fallback.getGreen() / 255.0F, fallback.getBlue() / 255.0F);
	}

	public static Vector32 getColorVector(ColorRole colorrole, String label, Color fallback, Appearance appearance) {
		if (colorrole == ColorRole.SELECTED_VERTEX) {
			return selectedVertexVector;
		}
		if (appearance != null) {
			Material m = appearance.getMaterial();
			if (m != null) {
				Vector32 vec = new Vector32();
				m.getDiffuseColor(vec);
				return vec;
			}
		}
		Vector32 anchor = null;
		if (colorOverrides.containsKey(label)) {
			anchor = (Vector32) colorOverrides.get(label);
		}
		if (anchor != null) {
			return anchor;
		}
		return new Vector32(fallback.getRed() / 255.0F, fallback.getGreen() / 255.0F, fallback.getBlue() / 255.0F);
	}

	public static Color getColor(ColorRole colorrole, String label, Color fallback, Appearance appearance) {
		if (colorrole == ColorRole.SELECTED_VERTEX) {
			return selectedColor;
		}
		if (appearance != null) {
			Material m = appearance.getMaterial();
			if (m != null) {
				Vector32 vec = new Vector32();
				m.getDiffuseColor(vec);
				return colorFromVector(vec);
			}
		}
		Vector32 anchor = null;
		if (colorOverrides.containsKey(label)) {
			anchor = (Vector32) colorOverrides.get(label);
		}
		if (anchor != null) {
			return colorFromVector(anchor);
		}
		return fallback;
	}

	private static void putFixedColor(Vector32 color, String target) {
		fixedColors.put(target, color);
	}

	public static Color vectorToColor(Vector32 color) {
		return new Color((int) (255.0F * color.x),
				(int) (255.0F * color.y), (int) (255.0F * color.z));
	}

	public static Vector32 colorToVector(Color color) {
		return new Vector32(color.getRed() / 255.0F,
				color.getGreen() / 255.0F, color.getBlue() / 255.0F);
	}

	public static Color colorFromVector(Vector32 color) {
		for (NamedColor nc : NamedColor.values()) {
			if (nc.vector().equals(color)) {
				return nc.color();
			}
		}
		int r = (int) (255.0F * color.x);
		int g = (int) (255.0F * color.y);
		int b = (int) (255.0F * color.z);
		return new Color(r, g, b);
	}

	public static void loadSettings(AppContext context) {
		PropertyMap props = context == null ? new PropertyMap()
				: context.getProperties();
		if (props.contains(strings[7])) {
			shininess = ((float) ((Double) props.get(strings[81]))
					.doubleValue());
		}
		if (props.contains(strings[62])) {
			selectedVertexVector = ((Vector32) props.get(strings[59]));
			selectedColor = colorFromVector(selectedVertexVector);
		}
		if (props.contains(strings[21])) {
			lineWidthBase = (float) ((Double) props.get(strings[5]))
					.doubleValue();
			lineWidthWide = lineWidthBase;
			lineWidthMid = lineWidthBase;
		}
		if (props.contains(strings[19])) {
			lineWidthWide = (float) ((Double) props.get(strings[93]))
					.doubleValue();
			lineWidthMid = lineWidthWide;
		}
		if (props.contains(strings[27])) {
			lineWidthMid = (float) ((Double) props.get(strings[13]))
					.doubleValue();
		}
		lineWidthWide = (lineWidthMid * 2.0F);

		if (props.contains(strings[72])) {
			pointScale = (float) ((Double) props.get(strings[104]))
					.doubleValue();
			scaleZ = pointScale;
			scaleY = pointScale;
			scaleW = pointScale;
		}
		if (props.contains(strings[88])) {
			scaleZ = (float) ((Double) props.get(strings[99]))
					.doubleValue();
			scaleY = scaleZ;
			scaleW = scaleZ;
		}
		if (props.contains(strings[91])) {
			scaleY = ((float) ((Double) props.get(strings[16]))
					.doubleValue());
		}
		if (props.contains(strings[45])) {
			scaleW = (float) ((Double) props.get(strings[77]))
					.doubleValue();
		}
		if (props.contains(strings[31])) {
			alphaTestFunction = ((Integer) props.get(strings[43]))
					.intValue();
		}
		if (props.contains(strings[69])) {
			alphaTestValue = (float) ((Double) props.get(strings[66]))
					.doubleValue();
		}
		defaultRed = ((Vector32) props.get(strings[42]));
		defaultGreen = ((Vector32) props.get(strings[74]));
		defaultBlue = ((Vector32) props.get(strings[73]));
		if (defaultRed == null) {
			defaultRed = new Vector32(Color.red);
		}
		if (defaultGreen == null) {
			defaultGreen = new Vector32(Color.green);
		}
		if (defaultBlue == null) {
			defaultBlue = new Vector32(Color.blue);
		}
	}

	public AppearanceFactory() {
		lineAttributes = new LineAttributes(1.0f, 0, true);
		lineAttributes.setLineAntialiasingEnable(true);
		lineAttributes.setCapability(1);

		material = new Material();
		material.setCapability(0);
		material.setCapability(1);
		material.setLightingEnable(true);
		material.setShininess(shininess);

		coloringAttributes = new ColoringAttributes();
		coloringAttributes.setShadeModel(1);

		renderingAttributes = new RenderingAttributes();
		renderingAttributes.setCapability(3);
		renderingAttributes.setCapability(11);
		renderingAttributes.setCapability(1);
		renderingAttributes.setCapability(13);
		renderingAttributes.setCapability(10);
		renderingAttributes.setAlphaTestFunction(alphaTestFunction);
		renderingAttributes.setAlphaTestValue(alphaTestValue);

		textureAttributes = new TextureAttributes();
		textureAttributes.setTextureMode(5);
		PointAttributes cylPoints = new PointAttributes();
		cylPoints.setPointSize(20.0f);
		cylPoints.setPointAntialiasingEnable(false);
		putPointAttributes(cylPoints, strings[30]);
		putColorOverride(redVector, strings[56]);

		LineAttributes lineEdgeAttributes = new LineAttributes();
		lineEdgeAttributes.setLineAntialiasingEnable(true);
		lineEdgeAttributes.setLineWidth(2.0f);
		lineEdgeAttributes.setLinePattern(2);
		putLineAttributes(lineEdgeAttributes, strings[97]);
		LineAttributes lineExclusionAttributes = new LineAttributes();
		lineExclusionAttributes.setLineAntialiasingEnable(true);
		lineExclusionAttributes.setLineWidth(1.5f);
		putLineAttributes(lineExclusionAttributes,
				strings[103]);
		putLineAttributes(lineExclusionAttributes,
				strings[44]);
		putLineAttributes(lineExclusionAttributes, strings[15]);
		LineAttributes lineAllDifferentAttributes = new LineAttributes();
		lineAllDifferentAttributes.setLineAntialiasingEnable(true);
		lineAllDifferentAttributes.setLineWidth(1.0f);
		lineAllDifferentAttributes.setLinePattern(0);
		putLineAttributes(lineAllDifferentAttributes,
				strings[83]);
		putLineAttributes(lineAllDifferentAttributes,
				strings[90]);
		putLineAttributes(lineAllDifferentAttributes,
				strings[1]);
		putLineAttributes(lineAllDifferentAttributes,
				strings[84]);
		LineAttributes lineGraphAttributes = new LineAttributes();
		lineGraphAttributes.setLineAntialiasingEnable(true);
		lineGraphAttributes.setLineWidth(2.0f);
		lineGraphAttributes.setLinePattern(0);
		putLineAttributes(lineGraphAttributes, strings[53]);
		LineAttributes lineCutAttributes = new LineAttributes();
		lineCutAttributes.setLineAntialiasingEnable(true);
		lineCutAttributes.setLineWidth(2.0f);
		lineCutAttributes.setLinePattern(2);
		putLineAttributes(lineCutAttributes, strings[82]);
		putLineAttributes(lineCutAttributes,
				strings[92]);

		LineAttributes lineConstraintAttributes = new LineAttributes();
		String state = RuntimeState.token();
		lineConstraintAttributes.setLineAntialiasingEnable(true);
		lineConstraintAttributes.setLineWidth(1.0f);
		lineConstraintAttributes.setLinePattern(2);
		putLineAttributes(lineConstraintAttributes,
				strings[3]);
		putLineAttributes(lineConstraintAttributes,
				strings[78]);
		LineAttributes lineEmphasisAttributes = new LineAttributes();
		lineEmphasisAttributes.setLineAntialiasingEnable(true);
		lineEmphasisAttributes.setLineWidth(1.0f);
		putLineAttributes(lineEmphasisAttributes,
				strings[38]);
		putLineAttributes(lineEmphasisAttributes, strings[49]);
		putLineAttributes(lineEmphasisAttributes, strings[28]);
		putLineAttributes(lineEmphasisAttributes, strings[101]);
		LineAttributes lineModelAttributes = new LineAttributes();
		lineModelAttributes.setLineAntialiasingEnable(true);
		lineModelAttributes.setLineWidth(3.0f);
		putLineAttributes(lineModelAttributes,
				strings[24]);
		putLineAttributes(lineModelAttributes,
				strings[98]);
		putLineAttributes(lineModelAttributes,
				strings[89]);
		putLineAttributes(lineModelAttributes,
				strings[100]);
		LineAttributes lineAlignAttributes = new LineAttributes();
		lineAlignAttributes.setLineAntialiasingEnable(true);
		lineAlignAttributes.setLineWidth(2.0f);
		putLineAttributes(lineAlignAttributes, strings[39]);
		LineAttributes lineHighlightAttributes = new LineAttributes();
		lineHighlightAttributes.setLineAntialiasingEnable(true);
		lineHighlightAttributes.setLineWidth(6.0f);
		putLineAttributes(lineHighlightAttributes,
				strings[87]);
		LineAttributes lineWorldAttributes = new LineAttributes();
		lineWorldAttributes.setLineAntialiasingEnable(true);
		lineWorldAttributes.setLineWidth(2.0f);
		putLineAttributes(lineWorldAttributes, strings[79]);
		putLineAttributes(lineWorldAttributes,
				strings[0]);

		PolygonAttributes polygonSolidAttributes = new PolygonAttributes();
		polygonSolidAttributes.setPolygonMode(2);
		polygonSolidAttributes.setCullFace(0);
		polygonSolidAttributes.setBackFaceNormalFlip(true);
		putPolygonAttributes(polygonSolidAttributes,
				strings[63]);
		putPolygonAttributes(polygonSolidAttributes,
				strings[60]);
		putPolygonAttributes(polygonSolidAttributes,
				strings[47]);
		putPolygonAttributes(polygonSolidAttributes, strings[29]);
		putPolygonAttributes(polygonSolidAttributes, strings[70]);
		putPolygonAttributes(polygonSolidAttributes, strings[48]);
		putPolygonAttributes(polygonSolidAttributes,
				strings[32]);
		putPolygonAttributes(polygonSolidAttributes,
				strings[102]);
		PolygonAttributes polygonBackFaceAttributes = new PolygonAttributes();
		polygonBackFaceAttributes.setPolygonMode(2);
		polygonBackFaceAttributes.setCullFace(1);
		putPolygonAttributes(polygonBackFaceAttributes,
				strings[35]);
		putPolygonAttributes(polygonBackFaceAttributes,
				strings[14]);
		putPolygonAttributes(polygonBackFaceAttributes,
				strings[86]);
		PolygonAttributes polygonLineAttributes = new PolygonAttributes();
		polygonLineAttributes.setPolygonMode(1);
		polygonLineAttributes.setCullFace(0);
		putPolygonAttributes(polygonLineAttributes, strings[20]);
		TransparencyAttributes transparencyBright = new TransparencyAttributes();
		transparencyBright.setTransparencyMode(0);
		transparencyBright.setTransparency(0.1f);
		putTransparencyAttributes(transparencyBright,
				strings[9]);
		TransparencyAttributes transparencyHidden = new TransparencyAttributes();
		transparencyHidden.setTransparencyMode(0);
		transparencyHidden.setTransparency(0.3f);
		putTransparencyAttributes(transparencyHidden,
				strings[34]);
		putTransparencyAttributes(transparencyHidden, strings[76]);
		putTransparencyAttributes(transparencyHidden, strings[80]);
		putTransparencyAttributes(transparencyHidden, strings[46]);
		putTransparencyAttributes(transparencyHidden, strings[2]);
		putTransparencyAttributes(transparencyHidden,
				strings[36]);
		putTransparencyAttributes(transparencyHidden,
				strings[18]);
		putTransparencyAttributes(transparencyHidden,
				strings[12]);
		putTransparencyAttributes(transparencyHidden, strings[29]);
		putTransparencyAttributes(transparencyHidden, strings[70]);
		putTransparencyAttributes(transparencyHidden, strings[48]);
		putTransparencyAttributes(transparencyHidden, strings[51]);
		putTransparencyAttributes(transparencyHidden, strings[37]);
		putTransparencyAttributes(transparencyHidden, strings[17]);
		putTransparencyAttributes(transparencyHidden, strings[41]);
		putTransparencyAttributes(transparencyHidden, strings[25]);
		putTransparencyAttributes(transparencyHidden, strings[67]);
		putTransparencyAttributes(transparencyHidden, strings[50]);
		putTransparencyAttributes(transparencyHidden, strings[23]);
		putTransparencyAttributes(transparencyHidden, strings[68]);
		putTransparencyAttributes(transparencyHidden, strings[26]);
		putTransparencyAttributes(transparencyHidden, strings[65]);
		TransparencyAttributes transparencyModerate = new TransparencyAttributes();
		transparencyModerate.setTransparencyMode(0);
		transparencyModerate.setTransparency(0.7f);
		putTransparencyAttributes(transparencyModerate,
				strings[40]);
		TransparencyAttributes transparencyInvisible = new TransparencyAttributes();
		transparencyInvisible.setTransparencyMode(0);
		transparencyInvisible.setTransparency(1.0f);
		putTransparencyAttributes(
				transparencyInvisible, strings[75]);
		putTransparencyAttributes(transparencyInvisible, strings[60]);
		putTransparencyAttributes(transparencyInvisible, strings[22]);
		putTransparencyAttributes(transparencyInvisible,
				strings[57]);

		putFixedColor(whiteVector, strings[9]);
		putFixedColor(whiteVector, strings[85]);
		putFixedColor(whiteVector, strings[95]);
		putFixedColor(defaultRed, strings[54]);
		putFixedColor(defaultGreen, strings[6]);
		putFixedColor(defaultBlue, strings[4]);
		putFixedColor(redVector, strings[94]);
		putFixedColor(blueVector, strings[52]);
		putFixedColor(greenVector, strings[10]);
		putFixedColor(redVector, strings[96]);

		putFixedColor(yellowVector, strings[55]);
		putFixedColor(yellowVector, strings[71]);
		putFixedColor(yellowVector, strings[60]);
		putFixedColor(greenVector, strings[29]);
		putFixedColor(greenVector, strings[70]);
		putFixedColor(redVector, strings[48]);
		putFixedColor(whiteVector, strings[58]);
		putFixedColor(redVector, strings[8]);

		unselectedAppearance = createAppearance(
				buildKey(ColorRole.UNSELECTED, strings[11], "", "", yellowColor, null, false));
		if (state == null) {
			Counter.setValue(Counter.value() + 1);
		}
	}

	public static Vector32 resolveVector(ColorRole role, String name,
			Color color) {
		String state = RuntimeState.token();

		Vector32 anchor = null;
		if (fixedColors.containsKey(name)) {
			anchor = (Vector32) fixedColors.get(name);
		}
		if (anchor != null) {
			return anchor;
		}
		switch (role) {
		case SELECTED_VERTEX:
			if (state != null) {
				return selectedVertexVector;
			}
			break;
		default:
			break;
		}
		if (color == null && state != null) {
			return defaultVector;
		}
		return new Vector32(color.getRed() / 255.0F, color.getGreen() / 255.0F,
				color.getBlue() / 255.0F);
	}

	private String buildKey(ColorRole role, String label, String suffix, String annotation, Color color, ConstraintFilter constraint, boolean isSelected) {
		return AppearanceBuilder.createKey(role, label, suffix, annotation, color, constraint, isSelected, transparencyByName, polygonByName, lineByName, pointByName, materialByName);
	}

	private Appearance createAppearance(String key) {
		return AppearanceBuilder.createAppearance(key, transparencyByName, polygonByName, lineByName, pointByName, materialByName, lineAttributes, renderingAttributes, lineWidthBase, lineWidthMid, lineWidthWide, shininess);
	}

	public static Material createMaterial(int r, int g, int b, float shin) {
		Vector32 vec = new Vector32(r / 255.0F, g / 255.0F, b / 255.0F);
		Material m = new Material();
		m.setCapability(0);
		m.setCapability(1);
		m.setLightingEnable(true);
		m.setShininess(shin);
		m.setDiffuseColor(vec);
		m.setAmbientColor(new Vector32(0.0F, 0.0F, 0.0F));
		m.setSpecularColor(new Vector32(0.5F, 0.5F, 0.5F));
		return m;
	}

	public Appearance getAppearance(ColorRole role, String label, String suffix, String annotation, Color color, ConstraintFilter constraint, boolean isSelected) {
		String key = buildKey(role, label, suffix, annotation, color, constraint, isSelected);
		Appearance ap = appearanceByName.get(key);
		if (ap == null) {
			ap = createAppearance(key);
			appearanceByName.put(key, ap);
			int count = appearanceByName.size();
			if (count % 10 == 0) {
				Log.logger.debug(strings[61] + count);
			}
		}
		return ap;
	}

	public Appearance resolveAppearance(String key, boolean ann, boolean rh, float progress, String role, String phase, Color color, ConstraintFilter cons, boolean constrain) {
		String state = RuntimeState.token();

		ColorRole colorrole = ColorRole.UNSELECTED;
		if (ann) {
			colorrole = ColorRole.SELECTED;
		}
		if (rh && (!ann || state == null)) {
			colorrole = ColorRole.HOVERED;
		}
		Appearance appearance = getAppearance(colorrole, key, role, null, color, cons, constrain);
		if ((!strings[33]
				.equals(role))
				&& (!ann) && (!rh)) {
			if (progress != -1.0f) {
				Appearance mod = (Appearance) appearance.cloneNodeComponent(true);
				TransparencyAttributes t = new TransparencyAttributes();
				t.setTransparencyMode(0);
				t.setTransparency(progress);
				mod.setTransparencyAttributes(t);
				appearance = mod;
			}
		}
		if ((AppContext.current() != null) && (AppContext.current().isWireframe())) {
			Appearance mod = (Appearance) appearance.cloneNodeComponent(true);
			PolygonAttributes polygon = new PolygonAttributes();
			polygon.setPolygonMode(1);
			mod.setPolygonAttributes(polygon);
			appearance = mod;
		}
		return appearance;
	}

}

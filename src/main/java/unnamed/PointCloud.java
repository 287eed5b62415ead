/*
 * Wraps one Shape3D in a detachable BranchGroup and drives its look through uniforms on a
 * per-instance ShaderAppearance, all created by one static ShaderFactory. The no-arg constructor
 * builds the uniforms and the shape. The other two constructors then supply geometry, either from
 * a PointCloudData through setData or by building one from a list of PointRecords. Point size and
 * antialiasing live in one static PointAttributes that every instance's appearance points to, so
 * the static setters change all clouds at once. The static initializer fills the string table, the
 * attributes and the factory before any instance field can use them.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.function.Consumer;

import geometry.Tuple3;
import geometry.Vector32;
import geometry.Vector4;

import org.apache.poi.util.NotImplemented;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.Shape3D;

public class PointCloud extends BranchGroup {
	private static final float DEFAULT_SIZE = 1.0f;
	
	private static final boolean debugMode = false;

  protected static final PointAttributes hoverAttributes;

  protected static final PointAttributes defaultAttributes;

  protected static final PointAttributes selectedAttributes;

  protected static final PointAttributes pointAttributes;
	
	protected static final double inversePi = 0.31830987334251404;

  private static final String propertyKey;
  private static final String idKey;
  public static final String colorKey;
  @NotImplemented
  @Deprecated
  public static final String deprecatedKey;
  @NotImplemented
  @Deprecated
  public static final String legacyKey;

  /**
   * Runs once per instance, using the factory and point attributes that the static initializer has
   * already set.
   */
  private ShaderAppearance appearance=createAppearance();
  private int level;
  public int getLevel() {
  	return level;
  }

  private BoundsGroup batch=null;
	private Shape3D shape;
  private ScheduledFuture<?> pendingTask;
  private boolean highlighted;

	private ShaderUniform opacity;
	private Vector4 origin;
	private ShaderUniform vertexPosition;
	private ShaderUniform lineWidth;
	private ShaderUniform sizeFactor;
	private ShaderUniform shininess;
	private ShaderUniform intensity;
	private ShaderUniform count;
	private ShaderUniform scale;
  public static final String userDataKey;
  public static final String nameKey;
  public static final String styleKey;

  public void setHighlighted(boolean highlighted) {
  	this.highlighted = highlighted;
  	// The flag is sent to the shader as 1.0f or 0.0f rather than as a boolean.
  	appearanceFactory.setUniform(appearance,strings[10],this.highlighted ? 1.0f : 0.0f);
  }

  public boolean isHighlighted() {
		return highlighted;
	}

	public BoundsGroup getBatch() {
		return batch;
	}

	@Override
  public void detach() {
		super.detach();
		if (pendingTask != null) {
      // Passing false lets a task that is already running finish; only a task that has not started
      // is stopped.
      pendingTask.cancel(false);
    }
  }

	private static ShaderAppearance createAppearance() {
		ShaderAppearance appearance = appearanceFactory.createAppearance((Canvas3D)null);
		// This is the shared static object, so setPointSize and setPointAntialias reach this
		// appearance without touching it again.
		appearance.setPointAttributes(pointAttributes);
		return appearance;
	}

  public PointCloud() {
  	setPickable(false);
  	// Needed so detach() may remove this group from a live scene graph.
  	setCapability(ALLOW_DETACH);

  	level=0;
  	// Placeholder user data, replaced by the cell whenever setData gets non-null data.
  	setUserData(strings[25]);

		opacity = appearanceFactory.createUniform(appearance,strings[19],Float.class);
		vertexPosition = appearanceFactory.createUniform(appearance,strings[3],Tuple3.class);
		lineWidth = appearanceFactory.createUniform(appearance,strings[8],Float.class);
		sizeFactor = appearanceFactory.createUniform(appearance,strings[26],Float.class);
		shininess = appearanceFactory.createUniform(appearance,strings[24],Float.class);
		boolean flag = StateFlag.isSet();
		intensity = appearanceFactory.createUniform(appearance,strings[15],Float.class);
		count = appearanceFactory.createUniform(appearance,strings[14],Integer.class);
		scale = appearanceFactory.createUniform(appearance,strings[17],Float.class);
		// These three uniforms are set to 1.0f once, and no handle to them is kept.
		appearanceFactory.setUniform(appearance,strings[12],1.0f);
		appearanceFactory.setUniform(appearance,strings[0],1.0f);
		appearanceFactory.setUniform(appearance,strings[4],1.0f);

    shape=new Shape3D();
    // Both capabilities let setData and setAppearance swap geometry and appearance after the shape
    // is live.
    shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
    shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
    shape.setAppearance(appearance);
  	addChild(shape);
  	// When the counter is nonzero, StateFlag is set to the opposite of the value read before the
  	// uniforms were created.
  	if (ModeCounter.getCount()!=0) StateFlag.set(!flag);
	}

	/**
	 * Accepts n only if it is null, which clears the origin and writes 0.0f to the flag uniform,
	 * or if n is above the stored origin. For example, with the origin at y=2, n.y=3 replaces it
	 * and returns true, while n.y=1 changes nothing and returns false. A null n also returns
	 * false. The fourth component of the stored vector is 0.
	 */
	public boolean updateOrigin(Vector32 n) {
		boolean above = isAbove(n,origin);
		if (n==null||above) {
			Vector4 position = n==null ? new Vector4() : new Vector4(n.x,n.y,n.z,0.0f);
			origin = n==null ? null : position;
			appearanceFactory.setUniform(appearance,strings[2],n==null ? 0.0f : 1.0f);
			appearanceFactory.setUniform(appearance,strings[7],position);
		}
		return above;
	}

	private static boolean isAbove(Vector32 n, Vector4 origin) {
		// Ties do not count: an equal y returns false, so the origin is not rewritten.
		if (n!=null&&(origin==null||n.getY()>origin.getY())) return true;
		return false;
	}

	public PointCloud(PointCloudData cd, boolean highlighted) {
		this();
  	this.highlighted=highlighted;
    batch=new BoundsGroup();
    if (cd!=null) batch.setBounds(cd.bounds);
  	setData(cd);
  	// Every cloud built this way starts hidden through the visibility uniform.
  	setVisible(false);
	}

	/**
	 * With null data, level goes back to 0 but the user data and any current geometry stay. The
	 * shape's appearance is reset to this instance's shader appearance on every call, which undoes
	 * any earlier setAppearance.
	 */
	public void setData(PointCloudData cd) {
	    String userData = (cd!=null ? cd.getName() : null);
			level = cd!=null ? cd.level : 0;
			if (cd!=null) setUserData(cd.cell);
	    shape.setAppearance(appearance);
	    Geometry geometry = (cd!=null ? cd.geometry : null);
	    if (geometry!=null) {
	    	// Compares references so the same geometry is not set again.
	    	if (shape.getGeometry()!=geometry) shape.setGeometry(geometry);
	      shape.setUserData(userData);
	    }
	}

  public PointCloud(List<PointRecord> list, AppContext2 context) {
  	this();
    batch=new BoundsGroup();
    // A null or empty list leaves the shape without geometry.
    if (list!=null&&!list.isEmpty()) {
    	batch.addAll(list);
    	initFromList(list,context);
    }
	}

	private void initFromList(List<PointRecord> list, AppContext2 context) {
		if (CollectionUtils.isEmpty(list)) return;
		PointCloudData cd=new PointCloudData(list.stream(),list.size(),Cell.DEFAULT,false,false,10);
		// Data that fails its own validity check is dropped, and the shape keeps whatever it had.
		if (cd.isValid()) {
			setData(cd);
	  }
	}

	/**
	 * The uniform setters still write to the instance's own shader appearance, which is shown
	 * again only after the next setData.
	 */
	public void setAppearance(Appearance appearance) {
		if (shape!=null) shape.setAppearance(appearance);
	}

	public static void applyPointSettings(AppContext params) {
		// Keeps the current antialias setting, so only the point size comes from the context.
		boolean antialias = pointAttributes.getPointAntialiasingEnable();
		setPointState(params.getPointSize(),antialias);
	}

	public static void setPointState(float pointSize,boolean pointAntialias) {
		setPointSize(pointSize);
		setPointAntialias(pointAntialias);
	}

  public static void setPointSize(float pointSize) {
  	// Writes to live attributes depend on ALLOW_SIZE_WRITE, which is set in the static
  	// initializer.
  	pointAttributes.setPointSize(pointSize);
  }

  public static void setPointAntialias(boolean pointAntialias) {
  	pointAttributes.setPointAntialiasingEnable(pointAntialias);
  }

  public void applySettings(float pointSize, boolean pointAntialias, double scale, Vector32 position, DisplayOptions options) {}
    
  public static boolean isPointAntialias() {
  	return pointAttributes.getPointAntialiasingEnable();
  }
  
  public static PointAttributes getPointAttributes() {
  	return pointAttributes;
  }

	/**
	 * Pushes six values in one call into uniforms created by the constructor; scale and opacity
	 * have their own setters.
	 */
	public void setParameters(Tuple3 origin, float sizeVertex, float sizeFactor, float shininess, float intensity, int count) {
		this.vertexPosition.set(origin);
		this.sizeFactor.set(sizeVertex);
		this.lineWidth.set(sizeFactor);
		this.shininess.set(shininess);
		this.intensity.set(intensity);
		this.count.set(count);
	}

	public void setScale(double scale) {
		this.scale.set((float)scale);
	}

	public void setOpacity(float opacity) {
		// Creates the uniform on first use if none exists yet.
		if (this.opacity==null) this.opacity = appearanceFactory.createUniform(appearance,strings[28],Float.class);
		this.opacity.set(opacity);
	}

	public void setLit(boolean lit) {
		appearanceFactory.setUniform(appearance,strings[23],lit ? 1.0f : 0.0f);
	}

	public void refreshAppearance() {
		appearanceFactory.refresh(appearance);
	}

	public void setAnimated(boolean animated) {
		appearanceFactory.setUniform(appearance,strings[27],animated ? 1.0f : 0.0f);
	}

  public void setVisible(boolean visible) {
  	// Unlike the other flags, visibility is sent as a boolean.
  	appearanceFactory.setUniform(appearance,strings[13],visible);
	}

	/**
	 * Assigned last in the static initializer, after the point attributes it relies on.
	 */
	private static ShaderFactory appearanceFactory;

	private final static String[] strings;
	// decodes the string table: length-prefixed chunks, each char xored with the group key and a cycling key
	static {
		// The key applied to each character cycles through these seven values by its index within
		// the chunk.
		final int[] keys = new int[]
		{
			110,
			20,
			76,
			76,
			53,
			4,
			11
		};
		final String[] decoded = new String[29];
		// Shared by both groups, so the second group's entries follow the first group's in the
		// table.
		int stringIndex = 0;
		{
		    final String encoded = "";
		    final int stringLength = encoded.length();
		    final int groupKey = 3;
		    // The first chunk's length is fixed here. After each chunk, the next character holds
		    // the length of the following chunk, and the pre-increment skips over it.
		    int split = 11;
		    int position = -1;
		    while (true) {
		        String string = encoded.substring(++position,position+split);
		        {
		            final char[] charArray = string.toCharArray();
		            int i = 0;
		            do {
		                // The key depends only on the character's position within its chunk, so it
		                // restarts with every chunk.
		                charArray[i] = (char)(charArray[i]^(groupKey^keys[i%7]));
		                i++;
		            } while (i<charArray.length);
		            string = new String(charArray).intern();
		        }
		        decoded[stringIndex++] = string;
		        if ((position+=split)<stringLength) {
		            split = encoded.charAt(position);
		        } else {
		            break;
		        }
		    }
		}
		{
		    final String encoded = "";
		    final int stringLength = encoded.length();
		    final int groupKey = 44;
		    int split = 12;
		    int position = -1;
		    while (true) {
		        String string = encoded.substring(++position,position+split);
		        {
		            final char[] charArray = string.toCharArray();
		            int i = 0;
		            do {
		                charArray[i] = (char)(charArray[i]^(groupKey^keys[i%7]));
		                i++;
		            } while (i<charArray.length);
		            string = new String(charArray).intern();
		        }
		        decoded[stringIndex++] = string;
		        if ((position+=split)<stringLength) {
		            split = encoded.charAt(position);
		        } else {
		            break;
		        }
		    }
		}
		strings = decoded;
		// The named keys are read only after the whole table is filled.
		propertyKey = strings[16];
		idKey = strings[18];
		colorKey = strings[21];
		deprecatedKey = strings[20];
		legacyKey = strings[9];
		userDataKey = strings[6];
		nameKey = strings[11];
		styleKey = strings[22];
		hoverAttributes = new PointAttributes(DEFAULT_SIZE,false);
		defaultAttributes = new PointAttributes(DEFAULT_SIZE,false);
		selectedAttributes = new PointAttributes(DEFAULT_SIZE,false);
		pointAttributes = new PointAttributes(DEFAULT_SIZE,false);
		// Only the shared attributes get write capabilities; the other three keep the default size
		// and no antialiasing.
		pointAttributes.setCapability(PointAttributes.ALLOW_ANTIALIASING_WRITE);
		pointAttributes.setCapability(PointAttributes.ALLOW_SIZE_WRITE);
		// The callback passes each AppContext it receives to applyPointSettings, which sets the
		// point size on all clouds.
		AppContext.addListener((Consumer<AppContext>) PointCloud::applyPointSettings,new StatusMessage(strings[1]));
		appearanceFactory = ShaderFactory.create(strings[5]);
	}
}

package unnamed;

/** The kind of a source image. */
public enum ImageType {
	POI, VIRTUAL, UHD, PANO
}

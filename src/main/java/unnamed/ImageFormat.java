package unnamed;

public enum ImageFormat {
}

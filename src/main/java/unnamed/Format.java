package unnamed;

public enum Format {
}

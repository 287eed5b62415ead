package unnamed;

public enum Severity {
}

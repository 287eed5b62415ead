package unnamed;

public enum LengthUnit {
}

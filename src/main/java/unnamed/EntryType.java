package unnamed;

public enum EntryType {
}

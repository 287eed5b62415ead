package unnamed;

/** The kind of value an option editor edits. */
public enum OptionType {
    /**
     * Plain constants with no state of their own; an editor can tell the kinds apart only by which
     * constant it holds.
     */
    POSITION3, PATH, STRING_LOG
}

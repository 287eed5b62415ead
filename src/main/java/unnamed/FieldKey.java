package unnamed;

/** The fields of an element shown on its property sheet. */
public enum FieldKey {
	NAME, CREATOR, DATE_CREATED, EXPORT
}

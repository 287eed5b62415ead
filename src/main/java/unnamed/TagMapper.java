package unnamed;

/**
 * The filters of the query for a tag kind.
 */
public final class TagMapper {

	private TagMapper() {
	}

	public static PropertyMap mapping(TagKind kind) {
		PropertyMap filters = new PropertyMap();
		// Filters by the kind's name, so renaming a constant changes the query.
		filters.put("kind", kind.getKey());
		return filters;
	}
}

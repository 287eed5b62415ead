package unnamed;

public interface Hierarchical {

    default boolean isEditable() {
        return false;
    }

    /**
     * @param child another Hierarchical object
     * @return if this object is an acceptable parent of another.
     */
    default boolean canAdopt(Hierarchical child) {
        return false;
    }

    /**
     * @param parent another Hierarchical object
     * @return if this object is an acceptable child of another.
     */
    default boolean canBeAdopted(Hierarchical parent) {
        return false;
    }

    default boolean isReadOnly() {
        return false;
    }

    /**
     * @return this object wrapped in a {@link unnamed.Group} (parent).
     */
    default Group wrapInGroup(boolean isExpanded) {
        Group grouping = new Group();
        grouping.add(new Child(this));
        if (isExpanded) {
            grouping.expand();
        }
        return grouping;
    }
}

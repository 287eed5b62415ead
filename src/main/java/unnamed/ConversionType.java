package unnamed;

/** A data conversion (import/export format or device) the application offers. */
public interface ConversionType {

    /** The context this conversion belongs to, or null. */
    Context getOwner();

    default boolean matches(ConversionType other) {
        // By default only an equal conversion matches.
        return equals(other);
    }
}

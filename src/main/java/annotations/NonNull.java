package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a value, parameter or member for readers and tools; it has no effect at run time. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}

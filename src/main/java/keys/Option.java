package keys;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** One option of a key combination: a set of modifier keys. */
public interface Option {

    String getDescription();

    /** Reads the option from its description; false if nothing was read. */
    boolean parse(String text);

    /** Does the option hold flags that are no modifiers? */
    boolean hasOtherFlags();

    void clear();

    void setShiftDown(boolean active);

    void setCtrlDown(boolean active);

    void setMetaDown(boolean active);

    void setAltDown(boolean active);

    void setAltGraphDown(boolean active);

    boolean isShiftDown();

    boolean isCtrlDown();

    boolean isMetaDown();

    boolean isAltDown();

    boolean isAltGraphDown();

    /** True when no option holds foreign flags and no two set options are the same. */
    static boolean check(List<Option> options) {
        // An empty list passes.
        Set<String> seen = new HashSet<>();
        for (Option option : options) {
            // One foreign flag fails the whole list.
            if (option.hasOtherFlags())
                return false;
            String description = option.getDescription();
            // Empty descriptions, with no modifiers set, may repeat; any other repeated
            // description fails the list.
            if (!description.isEmpty() && !seen.add(description))
                return false;
        }
        return true;
    }
}

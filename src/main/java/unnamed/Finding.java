/*
 * Accessors for one finding: category, ignored flag, group, line and properties mapping strings to
 * listeners.
 */
package unnamed;

import java.util.EventListener;
import java.util.Map;

public interface Finding {
    public Category getCategory();
    public boolean isIgnored();
    public String getGroup();
    public int getLine();
    public Map<String, EventListener> getProperties();
}

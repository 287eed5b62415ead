/*
 * Builds a fixed read-only text report of selected system properties, processor count and maximum
 * heap once, when the panel is made, and shows it in a scrolling area.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Shows the Java runtime and operating system the program runs on. */
public class SystemInfoPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private static final String[] PROPERTIES = { "java.version", "java.vendor", "java.home", "os.name", "os.version",
            "os.arch", "user.dir" };

    public SystemInfoPanel() {
        super(new BorderLayout());
        StringBuilder text = new StringBuilder();
        for (String property : PROPERTIES) {
            // An unset property is appended as the text "null".
            text.append(property).append(": ").append(System.getProperty(property)).append('\n');
        }
        Runtime runtime = Runtime.getRuntime();
        text.append("availableProcessors: ").append(runtime.availableProcessors()).append('\n');
        // Integer division turns bytes into whole mebibytes, e.g. 4294967296 / 1048576 = 4096.
        text.append("maxMemory: ").append(runtime.maxMemory() / (1024 * 1024)).append(" MB\n");
        JTextArea area = new JTextArea(text.toString());
        area.setEditable(false);
        add(new JScrollPane(area), BorderLayout.CENTER);
    }
}

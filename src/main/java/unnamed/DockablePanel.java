/*
 * Builds a dockable panel that shows the application context's content view inside a scroll pane,
 * with a search field above it unless the touch-screen flag is on. The constructor fixes the call
 * order: layout, inherited base setup, content, then the action source, an optional button, and
 * finally offering the actions. The button sends the current session's active page to the content
 * view's dispatcher. All layout constraints, translation keys, icon names and path parts come from
 * the static label table, which is filled once when the class loads.
 */
package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockAction;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.util.Path;

import annotations.NotNull;

import java.awt.BorderLayout;
import java.awt.Component;
import java.nio.file.Paths;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DockablePanel extends ClHelper {
    /**
     * Filled by the static block before any constructor runs, so every instance method can index
     * into it; each use picks a fixed slot.
     */
    private static final String[] labels;

    /**
     * Looked up from the context on every call rather than cached; getContent and
     * getContentComponent both route through here, so all three return the same view.
     */
    @NotNull
    public ContentView getModel() {
        return this.getAppContext().getContentView();
    }

    @NotNull
    public ContentView getContent() {
        return this.getModel();
    }

    /**
     * Starts with no actions and a dockable/left location hint; being final, subclasses cannot
     * replace it, and addButton fills it in afterwards.
     */
    @Override
    protected final DefaultDockActionSource createActionSource() {
        return new DefaultDockActionSource(new LocationHint(LocationHint.DOCKABLE, LocationHint.LEFT), new DockAction[0]);
    }

    public DockablePanel(@NotNull AppContext3 station, Path path) {
        super(station, path);
        this.setLayout(new BorderLayout());
        // The inherited setup runs before initContent adds the inner panel, so anything it
        // installs is already in place when content is added.
        this.initBase();
        this.initContent();
        DefaultDockActionSource actionSource = this.createActionSource();
        // On touch screens the button is skipped, but the empty action source is still offered
        // below.
        if (!FeatureFlags.TOUCH_SCREEN.getValue()) {
            this.addButton(actionSource);
        }

        this.setActionOffers(actionSource);
    }

    private void initContent() {
        JPanel panel = new JPanel(new BorderLayout());
        if (!FeatureFlags.TOUCH_SCREEN.getValue()) {
            SearchFieldPanel searchPanel = new SearchFieldPanel(this.getAppContext(), this.getAppContext().getSearchSource());
            // Registers the content view as a change listener, so edits in the search field reach
            // the view the scroll pane shows.
            searchPanel.addChangeListener(this.getAppContext().getContentView());
            panel.add(searchPanel, labels[3]);
        }

        JScrollPane scroll = new JScrollPane(this.getContent());
        // Enables horizontal scrolling on the view after it is wrapped, so wide content scrolls
        // instead of being clipped.
        this.getContent().setHorizontalScrollEnabled(true);
        panel.add(scroll, labels[2]);
        this.add(panel);
        // The title is translated from a label key each time the panel is built, so it follows the
        // current locale at construction.
        this.setTitleText(Localizer.translate(labels[7]));
    }

    private void addButton(DefaultDockActionSource actionSource) {
        SimpleButtonAction button = new SimpleButtonAction();
        button.setText(Localizer.translate(labels[4]));
        button.setIcon(IconLoader.load(labels[0], labels[6], 14));
        // The dispatcher is read when the button is clicked, not when it is created; if the model
        // has none at that moment, the click does nothing.
        button.addActionListener((e) -> {
            Dispatcher demoDispatcher = this.getModel().getDispatcher();
            if (demoDispatcher != null) {
                demoDispatcher.dispatch(App.getSession().getActivePage(), null, null, true);
            }

        });
        actionSource.add(new DockAction[]{button});
    }

    @Override
    protected java.nio.file.Path resolvePath() {
        // Joins two label entries into a relative path; nothing here resolves it against a base
        // directory.
        return Paths.get(labels[1], labels[5]);
    }

    @Override
    public Component getContentComponent() {
        return this.getModel();
    }

    // decodes the label table from two sections of length-prefixed chunks
    static {
        String[] decoded = new String[8];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Initial length of the first chunk; later lengths are read from the character that
        // follows each chunk.
        int chunkLength = 20;
        int pos = -1;
        int seed = 7;
        boolean lastSection = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // Each character is XORed with the seed combined with a mask picked by its
                // position modulo 7, so positions 0 and 7 share a mask.
                switch (j % 7) {
                    case 0:
                        mask = 104;
                        break;
                    case 1:
                        mask = 78;
                        break;
                    case 2:
                        mask = 18;
                        break;
                    case 3:
                        mask = 91;
                        break;
                    case 4:
                        mask = 99;
                        break;
                    case 5:
                        mask = 60;
                        break;
                    default:
                        mask = 59;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (seed ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            // More data remains, so the next character gives the next chunk's length and the
            // pre-increment at the top skips over it.
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastSection) {
                break;
            }
            // First section exhausted: switch to the second section with its own starting length
            // and seed, and stop after it ends.
            data = "";
            dataLength = data.length();
            chunkLength = 4;
            pos = -1;
            seed = 1;
            lastSection = true;
        }
        labels = decoded;
    }
}

/*
 * Builds a collapsible strip of square buttons for a view panel. The constructor creates a tool
 * panel, where each button gets a listener built around this toolbar, plus a separate collapsed
 * panel with one button, and installs the tool panel in a BorderLayout. The 3D buttons exist only
 * when the scene reports ViewMode.VIEW3D. updateButtons re-reads selection, enablement and
 * tooltips from AppContext2 and the scene, and it runs at the end of createToolPanel and whenever
 * setCollapsed expands the toolbar.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Collapsible toolbar for a camera view.
 */
public class ViewToolbar extends Container implements MouseListener, MouseMotionListener,
        MouseWheelListener, KeyListener, ComponentListener, ItemListener, ActionListener {
    /**
     * Incremented once per button made by createToolPanel: 7 for any scene and 14 for a VIEW3D
     * scene. The collapsed panel's button is not counted.
     */
    private int buttonCount;
    private int axis;
    /**
     * Starts true. setCollapsed is the only other writer and getCollapsed the only reader.
     */
    private boolean collapsed;
    /**
     * Only checked for null: updateButtons does nothing while it is null, and its state is taken
     * from AppContext2.getInstance() instead.
     */
    private AppContext model;
    AbstractViewPanel scene;
    /**
     * Edge length in pixels of every button and of the toolbar's own preferred size.
     */
    private int buttonSize;
    private JPanel toolPanel;
    private JPanel collapsedPanel;
    /**
     * Like orthographicButton and toggleButton, assigned only in the VIEW3D branch of
     * createToolPanel, so other scenes leave it null.
     */
    JButton projectionButton;
    private JButton orthographicButton;
    private JButton resetButton;
    private Selection2 selection;
    private JButton toggleButton;
    private BoundsGroup overlay;

    /**
     * Creates a new instance.
     *
     * @param inAxis  BoxLayout axis of the button panel
     * @param inModel application model; buttons are only updated while it is set
     * @param scene   view controlled by this toolbar
     */
    public ViewToolbar(int inAxis, AppContext inModel, AbstractViewPanel scene) {
        // Order matters here. axis, model and scene must be set before createToolPanel, which uses
        // the axis for its BoxLayout, scene.getViewType() to choose buttons, and model in its
        // closing updateButtons call. createCollapsedPanel needs scene for its border colour.
        buttonCount = 0;
        collapsed = true;
        buttonSize = 30;
        this.axis = inAxis;
        model = inModel;
        this.scene = scene;
        setLayout(new BorderLayout());
        toolPanel = createToolPanel();
        collapsedPanel = createCollapsedPanel();
        // Only the tool panel is added to this container. The collapsed panel stays in a field and
        // is exposed through getCollapsedPanel.
        add(toolPanel, strings[25]);
        // A null background makes this component use its parent's background.
        setBackground(null);
        // With buttonSize 30, the preferred size is 30 x 30, one button square.
        setPreferredSize(new Dimension(buttonSize, buttonSize));
        setVisible(true);
    }

    public int getAxis() {
        return axis;
    }

    private MouseAdapter createFaceListener(Direction2 direction) {
        return new FaceListener(this, direction);
    }

    /**
     * Each face and direction button gets its own listener instance, holding this toolbar and the
     * direction it was made for.
     */
    private MouseAdapter createDirectionListener(Direction direction) {
        return new MoveListener(this, direction);
    }

    /**
     * Sets the projection type.
     *
     * @param mode the current projection
     */
    public void setProjection(Projection mode) {
        // orthographicButton exists only for VIEW3D scenes, so for any other scene this call has
        // no effect.
        if (orthographicButton != null) {
            orthographicButton.setSelected(mode == Projection.ORTHOGRAPHIC);
        }
    }

    /*
     * Update the selected and enabled states of this toolbar's buttons.
     */
    public void updateButtons() {
        // Flags are read before the model check. A non-null result is what later stops the
        // EditorPanel branch from falling through to the reset block.
        int[] flags = AbstractViewPanel.getFlags();
        if (model == null) {
            return;
        }
        AppContext2 ctx = AppContext2.getInstance();
        Project project = ctx.getProject();
        // isEnabled(false) decides whether the projection button is enabled, and isEnabled(true)
        // together with the panel's projection state decides whether it is selected. For example,
        // true, false and true give an enabled but unselected button.
        boolean canAdaptToView = ctx.isEnabled(false);
        boolean perspective = ctx.isEnabled(true);
        // This branch dereferences projectionButton and toggleButton, so it relies on
        // createToolPanel having taken its VIEW3D path.
        if (scene instanceof EditorPanel) {
            EditorPanel itemPanel = (EditorPanel) scene;
            boolean orthogonal1 = itemPanel.isProjectionEnabled();
            projectionButton.setSelected(perspective && orthogonal1);
            projectionButton.setEnabled(canAdaptToView);
            // The tooltip key follows the panel's projection state. It is replaced by a third key
            // when the project has no active view.
            String key1 = orthogonal1 ? strings[26] : strings[18];
            if (project.getActiveView() == null) {
                key1 = strings[23];
            }
            projectionButton.setToolTipText(Messages.get(key1));
            if (resetButton != null) {
                resetButton.setSelected(selection != null || overlay != null);
                resetButton.setEnabled(true);
            }
            // The toggle button mirrors the panel's grid visibility in both its selected state and
            // its tooltip key.
            boolean selected = itemPanel.isGridVisible();
            toggleButton.setSelected(selected);
            String key = selected ? strings[15] : strings[20];
            toggleButton.setToolTipText(Messages.get(key));
            // The states set above are kept only when getFlags() returned non-null. Otherwise
            // control reaches the block below, as it does for every scene that is not an
            // EditorPanel.
            if (flags != null) {
                return;
            }
        }
        // Disables the reset button and clears the toggle button's selection. Both steps depend
        // only on the resetButton null check.
        if (resetButton != null) {
            resetButton.setEnabled(false);
            toggleButton.setSelected(false);
        }
    }

    /**
     * @return a panel with toolbar buttons for this toolbar
     */
    public JPanel createToolPanel() {
        JPanel panel = new JPanel();
        // The axis from the constructor decides whether the buttons line up horizontally or
        // vertically.
        panel.setLayout(new BoxLayout(panel, axis));
        JButton button;
        // Every button in this panel gets the same key argument; only the icon names and Messages
        // texts differ.
        String key = strings[30];
        List icons = ButtonFactory.listOf(new String[]{strings[2]});
        button = ButtonFactory.createButton(Messages.DEFAULT, icons, key, "", null, new Messages(strings[21]), buttonSize);
        buttonCount++;
        button.setPreferredSize(new Dimension(buttonSize, buttonSize));
        panel.add(button);
        // The first button collapses the toolbar when clicked and also carries a ZoomListener.
        button.addActionListener(e -> setCollapsed(true));
        button.addMouseListener(new ZoomListener(this));
        // The next six buttons differ only in icon, text and the Direction given to their
        // MoveListener: left, up, down, right, forward and backward.
        List buttonIcons = ButtonFactory.listOf(new String[]{strings[37]});
        button = ButtonFactory.createButton(Messages.DEFAULT, buttonIcons, key, "", null, new Messages(strings[17]), buttonSize);
        buttonCount++;
        button.setPreferredSize(new Dimension(buttonSize, buttonSize));
        panel.add(button);
        button.addMouseListener(createDirectionListener(Direction.MOVE_LEFT));
        buttonIcons = ButtonFactory.listOf(new String[]{strings[6]});
        button = ButtonFactory.createButton(Messages.DEFAULT, buttonIcons, key, "", null, new Messages(strings[3]), buttonSize);
        buttonCount++;
        button.setPreferredSize(new Dimension(buttonSize, buttonSize));
        panel.add(button);
        button.addMouseListener(createDirectionListener(Direction.MOVE_UP));
        buttonIcons = ButtonFactory.listOf(new String[]{strings[24]});
        button = ButtonFactory.createButton(Messages.DEFAULT, buttonIcons, key, "", null, new Messages(strings[12]), buttonSize);
        buttonCount++;
        button.setPreferredSize(new Dimension(buttonSize, buttonSize));
        panel.add(button);
        button.addMouseListener(createDirectionListener(Direction.MOVE_DOWN));
        buttonIcons = ButtonFactory.listOf(new String[]{strings[38]});
        button = ButtonFactory.createButton(Messages.DEFAULT, buttonIcons, key, "", null, new Messages(strings[8]), buttonSize);
        buttonCount++;
        button.setPreferredSize(new Dimension(buttonSize, buttonSize));
        panel.add(button);
        button.addMouseListener(createDirectionListener(Direction.MOVE_RIGHT));
        buttonIcons = ButtonFactory.listOf(new String[]{strings[13]});
        button = ButtonFactory.createButton(Messages.DEFAULT, buttonIcons, key, "", null, new Messages(strings[39]), buttonSize);
        buttonCount++;
        button.setPreferredSize(new Dimension(buttonSize, buttonSize));
        panel.add(button);
        button.addMouseListener(createDirectionListener(Direction.MOVE_FORWARD));
        buttonIcons = ButtonFactory.listOf(new String[]{strings[19]});
        button = ButtonFactory.createButton(Messages.DEFAULT, buttonIcons, key, "", null, new Messages(strings[10]), buttonSize);
        buttonCount++;
        button.setPreferredSize(new Dimension(buttonSize, buttonSize));
        panel.add(button);
        button.addMouseListener(createDirectionListener(Direction.MOVE_BACKWARD));
        // The remaining seven buttons are made only for 3D views: view switch, three face buttons,
        // orthographic, projection and the grid toggle.
        if (this.scene.getViewType() == ViewMode.VIEW3D) {
            buttonIcons = ButtonFactory.listOf(new String[]{strings[16]});
            button = ButtonFactory.createButton(Messages.DEFAULT, buttonIcons, key, "", null, new Messages(strings[22]), buttonSize);
            buttonCount++;
            button.setPreferredSize(new Dimension(buttonSize, buttonSize));
            panel.add(button);
            button.addMouseListener(new ViewSwitchListener(this));
            buttonIcons = ButtonFactory.listOf(new String[]{strings[36]});
            button = ButtonFactory.createButton(Messages.DEFAULT, buttonIcons, key, "", null, new Messages(strings[14]), buttonSize);
            buttonCount++;
            button.setPreferredSize(new Dimension(buttonSize, buttonSize));
            panel.add(button);
            button.addMouseListener(createFaceListener(Direction2.FRONT));
            buttonIcons = ButtonFactory.listOf(new String[]{strings[0]});
            button = ButtonFactory.createButton(Messages.DEFAULT, buttonIcons, key, "", null, new Messages(strings[40]), buttonSize);
            buttonCount++;
            button.setPreferredSize(new Dimension(buttonSize, buttonSize));
            panel.add(button);
            button.addMouseListener(createFaceListener(Direction2.RIGHT));
            buttonIcons = ButtonFactory.listOf(new String[]{strings[9]});
            button = ButtonFactory.createButton(Messages.DEFAULT, buttonIcons, key, "", null, new Messages(strings[34]), buttonSize);
            buttonCount++;
            button.setPreferredSize(new Dimension(buttonSize, buttonSize));
            panel.add(button);
            button.addMouseListener(createFaceListener(Direction2.UP));
            buttonIcons = ButtonFactory.listOf(new String[]{strings[11]});
            // Kept in a field so setProjection can update its selection later.
            orthographicButton = ButtonFactory.createButton(Messages.DEFAULT, buttonIcons, key, "", null, new Messages(strings[27]), buttonSize);
            buttonCount++;
            orthographicButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
            panel.add(orthographicButton);
            orthographicButton.addMouseListener(new ProjectionListener(this));
            // This button and the toggle button are the only ones given two icon names.
            buttonIcons = ButtonFactory.listOf(strings[29], strings[31]);
            projectionButton = ButtonFactory.createButton(Messages.DEFAULT, buttonIcons, key, "", null, new Messages(strings[1]), buttonSize);
            projectionButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
            buttonCount++;
            // scene is declared as AbstractViewPanel and was already dereferenced above, so this
            // test always holds when this line is reached.
            if (this.scene instanceof AbstractViewPanel) {
                AbstractViewPanel scene3D = this.scene;
                AppContext2 ctx = AppContext2.getInstance();
                boolean canAdaptToView = ctx.isEnabled(false);
                // The initial selection needs both the context flag and the scene's projection
                // state. updateButtons later recomputes it for EditorPanel scenes.
                projectionButton.setSelected(canAdaptToView && scene3D.isProjectionEnabled());
                panel.add(projectionButton);
                projectionButton.addMouseListener(new PerspectiveListener(this, ctx, scene3D, canAdaptToView));
            }
            String firstIconName = strings[5];
            toggleButton = new JButton();
            buttonIcons = ButtonFactory.listOf(firstIconName, strings[4]);
            toggleButton = ButtonFactory.createButton(Messages.DEFAULT, buttonIcons, strings[32], "", null, new Messages(strings[28]), buttonSize);
            buttonCount++;
            toggleButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
            // For every VIEW3D scene the toggle button is counted and kept in its field, but it is
            // added to the panel and given a GridListener only for an EditorPanel.
            if (this.scene instanceof EditorPanel) {
                EditorPanel scene2D = (EditorPanel) this.scene;
                panel.add(toggleButton);
                toggleButton.addMouseListener(new GridListener(this, scene2D));
            }
        }
        // Runs while the constructor is still executing, before toolPanel and collapsedPanel are
        // assigned. With a null model it returns at once.
        updateButtons();
        return panel;
    }

    /**
     * Holds one button with a CollapseListener, while the panel itself listens through a
     * PanelListener. Its border is 4 pixels wide on every side in the scene's border colour.
     */
    private JPanel createCollapsedPanel() {
        JPanel panel = new JPanel();
        String itemName = strings[35];
        panel.addMouseListener(new PanelListener(this));
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createMatteBorder(4, 4, 4, 4, scene.getBorderColor()));
        List icons = ButtonFactory.listOf(new String[]{strings[7]});
        // This button is not added to buttonCount.
        JButton button = ButtonFactory.createButton(Messages.DEFAULT, icons, itemName, "", null, new Messages(strings[33]), buttonSize);
        panel.add(button);
        panel.setVisible(true);
        button.addMouseListener(new CollapseListener(this));
        return panel;
    }

    /**
     * Sets if this toolbar is collapsed.
     *
     * @param isCollapsed true or false
     */
    public void setCollapsed(boolean isCollapsed) {
        // Expanding shows this toolbar, hides the collapsed panel and refreshes the buttons.
        // Collapsing hides this toolbar and shows the collapsed panel, but it stops there only
        // when getFlags() is non-null; otherwise it continues into the expand steps.
        int[] flags = AbstractViewPanel.getFlags();
        collapsed = isCollapsed;
        if (collapsed) {
            this.setVisible(false);
            collapsedPanel.setVisible(true);
            if (flags != null) {
                return;
            }
        }
        this.setVisible(true);
        collapsedPanel.setVisible(false);
        // Refreshing here brings button states up to date each time the toolbar becomes visible.
        updateButtons();
    }

    public Component getScene() {
        return scene;
    }

    public boolean getCollapsed() {
        return collapsed;
    }

    public JPanel getCollapsedPanel() {
        return collapsedPanel;
    }

    public int getButtonSize() {
        return buttonSize;
    }

    /**
     * Counts buttons created, not buttons shown: a VIEW3D scene that is not an EditorPanel reports
     * 14 while its panel holds 13.
     */
    public int getButtonCount() {
        return buttonCount;
    }

    /**
     * All interface callbacks below are empty. The toolbar reacts through the listeners attached
     * to individual buttons and to the collapsed panel.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }

    @Override
    public void componentMoved(ComponentEvent e) {
    }

    @Override
    public void componentResized(ComponentEvent e) {
    }

    @Override
    public void componentShown(ComponentEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Indexed table of every message key, icon name and layout constraint used above, filled once
     * by the static initializer below.
     */
    private static final String[] strings;

    static {
        // Decodes the string table: two blocks of length-prefixed segments, each XOR-ed with its block key.
        String[] data = new String[41];
        // count is the next free slot in data, which has room for 41 entries.
        int count = 0;
        String string = "";
        int length = string.length();
        // The first segment's length is given here rather than read from the string. Each later
        // length is read from the char that follows the previous segment.
        char segmentLength = '\r';
        int position = -1;
        int key = 77;
        boolean lastBlock = false;
        while (true) {
            // Steps over the length char, or from -1 to 0 for a block's first segment.
            position++;
            char[] chars = string.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the char index within the segment. Each char
                // is XOR-ed with key ^ mask, so with key 77 at index 0 the applied value is 77 ^
                // 63 = 114.
                switch (index % 7) {
                    case 0:
                        mask = 63;
                        break;
                    case 1:
                        mask = 17;
                        break;
                    case 2:
                        mask = 5;
                        break;
                    case 3:
                        mask = 100;
                        break;
                    case 4:
                        mask = 72;
                        break;
                    case 5:
                        mask = 16;
                        break;
                    default:
                        mask = 32;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // intern() lets equal entries share one String instance.
            data[count++] = new String(chars).intern();
            position += segmentLength;
            // If the block has more data, the char at position gives the next segment length, and
            // the next loop pass skips that char.
            if (position < length) {
                segmentLength = string.charAt(position);
            } else if (!lastBlock) {
                string = "";
                length = string.length();
                segmentLength = '\u0013';
                position = -1;
                key = 45;
                lastBlock = true;
            } else {
                break;
            }
        }
        strings = data;
    }
}

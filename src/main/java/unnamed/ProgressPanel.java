/*
 * Shows a horizontal strip with a right-aligned message label, a 0 to 100 progress bar and an
 * action button wired to a CancelAction, and only the bar starts visible. Progress is kept as a
 * float and copied into the bar as a truncated int while holding the panel's monitor, so several
 * worker threads can add increments. The static helpers accept a null panel and then do nothing or
 * return false or 0, so task code can run with or without a panel. A task is reset through
 * restart, reports through addProgress, setProgress or property-change events, and ends with
 * disposeWindow.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class ProgressPanel extends JPanel implements ActionListener, PropertyChangeListener {

    private JLabel messageLabel;
    private JProgressBar progressBar;

    /**
     * Read only by disposeWindow; while false, the containing window stays open after the task
     * ends.
     */
    private boolean disposeOnFinish = false;

    /**
     * Sets whether the window containing this panel is disposed when the task is done.
     *
     * @param dispose whether to dispose
     */
    public void setDisposeOnFinish(boolean dispose) {
        disposeOnFinish = dispose;
    }

    /**
     * Running total behind the bar, kept as a float so that small increments from addProgress add
     * up instead of each being cut to zero.
     */
    private float progress = 0;
    private JButton actionButton;
    /**
     * Package-private so the static restart can clear it; isCancelled reports it.
     */
    boolean cancelled = false;

    private static final String[] ss;

    // Decodes the string table.
    static {
        // The constructor and propertyChange read entries of ss by fixed index, so the table holds
        // exactly seven slots.
        String[] decoded = new String[7];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char partLength = '\u0010';
        int pos = -1;
        outer:
        while (true) {
            int key = 32;
            pos++;
            String part = data.substring(pos, pos + partLength);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 60;
                            break;
                        case 1:
                            mask = 97;
                            break;
                        case 2:
                            mask = 36;
                            break;
                        case 3:
                            mask = 85;
                            break;
                        case 4:
                            mask = 27;
                            break;
                        case 5:
                            mask = 70;
                            break;
                        default:
                            mask = 111;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += partLength) < dataLength) {
                            partLength = data.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += partLength) < dataLength) {
                            partLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = data.length();
                        partLength = '\u0010';
                        pos = -1;
                        break;
                }
                key = 25;
                pos++;
                part = data.substring(pos, pos + partLength);
                stage = 0;
            }
        }
        ss = decoded;
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    public JButton getActionButton() {
        return actionButton;
    }


    public JLabel getMessageLabel() {
        return messageLabel;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setButtonAction(Action action) {
        // Does nothing when the button is absent, so it is safe to call before the constructor
        // creates the button.
        if (actionButton == null) return;
        String text = actionButton.getText();
        String tip = actionButton.getToolTipText();
        Icon icon = actionButton.getIcon();

        // setAction reconfigures the button from the action's properties, which can replace the
        // current icon.
        actionButton.setAction(action);

        // Puts back the icon the constructor loaded, so the button keeps its image even when the
        // action supplies none.
        if (icon != null) actionButton.setIcon(icon);
    }

    /**
     * Sets whether to hide or show components.
     */
    public void setComponentsVisible(boolean visible) {
        if (progressBar != null) {
            progressBar.setVisible(visible);
        }
        if (actionButton != null) {
            actionButton.setVisible(visible);
        }
        if (messageLabel != null) {
            messageLabel.setVisible(visible);
        }
        // validate makes the layout account for the components that were just shown or hidden.
        validate();
    }


    public void updateState(boolean showProgress, boolean showButton, boolean showMessage, String message, int value) {
        // Replaces the running total, so a later addProgress counts from this value.
        this.progress = value;
        if (progressBar != null) {
            progressBar.setVisible(showProgress);
            progressBar.setValue(value);
        }
        if (actionButton != null) {
            actionButton.setVisible(showButton);
        }
        if (messageLabel != null) {
            messageLabel.setText(message);
            messageLabel.setVisible(showMessage);
        }
        validate();
    }

    public void setMessage(String message) {
        messageLabel.setText(message);
    }

    public void setMessageVisible(boolean visible) {
        messageLabel.setVisible(visible);
    }


    public ProgressPanel() {
        this(true);
    }

    public ProgressPanel(boolean createMessageLabel) {
        String text = "";
        if (!createMessageLabel) {
            String alternativeText = ss[3];
        }

        // Create layout manager to contain components
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        // Create message label
        messageLabel = new JLabel(ss[6], SwingConstants.RIGHT);
        add(messageLabel);
        // The label is added to the layout but stays hidden until updateState, setMessageVisible
        // or setVisibleParts shows it.
        messageLabel.setVisible(false);

        // Create JProgressBar
        progressBar = new JProgressBar(0, 100);
        // Must follow the creation of progressBar, because setProgress writes straight into the
        // bar.
        setProgress(0);
        progressBar.setStringPainted(true);
        progressBar.setForeground(Theme.progressColor);
        // UIManager.put changes shared look-and-feel defaults, so the change also reaches other
        // components that read these keys after this point, not just this bar.
        UIManager.put(ss[1], Color.black);
        UIManager.put(ss[4], Color.black);
        progressBar.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(0, 0, 0, 5)));
        add(progressBar);

        // Create a button to cancel the current task.
        actionButton = new JButton();
        ImageIcon ii = IconLoader.load(ss[5], ss[0], 12);
        actionButton.setIcon(ii);
        actionButton.setVisible(false);
        add(actionButton);

        // The CancelAction receives this panel, which links the button to this panel's task.
        Action action = new CancelAction(this, "");
        // The icon must be set before this call, so that setButtonAction can save it and restore
        // it after applying the action.
        setButtonAction(action);
        setOpaque(true);
        validate();
    }

    public void disposeWindow() {
        // A null cursor makes the panel inherit its parent's cursor again, which undoes any wait
        // cursor set on it.
        setCursor(null);
        if (disposeOnFinish) {
            PanelUtil.getWindow(this).dispose();
        }
    }

    /**
     * The increment adds to the float total, and the bar shows the truncated whole part. For
     * example, three calls with 0.4 leave progress at 1.2 and the bar at 1.
     */
    public void addProgress(float value) {
        synchronized(this) {
            progress += value;
            progressBar.setValue((int) progress);
        }
    }

    public void setProgress(float value) {
        synchronized(this) {
            this.progress = value;
            progressBar.setValue((int) this.progress);
        }
    }


    public void setProgress(int value) {
        synchronized(this) {
            this.progress = value;
            progressBar.setValue((int) this.progress);
        }
    }

    public void setProgressRatio(long value, long maxValue) {
        // The percentage is computed in double and truncated, so value 3 of 8 gives 37.5 and then
        // 37. A maxValue of 0 makes (int) of infinity Integer.MAX_VALUE for a positive value, or 0
        // when value is also 0.
        int per = (int) ((double) value * 100.0 / (double) maxValue);
        synchronized(this) {
            this.progress = per;
            progressBar.setValue((int) this.progress);
        }
    }

    public float getProgress() {
        return this.progress;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only events whose name equals ss[2] are used. Their new value must be an Integer, or the
        // cast throws.
        if (ss[2].equals(evt.getPropertyName())) {
            this.setProgress(((Integer) evt.getNewValue()).intValue());
        }
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
    }

    public void setIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
    }

    @Override
    public void setVisible(boolean value) {
        super.setVisible(value);
        // Also toggles the bar directly, while the button and the label keep their own visibility.
        progressBar.setVisible(value);
        validate();
    }

    public void setVisibleParts(boolean progressBar, boolean actionButton, boolean messageLabel) {
        // The panel itself stays visible when any one part is requested, and it hides only when
        // all three are off.
        boolean visible = progressBar || actionButton || messageLabel;
        super.setVisible(visible);
        if (this.progressBar != null) {
            this.progressBar.setVisible(progressBar);
        }
        if (this.actionButton != null) {
            this.actionButton.setVisible(actionButton);
        }
        if (this.messageLabel != null) {
            this.messageLabel.setVisible(messageLabel);
        }
        validate();
    }


    public static boolean isCancelled(ProgressPanel pp) {
        if (pp == null) return false;
        return pp.isCancelled();
    }

    public static void restart(ProgressPanel pp, String message) {
        if (pp == null) return;
        // Clears cancellation first, so the task does not stop again at once. All three parts are
        // then shown and progress goes back to 0.
        pp.cancelled = false;
        pp.updateState(true, true, true, message, 0);
        pp.setProgress(0);
    }

    public static void hideComponents(ProgressPanel pp) {
        if (pp == null) return;
        pp.setComponentsVisible(false);
    }

    public static void addProgress(ProgressPanel pp, double value) {
        if (pp == null) return;
        pp.addProgress((float) value);
    }

    public static void setProgress(ProgressPanel pp, double value) {
        if (pp == null) return;
        // Truncates to int, so fractions are dropped here, unlike the static addProgress, which
        // keeps them as float.
        pp.setProgress((int) value);
    }

    public static double getProgress(ProgressPanel pp) {
        // Reads the field directly, without taking the lock that the setters use.
        return pp != null ? pp.progress : 0;
    }


}

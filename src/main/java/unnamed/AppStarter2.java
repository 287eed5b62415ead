package unnamed;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/** Builds a window showing a {@link SettingsPanel2} and shows it. */
class AppStarter2 implements Runnable {

    @Override
    public void run() {
        JFrame frame = new JFrame();
        // Closing disposes only this window; the application keeps running.
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.setContentPane(new SettingsPanel2());
        frame.pack();
        frame.setVisible(true);
    }
}

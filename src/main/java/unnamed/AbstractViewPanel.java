package unnamed;

public abstract class AbstractViewPanel extends javax.swing.JPanel {
}

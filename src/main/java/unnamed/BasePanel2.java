package unnamed;

public abstract class BasePanel2 extends javax.swing.JPanel {
}

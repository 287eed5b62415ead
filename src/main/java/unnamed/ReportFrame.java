package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.util.Strings;

public class ReportFrame implements Supplier<JFrame> {
    
    private JPanel contentPanel;
    /** 
     * Label containing the main message of this report 
     */
    private JLabel messageLabel;
    final JFrame frame;
    /** 
     * Label containing the file name of the inspected file
     */
    private JLabel fileLabel;

    public ReportFrame(Component parent, ImportExportController mainController) {
        
        //create the frame
        frame = new JFrame(strings[18] + mainController.getTitle() + strings[5]);
        contentPanel = new JPanel();
        frame.setContentPane(contentPanel);
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        contentPanel.setLayout(new MigLayout("", strings[0], strings[2]));
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        JPanel headerPane = new JPanel();
        headerPane.setLayout(new MigLayout("", strings[15], strings[1]));
        contentPanel.add(headerPane, strings[8]);

        messageLabel = new JLabel(strings[11]);
        headerPane.add(messageLabel, strings[3]);
        
        Path selectedFile = mainController.getFile().getFileName();
        fileLabel = new JLabel(new StringBuilder(strings[9])
                .append(selectedFile).append(strings[14]).append(strings[6]).toString());
        fileLabel.setToolTipText(mainController.getFile().toString());
        headerPane.add(fileLabel, strings[13]);
        fileLabel.addMouseListener(new FileLabelMouseListener(this, mainController));
        
        //the report rows are added to this pane
        JPanel rowsPane = new JPanel();
        JScrollPane scrollPane = new JScrollPane(rowsPane);
        scrollPane.setViewportBorder(new LineBorder(new Color(0, 0, 0)));
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        JScrollBar verticalScrollBar = scrollPane.getVerticalScrollBar();
        verticalScrollBar.setUnitIncrement(verticalScrollBar.getUnitIncrement() * 10);
        rowsPane.setLayout(new BoxLayout(rowsPane, BoxLayout.Y_AXIS));
        setMessage(strings[16] + mainController.getTitle());
        addFindings(mainController.getFindings(), rowsPane);
        rowsPane.add(Box.createVerticalGlue());
        contentPanel.add(scrollPane, strings[7]);
        
        JLabel titleLabel = new JLabel(strings[12]);
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        scrollPane.setColumnHeaderView(titleLabel);
        
        JPanel buttonPane = new JPanel();
        contentPanel.add(buttonPane, strings[4]);
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
        
        buttonPane.add(Box.createHorizontalGlue());
        JButton okButton = new JButton(Messages.get(strings[10]));
        okButton.addActionListener(event -> frame.setVisible(false));
        buttonPane.add(okButton);    
        
        frame.pack();
        frame.setLocationRelativeTo(parent); 
        frame.setSize(new Dimension(screenSize.width / 3, screenSize.height * 2/3));
    }

    public void show() {
        //show the frame
        frame.setVisible(true);
        frame.toFront();
        frame.repaint();
        frame.requestFocus();
    }

    /**
     * Create rows with summarized information about the non-ignored {@link Finding}s.
     */
    private void addFindings(FindingSet findings, JPanel jPanel) {
        //iterate all categories and create a row for each that has findings
        for (Category category : Category.values()) {
            List<Finding> findingsList;
            if (findings == null) {
                Log.logger.error(strings[17]);
                return;
            }
            findingsList = findings.findingsFor(category);
            
            //add a row containing the list of findings in this category
            List<Finding> curCatAndGroupFindings = new ArrayList<>();
            int numFindings = 0;
            for (Iterator<Finding> it = findingsList.iterator(); it.hasNext();) {
                Finding finding = it.next();
                if (!finding.isIgnored()) {
                    curCatAndGroupFindings.add(finding);
                    numFindings++;
                }
            }
            if (numFindings != 0) { 
                addCategoryRow(jPanel, category, numFindings, curCatAndGroupFindings);
            }
        }
    }
    
    
    /** Add a new row for the given category to the pane that holds all the
     * report rows and fill it.
     */
    private void addCategoryRow (JPanel jPanel, Category category, int numFindings,
            List<Finding> curCatAndGroupFindings) {
        CategoryRow newRow = new CategoryRow(category);
        
        StringBuilder text = new StringBuilder();
        List<Integer> lines = new ArrayList<>();
        text.append(CategoryRow.countLabel(numFindings));
        String curGroup = "";
        for (Finding finding : curCatAndGroupFindings) {
            if (!Strings.isEmpty(curGroup) && !curGroup.equals(finding.getGroup())) {
                if (Strings.isNotEmpty(curGroup)) {
                    text.append(CategoryRow.groupLabel(curGroup));
                    text.append(CategoryRow.lineList(lines));                    
                }
                lines.clear();
            }
            lines.add(finding.getLine());
            curGroup = finding.getGroup();
        }
        text.append(CategoryRow.groupLabel(curGroup));
        text.append(CategoryRow.lineList(lines));
        newRow.setText(text.toString());
        
        jPanel.add(newRow);
    }

    /**
     * Set a main message for the report frame.
     * This will remove all previous messages.
     */
    public void setMessage (String message) {
        setMessages(new String[]{message});
    }
    
    public String getMessage() {
        return messageLabel.getText();
    }
    
    /**
     * Set a set of main messages for the report frame.
     * This will remove all previous messages.
     */
    public void setMessages(String[] newMessages) {
        StringBuilder effectiveMessage = new StringBuilder("");
        for (String message : newMessages) {
            effectiveMessage.append(message + "\n");                
        }
        
        messageLabel.setText(effectiveMessage.toString());
        messageLabel.repaint();
    }

    @Override
    public JFrame get() {
        return frame;
    }
    
    private static final String[] strings;

    static {
        String[] decoded = new String[19];
        int count = 0;
        String cipher = "";
        int end = ""
                .length();
        char seed = '\u0006';
        int pos = -1;
        int key = 26;
        boolean secondCipher = false;

        while (true) {
            pos++;
            String chunk = cipher.substring(pos, pos + seed);
            char[] chars = chunk.toCharArray();
            int top = 0;
            do {
                int mask;
                switch (top % 7) {
                case 0:
                    mask = 37;
                    break;
                case 1:
                    mask = 126;
                    break;
                case 2:
                    mask = 60;
                    break;
                case 3:
                    mask = 36;
                    break;
                case 4:
                    mask = 14;
                    break;
                case 5:
                    mask = 17;
                    break;
                default:
                    mask = 53;
                    break;
                }
                chars[top] = (char) (chars[top] ^ (key ^ mask));
                top++;
            } while (top < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += seed;
            if (pos < end) {
                seed = cipher.charAt(pos);
                continue;
            }
            if (secondCipher) {
                break;
            }
            // the remaining entries come from a second cipher text with another key
            cipher = "";
            end = ""
                    .length();
            seed = ' ';
            pos = -1;
            key = 101;
            secondCipher = true;
        }
        
        strings = decoded;
    }
}

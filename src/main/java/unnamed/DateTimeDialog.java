package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXDatePicker;

public class DateTimeDialog extends JDialog {
    private final static String[] strings;

    static {
        String[] decoded = new String[23];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u000f';
        int position = -1;
        decoding:
        while (true) {
            int key = 99;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                // every character is xored with the key and a value cycling through seven entries
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 61;
                            break;
                        case 1:
                            mask = 85;
                            break;
                        case 2:
                            mask = 93;
                            break;
                        case 3:
                            mask = 98;
                            break;
                        case 4:
                            mask = 122;
                            break;
                        case 5:
                            mask = 54;
                            break;
                        default:
                            mask = 39;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (mode) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            break;
                        }
                        break decoding;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            continue decoding;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u000b';
                        position = -1;
                        break;
                }
                key = 78;
                position++;
                chunk = data.substring(position, position + chunkLength);
                mode = 0;
            }
        }
        strings = decoded;
    }

    // flags to identify mode to open dialog in
    public static final int MODE_START = 0;
    public static final int MODE_END = 1;
    public static final int MODE_BOTH = 2;

    private boolean confirmed;
    private Calendar calendar;

    private JSpinner hourSpinner;
    private JSpinner minuteSpinner;
    private JSpinner secondSpinner;

    public DateTimeDialog(int mode) {
        this(mode, new Date());
    }

    public DateTimeDialog(int mode, boolean visible) {
        this(mode, new Date(), visible);
    }

    public DateTimeDialog(int mode, Date date) {
        this(mode, date, true);
    }

    public DateTimeDialog(int mode, Date date, boolean visible) {
        super();

        int[] seed = ExpenseDialog.getFlags();

        // flag will be set to true when ok button is clicked
        confirmed = false;

        titleSelection:
        {
            if (mode == MODE_START) {
                setTitle(strings[21]);
                if (seed != null) {
                    break titleSelection;
                }
            }
            if (mode == MODE_END) {
                setTitle(strings[14]);
                if (seed == null) {
                    setTitle(strings[11]);
                }
            } else {
                setTitle(strings[11]);
            }
        }
        setModal(true);

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new MigLayout("", strings[13], strings[20]));
        setContentPane(mainPanel);

        JPanel timePanel = new JPanel();
        mainPanel.add(timePanel, strings[9]);
        new JButton(strings[6]);
        timePanel.setLayout(new MigLayout("", strings[17], strings[0]));
        timePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[1], TitledBorder.CENTER, TitledBorder.TOP, null, null));

        calendar = Calendar.getInstance();
        calendar.setTime(date);

        JPanel datetimeChooserPanel = new JPanel();
        final JXDatePicker picker = new JXDatePicker();
        picker.setDate(calendar.getTime());
        picker.setFormats(new SimpleDateFormat(strings[2]));
        datetimeChooserPanel.add(picker);

        if (mode != MODE_END) {
            timePanel.add(datetimeChooserPanel, strings[10]);
        }

        JPanel spinnerPanel = new JPanel(); 
        spinnerPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        spinnerPanel.add(new JLabel(strings[4]));
        hourSpinner = new JSpinner(new HourModel(this, calendar.get(Calendar.HOUR_OF_DAY)));
        spinnerPanel.add(hourSpinner);
        spinnerPanel.add(new JLabel(strings[15]));
        minuteSpinner = new JSpinner(new MinuteModel(this, calendar.get(Calendar.MINUTE)));
        spinnerPanel.add(minuteSpinner);
        spinnerPanel.add(new JLabel(strings[19]));
        secondSpinner = new JSpinner(new SecondModel(this, calendar.get(Calendar.SECOND)));
        spinnerPanel.add(secondSpinner);

        if (mode != MODE_START) {
            timePanel.add(spinnerPanel, strings[8]);
        }

        JPanel buttonPanel = new JPanel();
        mainPanel.add(buttonPanel, strings[16]);
        JButton okButton = new JButton(strings[5]);
        okButton.addActionListener(e -> {
            confirmed = true;
            
            Calendar newDate = Calendar.getInstance();
            newDate.setTime(picker.getDate());
            
            calendar.set(
                    newDate.get(Calendar.YEAR),
                    newDate.get(Calendar.MONTH),
                    newDate.get(Calendar.DAY_OF_MONTH),
                    ((Number) hourSpinner.getValue()).intValue(),
                    ((Number) minuteSpinner.getValue()).intValue(),
                    ((Number) secondSpinner.getValue()).intValue()
            );
            DateTimeDialog.this.dispose();
        });
        buttonPanel.setLayout(new MigLayout("", strings[7], strings[22]));
        buttonPanel.add(okButton, strings[18]);
        JButton cancelButton = new JButton(strings[12]);
        cancelButton.addActionListener(e -> {
            confirmed = false;
            DateTimeDialog.this.dispose();
        });
        buttonPanel.add(cancelButton, strings[3]);

        // size and position dialog
        pack();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
        setAlwaysOnTop(true);

        setVisible(visible);

        if (Counter.current() == 0) {
            ExpenseDialog.setFlags(new int[2]);
        }
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public Date getDate() {
        return calendar.getTime();
    }
}

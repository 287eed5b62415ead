package unnamed;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class TimerFrame extends JFrame {
	ClockTask clockTask = null;
	CalendarFrame calendarFrame = null;
	private final JPanel contentPanel = new JPanel();
	private final JPanel toolBarPanel = new JPanel();
	JButton firstToolButton = null;
	JButton secondToolButton = null;
	private JButton thirdToolButton = null;
	JButton fourthToolButton = null;
	JButton fifthToolButton = null;
	private JButton spareButton = null;
	private JButton reserveButton = null;
	private JButton sixthToolButton = null;
	final String primaryText = STRINGS[1];
	final String secondaryText = STRINGS[35];
	private JLabel statusLabel;
	private ColorSlider unitSelector;
	private ColorSlider amountSlider;
	private static final String[] STRINGS;

	// Decodes the class's string table.
	static {
		String[] decoded = new String[49];
		int count = 0;
		String source = "";
		int sourceLength = source.length();
		char partLength = '\u0002';
		int position = -1;
		int key = 115;
		boolean secondSource = false;
		while (true) {
			String part = source.substring(++position, position + partLength);
			char[] chars = part.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 47;
					break;
				case 1:
					mask = 28;
					break;
				case 2:
					mask = 66;
					break;
				case 3:
					mask = 19;
					break;
				case 4:
					mask = 40;
					break;
				case 5:
					mask = 42;
					break;
				default:
					mask = 63;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += partLength) < sourceLength) {
				partLength = source.charAt(position);
				continue;
			}
			if (secondSource) {
				break;
			}
			source = "";
			sourceLength = source.length();
			partLength = '\u0006';
			position = -1;
			key = 78;
			secondSource = true;
		}
		STRINGS = decoded;
	}

	public static void main(String[] args) {
		EventQueue.invokeLater(new TimerLauncher());
	}

	public TimerFrame(ClockTask clockTask, CalendarFrame calendarFrame, String title) {
		Session.getFlags();
		this.clockTask = clockTask;
		this.calendarFrame = calendarFrame;
		setAlwaysOnTop(true);
		setTitle(title);
	
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 300);

		this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(this.contentPanel);
		this.contentPanel.setLayout(new MigLayout("", STRINGS[47], STRINGS[36]));
		JPanel pos = new JPanel();
		this.contentPanel.add(pos, STRINGS[44]);
		
		pos.setLayout(new MigLayout("", STRINGS[15], STRINGS[8]));
		
		JToolBar tb = createToolBar();
		this.toolBarPanel.add(tb);
		this.contentPanel.add(this.toolBarPanel, STRINGS[6]);
		
		int ii = 0;
		TimeUnit2[] array = TimeUnit2.values();
		String names[] = new String[array.length];
		for (int count = names.length; ii < count;) {
			for (TimeUnit2 unit : array) {
				names[ii++] = unit.name();
			}
		}
		this.amountSlider = new ColorSlider(STRINGS[14], 1, 60, 1);
		this.amountSlider.addValueListener((ActionEvent event) -> {
			int curVal = this.amountSlider.currentValue();
			if (this.clockTask != null)
				this.clockTask.setAmount(curVal);
			this.statusLabel.setText(STRINGS[5] + (this.unitSelector.currentValue() == 0 ? (double) (curVal) / 1000 : curVal) + " " + this.getUnitText() + " " + STRINGS[46]);
		});
		this.contentPanel.add(this.amountSlider, STRINGS[13]);
		
		this.unitSelector = new ColorSlider(STRINGS[19], names, TimeUnit2.SECONDS.ordinal());
		if (this.clockTask != null)
			this.clockTask.setUnit(TimeUnit2.SECONDS);
		this.unitSelector.addValueListener((ActionEvent event) -> {
			String[] flags = Session.getFlags();
			int ns = this.unitSelector.currentValue();
			
			TimeUnit2 ne = array[ns];
			this.amountSlider.setCurrentValue(1);
			limits: {
				if (ne == TimeUnit2.MILLISECONDS) { this.amountSlider.setUpperBound(1000); if (flags == null) break limits; }
				if (ne == TimeUnit2.SECONDS || ne == TimeUnit2.MINUTES) { this.amountSlider.setUpperBound(60);
				if (flags == null) break limits; }
				if (ne == TimeUnit2.HOURS) { this.amountSlider.setUpperBound(24); if (flags == null) break limits; }
				if (ne == TimeUnit2.DAY) { this.amountSlider.setUpperBound(31); }
			}
			if (this.clockTask != null)
				this.clockTask.setUnit(ne);
			
			this.statusLabel.setText(STRINGS[5] + (this.unitSelector.currentValue() == 0 ? (double) (this.amountSlider.currentValue()) / 1000 : this.amountSlider.currentValue()) + " " + this.getUnitText() + " " + STRINGS[46]);
		});
		this.contentPanel.add(this.unitSelector, STRINGS[29]);
		
		this.statusLabel = new JLabel(STRINGS[24]);
		this.contentPanel.add(this.statusLabel, STRINGS[9]);
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, STRINGS[27]);
		
		JButton okButton = new JButton(STRINGS[45]);
		okButton.setActionCommand(STRINGS[0]);
		okButton.addActionListener((ActionEvent event) -> {
				this.setVisible(false);
		});
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);
		
		JButton cancelButton = new JButton(STRINGS[48]);
		cancelButton.setActionCommand(STRINGS[23]);
		cancelButton.addActionListener((ActionEvent event) -> {
				this.setVisible(false);
		});
		buttonPane.add(cancelButton);
	}

	private JToolBar createToolBar() {
		JToolBar bar = new JToolBar(JToolBar.HORIZONTAL);
		bar.setFloatable(false);
		
		int width = 32;
		String text = this.calendarFrame.lastSegment(STRINGS[20]);
		this.firstToolButton = ButtonFactory.createButton(
				null, text, text, text, text,
				this.calendarFrame.joinSegments(STRINGS[11]),
				null,
				new FirstToolAction(this, ""),
				new Messages(STRINGS[21]),
				width);
		this.firstToolButton.setSelected(false);
		bar.add(this.firstToolButton);
		
		text = this.calendarFrame.lastSegment(STRINGS[37]);
		this.secondToolButton = ButtonFactory.createButton(
				null, text, text, text, text,
				this.calendarFrame.joinSegments(STRINGS[41]),
				null,
				new SecondToolAction(this, ""),
				new Messages(STRINGS[10]),
				width);
		this.secondToolButton.setSelected(false);
		bar.add(this.secondToolButton);
		
		text = this.calendarFrame.lastSegment(STRINGS[28]);
		this.thirdToolButton = ButtonFactory.createButton(
				null, text, text, text, text,
				this.calendarFrame.joinSegments(STRINGS[16]),
				null,
				new ThirdToolAction(this, ""),
				new Messages(STRINGS[7]),
				width);
		this.thirdToolButton.setSelected(false);
		bar.add(this.thirdToolButton);
		
		text = this.calendarFrame.lastSegment(STRINGS[25]);
		this.fourthToolButton = ButtonFactory.createButton(
				null, text, text, text, text,
				this.calendarFrame.joinSegments(STRINGS[17]),
				null,
				new FourthToolAction(this, ""),
				new Messages(STRINGS[22]),
				width);
		this.fourthToolButton.setSelected(false);
		bar.add(this.fourthToolButton);
		
		text = this.calendarFrame.lastSegment(STRINGS[12]);
		this.fifthToolButton = ButtonFactory.createButton(
				null, text, text, text, text,
				this.calendarFrame.joinSegments(STRINGS[18]),
				null,
				new SelectedToolAction(this, ""),
				new Messages(STRINGS[4]),
				width);
		this.fifthToolButton.setSelected(true);
		bar.add(this.fifthToolButton);
		
		text = this.calendarFrame.lastSegment(STRINGS[32]);
		this.sixthToolButton = ButtonFactory.createButton(
				null, text, text, text, text,
				this.calendarFrame.joinSegments(STRINGS[38]),
				null,
				new SixthToolAction(this, ""),
				new Messages(STRINGS[31]),
				width);
		this.sixthToolButton.setSelected(false);
		bar.add(this.sixthToolButton);
		
		return bar;
	}
	
	public String getUnitText() {
		String[] flags = Session.getFlags();
		
		String a = "";
		if (this.unitSelector.currentValue() == 0) { a = this.amountSlider.currentValue() == 1 ? STRINGS[34] : STRINGS[30]; if (flags == null) return a; }
		if (this.unitSelector.currentValue() == 1) { a = this.amountSlider.currentValue() == 1 ? STRINGS[2] : STRINGS[43]; if (flags == null) return a; }
		if (this.unitSelector.currentValue() == 2) { a = this.amountSlider.currentValue() == 1 ? STRINGS[39] : STRINGS[3]; if (flags == null) return a; }
		if (this.unitSelector.currentValue() == 3) { a = this.amountSlider.currentValue() == 1 ? STRINGS[26] : STRINGS[42]; if (flags == null) return a; }
		if (this.unitSelector.currentValue() == 4) { a = this.amountSlider.currentValue() == 1 ? STRINGS[40] : STRINGS[33]; }
		return a;
	}
}

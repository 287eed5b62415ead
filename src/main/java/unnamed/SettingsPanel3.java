/*
 * Builds a settings form of five spinners, each seeded from a static Parameters field. The button
 * reads every spinner back and writes all five fields at once, so edits take effect only on click.
 * Label texts go through Localizer.translate, and layout constraints come from the string table
 * filled by the static initializer.
 */
package unnamed;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel3 extends JPanel {
	private static final long serialVersionUID = 1L;

	public SettingsPanel3() {
		setLayout(new MigLayout("", strings[2], strings[5]));

		JLabel lblNewLabel_3 = new JLabel(Localizer.translate(strings[18]));
		// SpinnerNumberModel rejects an initial value outside its bounds, so a stored count
		// outside 3 to 10 makes construction throw IllegalArgumentException.
		SpinnerNumberModel sm2 = new SpinnerNumberModel(Parameters.count, 3, 10, 1);
		JSpinner spinner2 = new JSpinner();
		spinner2.setModel(sm2);
		add(lblNewLabel_3, strings[15]);
		add(spinner2, strings[16]);

		JLabel lblNewLabel_7 = new JLabel(Localizer.translate(strings[14]));
		SpinnerNumberModel sm7 = new SpinnerNumberModel(Parameters.threshold, 0.05, 1, 0.05);
		JSpinner spinner7 = new JSpinner();
		spinner7.setModel(sm7);
		add(lblNewLabel_7, strings[1]);

		add(spinner7, strings[10]);

		JLabel lblNewLabel_6 = new JLabel(Localizer.translate(strings[9]));
		JSpinner spinner6 = new JSpinner();
		SpinnerNumberModel sm6 = new SpinnerNumberModel(Parameters.overlap, 0.1, 1, 0.05);
		spinner6.setModel(sm6);
		add(lblNewLabel_6, strings[11]);
		add(spinner6, strings[17]);

		JLabel lblNewLabel_5 = new JLabel(Localizer.translate(strings[7]));
		JSpinner spinner5 = new JSpinner();
		SpinnerNumberModel sm5 = new SpinnerNumberModel(Parameters.history, 1, 50, 1);
		spinner5.setModel(sm5);
		add(lblNewLabel_5, strings[8]);
		add(spinner5, strings[13]);

		JLabel lblNewLabel_4 = new JLabel(Localizer.translate(strings[4]));
		JSpinner spinner4 = new JSpinner();
		// The time is edited in milliseconds, so 0.004 s shows as 4.0. Because the model's range
		// tops out at 10.0, a stored value above 0.01 s would throw.
		SpinnerNumberModel sm4 = new SpinnerNumberModel(Parameters.timeSeconds * 1000.0, 0.0, 10.0, 0.5);
		spinner4.setModel(sm4);
		add(lblNewLabel_4, strings[6]);
		add(spinner4, strings[0]);

		JButton btnNewButton = new JButton(Localizer.translate(strings[3]));
		btnNewButton.addActionListener((e) -> {
			// These casts expect the Integer or Double value types that the models were built
			// with.
			int c = (int) spinner2.getValue();
			double tlgs = (double) spinner7.getValue();
			double olaps = (double) spinner6.getValue();
			int hist = (int) spinner5.getValue();
			// This converts milliseconds back to seconds, so 4.0 becomes 0.004.
			double tis = (double) spinner4.getValue() / 1000;
			Parameters.count = c;
			// The spinners hold doubles, and they are narrowed to float when stored.
			Parameters.threshold = (float) tlgs;
			Parameters.overlap = (float) olaps;
			Parameters.history = hist;
			Parameters.timeSeconds = (float) tis;
		});
		add(btnNewButton, strings[12]);

	}

	private static final String[] strings;

	// decodes the packed string table
	static {
		// The array holds 19 entries, one for each index 0 to 18 that the constructor reads.
		String[] decoded = new String[19];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\b';
		int position = -1;
		int key = 15;
		boolean lastTable = false;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + partLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0: {
					mask = 96;
					break;
				}
				case 1: {
					mask = 38;
					break;
				}
				case 2: {
					mask = 107;
					break;
				}
				case 3: {
					mask = 64;
					break;
				}
				case 4: {
					mask = 58;
					break;
				}
				case 5: {
					mask = 79;
					break;
				}
				default: {
					mask = 31;
					break;
				}
				}
				// Each char is XORed with the key combined with one of seven masks, chosen by its
				// position modulo 7.
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			position += partLength;
			if (position < packedLength) {
				// The char after a part gives the length of the next part.
				partLength = packed.charAt(position);
				continue;
			}
			if (lastTable) {
				break;
			}
			// After the first table runs out, decoding continues once over a second table with its
			// own key.
			packed = "";
			packedLength = packed.length();
			partLength = '\b';
			position = -1;
			key = 22;
			lastTable = true;
		}
		strings = decoded;
	}

}

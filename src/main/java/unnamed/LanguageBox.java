/*
 * The items are the distinct, non-empty ISO language codes of the runtime's available locales,
 * sorted. The renderer shows each code by its language name in the default locale, while selecting
 * and reading work on the codes themselves.
 */
package unnamed;

import java.awt.Component;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/** A drop-down of languages (ISO codes, shown by their names). */
public class LanguageBox extends JComboBox<String> {

	public LanguageBox() {
		super(Arrays.stream(Locale.getAvailableLocales()).map(Locale::getLanguage).filter(l -> !l.isEmpty())
				.distinct().sorted().toArray(String[]::new));
		setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
					boolean focus) {
				Object name = value == null ? null : new Locale(value.toString()).getDisplayLanguage();
				return super.getListCellRendererComponent(list, name, index, selected, focus);
			}
		});
	}

	public void setDefaultLanguage(String language) {
		setLanguage(language);
	}

	public void setLanguage(String language) {
		// The code passes through Locale first, so "EN" is lower-cased and matches the item "en".
		setSelectedItem(language == null ? null : new Locale(language).getLanguage());
	}

	public String getSelectedLanguage() {
		return (String) getSelectedItem();
	}
}

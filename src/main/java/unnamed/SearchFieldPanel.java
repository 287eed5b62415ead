/*
 * Builds a search bar made of a text field with a placeholder, a toggle that shows a hidden row of
 * option checkboxes, and a clear button. Option strings are parsed once into PropertyMaps, and
 * each map later also holds that option's checkbox. Each key release in the field and each
 * checkbox click calls onInputCommitted, which sends registered SearchListeners a SearchEvent
 * carrying an OR chain of FilterConditions, one per checked option. The clear button, Escape and
 * reset send searchCleared and restore the idle look, and a static history list is shared by every
 * panel.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class SearchFieldPanel extends JPanel {
	private static final String[] strings;

	private static final Font font;

	/**
	 * Keys into each option's PropertyMap, taken from the string table in the static block.
	 */
	private static final String addedKey;
	private static final String textKey;
	private static final String decoderKey;
	private static final String ruleKey;
	private static final String boxKey;
	private static final String iconKey;

	AppContext host;

	JTextField textField;
	String placeholderText;
	Color color;
	/**
	 * The idle color marks the placeholder and reset state; the active color is set once a query
	 * has been committed.
	 */
	private Color idleColor, activeColor;
	/**
	 * True from the first committed query until reset; it guards the one-time styling, the Escape
	 * binding and enabling of the clear button.
	 */
	private boolean edited;

	/**
	 * One map per option string, kept in input order.
	 */
	private ArrayList<PropertyMap> options;

	private JButton clearButton;
	private final EventListenerList listeners;

	/**
	 * A null or empty array means every option starts checked.
	 */
	private String[] preselected;
	/**
	 * Static, so searches saved by any panel are visible to all of them; only saveHistory adds to
	 * it, and never adds duplicates.
	 */
	private static final List<String> history = new ArrayList<>();

	/**
	 * Bound to Escape only while edited is true.
	 */
	ActionListener escapeAction;

	private static Counter[] sessionState;
	static {
		// decodes the string table; the second block is decoded with another xor key
		char[] _data;

		String[] _res = new String[41];

		int _pos = -1;
		String _key = "";
		int _limit = _key.length();
		int _stringNumber = 0;
		char _keyChar = 8;

		int _len = 41;
		boolean _lastBlock = false;

		setState(null);

		while (true) {
			++_pos;
			_data = _key.substring(_pos, _pos + _keyChar).toCharArray();

			int _j = 0;
			do {
				int _shift;
				switch (_j % 7) {
				case 0:
					_shift = 44;
					break;
				case 1:
					_shift = 65;
					break;
				case 2:
					_shift = 32;
					break;
				case 3:
					_shift = 34;
					break;
				case 4:
					_shift = 89;
					break;
				case 5:
					_shift = 112;
					break;
				default:
					_shift = 109;
					break;
				}
				_data[_j] ^= (_len ^ _shift);
				++_j;
			} while (_j < _data.length);

			_res[_stringNumber++] = (new String(_data)).intern();

			_pos = _pos + _keyChar;
			if (_pos < _limit) {
				_keyChar = _key.charAt(_pos);
				continue;
			}
			if (_lastBlock) {
				break;
			}
			_key = "";
			_limit = _key.length();
			_keyChar = 16;
			_pos = -1;
			_len = 103;
			_lastBlock = true;
		}

		strings = _res;

		iconKey = strings[39];
		decoderKey = strings[0];
		ruleKey = strings[26];
		textKey = strings[36];
		boxKey = strings[27];
		addedKey = strings[37];
		
		font = new Font(strings[12], Font.PLAIN, 11);
	}	
		
	/**
	 * The loop scans by identity; the flag is set when the listener is already registered, and
	 * only then is the add skipped, so the same listener is never notified twice.
	 */
	public void addChangeListener(SearchListener searchListener) {
		if (getState() != null) ;

		SearchListener[] listeners = this.listeners.getListeners(SearchListener.class);
		boolean add = false;
		for (int i = 0, len = listeners.length; i < len; ++i) {
			SearchListener la = listeners[i];
			if (la == searchListener) {
				add = true;
				break;
			}
		}
		if (!add)
			this.listeners.add(SearchListener.class, searchListener);
	}

	/** Lets the table follow the search (it filters itself on each query). */
	public void setTable(SearchListener table) {
		addChangeListener(table);
	}

	/** Keeps the committed search in the searches of this session. */
	public void saveHistory() {
		// The text is trimmed before any check. Example: "  foo " is stored as "foo", and a later
		// save of "foo" is ignored, as are empty text and the placeholder.
		String text = this.textField.getText().trim();
		if (!text.isEmpty() && !text.equals(this.placeholderText) && !history.contains(text))
			history.add(text);
	}

	public void removeChangeListener(SearchListener searchListener) {
		this.listeners.remove(SearchListener.class, searchListener);
	}

	public SearchListener[] getChangeListeners() {
		return this.listeners.getListeners(SearchListener.class);
	}

	private void bindEscape() {
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW lets Escape fire from anywhere in the window, not only from the
		// field.
		registerKeyboardAction(this.escapeAction, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	private void unbindEscape() {
		unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
	}

	public SearchFieldPanel(AppContext host, String[] options) {
		this(host, options, null);
	}

	/**
	 * Order matters: options and preselected must be set before buildUi, because addOptionsPanel
	 * iterates this.options and isPreselected reads this.preselected.
	 */
	public SearchFieldPanel(AppContext host, String[] options, String[] preselected) {
		Counter[] _states = getState();
	
		this.placeholderText = Messages.get(strings[13]);
		this.color = null;

		this.idleColor = Color.GRAY;
		this.activeColor = Color.BLUE;

		this.edited = false;

		// Resets only when a query is showing, but always tells the host about Escape.
		this.escapeAction = (e) -> {
			if (!this.textField.getText().equals(this.placeholderText)) {
				reset();
				this.textField.setText(this.placeholderText);
			}
			if (this.host != null) {
				this.host.onEscape();
			}
		};
		this.host = host;

		this.options = null;

		this.listeners = new EventListenerList();

		this.preselected = null;

		this.options = parseOptions(options);

		this.preselected = preselected;

		buildUi();
	
		if (_states != null) {
			int i = Counter.getValue(); ++i; Counter.setValue(i);
		}		
	}

	/**
	 * The options array must not be null. Each entry is trimmed and split into parts; only parts
	 * that split into exactly two pieces become map entries. Unknown keys are logged as warnings,
	 * and every entry yields one map, even an empty one.
	 */
	private static ArrayList<PropertyMap> parseOptions(String[] options) {	
		Counter[] _states = getState();

		ArrayList<PropertyMap> list = new ArrayList<>();
		for (int i = 0, len = options.length; i < len; ++i) {
			String option = options[i].trim();
			String[] optionSplit = option.split("");
			PropertyMap map = new PropertyMap();
			for (int j = 0; j < optionSplit.length; ++j) {
				option = optionSplit[j].trim();
				String[] split = option.split("");
				if (split.length == 2) {
					String key = split[0].trim();
					String value = split[1].trim();
					if (key.equals(strings[25])) {
						// The display label is looked up through Messages under a prefixed key,
						// falling back to the raw value.
						String added = Messages.get(strings[33] + value);
						if (added.startsWith("")) {
							added = value;
						}
						map.put(addedKey, added);
					} else if (key.equals(strings[20])) {
						map.put(textKey, value);
					} else if (key.equals(strings[1])) {
						// Decoder and rule values are parsed through FilterRule, so their format
						// is set there.
						map.put(decoderKey, FilterRule.parseDecoder(value));
					} else if (key.equals(strings[14])) {
						map.put(ruleKey, FilterRule.parseRule(value));
					} else {
						Log.logger.warn(strings[34], key);
					}
				}
			}
			list.add(map);
		}
		
		return list;
	}

	/**
	 * The text field, options toggle and clear button go into the bar in that order, while the
	 * checkbox row itself is added to this panel.
	 */
	private void buildUi() {
		setLayout(new MigLayout(strings[40], strings[15], strings[23]));

		JPanel bar = new JPanel();

		add(bar, strings[18]);
		bar.setLayout(new MigLayout(strings[19], strings[28], strings[32]));

		addTextField(bar);
		addOptionsPanel(bar);
		addClearButton(bar);
	}

	private void addTextField(JPanel bar) {
		this.textField = new JTextField();
		this.textField.setFont(font);
		// The field starts out showing the placeholder in the idle color.
		this.textField.setText(this.placeholderText);
		this.textField.setForeground(this.idleColor);
		bar.add(this.textField, strings[17]);
		this.textField.setColumns(10);

		this.textField.addFocusListener(createFocusListener());

		this.textField.addKeyListener(new KeyHandler(this));
	}

	private FocusAdapter createFocusListener() {
		FocusAdapter fa = new FocusHandler(this);
		return fa;
	}

	private void addClearButton(JPanel bar) {
		this.clearButton = new JButton();
		this.clearButton.setFocusPainted(false);
		this.clearButton.setIcon(IconLoader.load(strings[39], strings[2], 12));
		// Stays disabled until the first committed query enables it.
		this.clearButton.setEnabled(false);
		this.clearButton.addActionListener((e) -> {
			reset();
			textField.setText(placeholderText);
			textField.setForeground(idleColor);
		});
		bar.add(this.clearButton, strings[11]);
	}

	private void addOptionsPanel(JPanel bar) {
		Counter[] _states = getState();

		JPanel options = new JPanel();
		options.setBorder(null);

		options.setVisible(false);

		// The checkbox row starts hidden and is shown only while the toggle button is selected.
		options.setLayout(new MigLayout("", strings[5], strings[35]));

		add(options, strings[31]);

		JCheckBox[] checks = new JCheckBox[this.options.size()];
		int i = 0;
		for (Iterator<PropertyMap> localIterator = this.options.iterator(); localIterator.hasNext();) {
			PropertyMap map = localIterator.next();
			String field = (String) map.get(strings[8]);
			String value = (String) map.get(strings[21]);
			checks[i] = new JCheckBox(field);

			// Stores the checkbox back into its option map so the query builder can read its
			// selection later.
			map.put(strings[7], checks[i]);

			// Toggling an option reruns the current query with the new set of checked options.
			checks[i].addActionListener((e) -> {
				onInputCommitted();
			});

			checks[i].setSelected(isPreselected(value));
			options.add(checks[i], strings[10] + i + strings[22]);
			++i;
		}

		JToggleButton button = new JToggleButton();

		button.setFocusPainted(false);
		button.setIcon(IconLoader.load(strings[4], strings[6], 12));
		button.setRolloverIcon(IconLoader.load(strings[39], strings[38], 12));
		button.setSelectedIcon(IconLoader.load(strings[39], strings[30], 12));

		button.addActionListener(e -> options.setVisible(button.isSelected()));

		bar.add(button, strings[16]);
	}

	/**
	 * Returns true for every value when no preselection is given; otherwise membership is tested
	 * with equals. Example: with {"a"}, "a" gives true and "b" gives false.
	 */
	private boolean isPreselected(String value) {
		if (CollectionUtils.isEmpty(this.preselected)) return true;

		ArrayList<String> list = new ArrayList<>(Arrays.asList(this.preselected));
		int idx = list.indexOf(value);
		if (idx != -1) {
			return true;
		}
		return false;
	}

	/**
	 * Placeholder text never triggers a query. The first real query switches to the active color
	 * and bold font, binds Escape and enables clearing; the host is updated on every query.
	 */
	final void onInputCommitted() {
		if (!this.textField.getText().equals(this.placeholderText)) {
			notifyQuery(this.textField.getText().trim());
			if (!this.edited) {
				this.textField.setForeground(this.activeColor);
				this.textField.setFont(new Font(strings[3], Font.BOLD, 11));
				this.edited = true;
				bindEscape();
				this.clearButton.setEnabled(true);
			}
			if (this.host != null) {
				this.host.update(null);
			}
		}
	}

	/**
	 * Listeners are told of the clear before the field and styling are restored, and the cursor is
	 * returned to the default on both the host's root component and this panel.
	 */
	public void reset() {
		Counter[] _states = getState();
		
		notifyCleared();
		this.edited = false;
		this.textField.setText(this.placeholderText);

		unbindEscape();

		this.clearButton.setEnabled(false);

		this.textField.setForeground(this.idleColor);
		this.textField.setFont(font);

		Cursor cursor = new Cursor(Cursor.DEFAULT_CURSOR);

		if (this.host != null) {
			if (this.host.getRootComponent() != null) {
				this.host.getRootComponent().setCursor(cursor);
			}
		}

		setCursor(cursor);

		if (Counter.getMode() != 0) {
			setState(new Counter[4]);
		}
	}

	/**
	 * A query that CollectionUtils finds empty yields a null condition. Otherwise each checked
	 * option's condition is OR-linked onto the previous tail while the first stays the root.
	 * Example: with A, B and C checked, A is the root, A.combine(B) and then B.combine(C).
	 */
	private void notifyQuery(String query) {
		if (getState() != null) ;

		FilterCondition or = null;
		FilterCondition orRoot = or;
		if (!CollectionUtils.isEmpty(query)) {
			for (PropertyMap map : this.options) {
				String key = (String) map.get(textKey);
				ValueType decoder = (ValueType) map.get(strings[24]);
				Operator rule = (Operator) map.get(strings[9]);
				JCheckBox check = (JCheckBox) map.get(boxKey);
				// Options with no checkbox or an unchecked one add no condition.
				if ((check == null) || (!check.isSelected()))
					continue;
				FilterRule filterRule = new FilterRule(key, rule, query, decoder);
				FilterCondition condition = new FilterCondition(filterRule);
				if (orRoot == null) {
					orRoot = condition;
					or = orRoot;
				} else {
					or.combine(condition, LinkType.L_OR);
					or = condition;
				}
			}
		}

		// The event is built only if there is at least one listener, and all listeners receive the
		// same instance.
		SearchEvent ev = null;

		SearchListener[] changeListeners = getChangeListeners();
		for (SearchListener listener : changeListeners) {
			if (ev == null) {
				PropertyMap data = new PropertyMap();
				data.put(strings[29], orRoot);
				ev = new SearchEvent(data);
			}
			listener.searchChanged(ev);
		}
	}

	private void notifyCleared() {
		SearchEvent searchEvent = null;
		SearchListener[] changeListeners = getChangeListeners();
		for (SearchListener listener : changeListeners) {
			if (searchEvent == null) {
				// The cleared event carries no data.
				searchEvent = new SearchEvent(null);
			}
			listener.searchCleared(searchEvent);
		}
	}

	public void enableEditing() {
		this.textField.setEditable(true);
	}

	public void disableEditing() {
		this.textField.setEditable(false);
	}
	
	public static void setState(Counter[] state) {
		SearchFieldPanel.sessionState = state;
	}
	
	public static Counter[] getState() {
		return sessionState;
	}

	/** Runs the search as the user types. */
	private static class KeyHandler extends KeyAdapter {

		private final SearchFieldPanel panel;

		KeyHandler(SearchFieldPanel panel) {
			this.panel = panel;
		}

		@Override
		public void keyReleased(KeyEvent e) {
			// Runs on every key release, including keys that leave the text unchanged, so the same
			// query may be sent again.
			panel.onInputCommitted();
		}
	}

	/** Clears the placeholder text when the field gets the focus and puts it back when it is left empty. */
	private static class FocusHandler extends FocusAdapter {

		private final SearchFieldPanel panel;

		FocusHandler(SearchFieldPanel panel) {
			this.panel = panel;
		}

		@Override
		public void focusGained(FocusEvent e) {
			// Only the exact placeholder is cleared, so typed text stays when the field gains
			// focus again.
			if (panel.textField.getText().equals(panel.placeholderText)) {
				panel.textField.setText("");
			}
		}

		@Override
		public void focusLost(FocusEvent e) {
			// Only fully empty text brings the placeholder back; whitespace-only text stays, and
			// the color is not changed here.
			if (panel.textField.getText().isEmpty()) {
				panel.textField.setText(panel.placeholderText);
			}
		}
	}
}

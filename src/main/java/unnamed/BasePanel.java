/*
 * Serves as the base of panels that show one model element and call the subclass's refresh when a
 * notification names that same element. setModel passes the element through resolveModel, skips
 * one that is unchanged and marks the panel dirty; the three on...Changed handlers and refreshNow
 * then drive refresh. Static state holds the string table, a renderer map shared by every subclass
 * and a Counter array. createTitledPanel builds a standalone panel with a centered red label and
 * needs no instance.
 */
package unnamed;

import annotations.Nullable2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class BasePanel extends JPanel implements ActionListener {
	private static Counter[] state;
	private static final String[] strings;
	
	protected static final String title;
	protected Element2 model;
	/**
	 * Only set to true in this class, through markDirty.
	 */
	protected boolean dirty = false;

	/**
	 * While true, the three on...Changed handlers skip refresh; refreshNow does not check it.
	 */
	private boolean active = false;

	protected AppContext host = null;

	/**
	 * Static, so every subclass shares one map; registering a second factory for the same class
	 * replaces the first.
	 */
	protected static Map<Class<? extends Element2>, ItemFactory> renderers;

	static {
		// decodes the string table
		char[] _data;
		
		String[] _res = new String[2];

		int _pos = -1;
		int _stringNumber = 0;
		String _key = "";
		int _limit = _key.length();
		
		BasePanel.setState(new Counter[2]);

		char _keyChar = 7;

		while (true) {
			++_pos;
			_data = _key.substring(_pos, _pos + _keyChar).toCharArray();

			int _j = 0;
			do {
				int _shift;
				switch (_j % 7) {
				case 0:
					_shift = 96;
					break;
				case 1:
					_shift = 50;
					break;
				case 2:
					_shift = 87;
					break;
				case 3:
					_shift = 59;
					break;
				case 4:
					_shift = 24;
					break;
				case 5:
					_shift = 74;
					break;
				default:
					_shift = 125;
					break;
				}
				_data[_j] ^= (38 ^ _shift);
				++_j;
			} while (_j < _data.length);

			_res[_stringNumber++] = (new String(_data)).intern();

			_pos = _pos + _keyChar;
			if (_pos < _limit) {
				_keyChar = _key.charAt(_pos);
				continue;
			}
			break;
		}

		strings = _res;
		title = strings[0];
		
		renderers = new HashMap<>();
	}
	
	public AppContext getHost() {
		return this.host;
	}

	public synchronized void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return this.active;
	}

	/**
	 * A null argument clears the model and always marks dirty. A non-null one is resolved first,
	 * and if it resolves to the current model the call returns without marking dirty. Example:
	 * with model A, setModel(A) stops early, while calling setModel(null) twice marks dirty both
	 * times.
	 */
	public void setModel(@Nullable2 Element2 m) {
		if (m != null) {
			Element2 current = this.model;
			m = resolveModel(m);
			if ((current != null) && (current == m)) {
				return;
			}
		}

		this.model = m;
		markDirty();
	}

	public void markDirty() {
		this.dirty = true;
	}

	/**
	 * Only a ModelWrapper whose root is an Amount is replaced, by that root, after its
	 * LIST_ASSEMBLY property is set to null; this side effect happens even when setModel then
	 * finds the model unchanged. Any other element is returned as given.
	 */
	private Element2 resolveModel(Element2 m) {
		Element2 m0 = m;
		if ((m0 instanceof ModelWrapper)) {
			ModelWrapper wrap = (ModelWrapper) m0;
			ModelWrapper model = wrap.getRoot();
			if ((model instanceof Amount)) {
				Amount assembly = (Amount) model;
				assembly.setProperty(ToggleKey.LIST_ASSEMBLY, null);
				return assembly;
			}
		}
		return m;
	}

	/**
	 * Compares by identity and reports true whenever the old element matched, even if setModel
	 * then skips an unchanged model.
	 */
	public boolean replaceModel(Element2 object, Element2 instance) {
		boolean success;
		if (this.model == object) {
			setModel(instance);
			success = true;
		} else {
			success = false;
		}
		return success;
	}

	protected void registerRenderer(Class<? extends Element2> key, ItemFactory value) {
		this.renderers.put(key, value);
	}

	public BasePanel(AppContext host) {
		if (getState() != null)
			;

		this.active = false;

		this.host = null;

		this.host = host;

		if (Counter.getMode() != 0) {
			setState(new Counter[3]);
		}
	}

	/**
	 * Called by the change handlers below and by refreshNow.
	 */
	public abstract void refresh();

	@Override
	public void actionPerformed(ActionEvent arg0) {
	}

	public void onModelChanged(Element2 el) {
		// Identity check: an equal but distinct element does not trigger refresh.
		if ((!isActive()) && (el == this.model)) {
			refresh();
		}
	}

	public void onEventChanged(ChangeEvent2 eventType) {
		// Adjusting events are skipped, so only non-adjusting events for the current model refresh
		// the panel.
		if ((!isActive()) && (eventType != null) && (!eventType.isAdjusting())
				&& (eventType.getElement() == this.model)) {
			refresh();
		}
	}

	public void onSelectionChanged(SelectionEvent event) {
		if ((!isActive()) && (event != null) && (event.getSelection() != null)
				&& (event.getSelection().getElement() == this.model)) {
			refresh();
		}
	}

	/**
	 * Marks dirty before refresh, so the subclass sees the panel as out of date even while active
	 * is set.
	 */
	public void refreshNow() {
		markDirty();
		refresh();
	}
	
	public static JPanel createTitledPanel() {
		Counter[] _states = getState();

		JPanel bg = new JPanel();
		bg.setLayout(new BoxLayout(bg, BoxLayout.PAGE_AXIS));
		bg.setOpaque(true);
		bg.setPreferredSize(new Dimension(300, 100));
		JPanel p = new JPanel(new GridBagLayout());
		p.setOpaque(true);
		bg.add(p);

		int width = 5;
		int gap = 5;

		// An empty-titled border around 5 px of inner padding on each side.
		p.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(""), BorderFactory
						.createEmptyBorder(gap, width, gap, width)));

		JLabel label = new JLabel(Messages.get(strings[1]),
				SwingConstants.CENTER);
		label.setForeground(Color.red);
		p.add(label, GridBagHelper.constraints(0, 0));

		// With no state set, the counter value becomes the mode plus one; for example, mode 0
		// gives value 1.
		if (_states == null) {
			int i = Counter.getMode();
			++i;
			Counter.setValue(i);
		}

		return bg;
	}
	
	public static void setState(Counter[] state) {
		BasePanel.state = state;
	}

	public static Counter[] getState() {
		return state;
	}
}

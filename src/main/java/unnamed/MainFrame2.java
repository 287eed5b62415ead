/*
 * Builds the application's main window and hands its menu or button action commands to an
 * AppContext3 controller. The constructor attaches resize, window-focus and window listeners, sets
 * the icon and title, and turns off the default close behaviour. Focus changes reach the frame
 * through setFocused, and the key handlers do nothing.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;

public class MainFrame2 extends JFrame implements KeyListener, ActionListener, FocusState
{
	private static final long serialVersionUID = 1L;
	static IconLocator resources;
	static 
	{
		resources = new IconLocator();
	}

	AppContext3 controller;
	/**
	 * Written only through setFocused; the FocusTracker registered in the constructor is given
	 * this frame.
	 */
	boolean focused;


	/**
	 * Initializes a new instance of the {@link MainFrame2} class.
	 * 
	 * @param controller
	 * @param string 
	 */
	public MainFrame2(AppContext3 controller, String string)
	{
		super();
		addComponentListener(new ResizeListener(this, controller));
		addWindowFocusListener(new FocusTracker(this));
		setTitle(string);
		
		this.controller = controller;
		registerWindowListener();
		setIconImage(Toolkit.getDefaultToolkit().getImage(IconLocator.getIconUrl()));
		// Closing the window does nothing by default, so the only close handling is the
		// WindowCloser2 listener added by registerWindowListener.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	}

	private static final String warningText;
	static 
	{
		// each character is XORed with the seed and a key that cycles every 7 positions
		char[] decodeArray = "".toCharArray ();
		for (int i = 0, max = decodeArray.length; i < max; i++)
		{
			int mask;
			switch (i % 7)
			{
				case 0:
					mask = 24;
					break;
				case 1:
					mask = 3;
					break;
				case 2:
					mask = 30;
					break;
				case 3:
					mask = 123;
					break;
				case 4:
					mask = 107;
					break;
				case 5:
					mask = 3;
					break;
				default:
					mask = 73;
					break;
			}
			decodeArray [i] = (char) (decodeArray [i] ^ (120 ^ mask));
		}
		warningText = new String ( decodeArray).intern (); 
	}

	public static void keepOnTop(JFrame frame) 
	{
		Counter[] controller = AppContext3.getCounters();
		// Setting always-on-top on and then off leaves the frame unpinned. The method returns
		// silently only when this is supported and AppContext3.getCounters() is non-null; every
		// other case logs warningText.
		if (frame.isAlwaysOnTopSupported()) {
			frame.setAlwaysOnTop(true);
			frame.setAlwaysOnTop(false);
			if (controller != null) {
				return;
			}
		}
		Log.logger.warn(warningText);
	}

	private void registerWindowListener() {
		addWindowListener(new WindowCloser2(this));
	}

	@Override
	public void setFocused(boolean focused)
	{
		this.focused = focused;
	}

	@Override
	public void keyPressed(KeyEvent event)
	{
	}

	@Override
	public void keyReleased(KeyEvent event)
	{
	}

	@Override
	public void keyTyped(KeyEvent event)
	{
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		String action = event.getActionCommand();
		// The command string is passed on unchanged, so the controller decides what each command
		// means.
		controller.handleAction(action);
	}
}

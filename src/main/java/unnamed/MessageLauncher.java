package unnamed;

/** Creates and shows the message frame (started by MessageFrame.main on the event thread). */
public class MessageLauncher implements Runnable {

	@Override
	public void run() {
		new MessageFrame().setVisible(true);
	}
}

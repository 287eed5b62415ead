package unnamed;

import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the program running once on this machine: the running program offers its {@link Instance} in an
 * RMI registry on this machine (host and port from the system properties {@code app.instance.host} and
 * {@code app.instance.port}), and a program started later hands its options to it.
 */
public class InstanceGuard {

	private static final String NAME = "instance";

	/** The running program as another program reaches it. */
	public interface Instance extends Remote {

		/** Takes the options of a program started later; true when it took them over. */
		boolean call(Map<String, String> options) throws RemoteException;
	}

	private final String host = System.getProperty("app.instance.host", "localhost");
	/**
	 * This falls back to the standard registry port 1099 when the property is missing or not a
	 * number.
	 */
	private final int port = Integer.getInteger("app.instance.port", Registry.REGISTRY_PORT);
	private Registry registry;
	private boolean ownRegistry;
	private Instance exported;

	private Instance lookup() throws RemoteException {
		try {
			// A reachable registry with nothing bound under the name means no program is running.
			return (Instance) LocateRegistry.getRegistry(host, port).lookup(NAME);
		} catch (NotBoundException e) {
			return null;
		}
	}

	/** True when a program runs and answers. */
	public boolean isRunning() {
		try {
			// A registry that cannot be reached, for example because none runs on the port, counts
			// as no program running.
			return lookup() != null;
		} catch (RemoteException e) {
			return false;
		}
	}

	/** Hands the options to the running program; true when it took them over. */
	public boolean call(Map<String, String> options) throws RemoteException {
		Instance running = lookup();
		// A HashMap is serializable, so the options cross RMI whatever map the caller passed.
		return running != null && running.call(new HashMap<>(options));
	}

	/** Offers this program to programs started later. */
	public void register(Instance service) {
		try {
			try {
				// The first program creates the registry. When creating fails, as when one already
				// runs on the port, the existing registry is used.
				registry = LocateRegistry.createRegistry(port);
				ownRegistry = true;
			} catch (RemoteException e) {
				registry = LocateRegistry.getRegistry(host, port);
			}
			// Port 0 lets RMI pick any free port for the exported object.
			Remote stub = UnicastRemoteObject.exportObject(service, 0);
			// rebind replaces any earlier binding under the name.
			registry.rebind(NAME, stub);
			exported = service;
		} catch (RemoteException e) {
			// A failure is only logged; exported stays null, so release does nothing.
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** Withdraws this program's offer. */
	public void release() {
		// There is nothing to withdraw unless register succeeded.
		if (exported == null)
			return;
		try {
			registry.unbind(NAME);
		} catch (RemoteException | NotBoundException e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		try {
			// true forces the unexport even while calls are in progress.
			UnicastRemoteObject.unexportObject(exported, true);
			// Only a registry this program created is shut down; one created by another program
			// stays.
			if (ownRegistry)
				UnicastRemoteObject.unexportObject(registry, true);
		} catch (RemoteException e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		exported = null;
	}
}

package unnamed;

/** The owner whose property changes {@link AltPropertyListener} and {@link DefaultPropertyListener} listen for. */
interface ListenerOwner {
}

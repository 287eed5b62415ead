package unnamed;

/** The component whose showing {@link ComponentShownAdapter} listens for. */
interface ComponentOwner {
}

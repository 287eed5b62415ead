package unnamed;

/** A view the application context keeps track of. */
public interface ViewComponent {
}

package unnamed;

/** Options a view passes to the shapes when it builds their scene nodes. */
public class RenderOptions {
}

package unnamed;

/** The values an edit in progress keeps (start points, transforms, ...), by name. */
public class ChangeContext extends PropertyMap {
}

package unnamed;

public class ComponentRegistry {
}

package unnamed;

public interface CatalogItem {
}

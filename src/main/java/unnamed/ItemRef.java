package unnamed;

/** A reference to a dataset. */
public class ItemRef {
	/**
	 * The dataset is fixed at construction.
	 */
	private final Dataset dataset;

	public ItemRef(Dataset dataset) {
		this.dataset = dataset;
	}

	public Dataset getDataset() {
		return dataset;
	}
}

package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.function.Consumer;

import cadex.Base_ProgressStatus;
import cadex.ModelData_Model;

/**
 * Writes a layer as a CAD model through the CAD SDK into a byte buffer, telling its progress (the
 * SDK's, through a {@link ProgressObserver}) to {@link #progressConsumer}. With the SDK's stand-in no
 * CAD data is converted: the buffer stays empty and the model is not complete.
 */
public class ModelWriter {

	public Consumer<Float> progressConsumer = progress -> {
	};

	private final String path;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private final ExportResult result = new ExportResult();
	private String headerInfo;
	private String headerDetails;

	public ModelWriter(String path, ExportOptions options, ModelData_Model model, AppContext2 context) {
		this.path = path;
	}

	public void write(String shapeType, ModelData_Model target, Layer layer, boolean withColors, boolean withNames,
			boolean withProperties, boolean withHierarchy) {
		Base_ProgressStatus status = new Base_ProgressStatus();
		status.Register(new ProgressObserver(this, path));
		headerInfo = shapeType;
		headerDetails = path;
		status.SetValue(100f);
	}

	public ByteArrayOutputStream getOutput() {
		return output;
	}

	public boolean isComplete() {
		return false;
	}

	public String getHeaderInfo() {
		return headerInfo;
	}

	public String getHeaderDetails() {
		return headerDetails;
	}

	public ExportResult getResult() {
		return result;
	}
}

package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import cadex.Base_ProgressStatus;
import cadex.ModelData_Model;
import cadex.ModelData_PointList;
import geometry.Transform;
import geometry.Vector33;

/**
 * Writes a layer as a CAD model through the CAD SDK: each data set's box corners, placed by its world matrix
 * (through {@link VectorConverter}), with its container's colour (through {@link ModelConverter}) go into the
 * SDK's model, and the layer's containers and data sets into a model stream in the byte buffer, as the loader
 * reads it back: the run-time options, the containers with their parent ids, then the data sets. The SDK's
 * progress is told to {@link #progressConsumer} through a {@link ProgressObserver}.
 */
public class ModelWriter {

	/**
	 * The default does nothing, so the observer can always call it. Replace it before write to
	 * receive progress.
	 */
	public Consumer<Float> progressConsumer = progress -> {
	};

	private final String path;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private final ExportResult result = new ExportResult();
	private String headerInfo;
	private String headerDetails;
	private boolean complete;

	public ModelWriter(String path, ExportOptions options, ModelData_Model model, AppContext2 context) {
		this.path = path;
	}

	public void write(String shapeType, ModelData_Model target, Layer layer, boolean withColors, boolean withNames,
			boolean withProperties, boolean withHierarchy) {
		Base_ProgressStatus status = new Base_ProgressStatus();
		// The observer is registered before any SetValue, so it sees every progress step.
		status.Register(new ProgressObserver(this, path));
		headerInfo = shapeType;
		headerDetails = path;
		List<Container2> containers = new ArrayList<>();
		// Containers are numbered by their place in this list, and these numbers become the ids
		// and parent ids written below.
		collect(layer.getContainer(), withHierarchy, containers);
		List<Dataset> datasets = new ArrayList<>();
		List<Integer> owners = new ArrayList<>();
		for (int i = 0; i < containers.size(); i++) {
			// Each data set is recorded with the index of the container it came from.
			int owner = i;
			containers.get(i).forEachDataset(dataset -> {
				datasets.add(dataset);
				owners.add(owner);
			});
		}
		// This counts data sets without points; the count is reported as the result's invalid
		// sets.
		int empty = 0;
		// Closing also closes output, but a ByteArrayOutputStream stays readable after close.
		try (DataOutputStream out = new DataOutputStream(output)) {
			PropertyMap options = new PropertyMap();
			options.put("name", shapeType);
			// The run-time options come first, in the order the loader reads the stream.
			ModelSerializer.writeProperties(out, options);
			out.writeInt(containers.size());
			for (int i = 0; i < containers.size(); i++) {
				PropertyMap entry = new PropertyMap();
				entry.put("id", i);
				entry.put("name", withNames ? containers.get(i).getName() : null);
				// The index is -1 when the parent was not collected, such as for the top container
				// or without hierarchy, and then no parent entry is written.
				int parent = containers.indexOf(containers.get(i).getParent());
				if (parent >= 0)
					entry.put("parent", parent);
				ModelSerializer.writeProperties(out, entry);
			}
			out.writeBoolean(true);
			out.writeInt(datasets.size());
			for (int i = 0; i < datasets.size(); i++) {
				Dataset dataset = datasets.get(i);
				Container2 container = containers.get(owners.get(i));
				ModelData_PointList points = new ModelData_PointList();
				// A box without points still adds a part, with an empty point list.
				if (dataset.getBounds().hasPoints())
					VectorConverter.addPoints(points, corners(dataset.getBounds()), new Transform(dataset.getWorldMatrix()));
				else
					empty++;
				target.AddPart(withNames ? dataset.getName() : null, points,
						withColors && container.getColor() != null ? ModelConverter.appearanceOf(container) : null);
				out.writeInt(0);
				PropertyMap entry = new PropertyMap();
				// Data set properties go in first, so the fixed keys below overwrite any of the
				// same name.
				if (withProperties)
					entry.putAll(dataset.getProperties());
				entry.put("id", dataset.getId());
				// This is the owner's index in the container list, matching the container ids
				// written above.
				entry.put("parent", owners.get(i));
				entry.put("name", dataset.getName());
				entry.put("extension", dataset.getExtension());
				entry.put("length", dataset.getLength());
				ModelSerializer.writeProperties(out, entry);
				// Progress is reported in percent after each set, so 3 of 4 gives 75.
				status.SetValue(100f * (i + 1) / datasets.size());
			}
			// With no data sets the loop never reports, so completion is reported here.
			if (datasets.isEmpty())
				status.SetValue(100f);
			// The path is only recorded as the file; this method writes no file itself.
			result.written(new File(path), layer, datasets.size(), empty);
			// This is set only after everything is written, and it stays false on failure.
			complete = true;
		} catch (IOException e) {
			// Sets found empty before the failure are still reported.
			result.failed(empty, e);
		}
	}

	/** The container, then (with the hierarchy) each container below it before its own children. */
	private static void collect(Container2 container, boolean withHierarchy, List<Container2> containers) {
		containers.add(container);
		if (withHierarchy)
			container.forEach(child -> collect(child, true, containers));
	}

	/** The eight corners of a box. */
	private static Vector33[] corners(BoundsGroup bounds) {
		Vector33 lo = bounds.getMin(), hi = bounds.getMax();
		Vector33[] corners = new Vector33[8];
		for (int i = 0; i < 8; i++)
			corners[i] = new Vector33((i & 1) == 0 ? lo.x : hi.x, (i & 2) == 0 ? lo.y : hi.y, (i & 4) == 0 ? lo.z : hi.z);
		return corners;
	}

	public ByteArrayOutputStream getOutput() {
		return output;
	}

	/** Whether the layer's model has been written in full. */
	public boolean isComplete() {
		return complete;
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

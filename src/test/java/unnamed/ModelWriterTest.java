/*
 * Checks that the model writer writes a layer tree to its output stream and that a model reader
 * can read it back in the same order: the root layer's properties, a count of 2, each layer's
 * properties, then the data sets. It also checks the flags copied into the result and the progress
 * the writer reports.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import cadex.ModelData_Model;
import geometry.Vector33;

class ModelWriterTest {

	@Test
	void writesTheLayersContainersAndDataSetsAsAModelStream() throws Exception {
		Layer site = Layer.create(null, new PropertyMap(), null, "site", 7, null, null, false, false);
		// The room layer has site as its parent, which makes the two layers counted when the
		// stream is read back.
		Layer room = Layer.create(null, new PropertyMap(), null, "room", 0, null, site, false, false);
		Dataset wall = new Dataset();
		wall.name = "wall";
		wall.getBounds().add(List.of(new Vector33(0, 0, 0), new Vector33(1, 2, 3)));
		room.getContainer().add(wall);

		ModelWriter writer = new ModelWriter("site.model", null, null, null);
		List<Float> progress = new ArrayList<>();
		writer.progressConsumer = progress::add;
		writer.write("site", new ModelData_Model(), site, true, true, true, true);

		assertTrue(writer.isComplete());
		// The whole write reports a single progress value of 20.
		assertEquals(List.of(20f), progress);
		assertEquals(7, writer.getResult().getFlags());
		ModelReader reader = new ModelReader(new ByteArrayInputStream(writer.getOutput().toByteArray()));
		assertEquals("site", Container2.readProperties(reader, null, null).get("name"));
		// The layer count: site and room.
		assertEquals(2, reader.readInt());
		Container2.readProperties(reader, null, null);
		// The room's properties carry its parent as 0.
		assertEquals(0, Container2.readProperties(reader, null, null).get("parent"));
		assertTrue(reader.readBoolean());
		// The boolean and the two ints are read in the order written; each must be consumed
		// exactly, or DatasetFactory would start reading at the wrong place.
		assertEquals(1, reader.readInt());
		assertEquals(0, reader.readInt());
		Dataset read = DatasetFactory.create(reader, null, null, null, null);
		assertEquals("wall", read.getName());
		// The wall read back has parent id 1.
		assertEquals(1, read.getParentId());
	}
}

package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A named closed body made of faces. */
public class Solid {
	public final String name;

	public final List<Face> faces = new ArrayList<>();

	public Solid(String name) {
		this.name = name;
	}

	public void addFace(Face face) {
		// Keeps insertion order and allows the same face twice.
		faces.add(face);
	}
}

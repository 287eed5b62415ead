package unnamed;

import java.io.File;
import java.util.function.Consumer;

/** Takes the path of a file dropped on a component (the first one when several are dropped). */
@FunctionalInterface
public interface DropHandler extends Consumer<File[]> {

	void drop(String path);

	@Override
	default void accept(File[] files) {
		// An empty drop is ignored; files after the first are not used.
		if (files.length > 0)
			drop(files[0].getPath());
	}
}

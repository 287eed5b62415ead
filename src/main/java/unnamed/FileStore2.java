package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;

/** The shared file store: its configured location and the directories registered with it. */
public class FileStore2 {

    /** The store's configuration. */
    public static class Config {
        private final Path location;

        Config(Path location) {
            this.location = location;
        }

        public Path getLocation() {
            return location;
        }
    }

    private final Config config;
    private final Set<Path> registered = new LinkedHashSet<>();

    public FileStore2(Path location) {
        this.config = new Config(location);
        register(location);
    }

    public Config getConfig() {
        return config;
    }

    public void register(Path directory) {
        registered.add(directory.toAbsolutePath().normalize());
    }

    /** Takes a directory off the store; SKIP when it was not registered. */
    public RemoveResult remove(File directory) {
        return registered.remove(directory.toPath().toAbsolutePath().normalize()) ? RemoveResult.SUCCESS
                : RemoveResult.SKIP;
    }
}

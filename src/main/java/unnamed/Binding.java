package unnamed;

/** Joins settings widgets to their values: load shows the values, save writes them back. */
class Binding {
    private final Runnable load;
    private final Runnable save;

    /**
     * Neither action runs here; each runs on every load or save call.
     */
    Binding(Runnable load, Runnable save) {
        this.load = load;
        this.save = save;
    }

    void load() {
        load.run();
    }

    void save() {
        save.run();
    }
}

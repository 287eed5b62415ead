package unnamed;

/** The open workspace: its session and the root of its item tree. */
public class Workspace {
    private final Session session;
    private final Group rootGroup;

    public Workspace(Session session, Group rootGroup) {
        this.session = session;
        this.rootGroup = rootGroup;
    }

    public Session getSession() {
        return session;
    }

    public Group getRootGroup() {
        return rootGroup;
    }
}

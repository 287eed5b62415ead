package unnamed;

/** The open workspace: its session and the root of its item tree. */
public class Workspace {
    private final Session session;
    private final Group rootGroup;
    private TreeTable treeTable;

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

    /** The document of the tree with that id, or null. */
    public Object findItem(long id) {
        // Only direct children of the root are searched, so documents nested deeper are not found.
        java.util.Enumeration<?> nodes = rootGroup.getRoot().children();
        while (nodes.hasMoreElements()) {
            // Every child must be a CategoryNode, or the cast fails.
            Object item = ((CategoryNode) nodes.nextElement()).getUserObject();
            // Items that are not Document2 are skipped. The first match on id wins.
            if (item instanceof Document2 && ((Document2) item).getId() == id)
                return item;
        }
        return null;
    }

    /** Keeps the tree table that shows this workspace's tree. */
    public void attachTreeTable(TreeTable table) {
        this.treeTable = table;
    }
}

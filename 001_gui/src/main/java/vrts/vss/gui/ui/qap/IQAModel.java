package vrts.vss.gui.ui.qap;

/**
 * The set of quick-access groups, looked up by name.
 */
public interface IQAModel {
    /**
     * Returns the groups in the order they were added.
     */
    public java.util.ArrayList getGroups();

    /**
     * Returns the group with this name, or null when there is none.
     */
    public IQAGroup getGroup(String name);
}

package vrts.vss.gui.ui.qap;

/**
 * The set of quick-access groups, looked up by name.
 */
public interface IQAModel {
    /**
     * Returns the group with this name, or null when there is none.
     */
    public IQAGroup getGroup(String name);
}

package vrts.vss.gui.ui.qap;

/**
 * A named, ordered list of quick-access items belonging to a model, whose name is unique within
 * that model.
 */
public interface IQAGroup {
    public String getName();

    public void setModel(Object model);

    public java.util.ArrayList getItemList();

    public IQAItem getItem(String name);
}

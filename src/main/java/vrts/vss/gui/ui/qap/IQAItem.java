package vrts.vss.gui.ui.qap;

import java.beans.PropertyChangeListener;

/**
 * An entry of a quick-access group: it has a name, knows the group holding it and reports its
 * property changes to listeners. Items are equal when their names are.
 */
public interface IQAItem {
    public String getName();

    public IQAGroup getGroup();

    public void setGroup(IQAGroup group);

    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);
}

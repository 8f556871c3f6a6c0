package vrts.vss.gui.ui.qap;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A named entry of a quick-access group. A new name is reported as a "Name" property change,
 * which the group holding the item relays as ITEM_CHANGED. Items are equal when their names are.
 */
public class QAItem implements IQAItem {
    private String m_name;
    private IQAGroup m_group;
    private PropertyChangeSupport m_changeSupport = new PropertyChangeSupport(this);

    public QAItem(String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        String oldName = m_name;
        m_name = name;
        m_changeSupport.firePropertyChange("Name", oldName, name);
    }

    public IQAGroup getGroup() {
        return m_group;
    }

    public void setGroup(IQAGroup group) {
        m_group = group;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        m_changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        m_changeSupport.removePropertyChangeListener(listener);
    }

    public boolean equals(Object o) {
        return (o instanceof IQAItem) && m_name.equals(((IQAItem) o).getName());
    }

    public int hashCode() {
        return m_name.hashCode();
    }

    /**
     * The name, as the item list of the quick-access panel shows it.
     */
    public String toString() {
        return m_name;
    }
}

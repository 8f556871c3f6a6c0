package vrts.vss.gui.ui.qap;

import java.beans.PropertyChangeListener;

/**
 * A named, ordered list of quick-access items belonging to a model, whose name is unique within
 * that model.
 */
public interface IQAGroup {
    public String getName();

    public void setName(String name) throws QANameAlreadyExistsException;

    public int getType();

    public void setType(int type);

    public Object getModel();

    public void setModel(Object model);

    public java.util.Map getUserProperties();

    public Object getUserProperties(Object propertyName);

    public void setUserProperties(java.util.Map userProps);

    public void setUserProperty(Object key, Object value);

    public Object getUserObject();

    public void setUserObject(Object userObject);

    public void addItem(IQAItem item) throws QANameAlreadyExistsException;

    public void insertItemAt(IQAItem item, int index) throws QANameAlreadyExistsException;

    public void removeItem(IQAItem item);

    public void removeItemAt(int index) throws QAIndexOutOfBoundsException;

    public java.util.ArrayList getItemList();

    public void setItemList(java.util.ArrayList itemList) throws QANameAlreadyExistsException;

    public IQAItem getItem(String name);

    public boolean isSystemGroup();

    public boolean contains(IQAItem item);

    public void addPropertyChangeListener(PropertyChangeListener e);

    public void removePropertyChangeListener(PropertyChangeListener e);

    public void addQAGroupListener(QAGroupListener e);

    public void removeQAGroupListener(QAGroupListener e);
}

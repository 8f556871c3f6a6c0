/*
 * Keeps a named, typed, ordered list of items, together with user properties and a user object,
 * and reports every change as an event. Setters fire PropertyChangeEvents to
 * PropertyChangeListeners, and adding, inserting or removing an item fires a QAGroupEvent to
 * QAGroupListeners. The group registers itself as a property-change listener on each item it adds.
 * An item's own property change therefore comes back through propertyChange and is re-sent as
 * ITEM_CHANGED. setName checks for name clashes through the model stored by setModel. Equality and
 * hash code depend on the name alone.
 */
package vrts.vss.gui.ui.qap;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;

public class QAGroup implements PropertyChangeListener, IQAGroup {
    // A group is a list of items with a name and a type
    // A group's name must be unique within the model that it belongs to
    public static final String INDEX_OUTOF_RANGE = "INDEX_OUTOF_RANGE";
    public static final String INVALID_TYPE = "INVALID_TYPE";
    public static final String ALREADY_EXISTS = "ALREADY_EXISTS";
    public static final String GROUP_WITH_NAME = "GROUP_WITH_NAME";
    public static final String ITEM_WITH_NAME = "ITEM_WITH_NAME";
    public static final String DUPLICATE_ITEM_ENTRIES = "DUPLICATE_ITEM_ENTRIES";

    /** Indicates that the group is constructed by the system */
    public static int SYSTEM_GROUP = 1;
    /** Indicates that the group is constructed by the user */
    public static int USER_GROUP = 2;

    private String m_name;
    private int m_type;
    /**
     * Stays null until setModel receives an IQAModel.
     */
    private Object m_model;
    /**
     * The constructor keeps the caller's map by reference, and setUserProperties refills this same
     * map instead of replacing it.
     */
    private java.util.Map m_userProperties;
    private Object m_userObject;

    /**
     * One EventListenerList holds both PropertyChangeListeners and QAGroupListeners; the class key
     * stored beside each listener tells them apart.
     */
    private javax.swing.event.EventListenerList m_eventListener;
    /**
     * The list is held by reference: the constructor and setItemList adopt the caller's list, and
     * getItemList hands it out, so edits made through that reference fire no events.
     */
    private java.util.ArrayList m_itemList;

    public QAGroup(String groupName) {
        this(groupName, USER_GROUP);
    }

    public QAGroup(String groupName, int groupType) {
        this(groupName, groupType, new java.util.ArrayList(), new HashMap());
    }

    public QAGroup(String groupName, int groupType,
            java.util.Map userProps) {
        this(groupName, groupType, new java.util.ArrayList(), userProps);
    }

    public QAGroup(String groupName, int groupType,
            java.util.ArrayList items) {
        this(groupName, groupType, items, new HashMap());
    }

    public QAGroup(String groupName, int groupType,
            java.util.ArrayList items,
            java.util.Map userProps) {
        m_name = groupName;
        // Only SYSTEM_GROUP (1) or USER_GROUP (2) is accepted; a type of 0, for example, throws
        // IllegalArgumentException with the INVALID_TYPE message.
        if (groupType == SYSTEM_GROUP || groupType == USER_GROUP) {
            m_type = groupType;
        } else {
            throw new IllegalArgumentException(INVALID_TYPE);
        }
        // Items passed to the constructor get no setGroup call and no listener from this group,
        // unlike items given to addItem or setItemList.
        if (items != null) {
            m_itemList = items;
        } else {
            m_itemList = new java.util.ArrayList();
        }
        if (userProps != null) {
            m_userProperties = userProps;
        } else {
            m_userProperties = new HashMap();
        }
        m_model = null;
        m_eventListener = new javax.swing.event.EventListenerList();
    }

    public String getName() {
        return m_name;
    }

    public void setName(String name) throws QANameAlreadyExistsException {
        // A null or empty name is ignored without an error, and setting the current name again
        // fires nothing.
        if (name != null && (!name.equals(""))) {
            if (!m_name.equals(name)) {
                // The model decides whether the name is taken, so a rename to "Foo" held by
                // another group throws with the message "GROUP_WITH_NAME Foo ALREADY_EXISTS". The
                // event is built before the assignment so that it carries the old name.
                if (((IQAModel) m_model).getGroup(name) != null) {
                    throw new QANameAlreadyExistsException(GROUP_WITH_NAME + " " + name + " " + ALREADY_EXISTS);
                }
                PropertyChangeEvent pce = new PropertyChangeEvent(this, "Name", m_name,
                        name);
                m_name = name;
                firePropertyChanged(pce);
            }
        }
    }

    public int getType() {
        return m_type;
    }

    public void setType(int type) {
        // An invalid type is ignored here, whereas the constructor throws for it. The event
        // reports the values as strings, e.g. "2" to "1", under the property name "m_type".
        if (type == SYSTEM_GROUP || type == USER_GROUP) {
            if (m_type != type) {
                PropertyChangeEvent pce = new PropertyChangeEvent(this, "m_type",
                        String.valueOf(m_type), String.valueOf(type));
                m_type = type;
                firePropertyChanged(pce);
            }
        }
    }

    public Object getModel() {
        return m_model;
    }

    public void setModel(Object model) {
        // Anything that is not an IQAModel, null included, leaves the current model in place.
        if (!(model instanceof IQAModel)) {
            return;
        }
        m_model = model;
    }

    public java.util.Map getUserProperties() {
        return m_userProperties;
    }

    public Object getUserProperties(Object propertyName) {
        return (m_userProperties.get(propertyName));
    }

    public void setUserProperties(java.util.Map userProps) {
        if (userProps == null) {
            return;
        }
        // The event's old value is a copy, because the live map is cleared and refilled next; the
        // new value is the caller's map itself.
        if (!m_userProperties.equals(userProps)) {
            PropertyChangeEvent pce = new PropertyChangeEvent(this, "UserProperties",
                    new HashMap(m_userProperties), userProps);
            m_userProperties.clear();
            m_userProperties.putAll(userProps);
            firePropertyChanged(pce);
        }
    }

    public void setUserProperty(Object key, Object value) {
        // if value exists, it fires the property changes
        PropertyChangeEvent pce = new PropertyChangeEvent(this, key.toString(), m_userProperties.get(key), value);
        m_userProperties.put(key, value);
        firePropertyChanged(pce);
    }

    public Object getUserObject() {
        return m_userObject;
    }

    public void setUserObject(Object userObject) {
        // A null argument is ignored, so this method cannot clear a user object once one is set.
        if (userObject == null) {
            return;
        }
        if (m_userObject == null || !m_userObject.equals(userObject)) {
            PropertyChangeEvent pce = new PropertyChangeEvent(this, "UserObject", m_userObject,
                    userObject);
            m_userObject = userObject;
            firePropertyChanged(pce);
        }
    }

    /**
     *The item is added to the end of the existing list.
     */
    public void addItem(IQAItem item) throws QANameAlreadyExistsException {
        if (item == null) {
            return;
        }
        // Duplicates are judged by equals through contains. The order matters: the item gets its
        // group, is appended, is listened to, and only then is ITEM_ADDED fired.
        if (contains(item)) {
            throw new QANameAlreadyExistsException(ITEM_WITH_NAME + " " + item.getName() + " " + ALREADY_EXISTS);
        }
        if (item instanceof IQAItem) {
            item.setGroup(this);
        } else {
            return;
        }
        m_itemList.add(item);
        // The listener is what turns the item's own property changes into ITEM_CHANGED events from
        // this group.
        item.addPropertyChangeListener(this);
        fireItemAdded(new QAGroupEvent(this, QAGroupEvent.ITEM_ADDED, item));
    }

    public void insertItemAt(IQAItem item, int index)
        throws QANameAlreadyExistsException {
        if (item == null) {
            return;
        }
        if (contains(item)) {
            throw new QANameAlreadyExistsException(ITEM_WITH_NAME + " " + item.getName() + " " + ALREADY_EXISTS);
        }
        if (item instanceof IQAItem) {
            item.setGroup(this);
        } else {
            return;
        }
        // ArrayList accepts an index from 0 to size, so passing size appends the item; any other
        // index throws IndexOutOfBoundsException.
        m_itemList.add(index, item);
        item.addPropertyChangeListener(this);
        fireItemAdded(new QAGroupEvent(this, QAGroupEvent.ITEM_ADDED, item));
    }

    public void removeItem(IQAItem item) {
        // indexOf uses equals, so an equal but distinct instance removes the stored item. The
        // stored item is the one reassigned below, unhooked and reported.
        int index = m_itemList.indexOf(item);
        if (index == -1) {
            return;
        }
        item = (IQAItem) m_itemList.remove(index);
        item.removePropertyChangeListener(this);
        item.setGroup(null);
        fireItemRemoved(new QAGroupEvent(this, QAGroupEvent.ITEM_REMOVED, item));
    }

    public void removeItemAt(int index) throws QAIndexOutOfBoundsException {
        // Unlike removeItem, which ignores an unknown item, a bad index here throws
        // QAIndexOutOfBoundsException.
        if (index < 0 || index >= m_itemList.size()) {
            throw new QAIndexOutOfBoundsException(INDEX_OUTOF_RANGE);
        }
        IQAItem item = (IQAItem) m_itemList.get(index);
        m_itemList.remove(index);
        item.removePropertyChangeListener(this);
        item.setGroup(null);
        fireItemRemoved(new QAGroupEvent(this, QAGroupEvent.ITEM_REMOVED, item));
    }

    public java.util.ArrayList getItemList() {
        return m_itemList;
    }

    /**
     * Replaces the whole list, kept by reference, with one "m_itemList" property event and no
     * per-item added or removed events; the group stops listening to the old items and listens to
     * the new ones. If silentAddItem throws on duplicates, the current list stays in place.
     */
    public void setItemList(java.util.ArrayList itemList)
        throws QANameAlreadyExistsException {
        if (itemList == null) {
            return;
        }
        // ArrayList equality compares elements in order, so the same items in a new order still
        // count as a change.
        if (!m_itemList.equals(itemList)) {
            PropertyChangeEvent pce = new PropertyChangeEvent(this, "m_itemList",
                    m_itemList, itemList);
            m_itemList = silentAddItem(itemList);
            // The old list is read back from the event, because m_itemList already points at the
            // new one.
            Iterator itemIter = ((java.util.ArrayList) pce.getOldValue()).iterator();
            while (itemIter.hasNext()) {
                ((IQAItem) itemIter.next()).removePropertyChangeListener(this);
            }
            itemIter = m_itemList.iterator();
            while (itemIter.hasNext()) {
                ((IQAItem) itemIter.next()).addPropertyChangeListener(this);
            }
            firePropertyChanged(pce);
        }
    }

    // called from setItemList; fires no item events
    private java.util.ArrayList silentAddItem(java.util.ArrayList itemsList)
        throws QANameAlreadyExistsException {
        // set the group for these items
        IQAItem item = null;
        // Every item gets setGroup(this) before the duplicate scan runs, so this happens even when
        // the scan then throws.
        Iterator itemIter = itemsList.iterator();
        while (itemIter.hasNext()) {
            item = (IQAItem) itemIter.next();
            item.setGroup(this);
        }
        // Each pair is compared once with equals. For [A, B, A] the pair i=0, j=2 matches and
        // DUPLICATE_ITEM_ENTRIES is thrown.
        for (int i = 0; i < itemsList.size(); i++) {
            for (int j = i + 1; j < itemsList.size(); j++) {
                if (((IQAItem) itemsList.get(i)).equals(
                        ((IQAItem) itemsList.get(j)))) {
                    throw new QANameAlreadyExistsException(DUPLICATE_ITEM_ENTRIES);
                }
            }
        }
        return itemsList;
    }

    /**
     * Returns the item belonging to this group with the name specified.
     */
    public IQAItem getItem(String name) {
        if (name == null || name.equals("")) {
            return null;
        }
        // Trimming happens after the empty check, so "  " becomes "" and is then looked up.
        // Matching is exact and case-sensitive, and the first match wins.
        name = name.trim();
        int itemSize = m_itemList.size();
        IQAItem item = null;
        for (int i = 0; i < itemSize; i++) {
            item = (IQAItem) m_itemList.get(i);
            if (item.getName().equals(name)) {
                break;
            } else {
                // The item is reset after each mismatch so that a search that finds nothing
                // returns null.
                item = null;
            }
        }
        return item;
    }

    public boolean isSystemGroup() {
        if (m_type == SYSTEM_GROUP) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The group registers itself only on items, in addItem, insertItemAt and setItemList, so the
     * event source is cast to IQAItem.
     */
    public void propertyChange(PropertyChangeEvent e) {
        // This is called when a property changes in any item that belongs
        // to this group
        fireItemChanged(new QAGroupEvent(this, QAGroupEvent.ITEM_CHANGED,
                (IQAItem) e.getSource(),
                e.getPropertyName(),
                e.getOldValue(),
                e.getNewValue()));
    }

    public void addPropertyChangeListener(PropertyChangeListener e) {
        m_eventListener.add(PropertyChangeListener.class, e);
    }

    public void removePropertyChangeListener(PropertyChangeListener e) {
        m_eventListener.remove(PropertyChangeListener.class, e);
    }

    public void addQAGroupListener(QAGroupListener e) {
        m_eventListener.add(QAGroupListener.class, e);
    }

    public void removeQAGroupListener(QAGroupListener e) {
        m_eventListener.remove(QAGroupListener.class, e);
    }

    /**
     * Notify all listeners of property changed
     */
    protected void firePropertyChanged(PropertyChangeEvent event) {
        Object listeners[] = m_eventListener.getListenerList();
        // getListenerList returns pairs of class key and listener, so the loop steps by 2 from the
        // last pair. The most recently added listener is notified first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PropertyChangeListener.class) {
                ((PropertyChangeListener) listeners[i + 1]).propertyChange(event);
            }
        }
    }

    protected void fireItemAdded(QAGroupEvent event) {
        Object listeners[] = m_eventListener.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == QAGroupListener.class) {
                ((QAGroupListener) listeners[i + 1]).itemAdded(event);
            }
        }
    }

    protected void fireItemRemoved(QAGroupEvent event) {
        Object listeners[] = m_eventListener.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == QAGroupListener.class) {
                ((QAGroupListener) listeners[i + 1]).itemRemoved(event);
            }
        }
    }

    /**
     * This is reached from propertyChange and uses the same newest-first walk over
     * QAGroupListeners only.
     */
    protected void fireItemChanged(QAGroupEvent event) {
        Object listeners[] = m_eventListener.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == QAGroupListener.class) {
                ((QAGroupListener) listeners[i + 1]).itemChanged(event);
            }
        }
    }

    public boolean equals(Object o) {
        // Any IQAGroup implementation with an equal name counts as equal; hashCode uses the same
        // name, so the two stay consistent.
        if (o instanceof IQAGroup) {
            if (m_name.equals(((IQAGroup) o).getName())) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        return m_name.hashCode();
    }

    public String toString() {
        StringBuffer buff = new StringBuffer();
	// The output is name, type and properties joined by commas, e.g. "Main,2,{}".
	buff.append(m_name).append(",").append(m_type).append(",").append(m_userProperties);
        return buff.toString();
    }

    /**
     * Returns true if the item is found to exist in this group at the direct
     * level. It does not search further down the hierarchy
     */
    public boolean contains(IQAItem item) {
        // The scan calls each stored item's equals with the argument and stops at the first match.
        boolean contains = false;
        Iterator itemIter = m_itemList.iterator();
        while (itemIter.hasNext()) {
            IQAItem currItem = (IQAItem) itemIter.next();
            contains = currItem.equals(item);
            if (contains) {
                break;
            }
        }
        return contains;
    }
}

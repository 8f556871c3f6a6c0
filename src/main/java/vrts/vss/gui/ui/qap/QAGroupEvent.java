package vrts.vss.gui.ui.qap;

////////////////QAGroupEvent///////////////////////////
// An event that has to tell information about a group
///////////////////////////////////////////////////////
public class QAGroupEvent extends java.util.EventObject {
    /**
     * The source is kept both here and in EventObject, so getEventSource and getSource return the
     * same object.
     */
    private Object m_eventSource;
    private int m_eventType;
    private IQAItem m_groupItem;
    private String m_propertyName;
    private Object m_oldValue;
    private Object m_newValue;

    /**
     * An item has been added to the group
     */
    public static int ITEM_ADDED = 1;

    /**
     * An item has been removed from the group
     */
    public static int ITEM_REMOVED = 2;

    /**
     * Indicates that the item's property has changed
     */
    public static int ITEM_CHANGED = 3;


    /**
     * Used for ITEM_ADDED and ITEM_REMOVED. The property name and old and new values are left
     * null.
     */
    public QAGroupEvent(Object source, int evType, IQAItem item) {
        this(source, evType, item,
                null, null, null);
    }

    public QAGroupEvent(Object source,
            int eventType,
            IQAItem item,
            String propName,
            Object oldValue,
            Object newValue) {
        super(source);
        m_eventSource = source;
        m_eventType = eventType;
        m_groupItem = item;
        m_propertyName = propName;
        m_oldValue = oldValue;
        m_newValue = newValue;
    }


    public Object getEventSource() {
        return m_eventSource;
    }

    public int getEventType() {
        return m_eventType;
    }


    public IQAItem getGroupItem() {
        return m_groupItem;
    }

    public String getPropertyName() {
        return m_propertyName;
    }

    public Object getOldValue() {
        return m_oldValue;
    }

    public Object getNewValue() {
        return m_newValue;
    }
}

/*
 * Shows group names in a combo box, either in entry order or sorted, and tells
 * QAGroupSelectionListeners when the selected group changes. The caller's names are kept in
 * m_groupNameList. changeSortOrder copies them into m_currentGroupOrder, sorted or unchanged,
 * refills the combo box and picks an active name, which changeActiveGroup then selects. Selections
 * made by the user or by code reach actionPerformed through the combo box's action events.
 * actionPerformed updates m_activeGroupName and notifies listeners with the previous and new
 * names.
 */
package vrts.vss.gui.ui.qap;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.event.EventListenerList;

public class QAGroupPanel extends javax.swing.JPanel implements java.awt.event.ActionListener {

    // Prevent creation of QAGroupPanel with an invalid sortorder
    public static final String INVALID_SORT_ORDER = "INVALID_SORT_ORDER";

    // Prevents creation of QAGroupPanel with an invalid active group name
    public static final String INVALID_ACTIVE_GROUP_NAME = "INVALID_ACTIVE_GROUP_NAME";

    // Prevents the setting of an active group name which does not exist
    public static final String NO_SUCH_GROUP_EXISTS = "NO_SUCH_GROUP_EXISTS";

    /**
     * Specifies ascending order
     */
    public static int SORT_ASCENDING = 1;

    /**
     * Specifies descending order
     */

    public static int SORT_DESCENDING = 2;

    /**
     * Represents the same order as entered
     */
    public static int SORT_DEFAULT = 3;

    /**
     * The caller's list is kept by reference and returned as is by getGroupNameList.
     */
    private ArrayList m_groupNameList;
    /**
     * This is the display-order copy, rebuilt on every sort change.
     */
    private ArrayList m_currentGroupOrder;
    private String m_activeGroupName;
    private boolean m_showToolTip;
    private EventListenerList m_qaGroupSelectionListenerList;
    private JComboBox m_groupListDisplay;
    /**
     * Holds SORT_ASCENDING (1), SORT_DESCENDING (2) or SORT_DEFAULT (3).
     */
    private int m_sortOrder = SORT_DEFAULT;

    /**
     * Default Initialization of the QAGroupPanel
     */
    public QAGroupPanel() throws QAGroupNotFoundException {
        this(null); // No groupList
    }

    /**
     * Constructs a QAGroupPanel with the list of GroupName(s)
     * This has a default sort order
     * @param groupName is a list of groups
     */
    public QAGroupPanel(ArrayList groupName) throws QAGroupNotFoundException {
        this(groupName, SORT_DEFAULT);
    }

    /**
     * Constructs a QAGroupPanel with the list of GroupNames and the sort order
     * If it is SORT_DEFAULT then the group display order is strictly
     * maintained, otherwise the group names are sorted based on the new order
     */
    public QAGroupPanel(ArrayList groupName, int sortOrder) throws QAGroupNotFoundException {
        this(groupName, sortOrder, null); // No default active groupname
    }

    public QAGroupPanel(ArrayList groupName, String activeGroup)
            throws QAGroupNotFoundException {
        this(groupName, SORT_DEFAULT, activeGroup); // Default sort order
    }

    public QAGroupPanel(ArrayList groupName, int sortOrder, String activeGroup)
            throws QAGroupNotFoundException {
        if (sortOrder != SORT_ASCENDING &&
                sortOrder != SORT_DESCENDING &&
                sortOrder != SORT_DEFAULT) {
            throw new IllegalArgumentException(INVALID_SORT_ORDER);
        }
        m_sortOrder = sortOrder;
        // init must run first so the combo box exists before any names are added.
        init();
        if (groupName == null) {
            groupName = new ArrayList();
        }
        // A given active name must be in the list, or QAGroupNotFoundException is thrown. With no
        // active name the first entry is used, e.g. "b" for ["b", "a"], whatever the sort order.
        if (activeGroup != null) {
            if (!groupName.contains(activeGroup)) {
                throw new QAGroupNotFoundException(INVALID_ACTIVE_GROUP_NAME);
            }
        } else {
            if (groupName.size() > 0) {
                activeGroup = (String) groupName.get(0);
            }
        }
        // This is created before setGroupNameList because filling the combo box can fire
        // actionPerformed, which notifies through this list.
        m_qaGroupSelectionListenerList = new EventListenerList();
        setGroupNameList(groupName);
        // The activeGroup Name will be selected in the JComboBox only after
        // it has been added and if it exists in the list
        m_activeGroupName = activeGroup;
        changeActiveGroup();
    }

    public void setGroupNameList(ArrayList groupList) {
        if (groupList == null) {
            return;
        }
        // A null list is ignored. The list is kept by reference, and re-sorting it resets the
        // active name.
        m_groupNameList = groupList;
        changeSortOrder(m_sortOrder);
    }

    private void refreshJComboBox() {
        m_groupListDisplay.removeAllItems();
        // The loop size comes from m_groupNameList while the names come from m_currentGroupOrder;
        // changeSortOrder gives both the same length.
        for (int i = 0; i < m_groupNameList.size(); i++) {
            m_groupListDisplay.addItem(m_currentGroupOrder.get(i).toString());
        }
    }

    private void changeSortOrder(int sortOrder) {
        String activeItem = null;
        // The cases 1 and 2 are the values of SORT_ASCENDING and SORT_DESCENDING. Any other value,
        // including SORT_DEFAULT (3), keeps the entry order.
        switch (sortOrder) {
            case 1: // SORT_ASCENDING
                sortInAscendingOrder();
                break;
            case 2: // SORT_DESCENDING
                sortInDescendingOrder();
                break;
            default:
                // The group name list is the displayed order
                m_currentGroupOrder = new ArrayList(m_groupNameList);
                break;
        }
        refreshJComboBox();
        // Swing selects the first item added to the emptied combo box, so the active name becomes
        // the first displayed name. Sorting ["b", "a"] ascending, for example, gives "a". An empty
        // list leaves the previous name.
        activeItem = (String) m_groupListDisplay.getSelectedItem();
        // select a valid active group name
        if (activeItem != null) {
            m_activeGroupName = activeItem;
        } else if (m_groupNameList.size() > 0) {
            m_activeGroupName = (String) m_groupNameList.get(0);
        }
        changeActiveGroup();
    }

    private void sortInAscendingOrder() {
        String tempName = null;
        int modelSize = m_groupNameList.size();
        if (m_currentGroupOrder == null) {
            m_currentGroupOrder = new ArrayList();
        }
        try {
            // The display copy is emptied by repeatedly removing index 0, then refilled with all
            // the names.
            int currentSize = m_currentGroupOrder.size();
            for (int i = 0; i < currentSize; i++) {
                m_currentGroupOrder.remove(0);
            }
            m_currentGroupOrder.addAll(m_groupNameList);
        } catch (UnsupportedOperationException usoe) {
            // Use the existing Array;
        }
        // This is an exchange sort: each later name is compared with position i and swapped when
        // out of order. compareTo is case-sensitive, so "B" sorts before "a".
        for (int i = 0; i < modelSize; i++) {
            for (int j = i + 1; j < modelSize; j++) {
                if (((String) m_currentGroupOrder.get(i)).
                        compareTo((String) m_currentGroupOrder.get(j)) > 0) {
                    tempName = (String) m_currentGroupOrder.get(i);
                    // The four steps swap positions i and j. For ["b", "a"], removing index 0
                    // shifts "a" to j-1 and it is put back at index 0; the copy of it now at j is
                    // removed, and "b" goes in at j, giving ["a", "b"].
                    m_currentGroupOrder.remove(i);
                    m_currentGroupOrder.add(i, m_currentGroupOrder.get(j - 1));
                    m_currentGroupOrder.remove(j);
                    m_currentGroupOrder.add(j, tempName);
                }
            }
        }
    }

    private void sortInDescendingOrder() {
        String tempName = null;
        int modelSize = m_groupNameList.size();
        if (m_currentGroupOrder == null) {
            m_currentGroupOrder = new ArrayList();
        }
        try {
            int currentSize = m_currentGroupOrder.size();
            for (int i = 0; i < currentSize; i++) {
                m_currentGroupOrder.remove(0);
            }
            m_currentGroupOrder.addAll(m_groupNameList);
        } catch (UnsupportedOperationException usoe) {
            // Use the existing Array;
        }
        for (int i = 0; i < modelSize; i++) {
            for (int j = i + 1; j < modelSize; j++) {
                // This mirrors the ascending sort with the comparison reversed, so ["a", "b"]
                // becomes ["b", "a"].
                if (((String) m_currentGroupOrder.get(i)).
                        compareTo((String) m_currentGroupOrder.get(j)) < 0) {
                    tempName = (String) m_currentGroupOrder.get(i);
                    m_currentGroupOrder.remove(i);
                    m_currentGroupOrder.add(i, m_currentGroupOrder.get(j - 1));
                    m_currentGroupOrder.remove(j);
                    m_currentGroupOrder.add(j, tempName);
                }
            }
        }
    }

    protected void init() {
        // The panel listens to its own combo box, which is how selections reach actionPerformed.
        m_groupListDisplay = new JComboBox();
        setLayout(new java.awt.BorderLayout());
        this.add(m_groupListDisplay, BorderLayout.CENTER);
        m_groupListDisplay.addActionListener(this);

        java.awt.Font font = null;
        // The panel gets an 11-point plain Verdana font on Windows and Helvetica elsewhere.
        if (vrts.vss.gui.utils.OSUtils.isWindows()) {
            font = new java.awt.Font("Verdana", java.awt.Font.PLAIN, 11);
        } else {
            font = new java.awt.Font("Helvetica", java.awt.Font.PLAIN, 11);
        }
        this.setFont(font);
        // A null font makes the combo box inherit the panel's font.
        m_groupListDisplay.setFont(null);
    }

    public ArrayList getGroupNameList() {
        return m_groupNameList;
    }

    public String getActiveGroupName() {
        return m_activeGroupName;
    }

    public void setActiveGroupName(String activeGroup)
            throws QAGroupNotFoundException {
        // An unknown name throws NO_SUCH_GROUP_EXISTS. m_activeGroupName is not set here;
        // actionPerformed updates it through the combo box's action event.
        if (m_groupNameList.indexOf(activeGroup) == -1) {
            throw new QAGroupNotFoundException(NO_SUCH_GROUP_EXISTS);
        }
        m_groupListDisplay.setSelectedItem(activeGroup);
    }

    private void changeActiveGroup() {
        // The name is null only when no group name has been available.
        if (m_activeGroupName != null) {
            m_groupListDisplay.setSelectedItem(m_activeGroupName);
        }
    }

    public boolean getToolTipFlag() {
        return m_showToolTip;
    }

    public void setToolTipFlag(boolean show) {
        m_showToolTip = show;
    }

    public int getsortOrder() {
        return m_sortOrder;
    }

    public void setSortOrder(int sortOrder) throws IllegalArgumentException  {
        if (sortOrder != SORT_ASCENDING &&
                sortOrder != SORT_DESCENDING &&
                sortOrder != SORT_DEFAULT) {
            throw new IllegalArgumentException(INVALID_SORT_ORDER);
        }
        // Re-sorting also resets the active name to the first name in the new display order.
        m_sortOrder = sortOrder;
        changeSortOrder(m_sortOrder);
    }

    /**
     * Add a QAGroupSelectionListener
     *  This is to catch the group selection
     */
    void addQAGroupSelectionListener(QAGroupSelectionListener qaGroupSelectionListener) {
        m_qaGroupSelectionListenerList.add(QAGroupSelectionListener.class, qaGroupSelectionListener);
    }

    void removeQAGroupSelectionListener(QAGroupSelectionListener qaGroupSelectionListener) {
        m_qaGroupSelectionListenerList.remove(QAGroupSelectionListener.class, qaGroupSelectionListener);
    }

    /**
     * Notify all listeners of a group selection
     */
    protected void fireGroupSelection(QAGroupSelectionEvent qaGroupEvent) {
        Object listeners[] = m_qaGroupSelectionListenerList.getListenerList();
        // The listener array holds pairs of class key and listener, walked from the end so the
        // newest listener is notified first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == QAGroupSelectionListener.class) {
                ((QAGroupSelectionListener) listeners[i + 1]).groupSelectionPerformed(qaGroupEvent);
            }
        }
    }

    //JComboBox Action Listener
    public void actionPerformed(java.awt.event.ActionEvent event) {
        // Events fired while the combo box is empty, for example during removeAllItems in a
        // refresh, are ignored.
        if (m_groupListDisplay.getItemCount() > 0) {
            Object selectedGroup = m_groupListDisplay.getSelectedItem();
            String selectedGroupName = null;
            if (selectedGroup != null) {
                selectedGroupName = (selectedGroup).toString();
            }
            // The event is built before m_activeGroupName is overwritten so that it carries both
            // the old and new names. The new name stays null if nothing is selected.
            QAGroupSelectionEvent qaGroupSelectionEvent = new QAGroupSelectionEvent(this,
                    m_activeGroupName,
                    selectedGroupName);
            m_activeGroupName = selectedGroupName;
            fireGroupSelection(qaGroupSelectionEvent);
        }
    }
}

package vrts.vss.gui.ui.qap;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The quick-access panel: a QAGroupPanel over the groups of a QAModel, above a list of the active
 * group's items. Choosing a group shows its items and selects the first; selecting an item fires
 * a "SelectedItem" property change with the old and the new item.
 */
public class QAPanel extends JPanel implements QAGroupSelectionListener, ListSelectionListener {
    private QAModel m_model;
    private QAGroupPanel m_groupPanel;
    private JList m_itemList;
    private IQAItem m_selectedItem;

    public QAPanel(QAModel model) {
        m_model = model;
        m_itemList = new JList();
        m_itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_itemList.addListSelectionListener(this);
        try {
            m_groupPanel = new QAGroupPanel(model.getGroupNames());
        } catch (QAGroupNotFoundException e) {
            // Only thrown for an active group name, and none is given
            throw new IllegalStateException(e.getMessage());
        }
        m_groupPanel.addQAGroupSelectionListener(this);
        setLayout(new BorderLayout());
        add(m_groupPanel, BorderLayout.NORTH);
        add(new JScrollPane(m_itemList), BorderLayout.CENTER);
        showGroup(m_groupPanel.getActiveGroupName());
    }

    public void groupSelectionPerformed(QAGroupSelectionEvent event) {
        showGroup(event.getNewName());
    }

    private void showGroup(String groupName) {
        IQAGroup group = m_model.getGroup(groupName);
        m_itemList.setListData((group == null) ? new Vector() : new Vector(group.getItemList()));
        if (m_itemList.getModel().getSize() > 0) {
            m_itemList.setSelectedIndex(0);
        }
    }

    public void valueChanged(ListSelectionEvent e) {
        IQAItem item = (IQAItem) m_itemList.getSelectedValue();
        if (e.getValueIsAdjusting() || item == null) {
            return;
        }
        IQAItem oldItem = m_selectedItem;
        m_selectedItem = item;
        firePropertyChange("SelectedItem", oldItem, item);
    }

    public IQAItem getSelectedItem() {
        return m_selectedItem;
    }

    /**
     * Makes the group holding the item of this name active and selects the item. An unknown name
     * is ignored.
     */
    public void setSelectedItem(String itemName) {
        for (int i = 0; i < m_model.getGroups().size(); i++) {
            IQAGroup group = (IQAGroup) m_model.getGroups().get(i);
            IQAItem item = group.getItem(itemName);
            if (item != null) {
                try {
                    if (!group.getName().equals(m_groupPanel.getActiveGroupName())) {
                        m_groupPanel.setActiveGroupName(group.getName());
                    }
                } catch (QAGroupNotFoundException e) {
                    return;
                }
                m_itemList.setSelectedValue(item, true);
                return;
            }
        }
    }
}

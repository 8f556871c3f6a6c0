package vrts.vss.gui.ui.qap;

import java.util.ArrayList;

/**
 * The quick-access groups in the order they were added. Group names are unique within the model.
 */
public class QAModel implements IQAModel {
    private ArrayList m_groups = new ArrayList();

    /**
     * Adds the group at the end and makes this its model; a name already in use is refused.
     */
    public void addGroup(IQAGroup group) throws QANameAlreadyExistsException {
        if (getGroup(group.getName()) != null) {
            throw new QANameAlreadyExistsException(QAGroup.GROUP_WITH_NAME + " " + group.getName()
                    + " " + QAGroup.ALREADY_EXISTS);
        }
        group.setModel(this);
        m_groups.add(group);
    }

    public ArrayList getGroups() {
        return m_groups;
    }

    /**
     * The group names in the order the groups were added, as a QAGroupPanel takes them.
     */
    public ArrayList getGroupNames() {
        ArrayList names = new ArrayList();
        for (int i = 0; i < m_groups.size(); i++) {
            names.add(((IQAGroup) m_groups.get(i)).getName());
        }
        return names;
    }

    public IQAGroup getGroup(String name) {
        for (int i = 0; i < m_groups.size(); i++) {
            if (((IQAGroup) m_groups.get(i)).getName().equals(name)) {
                return (IQAGroup) m_groups.get(i);
            }
        }
        return null;
    }
}

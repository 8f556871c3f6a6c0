package vrts.vss.gui.ui.qap;

/**
 * Tells the names of the previously and the newly selected group of a QAGroupPanel.
 */
public class QAGroupSelectionEvent extends java.util.EventObject {
    private String m_oldName;
    private String m_newName;

    public QAGroupSelectionEvent(Object source, String oldName, String newName) {
        super(source);
        m_oldName = oldName;
        m_newName = newName;
    }

    public String getOldName() {
        return m_oldName;
    }

    public String getNewName() {
        return m_newName;
    }
}

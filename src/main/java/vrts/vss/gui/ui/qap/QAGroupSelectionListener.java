package vrts.vss.gui.ui.qap;

/**
 * Told when the active group of a QAGroupPanel changes.
 */
public interface QAGroupSelectionListener extends java.util.EventListener {
    public void groupSelectionPerformed(QAGroupSelectionEvent event);
}

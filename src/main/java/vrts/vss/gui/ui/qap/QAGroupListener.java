package vrts.vss.gui.ui.qap;

/**
 * Receives the item events of a QAGroup.
 */
public interface QAGroupListener extends java.util.EventListener {
    public void itemAdded(QAGroupEvent event);

    public void itemRemoved(QAGroupEvent event);

    public void itemChanged(QAGroupEvent event);
}

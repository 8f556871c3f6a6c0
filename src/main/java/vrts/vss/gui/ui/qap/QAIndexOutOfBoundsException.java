package vrts.vss.gui.ui.qap;

/**
 * Thrown when an item index is outside the group's list.
 */
public class QAIndexOutOfBoundsException extends Exception {
    public QAIndexOutOfBoundsException(String message) {
        super(message);
    }
}

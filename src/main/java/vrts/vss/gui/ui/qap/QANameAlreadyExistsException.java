package vrts.vss.gui.ui.qap;

/**
 * Thrown when a group or item name is already taken.
 */
public class QANameAlreadyExistsException extends Exception {
    public QANameAlreadyExistsException(String message) {
        super(message);
    }
}

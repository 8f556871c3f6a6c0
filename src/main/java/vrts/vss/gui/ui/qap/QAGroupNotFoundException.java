package vrts.vss.gui.ui.qap;

/**
 * Thrown when no group has the given name.
 */
public class QAGroupNotFoundException extends Exception {
    public QAGroupNotFoundException(String message) {
        super(message);
    }
}

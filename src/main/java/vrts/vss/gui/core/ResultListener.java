package vrts.vss.gui.core;

/**
 * Receives the results the commands send through the CommandFactory.
 * @see vrts.vss.gui.factory.CommandFactory#addResultListener(ResultListener)
 */

public interface ResultListener
{
    /**
     * Called once for each result a command sends.
     * @param p_commandId id of the command that sent the result
     * @param p_resultSet the result
     */
    public void resultReceived(int p_commandId, ResultSet p_resultSet);
}

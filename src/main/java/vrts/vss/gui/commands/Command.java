package vrts.vss.gui.commands;

import java.util.ArrayList;

/**
 * Base of every command of the GUI. The CommandFactory creates a command for its id; the command
 * is run with a list of parameters and reports its results to the ResultListeners.
 * @see vrts.vss.gui.factory.CommandFactory
 */

public abstract class Command
{
    /**
     * Runs the command.
     * @param params the parameters of the command, in the order the command expects them
     */
    public abstract void execute(ArrayList params);

    /**
     * @return the id of this command, unique among the commands
     */
    public abstract int getId();
}

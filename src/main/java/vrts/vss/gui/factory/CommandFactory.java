package vrts.vss.gui.factory;

import java.util.Vector;

import javax.swing.JOptionPane;

import vrts.vss.gui.commands.Cmd_ATInitialize;
import vrts.vss.gui.commands.Cmd_AddPDPrincipal;
import vrts.vss.gui.commands.Cmd_AddPrivateDomain;
import vrts.vss.gui.commands.Cmd_DeleteCredentials;
import vrts.vss.gui.commands.Cmd_DeletePersonalCredentials;
import vrts.vss.gui.commands.Cmd_EstablishTrust;
import vrts.vss.gui.commands.Cmd_GetMyCredentials;
import vrts.vss.gui.commands.Cmd_GetTrustedCredentials;
import vrts.vss.gui.commands.Command;
import vrts.vss.gui.commands.DeletePrincipal;
import vrts.vss.gui.commands.DeletePrivateDomain;
import vrts.vss.gui.commands.GetPrivateDomainInformation;
import vrts.vss.gui.commands.ResetPassword;
import vrts.vss.gui.core.ResultListener;
import vrts.vss.gui.core.ResultSet;
import vrts.vss.gui.ui.GUIManager;
import vrts.vss.gui.utils.ResourceUtility;
import vrts.vss.sdk.at.exception.VRTSAtException;

/**
 * Creates the commands by their ids, holds the one library initializer, and passes the results
 * the commands send to the ResultListeners.
 */

public class CommandFactory
{
    /** the one instance */
    private static CommandFactory m_commandFactory = null;

    /** the one library initializer, created on first use */
    private static Cmd_ATInitialize m_libraryInitializer = null;

    /** the ResultListeners, in the order they were added */
    private Vector m_listenerStore = new Vector();

    private CommandFactory()
    {

    }

    /**
     * @return the one CommandFactory
     */
    public static synchronized CommandFactory getCommandFactory()
    {
        if(m_commandFactory == null)
        {
            m_commandFactory = new CommandFactory();
        }
        return m_commandFactory;
    }

    /**
     * The library is initialized once, when this is first called.
     * @return the one Cmd_ATInitialize
     */
    public static synchronized Cmd_ATInitialize getLibraryInitializer()
    {
        if(m_libraryInitializer == null)
        {
            m_libraryInitializer = new Cmd_ATInitialize();
        }
        return m_libraryInitializer;
    }

    /**
     * @param p_id id of the command
     * @return a new command for the id (the one library initializer for 20), or null for an
     * unknown id
     */
    public static Command getCommandProcessor(int p_id)
    {
        switch(p_id)
        {
            case 3:  return new GetPrivateDomainInformation();
            case 5:  return new Cmd_AddPrivateDomain();
            case 6:  return new DeletePrivateDomain();
            case 7:  return new DeletePrincipal();
            case 8:  return new ResetPassword();
            case 9:  return new Cmd_AddPDPrincipal();
            case 13: return new Cmd_GetTrustedCredentials();
            case 16: return new Cmd_EstablishTrust();
            case 17: return new Cmd_DeleteCredentials();
            case 20: return getLibraryInitializer();
            case 21: return new Cmd_GetMyCredentials();
            case 29: return new Cmd_DeletePersonalCredentials();
            default: return null;
        }
    }

    /**
     * Shows an error box on the main window with the message and the code of the exception.
     * @param p_exception the error of the SDK
     * @param p_title title of the box; null takes the default error title
     */
    public static void printAtCommandError(VRTSAtException p_exception, String p_title)
    {
        if(p_title == null)
        {
            p_title = ResourceUtility.getLocalizedString("ERROR.TITLE");
        }
        JOptionPane.showMessageDialog(GUIManager.getFrameContext(),
                                      p_exception.getMessage() + "\n"
                                      + ResourceUtility.getLocalizedString("ERROR.CODE") + " " + p_exception.getDecError(),
                                      p_title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Adds a listener that receives every result sent after this.
     */
    public void addResultListener(ResultListener p_listener)
    {
        m_listenerStore.add(p_listener);
    }

    /**
     * Passes a result to every ResultListener.
     * @param p_commandId id of the command that sends the result
     * @param p_resultSet the result
     */
    public void sendEvent(int p_commandId, ResultSet p_resultSet)
    {
        for(int i = 0; i < m_listenerStore.size(); i++)
        {
            ((ResultListener)m_listenerStore.get(i)).resultReceived(p_commandId, p_resultSet);
        }
    }
}

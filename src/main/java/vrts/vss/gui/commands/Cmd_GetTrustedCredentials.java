package vrts.vss.gui.commands;

import java.util.ArrayList;
import java.util.Vector;

import vrts.vss.gui.core.ResultSet;
import vrts.vss.gui.factory.CommandFactory;
import vrts.vss.sdk.at.exception.VRTSAtException;
import vrts.vss.sdk.at.lib.core.Authenticator;

/**
 * getTrustedCredentials Command. This command calls the SDK to retrieve the root credentials of
 * the trusted brokers and sends them to the listeners.
 */


public class Cmd_GetTrustedCredentials extends Command
{
    long libHandle = -1;

    public Cmd_GetTrustedCredentials()
    {

    }

    ResultSet params = new ResultSet();
    public void execute(java.util.ArrayList list)
    {
        Vector trustedCredVector = new Vector();

        try
        {
            Authenticator authobj = Authenticator.getAuthenticator();
            libHandle = CommandFactory.getLibraryInitializer().initilizeLibrary();

            String[] credentials = authobj.vrtsAtGetTrustedRootCredentials(libHandle);

            for (int i = 0; i < credentials.length ; i++)
            {
                trustedCredVector.add(authobj.vrtsAtExtractCredentialInfo(libHandle, credentials[i]));
            }
        }
        catch(VRTSAtException e)
        {
            CommandFactory.printAtCommandError(e,null);
        }

        // Sent even when the fetch failed, as operation 14 carrying the credentials read so far.
        params.setHeader("QAP_CREDENTIAL_MANAGER_TRUSTED");
        params.setOperationId(14);
        params.insertProperty("CREDENTIAL_MANAGER_TRUSTED", trustedCredVector);
        CommandFactory.getCommandFactory().sendEvent(getId(),params);
    }

    public  int getId()
    {
        return 13;
    }

  }

package vrts.vss.gui.commands;

import java.util.ArrayList;

import vrts.vss.gui.factory.CommandFactory;
import vrts.vss.gui.utils.ResourceUtility;
import vrts.vss.sdk.at.comm.struct.AtPDPrincipalAttributes;
import vrts.vss.sdk.at.exception.VRTSAtException;
import vrts.vss.sdk.at.lib.core.Authenticator;

/**
 * AddPDPrincipal Command. This command calls the SDK to create a principal in a private domain,
 * then refreshes the private domains.
 * @see vrts.vss.gui.ui.dialog.AddPDPrincipalDialog
 */


public class Cmd_AddPDPrincipal   extends Command
{
    long libHandle = -1;
    public Cmd_AddPDPrincipal()
    {

    }
    /**
     * Expects the seven values of AddPDPrincipalDialog: 0 domain, 1 principal name, 2 password,
     * 3 localized type label, 4 expiry text (digits), 5 can-proxy flag, 6 can-accept-proxy flag.
     */
    public void execute(ArrayList params)
    {
        String domainName = (String)params.get(0);
        String principalName = (String)params.get(1);
        String password = (String)params.get(2);
        String typeLabel = (String)params.get(3);
        long expiryInterval = Long.parseLong((String)params.get(4));
        boolean canProxy = ((Boolean)params.get(5)).booleanValue();
        boolean canAcceptProxy = ((Boolean)params.get(6)).booleanValue();

        // principal type: 0 = default, 1 = user, 2 = service
        int principalType = 0;
        if(typeLabel.equals(ResourceUtility.getLocalizedString("PRPL.USER")))
            principalType = 1;
        else if(typeLabel.equals(ResourceUtility.getLocalizedString("PRPL.SERVICE")))
            principalType = 2;

        Authenticator authobj = Authenticator.getAuthenticator();
        try
        {
            libHandle = CommandFactory.getLibraryInitializer().initilizeLibrary();
            authobj.vrtsAtCreatePDPrincipal(libHandle, principalName, domainName,
                    new AtPDPrincipalAttributes(principalName, domainName, password, principalType,
                                                expiryInterval, canProxy, canAcceptProxy));
        }
        catch (VRTSAtException e)
        {
            CommandFactory.printAtCommandError(e,null);
        }

        // Refreshes the private domain list through command 3.
        CommandFactory.getCommandProcessor(3).execute(null);
    }

    public  int getId()
    {
        return 9;
    }

}

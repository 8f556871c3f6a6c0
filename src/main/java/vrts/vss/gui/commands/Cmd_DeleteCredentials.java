/*
 * Deletes one stored credential named by user, domain and broker text fields, and tells the user
 * the outcome. execute trims its five string parameters and replaces an empty user, domain or host
 * with the literal "NULL". It builds the SDK user and broker structures into fields and asks the
 * authenticator to remove the matching credential, using the handle from the shared library
 * initializer. Return codes 0 and 2 each get an information dialog. A thrown SDK error is reported
 * through the command factory.
 */
package vrts.vss.gui.commands;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import vrts.vss.gui.core.ResultSet;
import vrts.vss.gui.factory.CommandFactory;
import vrts.vss.gui.ui.GUIManager;
import vrts.vss.gui.utils.ImageFetcher;
import vrts.vss.gui.utils.ResourceUtility;
import vrts.vss.sdk.at.comm.struct.AtBrokerInfo;
import vrts.vss.sdk.at.comm.struct.AtDomainInfo;
import vrts.vss.sdk.at.comm.struct.AtUserInfo;
import vrts.vss.sdk.at.exception.VRTSAtException;
import vrts.vss.sdk.at.lib.core.Authenticator;

/**
 * Delete Credentials Command. This command calls the SDK to delete the given
 * credentials from the credential store.
 */


public class Cmd_DeleteCredentials extends Command
{
    long libHandle = -1;
    String credStoreDirectory;
    public Cmd_DeleteCredentials()
    {

    }
    AtDomainInfo domainInfo;
    AtUserInfo   userInfo ;
    AtBrokerInfo brokerInfo;

    ResultSet params = new ResultSet();
    /**
     * Expects at least five strings in order: user, domain, domain type, host, port. Each is
     * trimmed before use. The port gets no default and must parse with Integer.parseInt.
     */
    public void execute(java.util.ArrayList params)
    {
        // arg( userName, domainName, domainType, hostName, port)

        // to take out the space
        String userName = ((String)params.get(0)).trim();
        String domainName = ((String)params.get(1)).trim();

        if( userName.equals("") )
            userName = "NULL";

        String domainType = ((String)params.get(2)).trim();

        String hostName = ((String)params.get(3)).trim();
        String port = ((String)params.get(4)).trim();

        if(domainName.equals(""))
            domainName= "NULL";

        domainInfo = new AtDomainInfo(domainName, domainType);
        userInfo = new AtUserInfo(domainInfo, userName,  "NULL");

        if (hostName.equalsIgnoreCase(""))
            hostName = "NULL";

        // Built after the host default, so an empty host reaches the SDK as "NULL". The domain
        // type is passed as trimmed, with no default, so an empty type stays empty.
        brokerInfo =new AtBrokerInfo(hostName, Integer.parseInt(port) );


        Authenticator authobj = Authenticator.getAuthenticator();
        int errorCode;

        try {

            libHandle = CommandFactory.getLibraryInitializer().initilizeLibrary();

            /** delete from the store */
            errorCode = authobj.vrtsAtDeleteCredentialFromStore(libHandle, userInfo,brokerInfo);

            // Code 2 shows the not-found message. Any other nonzero return code shows no dialog
            // and ends the command quietly.
            if (errorCode == 0)
            {

                JOptionPane.showMessageDialog(GUIManager.getFrameContext(),
                                              ResourceUtility.getLocalizedString("DELETE.CRED.MSG"),
                                              ResourceUtility.getLocalizedString("DELETE.CRED.TITLE"),
                                              JOptionPane.PLAIN_MESSAGE,
                                              ImageFetcher.getImageIcon(getClass(), "VSS_information_24.gif"));
            }
            else if (errorCode == 2)
            {

                JOptionPane.showMessageDialog(GUIManager.getFrameContext(),
                                              ResourceUtility.getLocalizedString("DELETE.CRED.NOTFOUND"),
                                              ResourceUtility.getLocalizedString("DELETE.CRED.TITLE"),
                                              JOptionPane.PLAIN_MESSAGE,
                                              ImageFetcher.getImageIcon(getClass(), "VSS_information_24.gif"));

            }


        }// end of try block
        catch (VRTSAtException e){
            CommandFactory.printAtCommandError(e,null);
        }

     }

    public  int getId()
    {
        return 17;
    }

  }

/*
 * Deletes one credential chosen from the personal credential list and then reloads that list.
 * execute takes ready-made user and broker structures from its parameters and removes the matching
 * credential through the authenticator, using the shared library handle. It shows a success or
 * not-found dialog by return code. It then runs command 21, the id Cmd_GetMyCredentials reports,
 * so listeners receive the rebuilt list.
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
 * Delete Credentials Command
 */


public class Cmd_DeletePersonalCredentials extends Command
{
    long libHandle = -1;
    String credStoreDirectory;

    AtUserInfo m_userInfo;
    AtBrokerInfo m_brokerInfo;

    public Cmd_DeletePersonalCredentials()
    {

    }
    AtDomainInfo domainInfo;
    AtUserInfo   userInfo ;
    AtBrokerInfo brokerInfo;

    ResultSet params = new ResultSet();
    public void execute(java.util.ArrayList params)
    {
        // Index 0 must hold an AtUserInfo and index 1 an AtBrokerInfo. Any other type fails the
        // cast with a ClassCastException before the SDK is called.
        userInfo = (AtUserInfo)params.get(0);

        brokerInfo = (AtBrokerInfo) params.get(1);


        Authenticator authobj = Authenticator.getAuthenticator();
        int errorCode;

        try {

            libHandle = CommandFactory.getLibraryInitializer().initilizeLibrary();

            //delete from the store
            errorCode = authobj.vrtsAtDeleteCredentialFromStore(libHandle, userInfo,brokerInfo);

            // Success uses the single-credential message keys, while the not-found case shares the
            // keys used by Cmd_DeleteCredentials.
            if (errorCode == 0)
            {

                JOptionPane.showMessageDialog(GUIManager.getFrameContext(),
                                              ResourceUtility.getLocalizedString("DELETE.ONECRED.MSG"),
                                              ResourceUtility.getLocalizedString("DELETE.ONECRED.TITLE"),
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

            // This sits inside the try, so a thrown SDK error skips the reload and leaves the list
            // as it was. Return codes other than 0 and 2 still reach the reload.
            Command newCmd = CommandFactory.getCommandProcessor(21);
              newCmd.execute(null);


        }// end of try block
        catch (VRTSAtException e){
            CommandFactory.printAtCommandError(e,null);
        }

     }

    public  int getId()
    {
        return 29;
    }

}

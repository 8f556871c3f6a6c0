/*
 * Sets up trust with an authentication broker and asks the user to accept the broker's root
 * credential when the first attempt is refused. execute maps the UI's security level and trust
 * type strings to SDK constants, then calls vrtsAtSetupTrust with no root hashes. If that throws
 * and the exception carries a root credential string, the credential is decoded and shown with its
 * hash through getCredDetailsString. On a yes, the setup is retried with that hash as the only
 * root hash. Most outcomes end by running command 13; the two early returns skip it.
 */
package vrts.vss.gui.commands;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JOptionPane;

import vrts.vss.gui.factory.CommandFactory;
import vrts.vss.gui.ui.GUIManager;
import vrts.vss.gui.utils.ResourceUtility;
import vrts.vss.sdk.at.comm.lang.SecurityLevelConstants;
import vrts.vss.sdk.at.comm.struct.AtBrokerInfo;
import vrts.vss.sdk.at.comm.struct.AtCredential;
import vrts.vss.sdk.at.comm.struct.AtRootTrustHandlingInfo;
import vrts.vss.sdk.at.exception.VRTSAtException;
import vrts.vss.sdk.at.lib.core.Authenticator;

/**
 * The Command to establish Trust with an authentication broker.
 * @see vrts.vss.gui.factory.CommandFactory
 */




public class Cmd_EstablishTrust  extends Command
{
    long libHandle = -1;
    String brokerName ;
    String portNumber ;
    String securityLevel ;
    String trustType;
    Vector rootHashes = new Vector();
    public Cmd_EstablishTrust()
    {

    }

    public void execute(ArrayList params)
    {
        AtBrokerInfo brokerInfo =  null;
        int secLevel ;
        int tType ;

        brokerName = (String)params.get(0);

        portNumber = (String)params.get(1);

        // Compared against localized labels, so the text must match the current UI language.
        // Anything matching neither low nor medium, including empty text, selects high.
        securityLevel = (String)params.get(2);

        // security level: 0 = low, 1 = medium, 2 = high
		if( securityLevel.equalsIgnoreCase(ResourceUtility.getLocalizedString("SECURITY.LOW")))
			secLevel = SecurityLevelConstants.LOW_SECURITY_LEVEL;
		else if( securityLevel.equalsIgnoreCase(ResourceUtility.getLocalizedString("SECURITY.MEDIUM")))
			secLevel = SecurityLevelConstants.MEDIUM_SECURITY_LEVEL;
		else
			secLevel = SecurityLevelConstants.HIGH_SECURITY_LEVEL;

        // Normal trust is the default. Only "FORCED_TRUST", compared case-insensitively, changes
        // it; any other text keeps normal trust.
        tType = AtRootTrustHandlingInfo.VRTSAT_NORMAL_TRUST;
        trustType =(String)params.get(3);
        if(trustType.equalsIgnoreCase("FORCED_TRUST"))
        {
            tType = AtRootTrustHandlingInfo.VRTSAT_FORCED_TRUST;
        }
        else if(trustType.equalsIgnoreCase("NORMAL_TRUST"))
        {
            tType = AtRootTrustHandlingInfo.VRTSAT_NORMAL_TRUST;
        }

        Authenticator authobj = Authenticator.getAuthenticator();

        try
        {
            libHandle = CommandFactory.getLibraryInitializer().initilizeLibrary();
            brokerInfo = new AtBrokerInfo(brokerName, Integer.parseInt(portNumber));
            // The first attempt passes a null hash array with a count of 0. The retry that carries
            // a hash happens only in the catch below.
            AtRootTrustHandlingInfo rootTrust =  new AtRootTrustHandlingInfo(null, 0, tType);
            authobj.vrtsAtSetupTrust( libHandle, brokerInfo, secLevel, rootTrust);
            JOptionPane.showMessageDialog(GUIManager.getFrameContext(), ResourceUtility.getLocalizedString("ESTABLISH.TRUST.MESSAGE"),
                                          ResourceUtility.getLocalizedString("DIALOG.TITLE.ESTABLISH_TRUST"), JOptionPane.INFORMATION_MESSAGE);

        }
        catch (VRTSAtException e)
        {
            // The cast assumes the exception's return object is a String or null. Null means there
            // is no credential to offer, and the error is only printed.
            String rootCredential = (String) e.getReturnObject();

	      if( rootCredential  != null )
            {
                AtCredential credObj =  null;
                try{
                    credObj = authobj.vrtsAtExtractCredentialInfo( libHandle, rootCredential);
                }
                catch(VRTSAtException exc)
                {
                    CommandFactory.printAtCommandError(exc,null);
                    // Without the credential there is nothing to show or trust.
                    return;
                }

                String credInfo = getCredDetailsString( credObj);

                String trustString =  credInfo +  ResourceUtility.getLocalizedString("ESTABLISH.TRUST.ASK");

                int retVal = JOptionPane.showConfirmDialog(GUIManager.getFrameContext(), trustString,
                                                           ResourceUtility.getLocalizedString("ESTABLISH.TRUST.FAILED"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

                // Choosing no, or closing the dialog, falls through to the refresh with no trust
                // set.
                if(retVal == JOptionPane.YES_OPTION){
                    byte[] hashValue = credObj.getHashValue();
                    // The 20-byte row allocated here is replaced by the credential's own hash
                    // array, so its length is whatever getHashValue returns. The count of 1 below
                    // matches the single row.
                    byte[][] rootHashes = new byte[1][20];
                    rootHashes[0] = hashValue;

                    // Keeps the trust type chosen earlier, so a forced request stays forced on the
                    // retry.
                    AtRootTrustHandlingInfo rootTrustInfo = new AtRootTrustHandlingInfo(rootHashes, 1, tType );

                    try
                    {
                        authobj.vrtsAtSetupTrust(libHandle, brokerInfo, secLevel, rootTrustInfo);
                        JOptionPane.showMessageDialog(GUIManager.getFrameContext(), ResourceUtility.getLocalizedString("ESTABLISH.TRUST.MESSAGE"), ResourceUtility.getLocalizedString("DIALOG.TITLE.ESTABLISH_TRUST"), JOptionPane.INFORMATION_MESSAGE);

                    }
                    catch(VRTSAtException d)
                    {
                        CommandFactory.printAtCommandError(d, ResourceUtility.getLocalizedString("ESTABLISH.TRUST.FAILED"));
                        // A failed retry returns early and skips the refresh below, as an
                        // unreadable credential does.
                        return;
                    }
                } // if yes was selected
            } // if (rootCredential != null)

            else
            {
                CommandFactory.printAtCommandError(e,ResourceUtility.getLocalizedString("DIALOG.TITLE.ESTABLISH_TRUST"));
            }
        }

        // Reached after success, after a declined prompt, and after an error that carries no root
        // credential.
        CommandFactory.getCommandProcessor(13).execute(null);

    }// end of execute function

    public int getId()
    {
        return 16;
    }

    /**
     * Builds the confirmation text: a header line followed by six label-value lines, each label
     * localized. Each hash byte is masked to 0-255 and written in hex without padding, so the
     * bytes 0x0a and 0xff give "aff".
     */
    public String  getCredDetailsString(AtCredential cred)
    {

        byte[] hash = cred.getHashValue();

        String hashString = "";
        for (int i=0; i<hash.length; i++) {
            hashString += Integer.toHexString(hash[i] & 0xff) ;
        }

        String s = "\n" + ResourceUtility.getLocalizedString("CRED.DETAILS") + "\n";
        s += ResourceUtility.getLocalizedString("PRPL.USER")  + " " + (cred.getUserInfo()).getUserName() + "\n";
        s += ResourceUtility.getLocalizedString("DMN.NAME")   + " " + (cred.getUserInfo()).getDomainInfo().getDomainName() + "\n";
        s += ResourceUtility.getLocalizedString("DMN.TYPE")   + " " + (cred.getUserInfo()).getDomainInfo().getDomainType() + "\n";
        s += ResourceUtility.getLocalizedString("CONFIGURE.HASH") + " " + hashString + "\n";
        s += ResourceUtility.getLocalizedString("ISSUED.BY")  + " " + cred.getIssuedBy() + "\n";
        s += ResourceUtility.getLocalizedString("ISSUED.TO")  +  " " + cred.getIssuedTo() + "\n";

        return s;
    }// end of getCredDetails- string function



}

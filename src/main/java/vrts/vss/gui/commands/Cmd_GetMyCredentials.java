package vrts.vss.gui.commands;

import java.util.ArrayList;
import java.util.Vector;

import vrts.vss.gui.cache.PersonalCredentialMap;
import vrts.vss.gui.core.ResultSet;
import vrts.vss.gui.factory.CommandFactory;
import vrts.vss.sdk.at.comm.struct.AtCredential;
import vrts.vss.sdk.at.exception.VRTSAtException;
import vrts.vss.sdk.at.lib.core.Authenticator;

/**
 * getMyCredentials Command. This command calls the SDK to retrieve the personal
 * credentials and sends them to the listeners.
 */


public class Cmd_GetMyCredentials extends Command
{
	long libHandle = -1;



	Vector extractedCredentials ;
	String credStoreDirectory;
	String m_header = null;

    public Cmd_GetMyCredentials()
    {

    }
    public Cmd_GetMyCredentials(String header)
    {
        m_header = header;
    }

    ResultSet params = new ResultSet();
    public void execute(java.util.ArrayList list)
    {

        PersonalCredentialMap personalCredMap = PersonalCredentialMap.getPersonalCredentialMap();

        // Clears the cached store before fetching. On an SDK error the store is not replaced, so
        // listeners get what remains after the clear.
        personalCredMap.getCredentialStore().clear();



        Vector personalCredVector = new Vector();
        personalCredVector.removeAllElements();

        try
        {
            Authenticator authobj = Authenticator.getAuthenticator();
            libHandle = CommandFactory.getLibraryInitializer().initilizeLibrary();

            String[] credentials = authobj.vrtsAtGetMyCredentials(libHandle);

            /** put the extracted credentials in the extractedCredentials Vector */
            extractedCredentials = new Vector();

            // An extraction error on any entry leaves the loop, and setCredentialStore is then
            // skipped, so none of the entries already read are stored.
            for (int i = 0; i < credentials.length ; i++)
            {
                AtCredential cred = authobj.vrtsAtExtractCredentialInfo(libHandle, credentials[i]);
                extractedCredentials.add(cred);

                String issuedby = cred.getIssuedBy();
                // Takes the text between the first "@" and the last "/": "u@hostA/d" gives
                // "hostA". Without a "/" after the "@", the text runs to the end: "u@hostA" gives
                // "hostA".
                int hostEnd = issuedby.lastIndexOf("/") > issuedby.indexOf("@") ? issuedby.lastIndexOf("/") : issuedby.length();
                String hostName = issuedby.substring(issuedby.indexOf("@")+1 ,hostEnd) ;
                personalCredVector.add( cred);

            }

            personalCredMap.setCredentialStore(personalCredVector);

         }
        catch(VRTSAtException e)
        {
             CommandFactory.printAtCommandError(e,null);

          }

		//send results
        Vector storedCredentials = personalCredMap.getCredentialStore();
            // Sent even when the fetch failed, as operation 12 carrying the store under
            // "CREDENTIAL_MANAGER_PERSONAL".
            params.setHeader("QAP_CREDENTIAL_MANAGER_PERSONAL");
            params.setOperationId(12);
            params.insertProperty("CREDENTIAL_MANAGER_PERSONAL", storedCredentials);
            CommandFactory.getCommandFactory().sendEvent(getId(),params);

    }

    public  int getId()
    {
        return  21;
    }

  }

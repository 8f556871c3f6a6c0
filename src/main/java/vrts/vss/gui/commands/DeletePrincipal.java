/*
 * Deletes a named principal from the first private domain repository that holds it and reports the
 * deletion to listeners. execute opens its own library handle with vrtsAtInit and walks the
 * repositories with vrtsAtFindPDPrincipal. On the first match it reads the principal's attributes,
 * deletes the principal, and sends an event with operation id 6 carrying the domain name and those
 * attributes.
 */
package vrts.vss.gui.commands;

import java.util.ArrayList;
import java.util.Vector;

import vrts.vss.gui.core.ResultSet;
import vrts.vss.gui.factory.CommandFactory;
import vrts.vss.sdk.at.comm.struct.AtPDPrincipalAttributes;
import vrts.vss.sdk.at.comm.struct.AtPDRsHandle;
import vrts.vss.sdk.at.comm.struct.AtVersionInfo;
import vrts.vss.sdk.at.exception.VRTSAtException;
import vrts.vss.sdk.at.lib.core.Authenticator;

/**
 * DeletePrincipal Command. This command calls the SDK to delete a principal
 * from a Private Domain.
 */

//===================Private Domain ===========================

public class DeletePrincipal   extends Command
{
  private Vector  m_listenerStore = new Vector();
  public DeletePrincipal()
  {

  }
  public void execute(java.util.ArrayList list)
  {
      long libHandle = -1;
	  AtVersionInfo versionInfo = null;
	  AtPDRsHandle pdrsHandle = null;
      boolean found = true;
      long principalHandle = -1;
      // (1)  Domain Name
      String domainName = (String) list.get(0);
      // (2) Principal Name
      String principalName = (String) list.get(1);
      Authenticator authobj = Authenticator.getAuthenticator();
      try
          {
            versionInfo = new AtVersionInfo(10, 10);
            // Uses a handle from a new vrtsAtInit call with version values 10 and 10, not the
            // shared initializer's handle.
            libHandle = authobj.vrtsAtInit(versionInfo);
			pdrsHandle = authobj.vrtsAtGetPDRs(libHandle);

           for(int i =0; i < pdrsHandle.getPDRCount(); i++)
            {
                try{
                    // A repository without the principal throws here. That only marks it as not
                    // found, and the loop moves on to the next repository.
                    principalHandle = authobj.vrtsAtFindPDPrincipal( pdrsHandle.getPDRsHandle(), i , principalName, domainName);
                }
                catch (VRTSAtException excp){
                    found = false;
                }


                // found starts true and the else branch resets it after a miss, so each repository
                // is judged only by its own lookup.
                if(found == true )
                {
                    AtPDPrincipalAttributes pdPrincipalObj = null;
                    System.out.println("Before calling NEW ");
                    try
                    {

                        // Read before the delete, which is given the same handle. If this read
                        // throws, the stack trace is printed and the event still goes out with
                        // null attributes.
                        pdPrincipalObj = authobj.vrtsAtGetPDPrincipalAttributes(principalHandle);

                    }
                    catch (VRTSAtException ie)
                    {
                        ie.printStackTrace();
                    }

                    System.out.println("After calling NEW ");
                    authobj.vrtsAtDeletePDPrincipal( principalHandle);

                    ResultSet params = new ResultSet();
                    params.setHeader("QAP_DOMAIN_MANAGER_PRIVATE");
                    params.insertProperty("CONFIGURE_DOMAIN_MANAGER_PRIVATE_PD_TABLE", domainName);

                    params.insertProperty("CONFIGURE_DOMAIN_MANAGER_PUBLIC_PD_PRPL_TABLE", pdPrincipalObj);

                    params.setOperationId(6);
                    CommandFactory.getCommandFactory().sendEvent(getId(),params);
                    // Returning here stops the search, so repositories after the first match are
                    // left untouched.
                    return;
                } // end of if found
                else
                    found = true;
            }
        }
        catch (VRTSAtException a){
            // If the delete throws, the error is shown and no event is sent. If no repository
            // holds the principal, nothing is sent either.
            CommandFactory.printAtCommandError(a, null);
         }

  }
  public  int getId()
  {
      return 7;
  }


}

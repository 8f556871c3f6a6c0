/*
 * Deletes a private domain by name and tells listeners when it succeeds. execute opens its own
 * library handle and picks a repository index by probing with vrtsAtFindPDDomain. It deletes the
 * domain there and sends an event with operation id 2 only when the delete returns 0.
 */
package vrts.vss.gui.commands;

import java.util.ArrayList;
import java.util.Vector;

import vrts.vss.gui.core.ResultSet;
import vrts.vss.gui.factory.CommandFactory;
import vrts.vss.sdk.at.comm.struct.AtPDRsHandle;
import vrts.vss.sdk.at.comm.struct.AtVersionInfo;
import vrts.vss.sdk.at.exception.VRTSAtException;
import vrts.vss.sdk.at.lib.core.Authenticator;

/**
 * DeletePrivateDomain Command. This command calls the SDK to delete a private domain
 */




public class DeletePrivateDomain   extends Command
{
  private Vector  m_listenerStore = new Vector();
  public DeletePrivateDomain()
  {

  }
  public void execute(java.util.ArrayList list)
  {
      // The repository that holds the domain; the last one when no other does.
      int pdIndex = 0;
      // (1)  Domain Name
      String domainName = (String) list.get(0);

      Authenticator authobj = Authenticator.getAuthenticator();
      AtVersionInfo versionInfo = null;
      long libHandle = -1;
      int deleteVal = 0 ;
      try
          {
            versionInfo = new AtVersionInfo(10, 10);
            libHandle = authobj.vrtsAtInit(versionInfo);
            AtPDRsHandle pdrsHandle = authobj.vrtsAtGetPDRs(libHandle);
            // The last repository is never probed; it is the fallback. With 3 repositories and the
            // domain in none, indexes 0 and 1 are tried and pdIndex ends at 2. With 0 or 1
            // repositories the loop does not run and pdIndex stays 0.
            for (; pdIndex < pdrsHandle.getPDRCount() - 1; pdIndex++) {
                try {
                    authobj.vrtsAtFindPDDomain(pdrsHandle.getPDRsHandle(), pdIndex, domainName);
                    break;
                } catch (VRTSAtException notHere) {
                }
            }
            // A thrown error is shown and sends no event.
            deleteVal = authobj.vrtsAtDeletePDDomain(pdrsHandle.getPDRsHandle(),pdIndex,domainName);
         }
            catch (VRTSAtException a){
                // Needed because deleteVal starts at 0. Without this, an error thrown before the
                // delete would still send the success event.
                deleteVal = -1;
                CommandFactory.printAtCommandError(a, null);
         }

      ResultSet params = new ResultSet();
      params.setHeader("QAP_DOMAIN_MANAGER_PRIVATE");
     params.insertProperty("CONFIGURE_DOMAIN_MANAGER_PRIVATE_PD_TABLE", domainName);
      params.setOperationId(2);

      if( deleteVal == 0 ){
          params.setOperationResult(new Integer(0));
          CommandFactory.getCommandFactory().sendEvent(getId(),params);
      }
  }
  public  int getId()
  {
      return 6;
  }


}

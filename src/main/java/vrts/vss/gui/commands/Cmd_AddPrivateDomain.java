package vrts.vss.gui.commands;

import java.util.ArrayList;
import java.util.Vector;

import vrts.vss.gui.factory.CommandFactory;
import vrts.vss.sdk.at.comm.struct.AtPDDomainAttributes;
import vrts.vss.sdk.at.comm.struct.AtPDRsHandle;
import vrts.vss.sdk.at.comm.struct.AtPrivateDomainAttributes;
import vrts.vss.sdk.at.exception.VRTSAtException;
import vrts.vss.sdk.at.lib.core.Authenticator;

/**
 * AddPrivateDomain Command. This command calls the SDK to create a domain
 * in the private domain repository matching the requested type ("ab" or "cluster").
 */


public class Cmd_AddPrivateDomain   extends Command
{
    private Vector  m_listenerStore = new Vector();
    public Cmd_AddPrivateDomain()
    {

    }
    /**
     * Expects three strings: domain type ("ab" or "cluster", any case), domain name, and port as a
     * decimal number.
     */
    public void execute(java.util.ArrayList params)
    {
        Vector row = new Vector();
        // PDR type of the current repository, -1 when its attributes could not be read
        int pdrType = -1;
        // True once a repository has taken the domain.
        boolean created = false;
        String domainType = (String)params.get(0);
        String domainName = (String)params.get(1);
        String domainPort = (String)params.get(2);

        Authenticator authobj = Authenticator.getAuthenticator();
        long libHandle = -1;
        AtPDRsHandle pdrsHandle = null;
        AtPrivateDomainAttributes attrs = null;

        try
        {
              libHandle = CommandFactory.getLibraryInitializer().initilizeLibrary();

              pdrsHandle = authobj.vrtsAtGetPDRs(libHandle);

             for (int i = 0; i < pdrsHandle.getPDRCount(); i++)
               {
                      try
                      {
                          attrs = authobj.vrtsAtGetPDAttributes(pdrsHandle.getPDRsHandle(),i);
                      }
                      catch(VRTSAtException ex)
                      {
                           attrs = null;
                      }

                      if(attrs != null)
                          pdrType = attrs.getPDRType();
                      else
                          pdrType = -1;


                      // "ab" matches repository type 1 and "cluster" matches type 2. A non-numeric
                      // port makes parseInt throw NumberFormatException, which the catch below
                      // does not handle.
                      if( (domainType.equalsIgnoreCase("ab") && (pdrType == 1))
                          ||
                          (domainType.equalsIgnoreCase("cluster") && (pdrType == 2))
                        )
                        {

                             authobj.vrtsAtCreatePDDomain(pdrsHandle.getPDRsHandle(),i,domainName, new AtPDDomainAttributes(domainName, Integer.parseInt(domainPort) ));
                             created = true;

                         }

                        // Runs after the last repository when none of them took the domain, and
                        // depends on the total repository count. With 1 repository, either type
                        // raises 28759; with 2, only "cluster" does; with more than 2, every
                        // request does. The exception skips building the row.
                        if(!created && i == pdrsHandle.getPDRCount() - 1)
                        switch(pdrsHandle.getPDRCount())
                          {
                                case 0:
                                       if(domainType.equalsIgnoreCase("cluster") || domainType.equalsIgnoreCase("ab") )
                                       {
                                             throw new VRTSAtException(28759, "Unable to Create PD");
                                       }

                                      break;
                                 case 1:
                                       if(domainType.equalsIgnoreCase("cluster") || domainType.equalsIgnoreCase("ab") )
                                       {
                                               throw new VRTSAtException(28759, "Unable to Create PD");
                                        }

                                       break;
                                  case 2:
                                       if(domainType.equalsIgnoreCase("cluster"))
                                       {
                                            throw new VRTSAtException(28759, "Unable to Create PD");
                                       }
                                       break;
                                default:
                                       throw new VRTSAtException(28759, "Unable to Create PD");
                           }
               } // end of for loop

              // The display name joins the domain name and this host with "@", so "dom1" on host
              // "hostA" becomes "dom1@hostA". Two empty columns follow the port.
              String hostName =  authobj.vrtsAtGetFullyQualifiedHostName(libHandle);
               StringBuffer domNameBuff =   new StringBuffer() ;
               domNameBuff.append(domainName).append("@").append(hostName);
               row.add(domNameBuff.toString());// dom name
               row.add(domainPort);// domain port
               row.add("");
               row.add("");
       } // end of try block
       catch (VRTSAtException e)
       {
             // Error 24596 is silently ignored; every other SDK error is shown to the user.
             if(e.getDecError() != 24596)
             {
                 CommandFactory.printAtCommandError(e,null);
             }
        }
  // Run the command that refreshes the private domains.
          // Refreshes the private domain list through command 3 on every outcome, including
          // failures.
          Command cmd = CommandFactory.getCommandProcessor(3);
          cmd.execute(null);


    }

    public  int getId()
    {
        return 5;
    }


}

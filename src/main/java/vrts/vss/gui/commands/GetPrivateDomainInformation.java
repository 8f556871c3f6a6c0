package vrts.vss.gui.commands;

import java.util.ArrayList;
import java.util.Vector;

import vrts.vss.gui.cache.PrivateDomainPrincipalsMap;
import vrts.vss.gui.cache.PrivateDomainsMap;
import vrts.vss.gui.core.ResultSet;
import vrts.vss.gui.factory.CommandFactory;
import vrts.vss.sdk.at.comm.struct.AtPDDomainAttributes;
import vrts.vss.sdk.at.comm.struct.AtPDPrincipalAttributes;
import vrts.vss.sdk.at.comm.struct.AtPDPrincipalsHandle;
import vrts.vss.sdk.at.comm.struct.AtPDRsHandle;
import vrts.vss.sdk.at.comm.struct.AtPrivateDomainsHandle;
import vrts.vss.sdk.at.comm.struct.AtVersionInfo;
import vrts.vss.sdk.at.exception.VRTSAtException;
import vrts.vss.sdk.at.lib.core.Authenticator;

/**
 * This class is used to fetch Private Domain Information (domain attributes
 * and the principals of each domain), store it in the caches and send it in
 * the ResultSet Object to the ResultListeners subscribed for this Object.
 *
 * <code>ResultListener</code>
 *
 */
public class GetPrivateDomainInformation extends Command {


	private Vector m_listenerStore = new Vector();

	/** Instance of PrivateDomainsMap - Cache */
	private PrivateDomainsMap m_privateDomainsMap;


	/** Instance of PrivateDomainPrincipalsMap - Cache */
	private PrivateDomainPrincipalsMap m_privateDomainPrincipalsMap;



	/**
	 * This method is used to fetch Private Domain Information (domain
	 * attributes and the principals of each domain), store it in the caches
	 * and send it in the ResultSet Object to the ResultListeners subscribed
	 * for this Object.
	 *
	 * <code>ResultListener</code>
	 *
	 * @param ArrayList<?> - not used
	 */
	public void execute(ArrayList p_parameters) {
			Vector         domainHdrs = new Vector();
			Vector domainAttributeVector = new Vector();
			ArrayList principalArray = new ArrayList();
			int index=0;
			m_privateDomainsMap = PrivateDomainsMap.getPrivateDomainsMap();
			m_privateDomainPrincipalsMap = PrivateDomainPrincipalsMap
					.getPrivateDomainPrincipalsMap();

			ResultSet resultSet = new ResultSet();

			Authenticator authenticator = Authenticator.getAuthenticator();
			long initHandle = -1;
			
			try
			{
				// The handle from this call is what the private domain repositories are read
				// through.
				initHandle = authenticator.vrtsAtInit(new AtVersionInfo(10, 10));
				AtPDRsHandle atPDRsHandle = authenticator.vrtsAtGetPDRs(initHandle);
				// Get all the Domain names

				for(int i=0;i<atPDRsHandle.getPDRCount();i++)
				{
					AtPrivateDomainsHandle domNamesHandle = authenticator.vrtsAtGetPDHandle(atPDRsHandle.getPDRsHandle(),i);

					// Each repository can hold several domains, so domains are numbered across all
					// repositories by index, not by pdCount.
					for(int pdCount=0;pdCount<domNamesHandle.getDomainCount();pdCount++)
					{
						Vector tempPrincipalVector = new Vector();
						AtPDPrincipalAttributes atPDPrincipalAttributes = null;
						AtPDPrincipalsHandle pdPrincipalsHandle = authenticator.vrtsAtGetPDPrincipalsHandle(domNamesHandle.getPDHandle(),pdCount);
						for(int k=0;k<pdPrincipalsHandle.getPrincipalCount();k++)
						{
							try
							{
								atPDPrincipalAttributes = authenticator.vrtsAtGetPDPrincipalAttributes(pdPrincipalsHandle.getPDPrincipalsHandle(),k);
							}
							catch(VRTSAtException ex)
							{
								ex.printStackTrace();
								// A principal whose attributes cannot be read is left out.
								continue;
							}
							tempPrincipalVector.add(atPDPrincipalAttributes);

						}

						AtPDDomainAttributes atPdDomainAttributes = null;
						try
						{
						atPdDomainAttributes = authenticator.vrtsAtGetPDDomainAttributes(domNamesHandle.getPDHandle(),pdCount);
						}
						catch(VRTSAtException vrtsAtException)
						{
							// A domain whose attributes cannot be read is left out.
							continue;
						}
						// The attribute, header and principal lists stay aligned, so position n in
						// each describes the same domain.
						domainAttributeVector.add(atPdDomainAttributes);
						domainHdrs.add(atPdDomainAttributes.getDomainName());
						// index always equals the current size of principalArray, so this appends.
						principalArray.add(index,tempPrincipalVector);
						String domname = atPdDomainAttributes.getDomainName();
						// Principals are cached by domain name, so a later domain with the same
						// name replaces the earlier entry.
						m_privateDomainPrincipalsMap.setPrincipals(domname,tempPrincipalVector);
						index++;
					}
				}
			}
			catch(VRTSAtException vrtsAtException)
			{
				CommandFactory.printAtCommandError(vrtsAtException, null);
			}
			// This runs even when the fetch above stopped early (after the error is shown), so the
			// caches and listeners get whatever domains were collected before that, possibly none.
			m_privateDomainsMap.setDomains(new Integer(1),domainAttributeVector);

			// Set the Header Values to table

			resultSet.setHeader("QAP_DOMAIN_MANAGER_PRIVATE");
			resultSet.setOperationId(4);
			// Listeners find the domain names and the principal lists by these keys, and the two
			// lists are matched by position.
			resultSet.insertProperty("CONFIGURE_DOMAIN_MANAGER_PRIVATE_PD_TABLE",domainHdrs);
			resultSet.insertProperty("CONFIGURE_DOMAIN_MANAGER_PUBLIC_PD_PRPL_TABLE",principalArray);
			// send to Listeners
			CommandFactory.getCommandFactory().sendEvent(this.getId(),
						resultSet);

	}

	/**
	 * This method returns an unique Integer id associated with this command.
	 *
	 *@return int value containing the unique value associated with this command.
         */




    public int getId() {
            // CommandFactory routes this command's events by this id, so it must not match any
            // other command's id.
            return 3;
    }

    }

package vrts.vss.gui.cache;

import java.util.HashMap;
import java.util.Vector;

/**
 * Cache of the principals (AtPDPrincipalAttributes) of each private domain, stored by domain
 * name.
 */

public class PrivateDomainPrincipalsMap
{
    /** the one instance */
    private static PrivateDomainPrincipalsMap m_privateDomainPrincipalsMap = null;

    /** the principals by domain name */
    private HashMap m_principals = new HashMap();

    private PrivateDomainPrincipalsMap()
    {

    }

    /**
     * @return the one PrivateDomainPrincipalsMap
     */
    public static synchronized PrivateDomainPrincipalsMap getPrivateDomainPrincipalsMap()
    {
        if(m_privateDomainPrincipalsMap == null)
        {
            m_privateDomainPrincipalsMap = new PrivateDomainPrincipalsMap();
        }
        return m_privateDomainPrincipalsMap;
    }

    /**
     * Stores the principals of the domain, replacing those stored before.
     */
    public void setPrincipals(String p_domainName, Vector p_principals)
    {
        m_principals.put(p_domainName, p_principals);
    }
}

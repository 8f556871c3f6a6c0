package vrts.vss.gui.cache;

import java.util.HashMap;
import java.util.Vector;

/**
 * Cache of the attributes (AtPDDomainAttributes) of the private domains, stored by a key.
 */

public class PrivateDomainsMap
{
    /** the one instance */
    private static PrivateDomainsMap m_privateDomainsMap = null;

    /** the domain attributes by key */
    private HashMap m_domains = new HashMap();

    private PrivateDomainsMap()
    {

    }

    /**
     * @return the one PrivateDomainsMap
     */
    public static synchronized PrivateDomainsMap getPrivateDomainsMap()
    {
        if(m_privateDomainsMap == null)
        {
            m_privateDomainsMap = new PrivateDomainsMap();
        }
        return m_privateDomainsMap;
    }

    /**
     * Stores the domain attributes under the key, replacing those stored before.
     */
    public void setDomains(Integer p_key, Vector p_domains)
    {
        m_domains.put(p_key, p_domains);
    }
}

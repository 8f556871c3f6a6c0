package vrts.vss.gui.cache;

import java.util.Vector;

/**
 * Cache of the personal credentials (AtCredential) read from the credential store.
 */

public class PersonalCredentialMap
{
    /** the one instance */
    private static PersonalCredentialMap m_personalCredentialMap = null;

    /** the cached credentials */
    private Vector m_credentialStore = new Vector();

    private PersonalCredentialMap()
    {

    }

    /**
     * @return the one PersonalCredentialMap
     */
    public static synchronized PersonalCredentialMap getPersonalCredentialMap()
    {
        if(m_personalCredentialMap == null)
        {
            m_personalCredentialMap = new PersonalCredentialMap();
        }
        return m_personalCredentialMap;
    }

    /**
     * @return the cached credentials themselves, not a copy
     */
    public Vector getCredentialStore()
    {
        return m_credentialStore;
    }

    /**
     * Replaces the cached credentials.
     */
    public void setCredentialStore(Vector p_credentialStore)
    {
        m_credentialStore = p_credentialStore;
    }
}

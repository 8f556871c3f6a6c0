package vrts.vss.sdk.at.comm.struct;

/**
 * Object holding the attributes of a principal of a private domain
 */
public class AtPDPrincipalAttributes
{
	/**
	 * name of the principal
	 */
	private String m_principalName;

	/**
	 * name of the domain
	 */
	private String m_domainName;

	/**
	 * password of the principal
	 */
	private String m_password;

	/**
	 * type of the principal
	 */
	private int m_principalType;

	/**
	 * expiry interval in seconds
	 */
	private long m_expiryInterval;

	/**
	 * whether the principal can act as a proxy
	 */
	private boolean m_canProxy;

	/**
	 * whether the principal accepts a proxy
	 */
	private boolean m_canAcceptProxy;

	/**
	 * Constructor
	 *
	 * @param principalName name of the principal
	 * @param domainName name of the domain
	 * @param password password of the principal
	 * @param principalType type of the principal
	 * @param expiryInterval expiry interval in seconds
	 * @param canProxy whether the principal can act as a proxy
	 * @param canAcceptProxy whether the principal accepts a proxy
	 */
	public AtPDPrincipalAttributes(String principalName, String domainName, String password, int principalType, long expiryInterval, boolean canProxy, boolean canAcceptProxy)
	{
		m_principalName = principalName;
		m_domainName = domainName;
		m_password = password;
		m_principalType = principalType;
		m_expiryInterval = expiryInterval;
		m_canProxy = canProxy;
		m_canAcceptProxy = canAcceptProxy;
	}

	/**
	 * @return the name of the principal
	 */
	public String getPrincipalName()
	{
		return m_principalName;
	}

	/**
	 * @return the name of the domain
	 */
	public String getDomainName()
	{
		return m_domainName;
	}

	/**
	 * @return the password of the principal
	 */
	public String getPassword()
	{
		return m_password;
	}

	/**
	 * @return the type of the principal
	 */
	public int getPrincipalType()
	{
		return m_principalType;
	}

	/**
	 * @return the expiry interval in seconds
	 */
	public long getExpiryInterval()
	{
		return m_expiryInterval;
	}

	/**
	 * @return the whether the principal can act as a proxy
	 */
	public boolean getCanProxy()
	{
		return m_canProxy;
	}

	/**
	 * @return the whether the principal accepts a proxy
	 */
	public boolean getCanAcceptProxy()
	{
		return m_canAcceptProxy;
	}
}

package vrts.vss.sdk.at.comm.struct;

/**
 * Object identifying a user within a domain
 */
public class AtUserId
{
	/**
	 * domain of the user
	 */
	private AtDomainInfo m_domainInfo;

	/**
	 * name of the user
	 */
	private String m_userName;

	/**
	 * Constructor
	 *
	 * @param domainInfo domain of the user
	 * @param userName name of the user
	 */
	public AtUserId(AtDomainInfo domainInfo, String userName)
	{
		m_domainInfo = domainInfo;
		m_userName = userName;
	}

	/**
	 * @return the domain of the user
	 */
	public AtDomainInfo getDomainInfo()
	{
		return m_domainInfo;
	}

	/**
	 * @return the name of the user
	 */
	public String getUserName()
	{
		return m_userName;
	}
}

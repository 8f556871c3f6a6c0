package vrts.vss.sdk.at.comm.struct;

/**
 * Object holding a user, the domain the user belongs to and the password
 */
public class AtUserInfo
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
	 * password of the user
	 */
	private String m_password;

	/**
	 * Constructor
	 *
	 * @param domainInfo domain of the user
	 * @param userName name of the user
	 * @param password password of the user
	 */
	public AtUserInfo(AtDomainInfo domainInfo, String userName, String password)
	{
		m_domainInfo = domainInfo;
		m_userName = userName;
		m_password = password;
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

	/**
	 * @return the password of the user
	 */
	public String getPassword()
	{
		return m_password;
	}
}

package vrts.vss.sdk.at.comm.struct;

/**
 * Object holding the name and type of a domain
 */
public class AtDomainInfo
{
	/**
	 * name of the domain
	 */
	private String m_domainName;

	/**
	 * type of the domain
	 */
	private String m_domainType;

	/**
	 * Constructor
	 *
	 * @param domainName name of the domain
	 * @param domainType type of the domain
	 */
	public AtDomainInfo(String domainName, String domainType)
	{
		m_domainName = domainName;
		m_domainType = domainType;
	}

	/**
	 * @return the name of the domain
	 */
	public String getDomainName()
	{
		return m_domainName;
	}

	/**
	 * @return the type of the domain
	 */
	public String getDomainType()
	{
		return m_domainType;
	}
}

package vrts.vss.sdk.at.comm.struct;

/**
 * Object binding a domain to the broker that serves it
 */
public class AtDomainBrokerInfo
{
	/**
	 * the domain
	 */
	private AtDomainInfo m_domainInfo;

	/**
	 * the broker serving the domain
	 */
	private AtBrokerInfo m_brokerInfo;

	/**
	 * Constructor
	 *
	 * @param domainInfo the domain
	 * @param brokerInfo the broker serving the domain
	 */
	public AtDomainBrokerInfo(AtDomainInfo domainInfo, AtBrokerInfo brokerInfo)
	{
		m_domainInfo = domainInfo;
		m_brokerInfo = brokerInfo;
	}

	/**
	 * @return the the domain
	 */
	public AtDomainInfo getDomainInfo()
	{
		return m_domainInfo;
	}

	/**
	 * @return the the broker serving the domain
	 */
	public AtBrokerInfo getBrokerInfo()
	{
		return m_brokerInfo;
	}
}

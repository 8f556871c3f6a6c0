package vrts.vss.sdk.at.comm.struct;

/**
 * Object holding the attributes of an authentication broker
 */
public class AtBrokerAttributes
{
	/**
	 * name of the broker
	 */
	private String m_brokerName;

	/**
	 * port of the broker
	 */
	private int m_port;

	/**
	 * security level of the broker
	 */
	private int m_securityLevel;

	/**
	 * Constructor
	 *
	 * @param brokerName name of the broker
	 * @param port port of the broker
	 * @param securityLevel security level of the broker
	 */
	public AtBrokerAttributes(String brokerName, int port, int securityLevel)
	{
		m_brokerName = brokerName;
		m_port = port;
		m_securityLevel = securityLevel;
	}

	/**
	 * @return the name of the broker
	 */
	public String getBrokerName()
	{
		return m_brokerName;
	}

	/**
	 * @return the port of the broker
	 */
	public int getPort()
	{
		return m_port;
	}

	/**
	 * @return the security level of the broker
	 */
	public int getSecurityLevel()
	{
		return m_securityLevel;
	}
}

package vrts.vss.sdk.at.comm.struct;

/**
 * Object holding the name and port of an authentication broker
 */
public class AtBrokerInfo
{
	/**
	 * host name of the broker
	 */
	private String m_brokerName;

	/**
	 * port the broker listens on
	 */
	private int m_port;

	/**
	 * Constructor
	 *
	 * @param brokerName host name of the broker
	 * @param port port the broker listens on
	 */
	public AtBrokerInfo(String brokerName, int port)
	{
		m_brokerName = brokerName;
		m_port = port;
	}

	/**
	 * @return the host name of the broker
	 */
	public String getBrokerName()
	{
		return m_brokerName;
	}

	/**
	 * @return the port the broker listens on
	 */
	public int getPort()
	{
		return m_port;
	}
}

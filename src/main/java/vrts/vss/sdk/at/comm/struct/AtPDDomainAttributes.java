package vrts.vss.sdk.at.comm.struct;

/**
 * Object holding the attributes of a private domain
 */
public class AtPDDomainAttributes
{
	/**
	 * name of the domain
	 */
	private String m_domainName;

	/**
	 * port of the domain
	 */
	private int m_port;

	/**
	 * Constructor
	 *
	 * @param domainName name of the domain
	 * @param port port of the domain
	 */
	public AtPDDomainAttributes(String domainName, int port)
	{
		m_domainName = domainName;
		m_port = port;
	}

	/**
	 * @return the name of the domain
	 */
	public String getDomainName()
	{
		return m_domainName;
	}

	/**
	 * @return the port of the domain
	 */
	public int getPort()
	{
		return m_port;
	}
}

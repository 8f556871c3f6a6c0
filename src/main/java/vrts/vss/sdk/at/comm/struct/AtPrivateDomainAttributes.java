package vrts.vss.sdk.at.comm.struct;

/**
 * Object holding the attributes of a private domain repository
 */
public class AtPrivateDomainAttributes
{
	/**
	 * name of the repository
	 */
	private String m_pdrName;

	/**
	 * type of the repository
	 */
	private int m_pdrType;

	/**
	 * Constructor
	 *
	 * @param pdrName name of the repository
	 * @param pdrType type of the repository
	 */
	public AtPrivateDomainAttributes(String pdrName, int pdrType)
	{
		m_pdrName = pdrName;
		m_pdrType = pdrType;
	}

	/**
	 * @return the name of the repository
	 */
	public String getPDRName()
	{
		return m_pdrName;
	}

	/**
	 * @return the type of the repository
	 */
	public int getPDRType()
	{
		return m_pdrType;
	}
}

package vrts.vss.sdk.at.comm.struct;

/**
 * Object holding a group and the domain it belongs to
 */
public class AtGroupInfo
{
	/**
	 * domain of the group
	 */
	private AtDomainInfo m_domainInfo;

	/**
	 * name of the group
	 */
	private String m_groupName;

	/**
	 * Constructor
	 *
	 * @param domainInfo domain of the group
	 * @param groupName name of the group
	 */
	public AtGroupInfo(AtDomainInfo domainInfo, String groupName)
	{
		m_domainInfo = domainInfo;
		m_groupName = groupName;
	}

	/**
	 * @return the domain of the group
	 */
	public AtDomainInfo getDomainInfo()
	{
		return m_domainInfo;
	}

	/**
	 * @return the name of the group
	 */
	public String getGroupName()
	{
		return m_groupName;
	}
}

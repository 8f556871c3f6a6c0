package vrts.vss.sdk.at.comm.struct;

/**
 * Object holding a group, its description and its members
 */
public class AtGroupDetails
{
	/**
	 * name of the group
	 */
	private String m_groupName;

	/**
	 * description of the group
	 */
	private String m_description;

	/**
	 * names of the members
	 */
	private String[] m_members;

	/**
	 * Constructor
	 *
	 * @param groupName name of the group
	 * @param description description of the group
	 * @param members names of the members
	 */
	public AtGroupDetails(String groupName, String description, String[] members)
	{
		m_groupName = groupName;
		m_description = description;
		m_members = members;
	}

	/**
	 * @return the name of the group
	 */
	public String getGroupName()
	{
		return m_groupName;
	}

	/**
	 * @return the description of the group
	 */
	public String getDescription()
	{
		return m_description;
	}

	/**
	 * @return the names of the members
	 */
	public String[] getMembers()
	{
		return m_members;
	}
}

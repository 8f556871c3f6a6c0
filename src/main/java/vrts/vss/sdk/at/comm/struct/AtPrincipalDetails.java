package vrts.vss.sdk.at.comm.struct;

/**
* Object holding details of the Principal.
* @see AtUserId
*/

public class AtPrincipalDetails
{
	/**
	 * name of the Principal
	 */
	private String m_prplName;

	/**
	 * description of the Principal
	 */
	private String m_description;

	/**
	 * AtUserId object associated
	 */
	private AtUserId m_userid;

	/**
	 * whether Principal is locked or not
	 */
	private int m_locked;

	/**
	 * Group of the Principal
	 */
	private String[] m_grps;

	/**
	 * Constructor, initiates a Principal info object
	 *
	 * @param prplName            name of the Principal
	 * @param desc                description of the Principal
	 * @param userid              AtUserId object associated
	 * @param locked              whether Principal is locked or not
	 * @param grps                Group of the Principal
	 *
	 */
	public AtPrincipalDetails(String prplName,String desc,AtUserId userid,int locked,
								 String[] grps)
	{
		// References are stored as given. The group array is not copied, so getGroupInfo returns
		// the same array the caller passed in.
		m_prplName = prplName;
		m_description = desc;
		m_userid = userid;
		m_locked = locked;
		m_grps = grps;
	}

	/**
	 * gets Principal Name
	 * @return A String containing the principal name
	 */
	public String getPrincipalName()
	 {
		 return m_prplName;
	 }

	 /**
	 * gets Description
	 * @return A String containing the description
	 */
	public String getDescription()
	 {
		 return m_description;
	 }

	 /**
	 * gets Group Information
	 * @return A String array containing the Group Information
	 */
	public String[] getGroupInfo()
	 {
		 return m_grps;
	 }

	 /**
	 * gets associated AtUserId object
	 * @return associated AtUserId object
	 */
	public AtUserId getUserId()
	 {
		 return m_userid;
	 }

	 /**
	 * whether Principal is locked or not
	 * @return A int containing the locked flag
	 */
	public int isUserLocked()
	 {
		 // Returns the raw int flag unchanged; no value is mapped to a boolean here.
		 return m_locked;
	 }
}

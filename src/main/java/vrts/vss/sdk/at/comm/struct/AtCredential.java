package vrts.vss.sdk.at.comm.struct;

/**
* object which holds the credential details
*/
public class AtCredential
{

	/* dummy userinfo object. */
	private AtUserInfo m_userInfo;

	/**
	 * list of the groups to which the user belongs
	 */
	private String[] groups;

	/**
	 * credential expiry time.
	 */
	private String expireTime;

    /**
	 * hash value associated with the credential.
	 */
	private byte[] m_hashValue;

	/**
	 * indicates if the credential is a root credential
	 */
	int m_isRoot;

	/**
	 * indicates whether the credential is trusted or not.
     */
     boolean m_isTrusted;

	/**
	 * name of the domain by which the credential is issued
	 */
	private String m_issuedBy;

	/**
	 * name of the domain to which the credential is issued
	 */
	private String m_issuedTo;

	/**
	 * indicates the friendly name of the Credential
	 */
	private String m_friendlyName;

	/**
	 * the serial number of the Credential
	 */
	private String m_serialNumber;

	/**
	 * integer describing whether it is a web credential or not
	 */
	private int m_isWebCred;

	/**
	 * integer describing whether the credential can act as a parent to make new proxies.
	 */
	private int m_canProxy;

	/**
	 * integer describing whether the credential can be used as a proxy
	 */
	private int m_canAcceptProxy;

	/**
	 * @param userInfo    dummy user info object
	 * @param groups      list of the groups to which the user belongs
	 * @param issuedBy    name of the domain by which the credential is issued
	 * @param issuedTo    name of the domain to which the credential is issued
	 * @param hashValue   hash value associated with the credential.
	 * @param expireTime  credential expiry time.
	 * @param isRoot      indicates if the credential is a root credential
	 * @param fName       indicates the friendly name of the Credential
	 * @param isWebCred   integer describing whether it is a web credential or not
	 * @param canProxy    integer describing whether the credential can act as a parent to make new proxies.
	 * @param canAcceptProxy  integer describing whether the credential can be used as a proxy
	 */

	public AtCredential(AtUserInfo userInfo, String[] groups, String issuedBy,
	 String issuedTo, String expireTime, int isRoot, byte[] hashValue, String fName,
	                   int isWebCred, int canProxy, int canAcceptProxy)
	 {
        // All arguments are stored as given. The arrays are not copied, so later changes by the
        // caller to groups or hashValue show through the getters.
        m_userInfo = userInfo;
        this.groups = groups;
        this.expireTime = expireTime;
        m_issuedBy = issuedBy;
        m_issuedTo = issuedTo;
        m_isRoot = isRoot;
	    m_hashValue = hashValue;
        m_friendlyName = fName;
        m_isWebCred = isWebCred;
        m_canProxy = canProxy;
        m_canAcceptProxy = canAcceptProxy;
     }

	/**
	 * @return        integer indicating whether the credential is a root credential or not.
     */
    public int isRoot()
	{
		// Returned as the raw int. Unlike the web and proxy flags, it is not turned into a
		// boolean, so callers compare the values themselves.
		return m_isRoot;
	}

	/**
	 * @return        the name of the domain by which credential is issued.
	 */

    public String getIssuedBy()
	{
		return m_issuedBy;
	}

	/**
	 * @return        the name of the domain to which the credential is issued.
	 */
    public String getIssuedTo()
	{
		return m_issuedTo;
	}

	/**
	 * @return        the friendly name of the Credential.
	 */

    public String getFriendlyName()
	{
		return m_friendlyName;
	}

	/**
	 * @return        the groups to which the user belongs
	 */

	public String[] getGroups()
	{
	    // Returns the stored array itself, as getHashValue does. Changes made through it alter
	    // this credential.
	    return groups;
	}

	/**
	 * returns expire time of the credential
	 */

	public String getExpireTime()
	{
		// The expiry is kept as the string it was given; it is not parsed or checked here.
		return expireTime;
	}

	/**
	 * return dummy userInfo
	 */

	public AtUserInfo getUserInfo()
	{
		return m_userInfo;
	}

	/**
	 * return the Hash Value of the credential
	 */

	public byte[] getHashValue()
	{
		return m_hashValue;
	 }

	/**
	 * indicates whether the credential is a web credential or not
	 */

	public boolean isWebCredential()
	{
		// Only exactly 1 counts as true; 0, -1, 2 or any other value gives false. canProxy and
		// canAcceptProxy follow the same rule.
		if (m_isWebCred == 1)
			return true;
		else
			return false;
	}

	/**
	 * indicates whether the credential can act as a parent to make new proxies.
	 */

	public boolean canProxy()
	{
		if (m_canProxy == 1)
			return true;
		else
			return false;
	}

	/**
	 * indicates whether the credential can be used as a proxy
	 */

	public boolean canAcceptProxy()
	{
		if (m_canAcceptProxy == 1)
			return true;
		else
			return false;
	}
}

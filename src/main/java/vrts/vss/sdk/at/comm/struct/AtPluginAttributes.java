package vrts.vss.sdk.at.comm.struct;

/**
 * Object holding details of a single Plugin and it attributes.
 * @see AtPlugins
 */

public class AtPluginAttributes
{
	/**
	 * shared file name with path
	 */
	String m_sharedFileName;

	/**
	 * internal name of plugin
	 */
	String m_pluginName;

	/**
	 * whether plugin is enabled or not
	 */
	int m_isEnabled;

	/**
	 * location of broker store
	 */
	String m_authSourceLocation;

	/**
	 * location of roll back broker store
	 */
	String m_rbauthSourceLocation;

	/**
	 * Credential Expire period
	 */
	long m_credExp;

	/**
	 * User Expire period
	 */
	long m_userExp;

	/**
	 * Service Expire period
	 */
	long m_serviceExp;

	/**
	 * Web Expire period
	 */
	long m_webExp;

	/**
	 * Domains count in a plugin
	 */
	int m_dmnCount;

	/**
	 * Domain Info array holdering details about domains
	 */
	AtDomainInfo[] m_dmnInfoObjects;

	/**
	 * Domains info handle holding details about domains
	 */
	long m_dmnInfosHandle;

	/**
	 * Constructor
	 *
	 * @param sharedFile        shared file name with path
	 * @param pluginName        internal name of plugin
	 * @param isEnabled         whether plugin is enabled or not
	 * @param authSourceLoc     location of broker store
	 * @param rbauthSourceLoc   location of roll back broker store
	 * @param credExp           Credential Expire period
	 * @param userExp           User Expire period
	 * @param servExp           Service Expire period
	 * @param webExp            Web Expire period
	 * @param dmnInfoObject     AtDomainInfo array containing the domain information
	 * @param dmnCount          domain count in a plugin
	 */
	public AtPluginAttributes(String sharedFile,String pluginName,int isEnabled,
										String authSourceLoc,String rbauthSourceLoc,
										long credExp,long userExp,long servExp,
										long webExp,AtDomainInfo[] dmnInfoObject,int dmnCount)
	{
		// Stores every argument as given. dmnCount is kept apart from dmnInfoObject and never
		// compared with its length, so getDomainCount and getDomainObjects().length can differ.
		// Index by the array length to stay in bounds.
		m_sharedFileName = sharedFile;
		m_pluginName = pluginName;
		m_isEnabled = isEnabled;
		m_dmnCount = dmnCount;
		m_authSourceLocation = authSourceLoc;
		m_rbauthSourceLocation = rbauthSourceLoc;
		m_credExp = credExp;
		m_userExp = userExp;
		m_serviceExp = servExp;
		m_webExp = webExp;
		m_dmnInfoObjects = dmnInfoObject;
	}

	/**
	 * gets location of broker store
	 * @return String contaning the Broker store location of plugin
	 */
	public String getAuthSourceLocation()
	{
		return m_authSourceLocation;
	}

	/**
	 * gets location of rollback broker store
	 * @return String contaning the rollback Broker store location of plugin
	 */
	public String getRBAuthSourceLocation()
	{
		return m_rbauthSourceLocation;
	}

	/**
	 * gets Credential Expire period
	 * @return Credential Expire period
	 */
	public long getCredentialExpiry()
	{
		// The four expiry periods are returned exactly as passed in, with no unit conversion or
		// range check.
		return m_credExp;
	}

	/**
	 * gets User Expire period
	 * @return User Expire period
	 */
	public long getUserExpiry()
	{
		return m_userExp;
	}

	/**
	 * gets Service Expire period
	 * @return Service Expire period
	 */
	public long getServiceExpiry()
	{
		return m_serviceExp;
	}

	/**
	 * gets Web Expire period
	 * @return Web Expire period
	 */
	public long getWebExpiry()
	{
		return m_webExp;
	}

	/**
	 * gets internal name of plugin
	 * @return A String containing plugin internal name
	 */
	public String getPluginName()
	{
		return m_pluginName;
	}

	/**
	 * gets name of the shared file
	 * @return A String containing the shared file name
	 */
	public String getSharedFileName()
	{
		return m_sharedFileName;
	}

	/**
	 * whether plugin is enabled or not
	 * @return A int containing the plugin state
	 */
	public int isEnabled()
	{
		// Raw int as supplied. Unlike the AtCredential flags, it is not mapped to a boolean here.
		return m_isEnabled;
	}

	/**
	 * AtDomainInfo Array holding details about domains
	 * @return A AtDomainInfo array containing domain details
	 */
	 public AtDomainInfo[] getDomainObjects()
	 {
		 // Returns the stored array itself, which is null if null was passed. Changes made through
		 // it alter this object.
		 return m_dmnInfoObjects;
	 }

	/**
	 * domain count in a plugin
	 * @return A int containing the domain count
	 */
	public int getDomainCount()
	{
		return m_dmnCount;
	}
}

package vrts.vss.sdk.at.comm.struct;

/**
 * Object holding the version of the library a caller was built for
 */
public class AtVersionInfo
{
	/**
	 * major version number
	 */
	private int m_majorVersion;

	/**
	 * minor version number
	 */
	private int m_minorVersion;

	/**
	 * Constructor
	 *
	 * @param majorVersion major version number
	 * @param minorVersion minor version number
	 */
	public AtVersionInfo(int majorVersion, int minorVersion)
	{
		m_majorVersion = majorVersion;
		m_minorVersion = minorVersion;
	}

	/**
	 * @return the major version number
	 */
	public int getMajorVersion()
	{
		return m_majorVersion;
	}

	/**
	 * @return the minor version number
	 */
	public int getMinorVersion()
	{
		return m_minorVersion;
	}
}

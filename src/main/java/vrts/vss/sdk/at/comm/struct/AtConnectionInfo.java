package vrts.vss.sdk.at.comm.struct;

/**
 * Object holding a secure connection handle and the name of its peer
 */
public class AtConnectionInfo
{
	/**
	 * native connection handle
	 */
	private long m_connectionHandle;

	/**
	 * name of the peer
	 */
	private String m_peerName;

	/**
	 * Constructor
	 *
	 * @param connectionHandle native connection handle
	 * @param peerName name of the peer
	 */
	public AtConnectionInfo(long connectionHandle, String peerName)
	{
		m_connectionHandle = connectionHandle;
		m_peerName = peerName;
	}

	/**
	 * @return the native connection handle
	 */
	public long getConnectionHandle()
	{
		return m_connectionHandle;
	}

	/**
	 * @return the name of the peer
	 */
	public String getPeerName()
	{
		return m_peerName;
	}
}

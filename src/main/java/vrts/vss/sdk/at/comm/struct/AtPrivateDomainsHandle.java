package vrts.vss.sdk.at.comm.struct;

/**
 * A class for Private domains handle, used with other system calls
 */
public class AtPrivateDomainsHandle
{
	long m_pdHandle;
	int m_pdCount;

	/**
	* Constructor, initializes Private domains details handle
	*/
	public AtPrivateDomainsHandle(long pdHandle,int cnt)
	{
		m_pdHandle = pdHandle;
		m_pdCount = cnt;
	}

	/**
	* Gets the Private domain handle
	* @return A long containing the Private domains details handle
	*/
	public long getPDHandle()
	{
		return m_pdHandle;
	}

	/**
	* Gets the count of Private domains
	*/
	public int getDomainCount()
	{
		return m_pdCount;
	}
}

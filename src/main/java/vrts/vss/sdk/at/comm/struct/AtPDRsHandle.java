package vrts.vss.sdk.at.comm.struct;

/**
 * A class for Private domain handle, used with other system calls
 */
public class AtPDRsHandle
{
	/**
	 * Opaque native handle and the count passed with it. Nothing here checks that the two agree.
	 */
	long m_pdrsHandle;
	int m_cnt;

	/**
	* Constructor, initializes Private domains details handle
	*/
	public AtPDRsHandle(long pdHandle,int cnt)
	{
		m_pdrsHandle = pdHandle;
		m_cnt = cnt;
	}

	/**
	* Gets the Private domain handle
	* @return A long containing the Private domains details handle
	*/
	public long getPDRsHandle()
	{
		return m_pdrsHandle;
	}

	/**
	* Gets the count of Private domains
	*/
	public int getPDRCount()
	{
		return m_cnt;
	}
}

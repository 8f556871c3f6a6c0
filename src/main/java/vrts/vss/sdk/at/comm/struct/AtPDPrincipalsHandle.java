package vrts.vss.sdk.at.comm.struct;

/**
* A class for Principal handle, used with other system calls
*/

public class AtPDPrincipalsHandle
{
	/**
	 * The handle is an opaque native value. The count is stored as given and never checked against
	 * it.
	 */
	long m_pdPricipalsHandle;
	int m_cnt;

	/**
	 * Constructor, initializes Principal details handle
	 */
	public AtPDPrincipalsHandle(long pdPrincipals, int cnt)
	{
		m_pdPricipalsHandle = pdPrincipals;
		m_cnt = cnt;
	}

	/**
	 * Gets the Principal Details handle
	 * @return A long containing the Principal Details handle
	 */
	public long getPDPrincipalsHandle()
	{
		return m_pdPricipalsHandle;
	}

	/**
	 * Gets the count of Principals
	 */
	public int getPrincipalCount()
	{
		return m_cnt;
	}
}

package vrts.vss.sdk.at.comm.struct;

/**
 * Object holding the type and location of the credential store
 */
public class AtCredStoreInfo
{
	/**
	 * type of the store, one of StoreTypeConstants
	 */
	private int m_storeType;

	/**
	 * location of the store
	 */
	private String m_storeLocation;

	/**
	 * Constructor
	 *
	 * @param storeType type of the store, one of StoreTypeConstants
	 * @param storeLocation location of the store
	 */
	public AtCredStoreInfo(int storeType, String storeLocation)
	{
		m_storeType = storeType;
		m_storeLocation = storeLocation;
	}

	/**
	 * @return the type of the store, one of StoreTypeConstants
	 */
	public int getStoreType()
	{
		return m_storeType;
	}

	/**
	 * @return the location of the store
	 */
	public String getStoreLocation()
	{
		return m_storeLocation;
	}
}

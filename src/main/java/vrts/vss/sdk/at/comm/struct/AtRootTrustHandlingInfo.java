package vrts.vss.sdk.at.comm.struct;

import java.util.Vector;

/**
 * Object holding root trust information
 */
public class AtRootTrustHandlingInfo
{

	byte[][] m_rootHash;
	public static final int VRTSAT_NORMAL_TRUST = 0;
	public static final int VRTSAT_FORCED_TRUST = 3;
	int m_root_trust_infotype = VRTSAT_NORMAL_TRUST;
	int cnt = 0;
	private Vector m_byteArrayVector;

	/**
	* Constructor, initializes root trust information
	* @param rootHash     byte arrays having root hash values
	* @param count        number of root hash elements
	* @param type         type of the root trust. Valid values
	*                     VRTSAT_NORMAL_TRUST
	*                     VRTSAT_FORCED_TRUST
	*/
	public AtRootTrustHandlingInfo(byte[][] rootHash,int count,int type)
	{
		// count is stored separately and never checked against rootHash.length. type is not
		// checked against the two constants.
		m_rootHash = rootHash;
		cnt = count;
		m_root_trust_infotype = type;
	}

	/**
	* gets the type of the root trust
	* @return Type of root trust
	*/
	public int getTrustType()
	{
		return m_root_trust_infotype;
	}

	/**
	* gets the number of root hash elements
	* @return the number of root hash elements
	*/
	public int getCount()
	{
		return cnt;
	}

	/**
	* gets the root hash element at index
	* @param i index of the root hash element
	* @return array of  bytes containing the hash value
	*/
	public byte[] getRootHash(int i)
	{
		// Throws ArrayIndexOutOfBoundsException when i is outside 0 to rootHash.length - 1, and
		// NullPointerException when rootHash is null.
		return m_rootHash[i];
	}
}

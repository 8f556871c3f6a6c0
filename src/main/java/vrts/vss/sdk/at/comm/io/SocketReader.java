package vrts.vss.sdk.at.comm.io;

/**
* object which holds the socket read parameters
* @see AtCommWrap
*/
public class SocketReader
{
	/**
	 * connection handle which was used to read from.
	 */
	long m_connectionHandle = -1;

	/**
	 * singleton object. 
	 */
	private static SocketReader sockReader;

	/**
	 * number of bytes actually read
	 */
	private int bytesRead = -1;

	/**
	 * read data. 
	 */
	private byte[] bytes;

	/**
	  * private constructor
	  */

	private SocketReader(int byteCount, byte[] readByte)
	{
		// Called only from setReadParameters, so the shared instance always keeps the default
		// connection handle of -1.
		bytesRead = byteCount;
		bytes = readByte;
	}

	/**
	 * public constructor. for read operations on both listen sockets and data only sockets.
	 * difference between the two would be the handler that is used for the operation.
	 *
	 * @param conHandle connection handle which was used to read from
	 * @param byteCount number of bytes actually read
	 * @param readByte read data
	 */

	public SocketReader(long conHandle, int byteCount, byte []readByte)
	{
		m_connectionHandle = conHandle;
		bytesRead = byteCount;
		bytes = readByte;
	}

	/**
	  * set read parameters
	  */
	  public static SocketReader setReadParameters(int byteCount, byte[] readByte)
		  {
		    // Every call returns the same shared object and overwrites its buffer and count. A
		    // reader kept from an earlier call therefore sees the newest values. The array is
		    // stored as given, not copied.
		    if (sockReader == null)
			    sockReader = new SocketReader(byteCount, readByte);
		    else
		    {
			    sockReader.bytes = readByte;
			    sockReader.bytesRead = byteCount;
		    }
		    return sockReader;
		  }

	  /**
	   * get read bytes count.
	   * @return    number of bytes read.
           */
	  public int getByteCount()
		  {
			  return bytesRead;
		  }

	  /**
		* get the read buffer
		* @return    read buffer.
	    */
	  public byte[] getReadBytes()
		  {
			  return bytes;
		  }
  }

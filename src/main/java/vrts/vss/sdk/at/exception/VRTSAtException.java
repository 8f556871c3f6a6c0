package vrts.vss.sdk.at.exception;

/**
 * Exception thrown by the native library, carrying its error code and, for some calls, an object
 * the caller needs to go on, such as the root credential of a broker that is not trusted yet.
 */
public class VRTSAtException extends Exception
{
	/**
	 * error code of the native library
	 */
	private int m_decError;

	/**
	 * object returned with the error, or null
	 */
	private Object m_returnObject;

	/**
	 * Constructor
	 *
	 * @param decError error code of the native library
	 * @param message  text of the error
	 */
	public VRTSAtException(int decError, String message)
	{
		this(decError, message, null);
	}

	/**
	 * Constructor
	 *
	 * @param decError     error code of the native library
	 * @param message      text of the error
	 * @param returnObject object returned with the error
	 */
	public VRTSAtException(int decError, String message, Object returnObject)
	{
		super(message);
		m_decError = decError;
		m_returnObject = returnObject;
	}

	/**
	 * @return the error code of the native library
	 */
	public int getDecError()
	{
		return m_decError;
	}

	/**
	 * @return the object returned with the error, or null
	 */
	public Object getReturnObject()
	{
		return m_returnObject;
	}
}

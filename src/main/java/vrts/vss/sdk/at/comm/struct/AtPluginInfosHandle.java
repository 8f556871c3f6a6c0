package vrts.vss.sdk.at.comm.struct;

/**
 * A class for Plugin infos handle, used with other system calls
 */
public class AtPluginInfosHandle
{
	/**
	 * native plugin infos handle
	 */
	private long m_pluginInfosHandle;

	/**
	 * number of plugins
	 */
	private int m_pluginCount;

	/**
	 * Constructor
	 *
	 * @param pluginInfosHandle native plugin infos handle
	 * @param pluginCount number of plugins
	 */
	public AtPluginInfosHandle(long pluginInfosHandle, int pluginCount)
	{
		m_pluginInfosHandle = pluginInfosHandle;
		m_pluginCount = pluginCount;
	}

	/**
	 * @return the native plugin infos handle
	 */
	public long getPluginInfosHandle()
	{
		return m_pluginInfosHandle;
	}

	/**
	 * @return the number of plugins
	 */
	public int getPluginCount()
	{
		return m_pluginCount;
	}
}

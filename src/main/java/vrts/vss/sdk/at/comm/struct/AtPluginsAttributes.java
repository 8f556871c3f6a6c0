package vrts.vss.sdk.at.comm.struct;

/**
 * Object holding the attributes of all plugins
 */
public class AtPluginsAttributes
{
	/**
	 * attributes of each plugin
	 */
	private AtPluginAttributes[] m_plugins;

	/**
	 * number of plugins
	 */
	private int m_pluginCount;

	/**
	 * Constructor
	 *
	 * @param plugins attributes of each plugin
	 * @param pluginCount number of plugins
	 */
	public AtPluginsAttributes(AtPluginAttributes[] plugins, int pluginCount)
	{
		m_plugins = plugins;
		m_pluginCount = pluginCount;
	}

	/**
	 * @return the attributes of each plugin
	 */
	public AtPluginAttributes[] getPlugins()
	{
		return m_plugins;
	}

	/**
	 * @return the number of plugins
	 */
	public int getPluginCount()
	{
		return m_pluginCount;
	}
}

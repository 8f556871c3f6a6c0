package vrts.vss.gui.core;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Class used to process the arguments given in the command line.
 * It validates the command line settings and accordingly sets the config
 * settings.
 * Reads the arguement string in the HashMap and processes the values.
 *
 */

public class ArgumentProcessor {

	/** Holds flag value pairs */
	private HashMap m_flagValue;

    /** messages used to display the command usage */
    private String MSG_OPTION_AUTH = "-auth       Specifies if" +
    								" the authentication service is installed and the mode";
    private String MSG_OPTION_AUTHO = "-az         Specifies if" +
                                        " the authorization service is installed and the mode";
    private String MSG_OPTION_D = "-d          Runs the VSS GUI in Debug mode";
    private String MSG_OPTION_RMAC = "-rmac         Specifies if" +
                                    " the client application is installed";
    private String MSG_OPTION_RMAS = "-rmas         Specifies if" +
                                    " the server application is installed";
    private String MSG_USAGE = "Usage: vssgui [-d] [-auth Root AB/AB]"+
                                "[-az Master/Local service][-rmac][-rmas]";

	/**
	 * Parametterised Constructor
	 * @param HashMap containing the flag value pairs.
	 */
	public ArgumentProcessor(HashMap p_flag_value)
	{
	    m_flagValue = p_flag_value;
	}

	public void processsArguments()
	{
	    // Usage is printed only when an option is invalid; settings applied before that point stay
	    // set.
	    if(setConfigSettings() == -1)
        {
            displayUsage();
        }
	}

	public void displayUsage()
    {
        System.out.println(MSG_USAGE+"\n");
        System.out.println(MSG_OPTION_AUTH);
        System.out.println(MSG_OPTION_AUTHO);
        System.out.println(MSG_OPTION_D);
        System.out.println(MSG_OPTION_RMAC);
        System.out.println(MSG_OPTION_RMAS);
    }

	/**
	 * Function to set the Configuration Parameters.
	 * Reads the arguements from the HashMap and sets the respective
	 * configuration parameters.
	 * @return  0 - upon success
	 * 			-1 - upon failure
	 */

	private int setConfigSettings()
	{
		String key;
		String value;
		// HashMap order is unspecified, so with several bad options the one reported first can
		// differ between runs.
		Iterator keys = m_flagValue.keySet().iterator();
		while(keys.hasNext())
		{
			key = (String)keys.next();
			//Check for debug option
			if(key.equalsIgnoreCase(CommandTokens.TKN_DEBUG) == true)
			{
				ConfigSettings.IS_DEBUG = true;
				continue;
			}

			// Keys match tokens ignoring case.
			if(key.equalsIgnoreCase(CommandTokens.TKN_AUTHO_SERVICE) == true)
			{
				ConfigSettings.setIsAuthoService(true);
				value = (String)m_flagValue.get(key);
				// "0" selects master and "1" selects local; any other value fails the whole run.
				if(value.equals("0"))
				{
					ConfigSettings.setIsAuthoMaster(true);
				}
				else if(value.equals("1"))
				{
					ConfigSettings.setIsAuthoLocal(true);
				}
				else
				{
					System.out.println(this.getClass()+":::Authorization"+
										" Service type Invalid::");
					return -1;
				}
				continue;
			}
			if(key.equalsIgnoreCase(CommandTokens.TKN_AUTH_SERVICE) == true)
			{
					// This option is accepted so it is not reported as invalid, but it changes no
					// setting here.
					continue;
			}
			if(key.equalsIgnoreCase(CommandTokens.TKN_RMA_CLIENT) == true)
			{
					ConfigSettings.IS_RMAC = true;
					continue;
			}
			if(key.equalsIgnoreCase(CommandTokens.TKN_RMA_SERVER) == true)
			{
					ConfigSettings.IS_RMAS = true;
					continue;
			}
			//When invalid key is given in the command line
			System.out.println(this.getClass()+":::Invlaid key "+
								key);
			// The first unknown key stops processing.
			return -1;
		} // End while
		return 0;
	}
}

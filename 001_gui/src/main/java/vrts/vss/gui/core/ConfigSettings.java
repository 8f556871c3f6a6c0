package vrts.vss.gui.core;

/**
 * Config Settings stores information about the configuration settings.
 * based on which the functionality of the GUI changes accordingly. The
 * GUI receives the details of the settings through the command line and
 * accordingly uses the settings
 *
 */


      public class ConfigSettings
      {

      	/**
      	 * These static flags are shared by the whole GUI; they start false and are only set true
      	 * from command line options.
      	 */
      	public static boolean IS_DEBUG = false;
      	public static boolean IS_RMAS = false;
      	public static boolean is_RMAC = false;
      	public static boolean IS_AUTH_SERVICE = false;
      	public static boolean IS_AUTHO_SERVICE = false;
      	public static boolean IS_AUTHO_MASTER = false;
      	public static boolean IS_AUTHO_LOCAL = false;
	    public static boolean IS_AUTH_ROOT = false;
	    public static String PRODUCT_VER ="4.3.19.1";

      }

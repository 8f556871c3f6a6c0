package vrts.vss.gui.core;

/**
 * Defines various tokens that will be used for processing the commad line
 * arguments.
 * The option tokens.
 * All the tokens must be unique.
 */

    public class CommandTokens
   {
    	/**
    	 * ArgumentProcessor compares these ignoring case, so the tokens must also differ when case
    	 * is ignored.
    	 */
    	public static String TKN_DEBUG = "d";
    	public static String TKN_AUTH_SERVICE = "auth";
    	public static String TKN_AUTHO_SERVICE = "az";
    	public static String TKN_RMA_SERVER = "rmas";
    	public static String TKN_RMA_CLIENT = "rmac";
    }

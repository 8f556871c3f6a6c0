package vrts.vss.gui.core;

/**
 * ConfigSettings is a utility class,
 * which contain static variables to indicate various properties
 * set/reset dynamically during runtime.
 */

public class ConfigSettings {
    static {
	// Sets every flag to false explicitly, so all modes start off whenever this class is loaded.
	IS_DEBUG = false;
	IS_RMAS = false;
	IS_RMAC = false;
	IS_AUTH_SERVICE = false;
	IS_AUTHO_SERVICE = false;
	IS_AUTHO_MASTER = false;
	IS_AUTHO_LOCAL = false;
	IS_AUTH_ROOT = false;
    }

    /*
      This method sets a variable which indicates whether authorization is local
      @param boolean auth_local (true-local authorization, false-not local)
    */
    static void setIsAuthoLocal(boolean auth_local) {
	IS_AUTHO_LOCAL = auth_local;
    }
  
    /**
     * The three authorization flags can only be set from this package, but any class can read them
     * through the getters.
     */
    static void setIsAuthoMaster(boolean auth_master) {
	IS_AUTHO_MASTER = auth_master;
    }

    static void setIsAuthoService(boolean auth_service) {
	IS_AUTHO_SERVICE = auth_service;
    }

    public static boolean getIsAuthoLocal() {
	return IS_AUTHO_LOCAL;
    }
  
    public static boolean getIsAuthoMaster() {
	return IS_AUTHO_MASTER;
    }

    public static boolean getIsAuthoService() {
	return IS_AUTHO_SERVICE;
    }

    public static final String PRODUCT_VER = "5.0.115.2";
    public static boolean IS_DEBUG;
    public static boolean IS_RMAS;
    public static boolean IS_RMAC;
    public static boolean IS_AUTH_SERVICE;
    /**
     * Private, unlike the other flags, so code outside this package can only read these
     * authorization flags.
     */
    private static boolean IS_AUTHO_SERVICE;
    private static boolean IS_AUTHO_MASTER;
    private static boolean IS_AUTHO_LOCAL;
    public static boolean IS_AUTH_ROOT;
}

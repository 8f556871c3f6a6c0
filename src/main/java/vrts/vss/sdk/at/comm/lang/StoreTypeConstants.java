package vrts.vss.sdk.at.comm.lang;

/**
 * Broker Store type defined.
 * This class defines the store type constants.
 */

public class StoreTypeConstants
{
	  /**
    * file broker store type.
    */
	  public static int VRTSAT_FILE_STORE = 0;
	  /**
    * registry store type.
    */
	  public static int VRTSAT_NTREGISTRY_STORE = 1;
	  /**
    * memory store type.
    */
	  public static int VRTSAT_MEMORY_STORE = 2;
}

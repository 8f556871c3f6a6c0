package vrts.vss.sdk.at.comm.lang;

/**
 * Security level defined.
 * This class defines the security levels constants.
 */
 public class SecurityLevelConstants
{
	/**
	 * Low security Level
	 */
	public static int LOW_SECURITY_LEVEL = 0;
	/**
	 * Medium security level
	 */
	public static int MEDIUM_SECURITY_LEVEL = 1;
	/**
	 * High security level
	 */
	public static int HIGH_SECURITY_LEVEL = 2;
	
	
}

package vrts.vss.sdk.at.comm.lang;

/**
 * Service type defined.
 * This class defines the service type constants.
 */

public class ServiceTypeConstants
{
           /**
           * Verify Encrypt service type.
           */
           public static int VRTSAT_COMM_VERIFY_ENCRYPT = 0;

           /**
           * No Verify Encrypt only service type.
           */

           public static int VRTSAT_COMM_VERIFY_NONE = 1;

           /**
           * No Encrypt Verify only service type.
           */
           public static int VRTSAT_COMM_ENCRYPT_NONE = 2;

           /**
           * Diffie Hellman service type.
           */
           public static  int VRTSAT_COMM_DH = 3;
}

package vrts.vss.sdk.util;

/**
 * Exception thrown by the native registry calls of VSSRegHandler
 */
public class VSSRegistryException extends Exception
{
    /**
     * Constructor
     *
     * @param message text of the error
     */
    public VSSRegistryException(String message)
    {
        super(message);
    }
}

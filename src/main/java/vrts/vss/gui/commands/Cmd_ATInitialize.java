package vrts.vss.gui.commands;

import java.util.ArrayList;

import vrts.vss.sdk.at.comm.struct.AtVersionInfo;
import vrts.vss.sdk.at.lib.core.Authenticator;

/**
 * Initializes the Authentication Libraries
 * @see vrts.vss.gui.factory.CommandFactory
 */

public class Cmd_ATInitialize   extends Command
{
    /**
     * Stays -1 until the constructor's vrtsAtInit call returns.
     */
    long libHandle = -1;
    /**
     * Initializes the library once per instance. If vrtsAtInit throws, its error is printed and
     * the process exits with status 1.
     */
    public Cmd_ATInitialize()
    {
        Authenticator authObject  = Authenticator.getAuthenticator();
        try{
            libHandle = authObject.vrtsAtInit(new AtVersionInfo(10 , 10));
        }
        catch(Exception e)
        {
            System.out.println("Unable to initialize AtWrapper: " + e.getMessage());
            System.exit(1);
        }
    }

    public void execute(ArrayList params)
    {


    }

    public  int getId()
    {
        return 20;
    }

    /**
     * Returns the handle obtained in the constructor and does not initialize again.
     */
    public long initilizeLibrary(){
        return libHandle;
    }

}

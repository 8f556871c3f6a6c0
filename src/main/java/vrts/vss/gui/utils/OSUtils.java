package vrts.vss.gui.utils;

/**
 * Facts about the operating system the GUI runs on.
 */

public class OSUtils
{
    /**
     * @return true when the GUI runs on Windows
     */
    public static boolean isWindows()
    {
        return System.getProperty("os.name").startsWith("Windows");
    }
}

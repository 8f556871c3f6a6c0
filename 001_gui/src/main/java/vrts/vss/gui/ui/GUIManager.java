package vrts.vss.gui.ui;

import javax.swing.JFrame;

import vrts.help.api.IVxHelp;
import vrts.help.api.StandInHelpViewer;

/**
 * Holds the main window of the GUI and the services the dialogs and commands share.
 */

public class GUIManager
{
    /** the one instance */
    private static GUIManager m_guiManager = null;

    /** the main window; null until the window is made */
    private static JFrame m_frame = null;

    /** the help viewer, made on first use */
    private IVxHelp m_helpViewer = null;

    /**
     * @return the one GUIManager
     */
    public static synchronized GUIManager getGUIManagerInstance()
    {
        if(m_guiManager == null)
        {
            m_guiManager = new GUIManager();
        }
        return m_guiManager;
    }

    /**
     * @return the main window, or null while there is none
     */
    public static JFrame getFrameContext()
    {
        return m_frame;
    }

    /**
     * @return true when the GUI runs on a Java 1.3 runtime
     */
    public static boolean isJava3Ver()
    {
        return System.getProperty("java.version").startsWith("1.3");
    }

    /**
     * @return the help viewer the Help buttons are registered with
     */
    public synchronized IVxHelp getHelpViewer()
    {
        if(m_helpViewer == null)
        {
            m_helpViewer = new StandInHelpViewer();
        }
        return m_helpViewer;
    }
}

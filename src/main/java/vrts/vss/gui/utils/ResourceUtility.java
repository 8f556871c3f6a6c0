package vrts.vss.gui.utils;

import java.util.ResourceBundle;

/**
 * Gives the texts of the GUI from its one resource bundle, vrts/vss/gui/resources/gui.properties.
 */

public class ResourceUtility
{
    /** the texts of the GUI */
    private static ResourceBundle m_bundle = ResourceBundle.getBundle("vrts.vss.gui.resources.gui");

    /**
     * @param p_key key of the text
     * @return the text stored under the key
     */
    public static String getLocalizedString(String p_key)
    {
        return m_bundle.getString(p_key);
    }
}

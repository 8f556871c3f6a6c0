package vrts.vss.gui.utils;

import javax.swing.ImageIcon;

/**
 * Loads the images of the GUI from its one images folder, vrts/vss/gui/images.
 */

public class ImageFetcher
{
    /**
     * @param p_class class whose loader finds the image
     * @param p_name file name of the image
     * @return the image as an icon
     */
    public static ImageIcon getImageIcon(Class p_class, String p_name)
    {
        return new ImageIcon(p_class.getResource("/vrts/vss/gui/images/" + p_name));
    }
}

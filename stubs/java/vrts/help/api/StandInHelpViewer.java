package vrts.help.api;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

/**
 * Stand-in for an outside help viewer that cannot be had here: a registered button, when
 * pressed, shows the id of its help topic in a message box instead of the help page.
 */
public class StandInHelpViewer implements IVxHelp
{
    public void registerComponent(final Component p_component, final String p_topic)
    {
        if (p_component instanceof AbstractButton) {
            ((AbstractButton) p_component).addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JOptionPane.showMessageDialog(p_component, "Help topic: " + p_topic,
                            "Help", JOptionPane.INFORMATION_MESSAGE);
                }
            });
        }
    }
}

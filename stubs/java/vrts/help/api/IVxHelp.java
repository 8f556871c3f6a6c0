package vrts.help.api;

import java.awt.Component;

/**
 * Stand-in for the interface of an outside help viewer that cannot be had here; it holds only
 * what the GUI calls. StandInHelpViewer implements it.
 */
public interface IVxHelp
{
    /**
     * Registers a component (a Help button) so that using it shows the help topic.
     * @param p_component the component
     * @param p_topic id of the help topic
     */
    public void registerComponent(Component p_component, String p_topic);
}

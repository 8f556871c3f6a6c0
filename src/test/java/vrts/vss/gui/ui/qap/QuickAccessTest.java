/*
 * Unit checks of the quick-access pieces without the main window: QAGroup item events, renames and
 * duplicate names inside a QAModel; QAGroupPanel sorting, active group and selection events; and
 * QAPanel keeping its SelectedItem property in step with the group combo, the item list and
 * setSelectedItem by name. Events are recorded as strings and compared as whole lists, so both
 * their order and the absence of events are checked.
 */
package vrts.vss.gui.ui.qap;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

/** The quick-access groups, their panel, and the panel the main window shows. */
class QuickAccessTest {

    /**
     * Mutable list, so assertEquals compares it with the recorded event lists by content.
     */
    static ArrayList names(String... n) {
        return new ArrayList(Arrays.asList(n));
    }

    @Test
    void groupItemEventsRenameAndDuplicates() throws Exception {
        QAModel model = new QAModel();
        QAGroup group = new QAGroup("Domains");
        QAGroup other = new QAGroup("Credentials");
        model.addGroup(group);
        model.addGroup(other);
        ArrayList events = new ArrayList();
        group.addQAGroupListener(new QAGroupListener() {
            public void itemAdded(QAGroupEvent e) { events.add("+" + e.getGroupItem().getName()); }
            public void itemRemoved(QAGroupEvent e) { events.add("-" + e.getGroupItem().getName()); }
            public void itemChanged(QAGroupEvent e) {
                events.add(e.getPropertyName() + ":" + e.getOldValue() + ">" + e.getNewValue());
            }
        });
        QAItem a = new QAItem("a");
        QAItem b = new QAItem("b");
        group.addItem(a);
        group.insertItemAt(b, 0);
        // insertItemAt 0 puts b first; the item list prints item names.
        assertEquals("[b, a]", group.getItemList().toString());
        assertSame(group, a.getGroup());
        a.setName("c");
        // Lookup trims the name and follows the rename from a to c.
        assertSame(a, group.getItem(" c "));
        assertThrows(QANameAlreadyExistsException.class, () -> group.addItem(new QAItem("b")));
        assertThrows(QANameAlreadyExistsException.class, () -> group.insertItemAt(new QAItem("c"), 0));
        group.removeItemAt(0);
        assertNull(b.getGroup());
        // Removal matches by name, so a fresh item named c removes a.
        group.removeItem(new QAItem("c"));
        assertThrows(QAIndexOutOfBoundsException.class, () -> group.removeItemAt(0));
        // Renamed while outside the group, so no event is recorded.
        a.setName("d");
        group.addItem(a);
        QAItem next = new QAItem("e");
        // setItemList fires no add or remove events, but afterwards the group hears renames of e
        // and no longer of a, as the expected list shows.
        group.setItemList(new ArrayList(Arrays.asList(next)));
        next.setName("f");
        a.setName("g");
        assertEquals(names("+a", "+b", "Name:a>c", "-b", "-c", "+d", "Name:e>f"), events);

        // A name held by another group in the same model is refused.
        assertThrows(QANameAlreadyExistsException.class, () -> group.setName("Credentials"));
        ArrayList renames = new ArrayList();
        group.addPropertyChangeListener(e -> renames.add(e.getOldValue() + ">" + e.getNewValue()));
        group.setName("Private");
        // The model finds the group under its new name only.
        assertSame(group, model.getGroup("Private"));
        assertNull(model.getGroup("Domains"));
        assertEquals(names("Domains>Private"), renames);
        assertThrows(QANameAlreadyExistsException.class, () -> model.addGroup(new QAGroup("Private")));
    }

    @Test
    void groupPanelSortsAndReportsSelection() throws Exception {
        QAGroupPanel panel = new QAGroupPanel(names("b", "Z", "a"), QAGroupPanel.SORT_ASCENDING);
        JComboBox combo = (JComboBox) panel.getComponent(0);
        // Ascending order is case-sensitive: upper-case Z sorts before a and b.
        assertEquals("[Z, a, b]", shown(combo));
        panel.setSortOrder(QAGroupPanel.SORT_DESCENDING);
        assertEquals("[b, a, Z]", shown(combo));
        // After the descending re-sort the active group is b, the first entry.
        assertEquals("b", panel.getActiveGroupName());
        panel.setSortOrder(QAGroupPanel.SORT_DEFAULT);
        // SORT_DEFAULT restores the order in which the names were given.
        assertEquals("[b, Z, a]", shown(combo));

        ArrayList events = new ArrayList();
        panel.addQAGroupSelectionListener(e -> events.add(e.getOldName() + ">" + e.getNewName()));
        panel.setActiveGroupName("a");
        combo.setSelectedItem("Z");
        assertEquals("Z", panel.getActiveGroupName());
        assertEquals("Z", combo.getSelectedItem());
        // Both setActiveGroupName and a combo selection fire an event carrying the old and new
        // names.
        assertEquals(names("b>a", "a>Z"), events);
        assertThrows(QAGroupNotFoundException.class, () -> panel.setActiveGroupName("x"));
        assertThrows(IllegalArgumentException.class, () -> panel.setSortOrder(7));
        // The constructor's second argument is the initial active group and must be one of the
        // names.
        assertThrows(QAGroupNotFoundException.class, () -> new QAGroupPanel(names("a"), "x"));
        assertEquals("a", new QAGroupPanel(names("b", "a"), "a").getActiveGroupName());
    }

    static String shown(JComboBox combo) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < combo.getItemCount(); i++) {
            list.add(combo.getItemAt(i));
        }
        return list.toString();
    }

    @Test
    void quickAccessPanelFollowsGroupAndItemSelection() throws Exception {
        QAModel model = new QAModel();
        QAGroup domains = new QAGroup("Domain Manager");
        QAGroup creds = new QAGroup("Credential Manager");
        model.addGroup(domains);
        model.addGroup(creds);
        domains.addItem(new QAItem("Private Domains"));
        creds.addItem(new QAItem("My Credentials"));
        creds.addItem(new QAItem("Trusted Brokers"));
        QAPanel qap = new QAPanel(model);
        // A new panel selects the first item of the first group.
        assertEquals("Private Domains", qap.getSelectedItem().getName());
        ArrayList events = new ArrayList();
        qap.addPropertyChangeListener("SelectedItem", (PropertyChangeEvent e) ->
                events.add(e.getOldValue() + ">" + e.getNewValue()));

        // Switching groups in the combo selects that group's first item, which fires the first
        // event.
        QAGroupPanel groups = (QAGroupPanel) qap.getComponent(0);
        ((JComboBox) groups.getComponent(0)).setSelectedItem("Credential Manager");
        // Component 1 is a scroll pane whose list shows the active group's items.
        JList list = (JList) ((JScrollPane) qap.getComponent(1)).getViewport().getView();
        assertEquals(2, list.getModel().getSize());
        list.setSelectedIndex(1);
        // Selecting by name switches to the item's group; an unknown name changes nothing and
        // fires no event.
        qap.setSelectedItem("Private Domains");
        qap.setSelectedItem("nothing");
        assertEquals("Domain Manager", groups.getActiveGroupName());
        assertEquals(names("Private Domains>My Credentials", "My Credentials>Trusted Brokers",
                "Trusted Brokers>Private Domains"), events);
    }
}

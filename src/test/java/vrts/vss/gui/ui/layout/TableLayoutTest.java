/*
 * Checks TableLayout against a spec string of rows and columns whose td cells name the constraint
 * of the component each one holds. Positions follow from column widths, row heights and gaps, and
 * columns shrink toward minimum sizes when the container is narrower than preferred.
 */
package vrts.vss.gui.ui.layout;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** Lays out the spec string of AddPDPrincipalDialog. */
class TableLayoutTest {

    @Test
    void addPrincipalSpecPlacesCellsInRowsAndColumns() {
        String[] cells = {"lblDomainName", "DomainName", "lblPrplName", "PrplName",
            "lblPassword", "PrplPassword", "lblConfirmNewPass", "ConfirmPass",
            "lblPrincipalType", "PrincipalType", "expiryPolicyLabel", "expiryPolicy",
            "canProxyCheckBox", "canAcceptProxyCheckBox"};
        // Seven rows of two cells, each pair opened by a tr; the cell names are the constraints
        // later passed to panel.add.
        StringBuffer spec = new StringBuffer("<table rows=7 cols=2 vgap=5 hgap=15>");
        for (int i = 0; i < cells.length; i++) {
            spec.append(i % 2 == 0 ? "<tr>" : "").append("<td horz=LEFT component=" + cells[i] + ">");
        }
        JPanel panel = new JPanel(new TableLayout(spec.append("</table>").toString()));
        JLabel[] comps = new JLabel[cells.length];
        for (int i = 0; i < cells.length; i++) {
            comps[i] = new JLabel("x");
            // All 40x20 except cell 2, which widens column 0 to 80, and cell 9, which raises row 4
            // to 30.
            comps[i].setPreferredSize(new Dimension(i == 2 ? 80 : 40, i == 9 ? 30 : 20));
            panel.add(comps[i], cells[i]);
        }
        JComboBox stray = new JComboBox();
        // A constraint missing from the spec gets no cell: the component keeps empty bounds and
        // adds nothing to the size.
        panel.add(stray, "nowhere");
        panel.setSize(panel.getPreferredSize());
        panel.doLayout();

        // Columns 80 and 40 wide, 15 apart; rows 20 high but row 4 30, 5 apart.
        assertEquals(new Dimension(135, 7 * 20 + 10 + 6 * 5), panel.getPreferredSize());
        assertEquals(new Rectangle(0, 0, 40, 20), comps[0].getBounds());
        assertEquals(new Rectangle(95, 0, 40, 20), comps[1].getBounds());
        assertEquals(new Rectangle(0, 25, 80, 20), comps[2].getBounds());
        // Row 4 starts at 4*(20+5)=100; the 20-high label is centred in the 30-high row, so y=105.
        assertEquals(new Rectangle(0, 105, 40, 20), comps[8].getBounds());
        assertEquals(new Rectangle(95, 100, 40, 30), comps[9].getBounds());
        // Row 6 starts at 100 + 30 + 5 + 20 + 5 = 160.
        assertEquals(new Rectangle(95, 160, 40, 20), comps[13].getBounds());
        assertEquals(new Rectangle(), stray.getBounds());
    }

    @Test
    void narrowContainerShrinksColumnsTowardMinimumSizes() {
        JPanel panel = new JPanel(new TableLayout("<table rows=1 cols=2 vgap=5 hgap=15><tr>"
                + "<td horz=LEFT component=lbl><td horz=LEFT component=field></table>"));
        JLabel label = new JLabel("x");
        label.setPreferredSize(new Dimension(40, 20));
        label.setMinimumSize(new Dimension(40, 20));
        JLabel field = new JLabel("x");
        field.setPreferredSize(new Dimension(300, 20));
        field.setMinimumSize(new Dimension(150, 20));
        panel.add(label, "lbl");
        panel.add(field, "field");
        panel.setSize(255, 20);
        panel.doLayout();
        // Preferred width is 40+15+300=355; at 255 the missing 100 comes out of the field, since
        // the label's minimum equals its preferred width.
        assertEquals(new Rectangle(55, 0, 200, 20), field.getBounds());
        panel.setSize(100, 20);
        panel.doLayout();
        // At 100 wide the field stops at its minimum of 150 and runs past the container's edge.
        assertEquals(new Rectangle(55, 0, 150, 20), field.getBounds());
    }
}

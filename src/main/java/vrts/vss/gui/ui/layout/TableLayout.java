package vrts.vss.gui.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lays components out in a grid described by a spec string such as
 * <code>&lt;table rows=2 cols=2 vgap=5 hgap=15&gt;&lt;tr&gt;&lt;td horz=LEFT component=NAME&gt;...</code>.
 * Each tr starts a row and each td the next cell of it, holding the component added with NAME as
 * its constraint, aligned LEFT, CENTER or RIGHT in its column. A column is as wide as its widest
 * component and a row as high as its highest; components whose name has no cell are not shown.
 */
public class TableLayout implements LayoutManager2 {
    private static final Pattern TAG = Pattern.compile("<(\\w+)([^>]*)>");
    private static final Pattern ATTR = Pattern.compile("(\\w+)=(\\w+)");

    private int m_rows;
    private int m_cols;
    private int m_vgap;
    private int m_hgap;
    // component name -> {row, column, alignment}
    private HashMap m_cells = new HashMap();
    // component -> its cell
    private HashMap m_components = new HashMap();

    public TableLayout(String spec) {
        int row = -1;
        int col = 0;
        Matcher tag = TAG.matcher(spec);
        while (tag.find()) {
            HashMap attrs = new HashMap();
            Matcher attr = ATTR.matcher(tag.group(2));
            while (attr.find()) {
                attrs.put(attr.group(1), attr.group(2));
            }
            if (tag.group(1).equals("table")) {
                m_rows = intAttr(attrs, "rows");
                m_cols = intAttr(attrs, "cols");
                m_vgap = intAttr(attrs, "vgap");
                m_hgap = intAttr(attrs, "hgap");
            } else if (tag.group(1).equals("tr")) {
                row++;
                col = 0;
            } else if (tag.group(1).equals("td")) {
                String horz = (String) attrs.get("horz");
                int align = "RIGHT".equals(horz) ? 2 : ("CENTER".equals(horz) ? 1 : 0);
                m_cells.put(attrs.get("component"), new int[] {row, col++, align});
                m_rows = Math.max(m_rows, row + 1);
                m_cols = Math.max(m_cols, col);
            }
        }
    }

    private static int intAttr(HashMap attrs, String name) {
        Object value = attrs.get(name);
        return (value == null) ? 0 : Integer.parseInt((String) value);
    }

    public void addLayoutComponent(Component comp, Object constraints) {
        int[] cell = (int[]) m_cells.get(constraints);
        if (cell != null) {
            m_components.put(comp, cell);
        }
    }

    public void addLayoutComponent(String name, Component comp) {
        addLayoutComponent(comp, name);
    }

    public void removeLayoutComponent(Component comp) {
        m_components.remove(comp);
    }

    /**
     * Returns {column widths, row heights} from the components' preferred or minimum sizes.
     */
    private int[][] sizes(boolean preferred) {
        int[][] sizes = new int[][] {new int[m_cols], new int[m_rows]};
        Iterator it = m_components.keySet().iterator();
        while (it.hasNext()) {
            Component comp = (Component) it.next();
            if (!comp.isVisible()) {
                continue;
            }
            int[] cell = (int[]) m_components.get(comp);
            Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
            sizes[0][cell[1]] = Math.max(sizes[0][cell[1]], d.width);
            sizes[1][cell[0]] = Math.max(sizes[1][cell[0]], d.height);
        }
        return sizes;
    }

    private Dimension layoutSize(Container parent, boolean preferred) {
        int[][] sizes = sizes(preferred);
        Insets in = parent.getInsets();
        Dimension d = new Dimension(in.left + in.right + m_hgap * Math.max(0, m_cols - 1),
                in.top + in.bottom + m_vgap * Math.max(0, m_rows - 1));
        for (int i = 0; i < m_cols; i++) {
            d.width += sizes[0][i];
        }
        for (int i = 0; i < m_rows; i++) {
            d.height += sizes[1][i];
        }
        return d;
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Shrinks the preferred sizes toward the minimum sizes, each by the same share of its slack,
     * as far as the space falls short of the preferred total.
     */
    private static void fit(int[] pref, int[] min, int space) {
        int prefSum = 0;
        int minSum = 0;
        for (int i = 0; i < pref.length; i++) {
            min[i] = Math.min(min[i], pref[i]);
            prefSum += pref[i];
            minSum += min[i];
        }
        if (space < prefSum && minSum < prefSum) {
            for (int i = 0; i < pref.length; i++) {
                pref[i] -= (int) ((long) (pref[i] - min[i]) * Math.min(prefSum - space, prefSum - minSum) / (prefSum - minSum));
            }
        }
    }

    /**
     * Each component gets its preferred size, cut to its cell, placed by its alignment and centred
     * vertically. Where the container is smaller than preferred, the columns and rows shrink
     * toward their minimum sizes.
     */
    public void layoutContainer(Container parent) {
        int[][] sizes = sizes(true);
        int[][] mins = sizes(false);
        Insets in = parent.getInsets();
        fit(sizes[0], mins[0], parent.getWidth() - in.left - in.right - m_hgap * Math.max(0, m_cols - 1));
        fit(sizes[1], mins[1], parent.getHeight() - in.top - in.bottom - m_vgap * Math.max(0, m_rows - 1));
        int[] x = new int[m_cols];
        int[] y = new int[m_rows];
        for (int i = 0; i < m_cols; i++) {
            x[i] = (i == 0) ? in.left : x[i - 1] + sizes[0][i - 1] + m_hgap;
        }
        for (int i = 0; i < m_rows; i++) {
            y[i] = (i == 0) ? in.top : y[i - 1] + sizes[1][i - 1] + m_vgap;
        }
        Iterator it = m_components.keySet().iterator();
        while (it.hasNext()) {
            Component comp = (Component) it.next();
            int[] cell = (int[]) m_components.get(comp);
            Dimension d = comp.getPreferredSize();
            int w = Math.min(d.width, sizes[0][cell[1]]);
            int h = Math.min(d.height, sizes[1][cell[0]]);
            comp.setBounds(x[cell[1]] + (sizes[0][cell[1]] - w) * cell[2] / 2,
                    y[cell[0]] + (sizes[1][cell[0]] - h) / 2, w, h);
        }
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }
}

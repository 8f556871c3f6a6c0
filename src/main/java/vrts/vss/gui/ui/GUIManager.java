package vrts.vss.gui.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import vrts.help.api.IVxHelp;
import vrts.help.api.StandInHelpViewer;
import vrts.vss.gui.core.ArgumentProcessor;
import vrts.vss.gui.core.ResultListener;
import vrts.vss.gui.core.ResultSet;
import vrts.vss.gui.factory.CommandFactory;
import vrts.vss.gui.ui.dialog.AddPDPrincipalDialog;
import vrts.vss.gui.ui.dialog.EstablishTrustDialog;
import vrts.vss.gui.ui.dialog.HelpAboutDialog;
import vrts.vss.gui.ui.qap.IQAItem;
import vrts.vss.gui.ui.qap.QAGroup;
import vrts.vss.gui.ui.qap.QAItem;
import vrts.vss.gui.ui.qap.QAModel;
import vrts.vss.gui.ui.qap.QANameAlreadyExistsException;
import vrts.vss.gui.ui.qap.QAPanel;
import vrts.vss.gui.utils.ResourceUtility;
import vrts.vss.sdk.at.comm.struct.AtBrokerInfo;
import vrts.vss.sdk.at.comm.struct.AtCredential;
import vrts.vss.sdk.at.comm.struct.AtPDPrincipalAttributes;

/**
 * Starts the GUI and holds its main window and the services the dialogs and commands share. The
 * window shows the quick-access panel in the west and, in the centre, the view of the item
 * selected there: a table with a row of buttons. The views are filled from the results the
 * commands send.
 */

public class GUIManager implements ResultListener, ActionListener, PropertyChangeListener
{
    /** the one instance */
    private static GUIManager m_guiManager = null;

    /** the main window; null until the window is made */
    private static JFrame m_frame = null;

    /** the help viewer, made on first use */
    private IVxHelp m_helpViewer = null;

    /** the views, one card a quick-access item, named by the item */
    private JPanel m_views = new JPanel(new CardLayout());

    /** rows Domain | Principal */
    private JTable m_domainTable;

    /** the personal credentials, one row each */
    private JTable m_credentialTable;

    /** the root credentials of the trusted brokers, one row each */
    private JTable m_trustedTable;

    /** the AtCredential of each row of m_credentialTable */
    private Vector m_credentials = new Vector();

    /**
     * Starts the GUI: each -flag is passed to the ArgumentProcessor with the argument after it as
     * its value (or "" when that one is a flag too), the library is initialized and the main
     * window opens.
     * @param args the command line
     */
    public static void main(String[] args) throws Exception
    {
        HashMap flags = new HashMap();
        for(int i = 0; i < args.length; i++)
        {
            if(args[i].startsWith("-"))
            {
                flags.put(args[i].substring(1),
                          (i + 1 < args.length && !args[i + 1].startsWith("-")) ? args[i + 1] : "");
            }
        }
        new ArgumentProcessor(flags).processsArguments();
        CommandFactory.getLibraryInitializer();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                getGUIManagerInstance().openWindow();
            }
        });
    }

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

    /**
     * Makes and shows the main window the first time, then fills its views through the commands
     * 3 (private domains), 21 (my credentials) and 13 (trusted brokers).
     */
    public void openWindow()
    {
        if(m_frame == null)
        {
            QAModel model = new QAModel();
            try
            {
                model.addGroup(createGroup("QAP.DOMAIN.MANAGER", new String[] {"QAP.PRIVATE.DOMAINS"}));
                model.addGroup(createGroup("QAP.CREDENTIAL.MANAGER",
                                           new String[] {"QAP.MY.CREDENTIALS", "QAP.TRUSTED.BROKERS"}));
            }
            catch(QANameAlreadyExistsException e)
            {
                // the names are fixed and distinct
                throw new IllegalStateException(e.getMessage());
            }
            String[] credentialColumns = new String[] {"COL.ISSUED.TO", "COL.ISSUED.BY", "COL.EXPIRES"};
            m_domainTable = addView("QAP.PRIVATE.DOMAINS", new String[] {"COL.DOMAIN", "COL.PRINCIPAL"},
                                    new String[] {"BTN.ADD.DOMAIN", "BTN.DELETE.DOMAIN", "ADD.PRPL",
                                                  "BTN.DELETE.PRPL", "BTN.RESET.PASSWD", "BTN.REFRESH"});
            m_credentialTable = addView("QAP.MY.CREDENTIALS", credentialColumns,
                                        new String[] {"BTN.DELETE", "DELETE.CRED.TITLE", "BTN.REFRESH"});
            m_trustedTable = addView("QAP.TRUSTED.BROKERS", credentialColumns,
                                     new String[] {"DIALOG.TITLE.ESTABLISH_TRUST", "BTN.REFRESH"});
            QAPanel qaPanel = new QAPanel(model);
            qaPanel.addPropertyChangeListener("SelectedItem", this);

            JMenuBar menuBar = new JMenuBar();
            menuBar.add(createMenu("MENU.FILE", "MENU.EXIT"));
            menuBar.add(createMenu("MENU.HELP", "MENU.ABOUT"));
            m_frame = new JFrame(ResourceUtility.getLocalizedString("MAIN.TITLE"));
            m_frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            m_frame.setJMenuBar(menuBar);
            m_frame.getContentPane().add(qaPanel, BorderLayout.WEST);
            m_frame.getContentPane().add(m_views, BorderLayout.CENTER);
            m_frame.pack();
            m_frame.setLocationRelativeTo(null);
            CommandFactory.getCommandFactory().addResultListener(this);
            m_frame.setVisible(true);
        }
        runCommand(3, null);
        runCommand(21, null);
        runCommand(13, null);
    }

    /**
     * @return a group of the quick-access panel holding the items, all named from the bundle
     */
    private QAGroup createGroup(String p_nameKey, String[] p_itemKeys) throws QANameAlreadyExistsException
    {
        QAGroup group = new QAGroup(ResourceUtility.getLocalizedString(p_nameKey));
        for(int i = 0; i < p_itemKeys.length; i++)
        {
            group.addItem(new QAItem(ResourceUtility.getLocalizedString(p_itemKeys[i])));
        }
        return group;
    }

    /**
     * Adds the view of a quick-access item: a table over a row of buttons. A button's action
     * command is its key, but a Refresh button's is the key of its item.
     * @return the table of the view
     */
    private JTable addView(String p_itemKey, String[] p_columnKeys, String[] p_buttonKeys)
    {
        Vector columns = new Vector();
        for(int i = 0; i < p_columnKeys.length; i++)
        {
            columns.add(ResourceUtility.getLocalizedString(p_columnKeys[i]));
        }
        JTable table = new JTable(new DefaultTableModel(columns, 0));
        table.setDefaultEditor(Object.class, null);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for(int i = 0; i < p_buttonKeys.length; i++)
        {
            JButton button = new JButton(ResourceUtility.getLocalizedString(p_buttonKeys[i]));
            button.setActionCommand(p_buttonKeys[i].equals("BTN.REFRESH") ? p_itemKey : p_buttonKeys[i]);
            button.addActionListener(this);
            buttonPanel.add(button);
        }
        JPanel view = new JPanel(new BorderLayout());
        view.add(new JScrollPane(table), BorderLayout.CENTER);
        view.add(buttonPanel, BorderLayout.SOUTH);
        m_views.add(view, ResourceUtility.getLocalizedString(p_itemKey));
        return table;
    }

    /**
     * @return a menu holding one item whose action command is its key
     */
    private JMenu createMenu(String p_key, String p_itemKey)
    {
        JMenu menu = new JMenu(ResourceUtility.getLocalizedString(p_key));
        JMenuItem item = new JMenuItem(ResourceUtility.getLocalizedString(p_itemKey));
        item.setActionCommand(p_itemKey);
        item.addActionListener(this);
        menu.add(item);
        return menu;
    }

    /**
     * Runs the command of the id with the parameters.
     */
    private static void runCommand(int p_id, ArrayList p_params)
    {
        CommandFactory.getCommandProcessor(p_id).execute(p_params);
    }

    /**
     * @return the text in the column of the selected row, or null when no row is selected
     */
    private static String getSelected(JTable p_table, int p_column)
    {
        int row = p_table.getSelectedRow();
        return (row < 0) ? null : (String)p_table.getValueAt(row, p_column);
    }

    /**
     * Asks for the values of labelled fields in one box. A label key holding "PASSWD" gets a
     * password field.
     * @param p_titleKey key of the title
     * @param p_labelKeys keys of the labels
     * @param p_values the starting texts, or null
     * @return the texts in the order of the labels, or null when the box was not confirmed
     */
    private ArrayList askFields(String p_titleKey, String[] p_labelKeys, String[] p_values)
    {
        JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
        JTextField[] fields = new JTextField[p_labelKeys.length];
        for(int i = 0; i < fields.length; i++)
        {
            fields[i] = (p_labelKeys[i].indexOf("PASSWD") >= 0) ? new JPasswordField(15) : new JTextField(15);
            fields[i].setText((p_values == null) ? "" : p_values[i]);
            panel.add(new JLabel(ResourceUtility.getLocalizedString(p_labelKeys[i])));
            panel.add(fields[i]);
        }
        if(JOptionPane.showConfirmDialog(m_frame, panel, ResourceUtility.getLocalizedString(p_titleKey),
                                         JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
        {
            return null;
        }
        ArrayList values = new ArrayList();
        for(int i = 0; i < fields.length; i++)
        {
            values.add(fields[i].getText());
        }
        return values;
    }

    /**
     * Runs what a button or menu item of the window stands for. The buttons acting on a row do
     * nothing while no row is selected.
     */
    public void actionPerformed(ActionEvent p_event)
    {
        String action = p_event.getActionCommand();
        String domain = getSelected(m_domainTable, 0);
        String principal = getSelected(m_domainTable, 1);
        boolean hasPrincipal = (principal != null) && (principal.length() > 0);
        int credentialRow = m_credentialTable.getSelectedRow();
        ArrayList values;
        if(action.equals("BTN.ADD.DOMAIN"))
        {
            values = askFields(action, new String[] {"DMN.TYPE", "DMN.NAME", "PORT.NUMBER"},
                               new String[] {"ab", "", ""});
            if(values != null)
            {
                runCommand(5, values);
            }
        }
        else if(action.equals("BTN.DELETE.DOMAIN") && (domain != null))
        {
            runCommand(6, new ArrayList(Arrays.asList(new String[] {domain})));
        }
        else if(action.equals("ADD.PRPL") && (domain != null))
        {
            new AddPDPrincipalDialog(domain);
        }
        else if(action.equals("BTN.DELETE.PRPL") && hasPrincipal)
        {
            runCommand(7, new ArrayList(Arrays.asList(new String[] {domain, principal})));
        }
        else if(action.equals("BTN.RESET.PASSWD") && hasPrincipal)
        {
            values = askFields(action, new String[] {"OLD.PASSWD", "NEW.PASSWD", "VERIFY.PASSWD"}, null);
            if(values != null)
            {
                values.add(0, domain);
                values.add(0, principal);
                runCommand(8, values);
            }
        }
        else if(action.equals("BTN.DELETE") && (credentialRow >= 0))
        {
            // the broker is named by the issuer, "root@<broker>/root"
            AtCredential credential = (AtCredential)m_credentials.get(credentialRow);
            String issuer = credential.getIssuedBy();
            AtBrokerInfo broker = new AtBrokerInfo(issuer.substring(issuer.indexOf("@") + 1, issuer.lastIndexOf("/")), 0);
            runCommand(29, new ArrayList(Arrays.asList(new Object[] {credential.getUserInfo(), broker})));
        }
        else if(action.equals("DELETE.CRED.TITLE"))
        {
            values = askFields(action, new String[] {"USER.NAME", "DMN.NAME", "DMN.TYPE", "HOST.NAME", "PORT.NUMBER"},
                               new String[] {"", "", "", "", "2821"});
            if(values != null)
            {
                runCommand(17, values);
                runCommand(21, null);
            }
        }
        else if(action.equals("DIALOG.TITLE.ESTABLISH_TRUST"))
        {
            new EstablishTrustDialog();
        }
        else if(action.equals("QAP.PRIVATE.DOMAINS"))
        {
            runCommand(3, null);
        }
        else if(action.equals("QAP.MY.CREDENTIALS"))
        {
            runCommand(21, null);
        }
        else if(action.equals("QAP.TRUSTED.BROKERS"))
        {
            runCommand(13, null);
        }
        else if(action.equals("MENU.ABOUT"))
        {
            HelpAboutDialog.getInstance().setVisible(true);
        }
        else if(action.equals("MENU.EXIT"))
        {
            System.exit(0);
        }
    }

    /**
     * Shows the view of the item selected in the quick-access panel.
     */
    public void propertyChange(PropertyChangeEvent p_event)
    {
        ((CardLayout)m_views.getLayout()).show(m_views, ((IQAItem)p_event.getNewValue()).getName());
    }

    /**
     * Fills the views from the results: the private domains and their principals (operation 4),
     * a domain deleted (2), a principal deleted (6), the personal credentials (12) and the
     * trusted root credentials (14).
     */
    public void resultReceived(int p_commandId, ResultSet p_resultSet)
    {
        String header = p_resultSet.getHeader();
        int operation = p_resultSet.getOperationId();
        if("QAP_DOMAIN_MANAGER_PRIVATE".equals(header))
        {
            DefaultTableModel model = (DefaultTableModel)m_domainTable.getModel();
            Object domain = p_resultSet.getProperty("CONFIGURE_DOMAIN_MANAGER_PRIVATE_PD_TABLE");
            Object principals = p_resultSet.getProperty("CONFIGURE_DOMAIN_MANAGER_PUBLIC_PD_PRPL_TABLE");
            if(operation == 4)
            {
                // the domain names and the principal lists are matched by position; a domain
                // without principals gets one row
                model.setRowCount(0);
                for(int i = 0; i < ((Vector)domain).size(); i++)
                {
                    Vector list = (Vector)((ArrayList)principals).get(i);
                    for(int k = 0; k < Math.max(1, list.size()); k++)
                    {
                        model.addRow(new Object[] {((Vector)domain).get(i), (k < list.size())
                                     ? ((AtPDPrincipalAttributes)list.get(k)).getPrincipalName() : ""});
                    }
                }
            }
            else if(operation == 2 || operation == 6)
            {
                String name = (principals == null) ? null : ((AtPDPrincipalAttributes)principals).getPrincipalName();
                int count = 0;
                for(int i = 0; i < model.getRowCount(); i++)
                {
                    count += model.getValueAt(i, 0).equals(domain) ? 1 : 0;
                }
                for(int i = model.getRowCount() - 1; i >= 0; i--)
                {
                    if(operation == 2 && model.getValueAt(i, 0).equals(domain))
                    {
                        model.removeRow(i);
                    }
                    else if(operation == 6 && model.getValueAt(i, 0).equals(domain) && model.getValueAt(i, 1).equals(name))
                    {
                        // the domain keeps one row when its last principal goes
                        if(count > 1)
                        {
                            model.removeRow(i);
                        }
                        else
                        {
                            model.setValueAt("", i, 1);
                        }
                    }
                }
            }
        }
        else if(("QAP_CREDENTIAL_MANAGER_PERSONAL".equals(header) && operation == 12)
                || ("QAP_CREDENTIAL_MANAGER_TRUSTED".equals(header) && operation == 14))
        {
            Vector credentials = new Vector((Vector)p_resultSet.getProperty(
                    (operation == 12) ? "CREDENTIAL_MANAGER_PERSONAL" : "CREDENTIAL_MANAGER_TRUSTED"));
            DefaultTableModel model = (DefaultTableModel)((operation == 12) ? m_credentialTable : m_trustedTable).getModel();
            model.setRowCount(0);
            for(int i = 0; i < credentials.size(); i++)
            {
                AtCredential credential = (AtCredential)credentials.get(i);
                model.addRow(new Object[] {credential.getIssuedTo(), credential.getIssuedBy(), credential.getExpireTime()});
            }
            if(operation == 12)
            {
                m_credentials = credentials;
            }
        }
    }
}

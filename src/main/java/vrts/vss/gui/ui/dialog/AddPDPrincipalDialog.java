/*
 * Builds and shows a modal Swing form for creating a principal in a given domain, and on
 * confirmation passes the entered values to a command processor. The constructor lays out labels,
 * fields and buttons in a two-column table, wires button and key listeners, and then shows the
 * dialog. Clicking the add button or pressing Enter on it runs addPrincipal, which first calls
 * validateArguments. Only if validation passes does it pack the values into a positional list and
 * execute the command. Cancel, Escape, or a successful add dispose the dialog.
 */
package vrts.vss.gui.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import vrts.help.api.IVxHelp;
import vrts.vss.gui.factory.CommandFactory;
import vrts.vss.gui.ui.GUIManager;
import vrts.vss.gui.ui.layout.TableLayout;
import vrts.vss.gui.ui.utils.NumberFilterDocument;
import vrts.vss.gui.utils.ResourceUtility;

public class AddPDPrincipalDialog extends JDialog {

	private NumberFilterDocument formatDoc = new NumberFilterDocument();
	private String m_dmnName;
	private String m_prplName;
	private JLabel lbl_dmnName;
	private JLabel lbl_prplName;
	private JLabel lbl_prplPasswd;
	private JLabel lbl_prplType;
	private JLabel lbl_ExpiryPolicy;
	private JLabel lbl_prplConfirmNew;
	private JLabel txt_dmnName;
	private JComboBox cbo_prplType;
	private JTextField txt_prplName;
	private JTextField txt_expiryPolicy;
	private JPasswordField pwd_Passwd;
	private JPasswordField pwd_ConfirmNew;
	private JButton m_addPrincipalBtn;
	private JButton m_cancelBtn;
	private JCheckBox m_canProxy;
	private JCheckBox m_canAcceptProxy;
	private JButton helpButton;
	IVxHelp helpviewer;
        EscapeKeyListener escL;
        EnterKeyListener enterL;

	/**
	 * The super call with true makes the dialog modal over the application frame, so the
	 * setVisible(true) at the end blocks the caller until the dialog is disposed. All components
	 * and listeners must therefore be set up before that final call.
	 */
	public AddPDPrincipalDialog(String dmnName) {
		super(GUIManager.getFrameContext(),true);
		setTitle(ResourceUtility.getLocalizedString("PRPL.ADD.TITLE"));
		m_dmnName = dmnName;

		//main_pan
		JPanel mainPan = new JPanel();
		// The border insets are in the order top, left, bottom, right, so the form sits 60 pixels
		// in from the left edge and 10 from the right.
		mainPan.setBorder(BorderFactory.createEmptyBorder(20,60,30,10));
		//buttonPan
		JPanel buttonPan = new JPanel();

		//Setting the layouts
		mainPan.setLayout(new TableLayout(getUpperPanelLayout()));

		//UpperPanel Elements
		lbl_dmnName = new JLabel(ResourceUtility.getLocalizedString("DMN.NAME"));
		lbl_prplName = new JLabel( ResourceUtility.getLocalizedString("PRPL.NAME"));
		lbl_prplPasswd = new JLabel( ResourceUtility.getLocalizedString("PRPL.PASSWD"));
		lbl_prplConfirmNew = new JLabel( ResourceUtility.getLocalizedString("PRPL.NEW.RETYPE"));
		lbl_prplType = new JLabel( ResourceUtility.getLocalizedString("PRPL.TYPE") );
		lbl_ExpiryPolicy = new JLabel (ResourceUtility.getLocalizedString("EXPIRY.INTERVAL"));
		m_canProxy = new JCheckBox(ResourceUtility.getLocalizedString("CAN.PROXY"));
		m_canAcceptProxy = new JCheckBox(ResourceUtility.getLocalizedString("CAN.ACCEPT.PROXY"));

		// The domain name is shown in a read-only label because it comes from the caller and is
		// sent unchanged as the first command parameter.
		txt_dmnName = new JLabel (dmnName);
		txt_dmnName.setMinimumSize(new Dimension(150, 25));
		txt_prplName = new JTextField(25);
		txt_prplName.setMinimumSize(new Dimension(150, 25));
		txt_expiryPolicy = new JTextField(25);
		// The document is installed before setText, so the initial "0" passes through it. The
		// field therefore starts non-empty and passes the expiry check in validateArguments unless
		// the user clears it.
		txt_expiryPolicy.setDocument(formatDoc);
		txt_expiryPolicy.setText(Integer.toString(0));
		txt_expiryPolicy.setMinimumSize(new Dimension(150, 25));
		pwd_Passwd = new JPasswordField(25);
		pwd_Passwd.setMinimumSize(new Dimension(150, 25));
		pwd_ConfirmNew = new JPasswordField(25);
		pwd_ConfirmNew.setMinimumSize(new Dimension(150, 25));
		cbo_prplType = new JComboBox(getPrincipalTypes());
		cbo_prplType.setMinimumSize(new Dimension(150, 25));

		//Button created
		m_addPrincipalBtn = new JButton(ResourceUtility.getLocalizedString("ADD.PRPL"));
		m_addPrincipalBtn.addActionListener(new ButtonListener());
		m_cancelBtn = new JButton(ResourceUtility.getLocalizedString("BTN.CANCEL"));
		m_cancelBtn.addActionListener(new ButtonListener());
		helpButton = new JButton(ResourceUtility.getLocalizedString("BTN.HELP"));

                // In the branch where isJava3Ver is true, the help button is disabled and also
                // left out of the button panel below. Otherwise the button is registered with the
                // shared help viewer under a fixed topic id.
                if (GUIManager.isJava3Ver()) {
                    helpButton.setEnabled(false);
                } else {
                    (GUIManager.getGUIManagerInstance()).getHelpViewer()
                            .registerComponent(helpButton,"CHAPTER_Management_Through_GUI15_html_1037449");
                }


		buttonPan.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPan.add(m_addPrincipalBtn);
		buttonPan.add(m_cancelBtn);

                if (!GUIManager.isJava3Ver()) {
                    buttonPan.add(helpButton);
                }

		//add Main Panel Elemets
		mainPan.add(lbl_dmnName,"lblDomainName");
		mainPan.add(txt_dmnName,"DomainName");
		mainPan.add(lbl_prplName,"lblPrplName");
		mainPan.add(txt_prplName,"PrplName");
		mainPan.add(lbl_prplPasswd, "lblPassword");
		mainPan.add(pwd_Passwd, "PrplPassword");
		mainPan.add(lbl_prplConfirmNew, "lblConfirmNewPass");
		mainPan.add(pwd_ConfirmNew, "ConfirmPass");
		mainPan.add(lbl_prplType, "lblPrincipalType");
		mainPan.add(cbo_prplType, "PrincipalType");

		mainPan.add(lbl_ExpiryPolicy,"expiryPolicyLabel");
		mainPan.add(txt_expiryPolicy,"expiryPolicy");
		mainPan.add(m_canProxy,"canProxyCheckBox");
		mainPan.add(m_canAcceptProxy,"canAcceptProxyCheckBox");

		// Adding the Key listeners
                escL = new EscapeKeyListener();
                enterL = new EnterKeyListener();

		// The Escape listener is added to the dialog itself and to every input and button except
		// the confirm-password field. The Enter listener is attached further down, but it only
		// acts when the key event comes from a button.
		addKeyListener(escL);
		txt_prplName.addKeyListener(escL);
		pwd_Passwd.addKeyListener(escL);
		txt_expiryPolicy.addKeyListener(escL);
		cbo_prplType.addKeyListener(escL);

		m_canProxy.addKeyListener(escL);
		m_canAcceptProxy.addKeyListener(escL);
		helpButton.addKeyListener(escL);
		m_cancelBtn.addKeyListener(escL);
		m_addPrincipalBtn.addKeyListener(escL);

		txt_prplName.addKeyListener(enterL);
		pwd_Passwd.addKeyListener(enterL);
		txt_expiryPolicy.addKeyListener(enterL);
		m_canProxy.addKeyListener(enterL);
		m_canAcceptProxy.addKeyListener(enterL);
		helpButton.addKeyListener(enterL);
		m_cancelBtn.addKeyListener(enterL);
		m_addPrincipalBtn.addKeyListener(enterL);


		//Add to the Contentpane
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPan, BorderLayout.CENTER);
		getContentPane().add(buttonPan, BorderLayout.SOUTH);

		// The fixed size of 420 by 300 is set before positioning, so setLocationRelativeTo centres
		// a dialog of known size on the frame.
		setSize(new Dimension (420,300));
		setLocationRelativeTo(GUIManager.getFrameContext());
		setVisible(true);

	}


	/**
	 * Builds the layout spec for the form: seven rows of two cells, each cell naming a component
	 * added in the constructor. Row 1 holds the domain label and value, and rows 2 to 6 pair each
	 * label with its field. Row 7 places the two proxy check boxes side by side.
	 */
	private String getUpperPanelLayout() {

		StringBuffer buff = new  StringBuffer();

		buff.append("<table rows=7 cols=2 vgap=5 hgap=15>");

		buff.append("<tr>");
		buff.append("<td horz=LEFT component=lblDomainName>");
		buff.append("<td horz=LEFT component=DomainName>");

		buff.append("<tr>");
		buff.append("<td horz=LEFT component=lblPrplName>");
		buff.append("<td horz=LEFT component=PrplName>");

		buff.append("<tr>");
		buff.append("<td horz=LEFT component=lblPassword>");
		buff.append("<td horz=LEFT component=PrplPassword>");

		buff.append("<tr>");
		buff.append("<td horz=LEFT component=lblConfirmNewPass>");
		buff.append("<td horz=LEFT component=ConfirmPass>");

		buff.append("<tr>");
		buff.append("<td horz=LEFT component=lblPrincipalType>");
		buff.append("<td horz=LEFT component=PrincipalType>");

		buff.append("<tr>");
		buff.append("<td horz=LEFT component=expiryPolicyLabel>");
		buff.append("<td horz=LEFT component=expiryPolicy>");

		buff.append("<tr>");
		buff.append("<td horz=LEFT component=canProxyCheckBox>");
		buff.append("<td horz=LEFT component=canAcceptProxyCheckBox>");

		buff.append("</table>");

		return buff.toString();
	}


	/**
	 * The combo box shows these three localized strings in this order, with the default entry
	 * first, and its selected string is later sent as-is as parameter 3.
	 */
	private Vector getPrincipalTypes() {
		Vector prplTypes = new Vector();
		prplTypes.add(ResourceUtility.getLocalizedString("PRPL.DEFAULT"));
		prplTypes.add(ResourceUtility.getLocalizedString("PRPL.USER"));
		prplTypes.add(ResourceUtility.getLocalizedString("PRPL.SERVICE"));
		return prplTypes;
	}


	/**
	 * Checks run in a fixed order, and the password mismatch returns false at once, so at most one
	 * error box appears. For example, with mismatched passwords and an empty expiry field, only
	 * the mismatch message is shown. An empty expiry field shows its message and falls through to
	 * the final false. Both flags must be true to return true.
	 */
	private boolean validateArguments() {

		boolean retVal = false;
		boolean retVal1 = false;
	
		if((new String( pwd_ConfirmNew.getPassword())).equals(new String (pwd_Passwd.getPassword()))) {
			retVal1 = true;
		}
		else {
			JOptionPane.showMessageDialog(GUIManager.getFrameContext(),
					ResourceUtility.getLocalizedString("PRPL.PASSWD.RETYPE.MISMATCH.ERROR"),
					ResourceUtility.getLocalizedString("PRPL.CREATE.INVALID.ARG"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if(txt_expiryPolicy.getText().length() > 0)
			retVal = true;
		else {
			JOptionPane.showMessageDialog(GUIManager.getFrameContext(),
					ResourceUtility.getLocalizedString("PRPL.EXPIRY.ERROR"),
					ResourceUtility.getLocalizedString("PRPL.CREATE.INVALID.ARG"),
					JOptionPane.ERROR_MESSAGE);
		}

		return (retVal && retVal1) ;
	}



	//Implements the KeyListener interface
	private class EscapeKeyListener implements KeyListener {

		public void keyPressed(KeyEvent e) {

		}
		/**
		 * Escape is handled on both release and typed events. Dispose is called from whichever of
		 * these events the component delivers.
		 */
		public void keyReleased(KeyEvent e) {
                    if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
                        dispose();
                    }
		}
		public void keyTyped(KeyEvent e) {
                    if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
                        dispose();
                    }
		}
	}

	//Implements the KeyListener interface
	private class EnterKeyListener implements KeyListener {

		public void keyPressed(KeyEvent e) {
                    // Only buttons react to Enter; text fields and check boxes share this listener
                    if (e.getKeyChar() == KeyEvent.VK_ENTER && e.getSource() instanceof JButton) {

                        // The button is identified by comparing its visible text to the localized
                        // labels. This comparison is case-sensitive, unlike the ButtonListener
                        // check, and any other button, such as Help, is ignored.
                        if((((JButton)e.getSource()).getText()).equals(ResourceUtility.getLocalizedString("ADD.PRPL"))) {
                            addPrincipal();
                        }
                        else if((((JButton)e.getSource()).getText()).equals(ResourceUtility.getLocalizedString("BTN.CANCEL"))) {
                            dispose();
                        }
                    }

                }
		public void keyReleased(KeyEvent e) {

		}
		public void keyTyped(KeyEvent e) {
                    if (e.getKeyChar() == KeyEvent.VK_ENTER) {
                    }
		}
	}

	//Button Listener class
	private class ButtonListener implements ActionListener {
		public void actionPerformed (ActionEvent ae) {
			// For a JButton with no explicit action command, Swing returns the button text, so
			// this compares the label ignoring case. The listener is attached only to the add and
			// cancel buttons, so anything other than Cancel is treated as add.
			if(ae.getActionCommand().equalsIgnoreCase(ResourceUtility.getLocalizedString("BTN.CANCEL"))) {
				//destroy this dialog
				dispose();
			}		
			else { //Add principal button pressed
				addPrincipal();
			}
		}
	}

	private void addPrincipal() {

		// Nothing is sent and the dialog stays open when validation fails, so the user can correct
		// the fields.
		if(validateArguments()) {
			// Parameters are positional, 0 to 6: domain, principal name, password, selected type
			// string, expiry text, can-proxy flag, can-accept-proxy flag. The processor from
			// factory id 9 receives them in this order.
			ArrayList arrayParam = new ArrayList();
			arrayParam.add(0, m_dmnName);
			arrayParam.add(1, new String(txt_prplName.getText()));
			arrayParam.add(2, new String(pwd_Passwd.getPassword()));
			arrayParam.add(3, cbo_prplType.getSelectedItem());
			arrayParam.add(4, txt_expiryPolicy.getText());
			arrayParam.add(5, new Boolean(m_canProxy.isSelected()));
			arrayParam.add(6, new Boolean(m_canAcceptProxy.isSelected()));

			CommandFactory.getCommandProcessor(9).execute(arrayParam);
			// The dialog is disposed right after execute returns, whatever the command's outcome.
			dispose();
		}
	}

}

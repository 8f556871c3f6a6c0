/*
 * Shows a modal form that collects a broker name, a digit-only port prefilled with 2821, a
 * security level and a normal or forced trust type. On confirmation it passes these as a
 * four-element list to the command processor that CommandFactory returns for 16. The constructor
 * builds and shows the dialog in one step, so it returns only after the dialog is closed.
 * RadioButtonListener keeps m_trustType in step with the radio buttons, and establishTrust reads
 * it together with the field values. The OK button, Enter and Escape all end in either
 * establishTrust or dispose.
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

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import vrts.help.api.IVxHelp;
import vrts.vss.gui.factory.CommandFactory;
import vrts.vss.gui.ui.GUIManager;
import vrts.vss.gui.ui.layout.TableLayout;
import vrts.vss.gui.utils.ResourceUtility;

public class EstablishTrustDialog extends JDialog {

	private JLabel lbl_brokerName;
	private JLabel lbl_portNumber;
	private JLabel lbl_securityType;

	private JComboBox cbo_securityType;

	private JTextField txt_portNumber;
	private JTextField txt_brokerName;
	private JTextField txt_rootHash;

	private JRadioButton rdo_forcedType;
	private JRadioButton rdo_normalType;

	private JButton m_okBtn;
	private JButton m_cancelBtn;
	private JButton helpButton;

	private RadioButtonListener m_radioButtonListener;

	/**
	 * Sent as the fourth list element: "FORCED_TRUST" while the forced trust button is selected,
	 * else "NORMAL_TRUST".
	 */
	private String m_trustType = "NORMAL_TRUST";

	EscapeKeyListener escListener;
	EnterKeyListener enterListener;

	IVxHelp helpviewer;

	public EstablishTrustDialog() {
		// Modal and owned by the application frame; the same frame anchors the centering and the
		// validation message boxes.
		super(GUIManager.getFrameContext(), true);
		init();
	}

	/**
	 * Builds, lays out and finally shows the dialog. Because the dialog is modal, the setVisible
	 * call at the end blocks until the dialog is disposed, so code placed after it would run only
	 * then.
	 */
	public void init() {

		setTitle(ResourceUtility
				.getLocalizedString("DIALOG.TITLE.ESTABLISH_TRUST"));
		JPanel panelType = new JPanel();
		panelType.setLayout(new FlowLayout());

		m_radioButtonListener = new RadioButtonListener();

		rdo_forcedType = new JRadioButton(ResourceUtility
				.getLocalizedString("TRUSTTYPE.FORCED"));
		rdo_forcedType.addChangeListener(m_radioButtonListener);

		rdo_normalType = new JRadioButton(ResourceUtility
				.getLocalizedString("TRUSTTYPE.NORMAL"), true);
		rdo_normalType.addChangeListener(m_radioButtonListener);

		// Grouping makes the two buttons mutually exclusive, with normal selected first, so the
		// listener only needs to check whether the forced button is selected.
		ButtonGroup rdoButtonGroup = new ButtonGroup();
		rdoButtonGroup.add(rdo_normalType);
		rdoButtonGroup.add(rdo_forcedType);
		panelType.add(rdo_normalType);
		panelType.add(rdo_forcedType);

		// broker settings panel
		JPanel brokerPanel = new JPanel();
		brokerPanel.setBorder(BorderFactory.createEmptyBorder(20, 40, 30, 10));

		/* OK Cancel Panel */
		JPanel buttonPanel = new JPanel();
		// The constraint strings given to brokerPanel.add below must match the component= names in
		// getUpperPanelLayout, which places each component in its table cell.
		brokerPanel.setLayout(new TableLayout(getUpperPanelLayout()));

		JPanel trustPanel = new JPanel();
		trustPanel.setLayout(new BoxLayout(trustPanel, BoxLayout.X_AXIS));
		trustPanel.setBorder(BorderFactory
				.createEmptyBorder(10, 40, 30, 10));
		trustPanel.add(panelType);

		JLabel lblRootHash = new JLabel("Key In Root Hash Value : ");
		txt_rootHash = new JTextField(25);
		txt_rootHash.setMinimumSize(new Dimension(50, 20));

		lbl_brokerName = new JLabel(ResourceUtility
				.getLocalizedString("BROKER.NAME"));
		lbl_portNumber = new JLabel(ResourceUtility
				.getLocalizedString("PORT.NUMBER"));
		lbl_securityType = new JLabel(ResourceUtility
				.getLocalizedString("SECURITY.TYPE"));

		txt_brokerName = new JTextField(25);
		txt_brokerName.setMinimumSize(new Dimension(150, 22));

		txt_portNumber = new JTextField(25);
		txt_portNumber.setMinimumSize(new Dimension(50, 22));
		// The filtering document has to be installed before setText, because setDocument replaces
		// the field's content; the default text then also passes through the filter.
		txt_portNumber.setDocument(new BrokerPortFilter());

		txt_portNumber.setText(Integer.toString(2821));

		cbo_securityType = new JComboBox();
		cbo_securityType.addItem(ResourceUtility
				.getLocalizedString("SECURITY.LOW"));
		cbo_securityType.addItem(ResourceUtility
				.getLocalizedString("SECURITY.MEDIUM"));
		cbo_securityType.addItem(ResourceUtility
				.getLocalizedString("SECURITY.HIGH"));

		// Index 2 is the third entry added, the high security level, so it is the default choice.
		cbo_securityType.setSelectedIndex(2);
		cbo_securityType.setMinimumSize(new Dimension(150, 25));
		escListener = new EscapeKeyListener();
		enterListener = new EnterKeyListener();

		// Each field gets both key listeners, so Escape closes and Enter submits from any of them.
		txt_brokerName.addKeyListener(escListener);
		txt_portNumber.addKeyListener(escListener);
		cbo_securityType.addKeyListener(escListener);

		txt_brokerName.addKeyListener(enterListener);
		txt_portNumber.addKeyListener(enterListener);
		cbo_securityType.addKeyListener(enterListener);

		brokerPanel.add(lbl_brokerName, "lblBrokerName");
		brokerPanel.add(txt_brokerName, "BrokerName");
		brokerPanel.add(lbl_portNumber, "lblBrokerPort");
		brokerPanel.add(txt_portNumber, "BrokerPort");
		brokerPanel.add(lbl_securityType, "lblSecurityType");
		brokerPanel.add(cbo_securityType, "SecurityType");

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		m_okBtn = new JButton(ResourceUtility.getLocalizedString("BTN.OK"));
		m_okBtn.addActionListener(new ButtonListener());

		m_cancelBtn = new JButton(ResourceUtility
				.getLocalizedString("BTN.CANCEL"));
		m_cancelBtn.addActionListener(new ButtonListener());

		helpButton = new JButton(ResourceUtility.getLocalizedString("BTN.HELP"));
		// When GUIManager.isJava3Ver() is true the help button is disabled and, by the check
		// below, left off the panel; otherwise it is registered with the help viewer under a topic
		// id.
		if (GUIManager.isJava3Ver()) {
			helpButton.setEnabled(false);
		} else {
			GUIManager.getGUIManagerInstance().getHelpViewer()
					.registerComponent(helpButton, "CHAPTER_Management_Through_GUI15_html_1037449");
		}

		buttonPanel.add(m_okBtn);
		buttonPanel.add(m_cancelBtn);
		if (!GUIManager.isJava3Ver())
			buttonPanel.add(helpButton);
		m_okBtn.addKeyListener(escListener);
		m_cancelBtn.addKeyListener(escListener);
		helpButton.addKeyListener(escListener);

		m_okBtn.addKeyListener(enterListener);
		m_cancelBtn.addKeyListener(enterListener);
		helpButton.addKeyListener(enterListener);

		// The dialog itself also gets the Escape listener, for key events delivered to it rather
		// than to a child.
		addKeyListener(escListener);

		// The broker form goes at the top, the trust-type choice in the middle and the buttons at
		// the bottom.
		this.getContentPane().setLayout(new BorderLayout());
		getContentPane().add(brokerPanel, BorderLayout.NORTH);
		getContentPane().add(trustPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setSize(new Dimension(315, 300));
		setLocationRelativeTo(GUIManager.getFrameContext());
		this.setVisible(true);
	}

	/**
	 * Builds a TableLayout spec of one row and four left-aligned cells with 15-pixel gaps; each
	 * <td> binds a cell to the component added under that name.
	 */
	private String getMiddlePanelLayout() {
		StringBuffer layout = new StringBuffer();
		layout.append("<table rows=1 cols=4 vgap=15 hgap=15>");
		layout.append("<tr>");
		layout.append("<td horz=LEFT component=lblRootHash>");
		layout.append("<td horz=LEFT component=txtRootHash>");
		layout.append("<td horz=LEFT component=AddButton>");
		layout.append("<td horz=LEFT component=RootHashList>");
		layout.append("</table>");
		return layout.toString();
	}

	/**
	 * Spec for brokerPanel: three rows of label and field pairs with 20-pixel vertical and
	 * 15-pixel horizontal gaps. Each <tr> opens a new row and each <td> names the constraint
	 * string used in brokerPanel.add.
	 */
	private String getUpperPanelLayout() {
		StringBuffer layout = new StringBuffer();

		layout.append("<table rows=3 cols=2 vgap=20 hgap=15>");
		layout.append("<tr>");
		layout.append("<td horz=LEFT component=lblBrokerName>");
		layout.append("<td horz=LEFT component=BrokerName>");
		layout.append("<tr>");
		layout.append("<td horz=LEFT component=lblBrokerPort>");
		layout.append("<td horz=LEFT component=BrokerPort>");
		layout.append("<tr>");
		layout.append("<td horz=LEFT component=lblSecurityType>");
		layout.append("<td horz=LEFT component=SecurityType>");
		layout.append("</table>");

		return layout.toString();
	}

	/**
	 * Checks the two fields in order and reports only the first problem found. Trimming means a
	 * name made only of spaces counts as empty. The port field can hold only digits, so emptiness
	 * is the one case rejected there. Returns true when both fields hold text.
	 */
	private boolean validateArguments() {
		if (txt_brokerName.getText().trim().length() < 1) {
			JOptionPane.showMessageDialog(GUIManager.getFrameContext(),
					ResourceUtility.getLocalizedString("BROKERNAME.ERROR"),
					ResourceUtility
							.getLocalizedString("DIALOG.TITLE.ESTABLISH_TRUST"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (txt_portNumber.getText().trim().length() < 1) {
			JOptionPane.showMessageDialog(GUIManager.getFrameContext(),
					ResourceUtility.getLocalizedString("PORTNUMBER.ERROR"),
					ResourceUtility
							.getLocalizedString("DIALOG.TITLE.ESTABLISH_TRUST"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	// Accepts only digits in the port field
	private static class BrokerPortFilter extends PlainDocument {
		public void insertString(int offs, String str, AttributeSet a)
				throws BadLocationException {
			// Keeps only the digit characters of the inserted text, in order, so typing or pasting
			// "28a2-1" inserts "2821" and text with no digits inserts an empty string.
			// Character.isDigit also accepts digits from other scripts. j counts the kept
			// characters and bounds the new String.
			char[] in = str.toCharArray();
			char[] out = new char[in.length];
			int j = 0;
			for (int i = 0; i < out.length; i++) {
				if (Character.isDigit(in[i])) {
					out[j++] = in[i];
				}
			}
			super.insertString(offs, new String(out, 0, j), a);
		}
	}

	public void addRootHash(String rootHash) {

	}

	private class RadioButtonListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			// Rollover and press events reach this listener too, so the selection decides.
			if (rdo_forcedType.isSelected())
				m_trustType = "FORCED_TRUST";
			else
				m_trustType = "NORMAL_TRUST";

		}
	}

	/**
	 * Values are read only after validation passes; on failure the message box has already been
	 * shown and the dialog stays open for correction.
	 */
	private void establishTrust() {
		if (!validateArguments()) {
			return;
		}

		// Element order: broker name, port text, the selected security entry (the localized combo
		// text, not an index), then the trust-type string.
		ArrayList lst = new ArrayList();

		lst.add(txt_brokerName.getText());
		lst.add(txt_portNumber.getText());
		lst.add(cbo_securityType.getSelectedItem());
		lst.add(m_trustType);

		CommandFactory.getCommandProcessor(16).execute(lst);
		// The dialog is disposed only after execute returns.
		dispose();
	}

	/**
	 * A JButton's action command defaults to its text. Matching the command against the same
	 * localized labels used to create the buttons therefore tells OK from Cancel, with case
	 * ignored.
	 */
	private class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {

			if (ae.getActionCommand().equalsIgnoreCase(
					ResourceUtility.getLocalizedString("BTN.CANCEL")))
				EstablishTrustDialog.this.dispose();
			else if (ae.getActionCommand().equalsIgnoreCase(
					ResourceUtility.getLocalizedString("BTN.OK")))
				establishTrust();
			else if (ae.getActionCommand().equalsIgnoreCase("Add Root Hash")) {
				new RootHashDialog(EstablishTrustDialog.this);

			}
		}
	}

	private class EscapeKeyListener implements KeyListener {
		public void keyPressed(KeyEvent ev) {

		}

		public void keyReleased(KeyEvent ev) {
			// Escape is tested here and in keyTyped by comparing the key character with VK_ESCAPE,
			// which shares the escape character's code; either event disposes the dialog.
			if (ev.getKeyChar() == java.awt.event.KeyEvent.VK_ESCAPE) {
				EstablishTrustDialog.this.dispose();
			}
		}

		public void keyTyped(KeyEvent ev) {

			if (ev.getKeyChar() == java.awt.event.KeyEvent.VK_ESCAPE) {
				EstablishTrustDialog.this.dispose();
			}
		}
	}

	/**
	 * Acts on key press only. Enter on the OK button or in a field submits; Enter on the Cancel or
	 * Help button closes the dialog.
	 */
	private class EnterKeyListener implements KeyListener {
		public void keyPressed(KeyEvent ev) {
			// VK_ENTER shares the newline character's code, so getKeyChar is compared with it
			// directly. If validation fails inside establishTrust, the dialog stays open.
			if (ev.getKeyChar() == java.awt.event.KeyEvent.VK_ENTER) {
				if (ev.getSource() == m_okBtn || !(ev.getSource() instanceof JButton)) {
					establishTrust();
				} else {
					EstablishTrustDialog.this.dispose();
				}

			}
		}

		public void keyReleased(KeyEvent ev) {

		}

		public void keyTyped(KeyEvent ev) {
			if (ev.getKeyChar() == java.awt.event.KeyEvent.VK_ENTER) {

			}
		}
	}

}

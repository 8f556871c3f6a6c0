/*
 * Builds a modal prompt with one text field and OK and Cancel buttons, then shows it from the
 * constructor. OK passes the field text to the owner's addRootHash, while Cancel closes without
 * passing anything.
 */
package vrts.vss.gui.ui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import vrts.vss.gui.utils.ResourceUtility;

/**
 * Modal dialog that asks for one root hash value and, on OK, hands it to the
 * EstablishTrustDialog that opened it.
 */
public class RootHashDialog extends JDialog {

	private EstablishTrustDialog m_owner;

	private JTextField txt_rootHash;

	/**
	 * Does not return until the dialog is closed.
	 */
	public RootHashDialog(EstablishTrustDialog owner) {
		// The true flag makes the dialog modal, which is why the setVisible call at the end holds
		// the constructor.
		super(owner, ResourceUtility.getLocalizedString("DIALOG.TITLE.ESTABLISH_TRUST"), true);
		m_owner = owner;

		JPanel hashPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		hashPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		txt_rootHash = new JTextField(25);
		hashPanel.add(new JLabel(ResourceUtility.getLocalizedString("CONFIGURE.HASH")));
		hashPanel.add(txt_rootHash);

		JButton okBtn = new JButton(ResourceUtility.getLocalizedString("BTN.OK"));
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// The text is passed as typed, before dispose, so the owner gets the value while
				// this constructor is still waiting.
				m_owner.addRootHash(txt_rootHash.getText());
				dispose();
			}
		});
		JButton cancelBtn = new JButton(ResourceUtility.getLocalizedString("BTN.CANCEL"));
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				dispose();
			}
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(hashPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
		// Must stay last because this call blocks on a modal dialog, so the layout, pack and
		// placement above have to be finished first.
		setVisible(true);
	}
}

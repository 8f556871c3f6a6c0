package vrts.vss.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: answers the modal dialogs (JOptionPane or JDialog) that open during a test. Each
 * dialog that shows takes the next planned answer: its editable text fields are filled in order
 * and the button with the given text is pressed ("A+B" presses A, then B; "Enter" presses Enter in the first
 * text field), and the dialog is closed if it stays open, even when that throws; with
 * no plan left the dialog is closed. The title and texts of every dialog are recorded.
 */
public final class DialogAnswerer {

	private static final LinkedList m_plans = new LinkedList();
	private static final List m_texts = new ArrayList();
	private static final List m_seen = new ArrayList();
	private static Thread m_thread;

	private DialogAnswerer() {
	}

	/** Plans the answer to the next dialog: the fields to fill and the button to press. */
	public static synchronized void answer(String button, String... fields) {
		start();
		m_plans.add(new Object[] { button, fields });
	}

	/** The recorded texts of the dialogs answered so far, one string a dialog. */
	public static synchronized List texts() {
		return new ArrayList(m_texts);
	}

	/** Forgets the texts and the plans that were not used. */
	public static synchronized void clear() {
		start();
		m_plans.clear();
		m_texts.clear();
	}

	private static void start() {
		if (m_thread != null) {
			return;
		}
		m_thread = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && !m_seen.contains(w)) {
						m_seen.add(w);
						handle((JDialog) w);
					}
				}
				m_seen.removeIf(w -> !((Window) w).isShowing());
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		}, "dialog-answerer");
		m_thread.setDaemon(true);
		m_thread.start();
	}

	private static void handle(JDialog dialog) {
		Object[] plan;
		StringBuilder text = new StringBuilder(String.valueOf(dialog.getTitle()));
		List components = new ArrayList();
		collect(dialog.getContentPane(), components);
		for (Object c : components) {
			if (c instanceof JLabel || (c instanceof JTextComponent && !((JTextComponent) c).isEditable())) {
				text.append('\n').append(c instanceof JLabel ? ((JLabel) c).getText() : ((JTextComponent) c).getText());
			}
		}
		synchronized (DialogAnswerer.class) {
			m_texts.add(text.toString());
			plan = m_plans.isEmpty() ? null : (Object[]) m_plans.removeFirst();
		}
		SwingUtilities.invokeLater(() -> {
			if (plan == null) {
				dialog.dispose();
				return;
			}
			try {
				int next = 0;
				String[] fields = (String[]) plan[1];
				for (Object c : components) {
					if (c instanceof JTextComponent && ((JTextComponent) c).isEditable() && next < fields.length) {
						((JTextComponent) c).setText(fields[next++]);
					}
				}
				for (String name : ((String) plan[0]).split("\\+")) {
					for (Object c : components) {
						if (c instanceof AbstractButton && name.equals(((AbstractButton) c).getText())) {
							((AbstractButton) c).doClick();
							break;
						}
						if (name.equals("Enter") && c instanceof JTextComponent && ((JTextComponent) c).isEditable()) {
							KeyEvent enter = new KeyEvent((Component) c, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
							for (KeyListener l : ((Component) c).getKeyListeners()) {
								l.keyPressed(enter);
							}
							break;
						}
					}
				}
			} finally {
				dialog.dispose();
			}
		});
	}

	/** Adds the component and all below it to the list. */
	public static void collect(Component c, List into) {
		into.add(c);
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, into);
			}
		}
	}
}

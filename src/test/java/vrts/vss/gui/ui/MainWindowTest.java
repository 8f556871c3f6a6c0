/*
 * Drives the GUI end to end: a BeforeAll step starts the program once through GUIManager.main,
 * each test queues answers with DialogAnswerer before pressing a button, and press runs the
 * selection and click on the event thread so the command's dialogs are answered before it returns.
 * Results are read back as "first|second" table rows and as recorded dialog texts, which
 * forgetDialogs empties before every test. Domains, principals and credentials come from the
 * shared SDK caller under uniq names, so tests sharing one running window and one store do not
 * pick up each other's rows.
 */
package vrts.vss.gui.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import vrts.vss.gui.DialogAnswerer;
import vrts.vss.gui.core.ConfigSettings;
import vrts.vss.gui.ui.qap.QAPanel;
import vrts.vss.sdk.at.comm.struct.*;
import vrts.vss.sdk.at.lib.core.Authenticator;

/**
 * The GUI's commands through the main window as the program starts it: its buttons are pressed
 * on the event thread, DialogAnswerer answers the dialogs, the views' rows are checked. Domains,
 * principals and credentials are made by an SDK caller where a test needs them.
 */
class MainWindowTest {

    static final Authenticator SDK = Authenticator.getAuthenticator();
    static final String PD = "Private Domains", MINE = "My Credentials", TRUSTED = "Trusted Brokers";
    /**
     * Counter appended by uniq, so two names taken within the same clock tick still differ.
     */
    static int s_count;

    /** A name no other test uses. */
    static String uniq(String prefix) {
        // Base-36 time digits plus the counter, e.g. "dom", then the time digits, then "3" for the
        // fourth name taken in this class.
        return prefix + Long.toString(System.nanoTime(), 36) + (s_count++);
    }

    /** Runs main with the arguments; returns what it printed. */
    static String run(String... args) throws Exception {
        // Swaps System.out for an autoflushing buffer; the finally restores it even when main
        // throws, so later output is not swallowed.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            GUIManager.main(args);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    @BeforeAll
    static void start() throws Exception {
        // Clearing also starts the answering thread before any window exists.
        DialogAnswerer.clear();
        // Main runs only if no frame is up yet; its -d and -az 0 options give the debug and master
        // settings the first test checks.
        if (GUIManager.getFrameContext() == null) {
            run("-d", "-az", "0");
        }
    }

    @BeforeEach
    void forgetDialogs() {
        // Each test sees only its own dialog texts, and no plan left unused by an earlier test
        // answers its dialogs.
        DialogAnswerer.clear();
    }

    /** An "ab" domain made by an SDK caller, holding principals with password "pw". */
    static String domain(String... principals) throws Exception {
        String dom = uniq("dom");
        // Each helper call starts from its own vrtsAtInit and takes the repositories handle from
        // it.
        long pdrs = SDK.vrtsAtGetPDRs(SDK.vrtsAtInit(new AtVersionInfo(10, 10))).getPDRsHandle();
        // The second argument picks the repository: this helper uses 1, the cluster domain in the
        // delete test uses 0; 14545 is the domain's port.
        SDK.vrtsAtCreatePDDomain(pdrs, 1, dom, new AtPDDomainAttributes(dom, 14545));
        for (String p : principals) {
            // Type 1, expiry 0 and neither proxy flag; the password "pw" is what the reset and
            // authentication steps log in with.
            SDK.vrtsAtCreatePDPrincipal(pdrs, p, dom, new AtPDPrincipalAttributes(p, dom, "pw", 1, 0, false, false));
        }
        return dom;
    }

    /** A credential of a new user, made by an SDK caller against broker "localhost": user, domain, row. */
    static String[] credential() throws Exception {
        String user = uniq("u"), dom = domain(user);
        // Authenticating against localhost:2821 stores the credential that the My Credentials view
        // lists.
        SDK.vrtsAtAuthenticate(SDK.vrtsAtInit(new AtVersionInfo(10, 10)),
                new AtUserInfo(new AtDomainInfo(dom, "pd"), user, "pw"), new AtBrokerInfo("localhost", 2821));
        // The third element is the row that view shows for it: credential name, then its issuer.
        return new String[] {user, dom, user + "@" + dom + "|root@localhost/root"};
    }

    /** The showing component of the type (with the text, for a button) in the main window. */
    static <T> T find(Class<T> type, String text) {
        // Searches the whole frame tree depth-first and returns the first showing match; text is
        // compared through AbstractButton, so it must be null for any other type.
        List all = new ArrayList();
        DialogAnswerer.collect(GUIManager.getFrameContext(), all);
        for (Object c : all) {
            if (type.isInstance(c) && ((Component) c).isShowing()
                    && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
        }
        // No match fails the test, naming the type and text that were looked for.
        throw new AssertionError("no " + type.getSimpleName() + " " + text);
    }

    /** The rows of the table shown, as "column 1|column 2". */
    static List rows(JTable table) {
        List rows = new ArrayList();
        for (int i = 0; i < table.getRowCount(); i++) {
            // Columns 0 and 1 joined by "|"; a domain without principals shows as "dom|", as the
            // tests expect.
            rows.add(table.getValueAt(i, 0) + "|" + table.getValueAt(i, 1));
        }
        return rows;
    }

    /** Shows the view of the item, selects the row (unless null) and presses the button. */
    static void press(String item, String row, String button) throws Exception {
        // All of this runs on the event thread; a modal dialog opened by doClick keeps dispatching
        // events, so DialogAnswerer's invokeLater answer runs inside it and press returns only
        // after the command's dialogs close.
        SwingUtilities.invokeAndWait(() -> {
            find(QAPanel.class, null).setSelectedItem(item);
            JTable table = find(JTable.class, null);
            if (row != null) {
                int i = rows(table).indexOf(row);
                // A missing row fails with the row text as message instead of selecting index -1.
                assertTrue(i >= 0, row);
                table.setRowSelectionInterval(i, i);
            }
            find(AbstractButton.class, button).doClick();
        });
    }

    /** The rows of the item's view. */
    static List rows(String item) throws Exception {
        // One-element array carries the rows out of the lambda, which may only capture effectively
        // final variables.
        List[] rows = new List[1];
        SwingUtilities.invokeAndWait(() -> {
            find(QAPanel.class, null).setSelectedItem(item);
            rows[0] = rows(find(JTable.class, null));
        });
        return rows[0];
    }

    /** The rows of the item's view after its Refresh. */
    static List refreshed(String item) throws Exception {
        press(item, null, "Refresh");
        return rows(item);
    }

    /** The rows of the domain. */
    static List rowsOf(List rows, String dom) {
        // Matching on the name plus "|" keeps a domain from picking up rows of another domain
        // whose name starts with it.
        return (List) rows.stream().filter(r -> ((String) r).startsWith(dom + "|")).collect(Collectors.toList());
    }

    /** True when a recorded dialog holds the text. */
    static boolean shown(String text) {
        return DialogAnswerer.texts().stream().anyMatch(t -> ((String) t).contains(text));
    }

    @Test
    void startSetsOptionsFillsTheViewsAndPrintsUsageForBadOptions() throws Exception {
        // BeforeAll's options must have left debug and master mode on and the window showing.
        assertTrue(ConfigSettings.IS_DEBUG);
        assertTrue(ConfigSettings.getIsAuthoMaster());
        assertTrue(GUIManager.getFrameContext().isShowing());
        String dom = domain("p");
        // A second main on the running program accepts upper-case -AZ 1 with -rmac, switches to
        // local mode and refills the views, so the domain made just before shows without a
        // Refresh.
        assertFalse(run("-AZ", "1", "-rmac").contains("Usage"));
        assertTrue(ConfigSettings.getIsAuthoLocal() && ConfigSettings.IS_RMAC);
        assertTrue(rows(PD).contains(dom + "|p"));

        // An unknown option and -az 2 both print the usage text.
        assertTrue(run("-zz").contains("Usage: vssgui"));
        assertTrue(run("-az", "2").contains("Usage: vssgui"));
    }

    @Test
    void privateDomainsListEachPrincipalAndEmptyDomains() throws Exception {
        String full = domain("p1", "p2"), empty = domain();
        // One row per principal; a domain with none still gets one row with an empty second
        // column.
        List rows = refreshed(PD);
        assertEquals(List.of(full + "|p1", full + "|p2"), rowsOf(rows, full));
        assertEquals(List.of(empty + "|"), rowsOf(rows, empty));
    }

    @Test
    void addDomainCreatesAbAndClusterDomains() throws Exception {
        String ab = uniq("ab"), cluster = uniq("cl");
        // Fields fill in order: repository type, domain name, port; the new rows appear without a
        // Refresh.
        DialogAnswerer.answer("OK", "ab", ab, "1556");
        press(PD, null, "Add Domain");
        DialogAnswerer.answer("OK", "cluster", cluster, "1557");
        press(PD, null, "Add Domain");
        assertTrue(rows(PD).containsAll(List.of(ab + "|", cluster + "|")));
        // A dialog text starts with its title, so any dialog titled Error fails the test and
        // prints all texts.
        assertTrue(DialogAnswerer.texts().stream().noneMatch(t -> ((String) t).startsWith("Error")), DialogAnswerer.texts().toString());
    }

    @Test
    void deleteDomainFromEitherRepositoryOrShowTheError() throws Exception {
        String dom = domain("p"), cluster = uniq("cl"), gone = domain();
        long pdrs = SDK.vrtsAtGetPDRs(SDK.vrtsAtInit(new AtVersionInfo(10, 10))).getPDRsHandle();
        // Made in repository 0, so deletion is checked there as well as in repository 1, which
        // domain() uses.
        SDK.vrtsAtCreatePDDomain(pdrs, 0, cluster, new AtPDDomainAttributes(cluster, 14546));
        // Refresh so the view holds the rows made behind the GUI before they are selected.
        refreshed(PD);
        press(PD, dom + "|p", "Delete Domain");
        press(PD, cluster + "|", "Delete Domain");
        // The row leaves the view at once; the Refresh after it checks the store as well.
        assertFalse(rows(PD).contains(dom + "|p"));
        List rows = refreshed(PD);
        assertFalse(rows.contains(dom + "|p") || rows.contains(cluster + "|"), rows.toString());
        assertFalse(shown("Error"));

        // The domain is removed behind the GUI, so its row is stale: Delete must show the native
        // error and leave the row in place.
        SDK.vrtsAtDeletePDDomain(pdrs, 1, gone);
        press(PD, gone + "|", "Delete Domain");
        assertTrue(shown("no such private domain"));
        assertTrue(rows(PD).contains(gone + "|"));
    }

    @Test
    void addPrincipalThroughItsDialogAndRefuseBadInput() throws Exception {
        String dom = domain();
        refreshed(PD);
        // The plan presses the dialog's own Add Principal button; fields are name, password and
        // confirmation. The first principal replaces the empty domain row, so later presses select
        // dom|alice.
        DialogAnswerer.answer("Add Principal", "alice", "pw", "pw");
        press(PD, dom + "|", "Add Principal");
        // A mismatched confirmation, and then a blank fourth field for the expiry, are each
        // refused with a message and add nothing.
        DialogAnswerer.answer("Add Principal", "bob", "pw", "other");
        press(PD, dom + "|alice", "Add Principal");
        DialogAnswerer.answer("Add Principal", "carol", "pw", "pw", "");
        press(PD, dom + "|alice", "Add Principal");
        assertTrue(shown("The passwords do not match.") && shown("Enter the expiry interval."));
        assertEquals(List.of(dom + "|alice"), rowsOf(rows(PD), dom));
    }

    @Test
    void deletePrincipalRemovesItsRowAndKeepsTheDomain() throws Exception {
        String dom = domain("p1", "p2");
        refreshed(PD);
        press(PD, dom + "|p1", "Delete Principal");
        assertEquals(List.of(dom + "|p2"), rowsOf(rows(PD), dom));
        // Deleting the last principal leaves the domain as its empty row, both in the view and
        // after Refresh.
        press(PD, dom + "|p2", "Delete Principal");
        assertEquals(List.of(dom + "|"), rowsOf(rows(PD), dom));
        assertEquals(List.of(dom + "|"), rowsOf(refreshed(PD), dom));
    }

    @Test
    void resetPasswordThenTheOldOneFails() throws Exception {
        String dom = domain("p");
        refreshed(PD);
        // Fields are the old, new and confirmed password; the second reset still gives "pw" as
        // old, so it must fail.
        DialogAnswerer.answer("OK", "pw", "new", "new");
        press(PD, dom + "|p", "Reset Password");
        assertTrue(shown("Password Changed Successfully"));
        DialogAnswerer.answer("OK", "pw", "newer", "newer");
        press(PD, dom + "|p", "Reset Password");
        assertTrue(shown("Failed to Change Password"));
    }

    @Test
    void establishTrustAfterConfirmingTheCredentialOrForcedNotWhenDeclined() throws Exception {
        String broker = uniq("b"), declined = uniq("b"), forced = uniq("b");
        // Two plans are queued before the press: one for the broker name dialog, one for the
        // confirmation that shows the broker's root credential.
        DialogAnswerer.answer("OK", broker);
        DialogAnswerer.answer("Yes");
        press(TRUSTED, null, "Establish Trust");
        // The trailing newline requires the Issued By line to end right after the issuer.
        assertTrue(shown("Issued By: root@" + broker + "/root\n"));
        DialogAnswerer.answer("OK", declined);
        DialogAnswerer.answer("No");
        press(TRUSTED, null, "Establish Trust");
        // Forced+OK presses Forced, then OK: trust is set up without a confirmation dialog, so no
        // Issued By text appears, yet the row is added.
        DialogAnswerer.answer("Forced+OK", forced);
        press(TRUSTED, null, "Establish Trust");
        assertFalse(shown("Issued By: root@" + forced));
        // An empty name brings an error dialog; with no plan left for it, that dialog is just
        // closed.
        DialogAnswerer.answer("OK", "");
        press(TRUSTED, null, "Establish Trust");
        assertTrue(shown("Enter the name of the broker."));
        String entered = uniq("b");
        // Enter sends a key press to the name field's listeners instead of clicking OK.
        DialogAnswerer.answer("Enter", entered);
        DialogAnswerer.answer("Yes");
        press(TRUSTED, null, "Establish Trust");
        List rows = rows(TRUSTED);
        // Each trusted broker shows as root@name with issuer root@name/root; the declined broker
        // gets no row.
        assertTrue(rows.contains("root@" + entered + "|root@" + entered + "/root"), rows.toString());
        assertTrue(rows.contains("root@" + broker + "|root@" + broker + "/root"), rows.toString());
        assertFalse(rows.contains("root@" + declined + "|root@" + declined + "/root"));
        assertTrue(rows.contains("root@" + forced + "|root@" + forced + "/root"));
    }

    @Test
    void myCredentialsListAnSdkCallersCredentialAndDeleteTheSelectedOne() throws Exception {
        // The SDK caller's credential appears after Refresh; deleting the selected row removes it
        // without one.
        String row = credential()[2];
        assertTrue(refreshed(MINE).contains(row));
        press(MINE, row, "Delete");
        assertTrue(shown("The credential was deleted."));
        assertFalse(rows(MINE).contains(row));
    }

    @Test
    void deleteCredentialsByTheirFieldsThenNothingMatches() throws Exception {
        String[] credential = credential();
        assertTrue(refreshed(MINE).contains(credential[2]));
        // Same fields twice (user, domain, type pd, broker, port): the first press removes the
        // credential, the second finds nothing and says so.
        for (int i = 0; i < 2; i++) {
            DialogAnswerer.answer("OK", credential[0], credential[1], "pd", "localhost", "2821");
            press(MINE, null, "Delete Credentials");
        }
        assertTrue(shown("The credentials were deleted.") && shown("No matching credentials were found."));
        assertFalse(rows(MINE).contains(credential[2]));
    }

    @Test
    void helpAboutAndADialogsHelpButton() throws Exception {
        DialogAnswerer.answer("OK");
        // Item 0 of menu 1 is expected to open the dialog that shows the version text.
        SwingUtilities.invokeAndWait(() -> GUIManager.getFrameContext().getJMenuBar().getMenu(1).getItem(0).doClick());
        assertTrue(shown("Version 5.0.115.2"), DialogAnswerer.texts().toString());
        // Help in the trust dialog opens a dialog naming the help topic; with no plan left, it is
        // closed, and the trust dialog is closed after its click.
        DialogAnswerer.answer("Help");
        press(TRUSTED, null, "Establish Trust");
        assertTrue(shown("Help topic: CHAPTER_Management_Through_GUI15_html_1037449"));
    }
}

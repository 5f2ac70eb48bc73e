/*
 * Drives the POS terminal end to end as a cashier would and checks the outcome in the database, on
 * screen, in the files it writes and on a printed receipt. Each test starts a POSEntry on the
 * event thread, answers its login pane, rings up items through the item code field and sends
 * function keys through the keyboard focus manager, so POSEntry's key dispatcher handles them.
 * Sub-screens and lookups are found among the showing windows and filled in through their private
 * fields. Actions that may open a modal window are posted with later and others run with onEdt,
 * while waitFor and flush let the test thread catch up. Results are read with native SQL through
 * short-lived EntityManagers, and tearDown disposes every window, removes the terminal's
 * dispatcher and rolls back its open transaction.
 */
package pos;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import common.FileIO;
import common.LoginInfo;

import entity.Employee;
import entity.Item;
import entity.Itemprice;
import entity.Withdrawalsummary;

import form.transaction.POSEntry;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.persistence.EntityManager;
import javax.print.PrintServiceLookup;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import lookup.ItemDialog;
import lookup.ItemVoidDialog;
import lookup.LookupDialog;
import lookup.ReprintDialog;
import lookup.TranspostDialog;

import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import panel.CCOFunctions;
import panel.CustomText;
import panel.CustomTextValue;

import support.TestDb;
import support.TestFtp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

/**
 * The POS terminal as a cashier uses it: login, items, the function keys (sent through
 * POSEntry's own key dispatcher) and the sub-screens they open, answered as a user would.
 */
class POSEntryTest {

    /**
     * Holds the terminal created on the event thread so the test thread can read it; start sets it
     * in each test.
     */
    private final AtomicReference<POSEntry> pos = new AtomicReference<>();

    // two items rung up by code (one by barcode), one picked from the list, one add-on
    @BeforeEach
    void setUp() {
        TestDb.reset();
        EntityManager em = TestDb.em("POS");
        em.getTransaction().begin();
        // Four items: only COF has a barcode, SHOT sits in the ADDON group the add-on tests pick
        // from, and the selling prices 50, 40, 60 and 15 are the ones the assertions expect.
        em.createNativeQuery("INSERT INTO item (ItemCode, ItemDesc, Barcode, ItemGroupCode, BuyUnit, UseUnit, Conversion, Cost, SellingPrice, Status, CreatedID, CreatedDate) VALUES "
                + "('COF', 'Coffee', '4800001', 'GENERAL', 'PC', 'PC', 1, 0, 50, 'A', 'admin', NOW()), "
                + "('TEA', 'Tea', NULL, 'GENERAL', 'PC', 'PC', 1, 0, 40, 'A', 'admin', NOW()), "
                + "('CAKE', 'Cake', NULL, 'GENERAL', 'PC', 'PC', 1, 0, 60, 'A', 'admin', NOW()), "
                + "('SHOT', 'Extra shot', NULL, 'ADDON', 'PC', 'PC', 1, 0, 15, 'A', 'admin', NOW())").executeUpdate();
        em.getTransaction().commit();
        em.close();
    }

    @AfterEach
    void tearDown() throws Exception {
        // Disposes every window on the event thread, including any login or message pane a failed
        // test left unanswered.
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
        // a CCO screen closed here puts the terminal's keys back once its own loop has ended
        SwingUtilities.invokeAndWait(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(POSEntry.getKeyEventDispatcher()));
        // the terminal's connection must not hold the tables the next reset empties
        EntityManager em = POSEntry.getEntityManager();
        if (em != null && em.getTransaction().isActive()) {
            em.getTransaction().rollback();
        }
        // Removes the local sales folder that posting writes .vde files into.
        TestFtp.delete(Path.of("sales"));
    }

    @Test
    void cashierLogsInAndGetsANewSaleOfTheTerminal() {
        // A wrong password gets the error message and then the login pane again; the right
        // password shows the terminal.
        start();
        login("cashier", "wrong");
        assertEquals("Invalid employee code or password.", closeMessage());
        login("cashier", "cashier");
        // waitFor treats null as "not yet", so the condition returns null until the frame is
        // showing.
        waitFor(() -> pos.get().isShowing() ? true : null);

        assertEquals("cashier", LoginInfo.getEmployee().getEmployeeCode());
        // Logging in opens the terminal's first sale: one POS summary for site 01 and machine 1,
        // owned by the cashier, with status N.
        assertEquals(List.of("010000000100001", "01", 1, "cashier", "N"), row(
                "SELECT WithdrawalNo, SiteCode, MachineID, CashierID, Status FROM withdrawalsummary WHERE TypeCode = 'POS'"));
    }

    @Test
    void itemsAreRungUpByCodeBarcodeAndTheList() {
        startLoggedIn();
        // TEA by item code, then the barcode 4800001, which the terminal resolves to COF.
        ringUp("TEA");
        ringUp("4800001");
        // An empty code opens the item list; it is posted with later because the list is modal and
        // would block onEdt.
        later(() -> enter(""));
        pick(waitFor(() -> showing(ItemDialog.class)), "CAKE");
        flush();

        // Lines are saved in the order they were rung up, each with quantity 1 and the item's
        // selling price.
        assertEquals(List.of(List.of("TEA", 1.0, 40.0), List.of("COF", 1.0, 50.0), List.of("CAKE", 1.0, 60.0)), rows(
                "SELECT ItemCode, ReleasedQuantity, Price FROM withdrawal WHERE WithdrawalNo = '" + saleNo() + "' ORDER BY WithdrawalID"));
    }

    @Test
    void priceCheckShowsNameAndPriceAndLeavesTheLineAlone() {
        startLoggedIn();
        ringUp("TEA");
        CustomText priceCheck = customText(KeyEvent.VK_F2);
        // The action on the code field works as Enter would; even with a code typed, an item list
        // opens, and it is escaped before the fields are read.
        later(() -> {
            ((JTextField) field(priceCheck, "itemCodeField")).setText("COF");
            ((JTextField) field(priceCheck, "itemCodeField")).postActionEvent();
        });
        escape(waitFor(() -> showing(ItemDialog.class)));
        flush();

        assertEquals("Coffee", ((JTextField) field(priceCheck, "itemNameField")).getText());
        assertEquals(50.0, ((JFormattedTextField) field(priceCheck, "priceField")).getValue());
        onEdt(() -> ((AbstractButton) field(priceCheck, "cancelButton")).doClick());
        // The sale still has its single Tea line at 40; Memo holds the line's item name.
        assertEquals(List.of("Tea", 40.0), row("SELECT Memo, Price FROM withdrawal"));
    }

    @Test
    void aSupervisorAmendsTheSelectedLine() {
        startLoggedIn();
        ringUp("TEA");
        // F1 opens the CCO screen; AMEND is clicked with later because it asks for a supervisor's
        // login in a modal pane.
        CCOFunctions cco = cco();
        later(() -> button(cco, "AMEND").doClick());
        login("supervisor", "supervisor");
        CustomText amend = waitFor(() -> showing(CustomText.class));
        // Quantity 2 at 35 replaces the line's 1 at 40.
        onEdt(() -> {
            ((JFormattedTextField) field(amend, "quantityField")).setValue(2.0);
            ((JFormattedTextField) field(amend, "priceField")).setValue(35.0);
            ((AbstractButton) field(amend, "proceedButton")).doClick();
        });

        assertEquals(List.of(2.0, 35.0), row("SELECT ReleasedQuantity, Price FROM withdrawal"));
    }

    @Test
    void discountIsRecordedOnTheSale() {
        // The one-field tests each set a single field of a CustomText mode on a Tea sale and check
        // the column the value lands in.
        proceed(KeyEvent.VK_F3, "discountField1", 0.1f);
        assertEquals(0.1f, ((Number) saleColumn("Discount")).floatValue());
    }

    @Test
    void aDiscountTypedWithoutEnterAndTakenWithF12SurvivesALaterCancel() {
        startLoggedIn();
        ringUp("TEA");
        // F3 opens the discount screen; its field is fetched without pressing Proceed.
        JFormattedTextField discount = (JFormattedTextField) field(customText(KeyEvent.VK_F3), "discountField1");
        onEdt(discount::requestFocusInWindow);
        // Waits for focus so the text is set in the focused editor, as typed text would be, and
        // F12 arrives while that field still holds focus.
        waitFor(() -> discount.isFocusOwner() ? true : null);
        // setText on a JFormattedTextField leaves its value uncommitted, so only the F12 handling
        // can turn "10%" into the saved 0.1.
        onEdt(() -> discount.setText("10%"));
        key(discount, 0, KeyEvent.VK_F12);
        flush();
        // The remarks screen is opened with F5 and left with Escape, and that must not undo the
        // discount taken before.
        key(customText(KeyEvent.VK_F5), 0, KeyEvent.VK_ESCAPE);
        flush();

        assertEquals(0.1f, ((Number) saleColumn("Discount")).floatValue());
    }

    @Test
    void scPwdRecordsTheIdAndMarksTheSale() {
        proceed(KeyEvent.VK_F4, "seniorIDField", "OSCA-123");
        assertEquals("OSCA-123", saleColumn("LoyaltyCardNo"));
        // An SC/PWD entry also sets the sale's Ewt flag.
        assertEquals(true, saleColumn("Ewt"));
    }

    @Test
    void serviceChargeIsRecordedOnTheSale() {
        proceed(KeyEvent.VK_F8, "serviceChargeField", 0.05f);
        assertEquals(0.05f, ((Number) saleColumn("ServiceCharge")).floatValue());
    }

    @Test
    void suspendRecordsTheTableNumber() {
        // The suspend screen's customer field carries the table number, which is saved as the
        // sale's Receiver.
        proceed(KeyEvent.VK_F7, "customerField", "12");
        assertEquals("12", saleColumn("Receiver"));
    }

    @Test
    void remarksAreRecordedOnTheLine() {
        proceed(KeyEvent.VK_F5, "remarksField", "no sugar");
        assertEquals(List.of("no sugar"), row("SELECT Remarks FROM withdrawal"));
    }

    @Test
    void reasonIsRecordedOnTheLine() {
        proceed(KeyEvent.VK_F6, "voidReasonField", "wrong order");
        // The void reason is stored in the line's OrderItemID column.
        assertEquals(List.of("wrong order"), row("SELECT OrderItemID FROM withdrawal"));
    }

    @Test
    void anAddOnFromTheListBecomesALineUnderTheSelectedOne() {
        addOn("proceedButton");

        // The add-on is saved as its own SHOT line at 15, and its AddOnTo holds the Coffee line's
        // WithdrawalID.
        assertEquals(List.of("SHOT", 15.0, "COF"), row(
                "SELECT w.ItemCode, w.Price, parent.ItemCode FROM withdrawal w JOIN withdrawal parent ON parent.WithdrawalID = w.AddOnTo"));
        // Lets the event queue settle before the terminal's table is read on the test thread.
        onEdt(() -> {});
        assertEquals(2, table().getRowCount());
        // The add-on row sits right under its parent row in the terminal's table.
        assertEquals("Extra shot", table().getValueAt(1, 0));
    }

    @Test
    void aCancelledAddOnIsNotSaved() {
        addOn("cancelButton");
        flush();

        assertEquals(List.of("COF"), row("SELECT ItemCode FROM withdrawal"));
        assertEquals(1, table().getRowCount());
    }

    @Test
    void f11ReleasedInTheItemListLeavesThePriceCheckOpen() {
        startLoggedIn();
        CustomText priceCheck = customText(KeyEvent.VK_F2);
        // An empty code action opens the item list from the price check.
        later(() -> ((JTextField) field(priceCheck, "itemCodeField")).postActionEvent());
        ItemDialog list = waitFor(() -> showing(ItemDialog.class));
        // F11 is also a terminal key; released inside the list, it must leave the price check
        // showing after the pick.
        key(list, 0, KeyEvent.VK_F11);
        pick(list, "COF");
        flush();

        assertTrue(priceCheck.isShowing());
    }

    @Test
    void miscellaneousAmountBecomesTheLinePrice() {
        CustomTextValue misc = miscellaneous("proceedButton");
        // The popup names the item of the selected line; it is read on the event thread because
        // its fields are Swing components.
        onEdt(() -> assertEquals("Tea", ((JTextField) field(misc, "itemField")).getText()));

        // Proceed replaces the line's 40 with the 75 typed.
        assertEquals(List.of(75.0), row("SELECT Price FROM withdrawal"));
    }

    @Test
    void miscellaneousCancelKeepsTheLinePrice() {
        miscellaneous("cancelButton");

        assertEquals(List.of(40.0), row("SELECT Price FROM withdrawal"));
    }

    @Test
    void subScreensClosedWithTheirCloseControlGiveTheTerminalItsKeysBack() {
        startLoggedIn();
        ringUp("TEA");
        String open = saleNo();
        // The close control ends each screen instead of Cancel; F12 still posts afterwards, which
        // shows the terminal got its key dispatcher back.
        close(customText(KeyEvent.VK_F2));
        key(KeyEvent.VK_F10);
        close(waitFor(() -> showing(CustomTextValue.class)));
        flush();
        key(KeyEvent.VK_F12);
        flush();

        // Status O marks a posted sale, as the posting test also checks.
        assertEquals(List.of("O"), row("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = '" + open + "'"));
    }

    @Test
    void itemVoidNeedsTheSupervisorsPassword() {
        startLoggedIn();
        ringUp("TEA");
        ringUp("COF");
        // The Coffee line's WithdrawalID is the key column the void list is searched by.
        Object coffee = row("SELECT WithdrawalID FROM withdrawal WHERE ItemCode = 'COF'").get(0);
        CCOFunctions cco = cco();
        later(() -> button(cco, "ITEMLINE").doClick());
        pick(waitFor(() -> showing(ItemVoidDialog.class)), coffee);
        // The cashier's password given for the supervisor is refused with a message, and the login
        // pane asks again.
        login("supervisor", "cashier");
        assertEquals("Invalid Password.", closeMessage());
        login("supervisor", "supervisor");
        flush();

        // Only the voided Coffee line turns to C; Tea stays A.
        assertEquals(List.of(List.of("TEA", "A"), List.of("COF", "C")), rows("SELECT ItemCode, Status FROM withdrawal ORDER BY WithdrawalID"));
    }

    @Test
    void postingMarksTheSaleForTheBackOfficeAndWritesItsFile() throws Exception {
        startLoggedIn();
        ringUp("TEA");
        String posted = saleNo();
        key(KeyEvent.VK_F12);
        flush();

        assertEquals("O", row("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = '" + posted + "'").get(0));
        // Posting also serializes the sale with its lines to sales/<sale number>.vde.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream("sales/" + posted + ".vde"))) {
            Withdrawalsummary file = (Withdrawalsummary) in.readObject();
            assertEquals(posted, file.getWithdrawalNo());
            assertEquals("TEA", file.getWithdrawalList().get(0).getItemCode().getItemCode());
        }
        // After posting, a new sale with the next number is open.
        assertEquals("010000000100002", saleNo());
    }

    @Test
    void theOpenSaleIsTakenUpAgainAndItsPostedFileReadsIntoTheBackOffice() {
        startLoggedIn();
        ringUp("TEA");
        String open = saleNo();
        // Disposing the terminal leaves the sale unposted; a new terminal takes it up after login,
        // with its one line.
        onEdt(() -> pos.get().dispose());
        startLoggedIn();
        assertEquals(open, saleNo());
        assertEquals(1, table().getRowCount());
        key(KeyEvent.VK_F12);
        flush();

        // Reads the posted files into the back office unit PU, where the sale shows as posted with
        // its Tea line.
        new FileIO().ReadFile(new File("sales"));
        assertEquals(List.of("TEA", "O"), rowIn("PU", "SELECT w.ItemCode, ws.Status FROM withdrawal w JOIN withdrawalsummary ws ON ws.WithdrawalNo = w.WithdrawalNo WHERE ws.WithdrawalNo = '" + open + "'"));
    }

    @Test
    void postVoidOfAPostedSaleAfterTheSupervisorsLogin() {
        startLoggedIn();
        ringUp("TEA");
        String posted = saleNo();
        key(KeyEvent.VK_F12);
        CCOFunctions cco = cco();
        // TRANS/ opens the list of posted sales for a post void, and a supervisor login is then
        // asked for.
        later(() -> button(cco, "TRANS/").doClick());
        pick(waitFor(() -> showing(TranspostDialog.class)), posted);
        login("supervisor", "supervisor");
        flush();

        // A post void turns the posted sale's status to C.
        assertEquals("C", row("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = '" + posted + "'").get(0));
    }

    @Test
    void reprintPrintsAPostedSalesReceipt() {
        // Fails early when no default print service exists, since the reprint prints to it.
        assertNotNull(PrintServiceLookup.lookupDefaultPrintService(), "a default printer (CUPS) is needed");
        startLoggedIn();
        ringUp("TEA");
        String posted = saleNo();
        key(KeyEvent.VK_F12);
        CCOFunctions cco = cco();
        later(() -> button(cco, "REPRINT").doClick());
        pick(waitFor(() -> showing(ReprintDialog.class)), posted);
        flush();

        // An unanswered option pane left showing would mean the reprint reported an error.
        assertEquals(null, showing(JOptionPane.class), "no error message");
    }

    @Test
    void terminalSyncUploadsSalesAndDownloadsMastersThatTheTerminalUsesAtOnce() throws Exception {
        // A temporary folder with these six subfolders serves as the FTP server's account root.
        Path account = Files.createTempDirectory("pos-ftp");
        for (String folder : new String[]{"sales", "cashiercash", "items", "cashiers", "prices", "customers"}) {
            Files.createDirectories(account.resolve(folder));
        }
        FtpServer server = TestFtp.start(account);
        try {
            startLoggedIn();
            ringUp("TEA");
            String posted = saleNo();
            key(KeyEvent.VK_F12);
            // A new cashier and a TEA price of 45 are placed in the account as serialized files
            // for the sync to download.
            Employee clerk = new Employee();
            clerk.setEmployeeCode("clerk");
            clerk.setEmployeeName("Clerk");
            new FileIO().WriteFile(account.resolve("cashiers/clerk").toString(), clerk);
            Itemprice itemprice = new Itemprice();
            itemprice.create();
            // The item is looked up through the terminal's own EntityManager on the event thread,
            // where the terminal uses that manager.
            onEdt(() -> itemprice.setItemCode(POSEntry.getEntityManager().find(Item.class, "TEA")));
            itemprice.setPrice(45.0);
            new FileIO().WriteFile(account.resolve("prices/TEA").toString(), itemprice);
            // F11 runs the sync; the TEA ring-up is queued on the event thread behind it.
            key(KeyEvent.VK_F11);
            ringUp("TEA");

            // The posted sale's file moved to the server: it is present in the account's sales
            // folder and gone from the local one.
            assertTrue(Files.exists(account.resolve("sales/" + posted + ".vde")));
            assertFalse(Files.exists(Path.of("sales/" + posted + ".vde")));
            // The downloaded cashier is in the terminal's database, and the new line's price is
            // the downloaded 45 rather than the seeded 40.
            assertEquals(List.of("Clerk"), row("SELECT EmployeeName FROM employee WHERE EmployeeCode = 'clerk'"));
            assertEquals(List.of(45.0), row("SELECT Price FROM withdrawal WHERE WithdrawalNo = '" + saleNo() + "'"));
        } finally {
            server.stop();
            TestFtp.delete(account);
            // Also deletes the local folders of these names.
            for (String folder : new String[]{"items", "cashiers", "prices", "customers", "cashiercash"}) {
                TestFtp.delete(Path.of(folder));
            }
        }
    }

    @Test
    void theTotalFollowsDiscountServiceChargeMiscellaneousAndVoids() {
        // Tea 40 with a 10% discount, then Coffee 50: (40 + 50) × 0.9 = 81.00.
        proceed(KeyEvent.VK_F3, "discountField1", 0.1f);
        ringUp("COF");
        assertEquals("Total: 81.00", total());
        // A 10% service charge on the discounted amount: 81 × 1.1 = 89.10.
        proceedIn(KeyEvent.VK_F8, "serviceChargeField", 0.1f);
        assertEquals("Total: 89.10", total());
        key(KeyEvent.VK_F10);
        CustomTextValue misc = waitFor(() -> showing(CustomTextValue.class));
        // The misc amount of 60 replaces the selected line's price; 99.00 = (40 + 60) × 0.9 × 1.1
        // matches the Coffee line, the last one rung up.
        onEdt(() -> ((JFormattedTextField) field(misc, "amountField")).setValue(60.0));
        key(misc, 0, KeyEvent.VK_F12);
        flush();
        assertEquals("Total: 99.00", total());
        // Voiding Tea leaves 60 × 0.9 × 1.1 = 59.40.
        voidLine(cco(), "TEA");
        assertEquals("Total: 59.40", total());
    }

    @Test
    void postingPrintsTheReceiptWithTheTotalOnTheScreen() {
        // Receipt PDFs written before this moment are ignored when the output is searched.
        long since = System.currentTimeMillis();
        proceed(KeyEvent.VK_F3, "discountField1", 0.1f);
        proceedIn(KeyEvent.VK_F8, "serviceChargeField", 0.05f);
        String total = total();
        // 40 × 0.9 × 1.05 = 37.80.
        assertEquals("Total: 37.80", total);
        key(KeyEvent.VK_F12);

        // Waits until a receipt PDF written since the start contains the on-screen total text.
        waitFor(() -> printedSince(since).contains(total) ? true : null);
    }

    @Test
    void postingAfterAmendAndItemVoidInOneCCOScreenReachesTheDatabase() {
        startLoggedIn();
        ringUp("TEA");
        ringUp("COF");
        String posted = saleNo();
        CCOFunctions cco = cco();
        later(() -> button(cco, "AMEND").doClick());
        login("supervisor", "supervisor");
        CustomText amend = waitFor(() -> showing(CustomText.class));
        // Amend proceeds with the line unchanged, and the item void follows in the same CCO
        // screen.
        onEdt(() -> ((AbstractButton) field(amend, "proceedButton")).doClick());
        voidLine(cco, "COF");
        key(KeyEvent.VK_F12);
        flush();

        // Both edits made in one CCO screen still let the sale post.
        assertEquals(List.of("O"), row("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = '" + posted + "'"));
    }

    @Test
    void afterMiscellaneousRemarksProceedsWithoutPostingAndF12PostsOnce() {
        startLoggedIn();
        ringUp("TEA");
        String open = saleNo();
        key(KeyEvent.VK_F10);
        // F12 in the misc popup proceeds that popup rather than posting the sale.
        key(waitFor(() -> showing(CustomTextValue.class)), 0, KeyEvent.VK_F12);
        flush();
        CustomText remarks = customText(KeyEvent.VK_F5);
        // F12 in remarks closes the screen, and the sale stays open with status N.
        key(remarks, 0, KeyEvent.VK_F12);
        flush();
        assertFalse(remarks.isShowing());
        assertEquals(List.of("N"), row("SELECT Status FROM withdrawalsummary"));
        key(KeyEvent.VK_F12);
        flush();

        // The single F12 on the terminal posted the open sale and opened exactly one new one.
        assertEquals(List.of(List.of(open, "O"), List.of("010000000100002", "N")), rows("SELECT WithdrawalNo, Status FROM withdrawalsummary ORDER BY WithdrawalNo"));
    }

    @Test
    void inASecondCCOScreenCtrlF5OpensOneVoidList() {
        startLoggedIn();
        ringUp("TEA");
        CCOFunctions first = cco();
        // A first CCO screen is opened and disposed so the test runs in the second.
        onEdt(first::dispose);
        CCOFunctions cco = cco();
        // Ctrl+F5 released in the CCO screen opens the item void list.
        key(cco, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_F5);
        escape(waitFor(() -> showing(ItemVoidDialog.class)));
        flush();

        // After one Escape no void list remains, so only one was opened.
        assertNull(showing(ItemVoidDialog.class));
    }

    @Test
    void escOnTheVoidListVoidsNothingAndTheNextRingUpIsSaved() {
        startLoggedIn();
        CCOFunctions cco = cco();
        later(() -> button(cco, "TRANS/").doClick());
        // Escaping the post-void list voids no sale.
        escape(waitFor(() -> showing(TranspostDialog.class)));
        flush();
        ringUp("TEA");

        // The Tea ring-up that follows is still saved.
        assertEquals(List.of("TEA"), row("SELECT ItemCode FROM withdrawal"));
    }

    // A CustomText mode that edits one field: the value is set as a user types it, then Proceed.
    private void proceed(int key, String fieldName, Object value) {
        startLoggedIn();
        ringUp("TEA");
        proceedIn(key, fieldName, value);
    }

    private void proceedIn(int key, String fieldName, Object value) {
        // Opens the screen with the key, then on the event thread sets the value the way the field
        // takes it and clicks Proceed.
        CustomText customText = customText(key);
        onEdt(() -> {
            Object field = field(customText, fieldName);
            // A formatted field takes the value itself, such as 0.1f; any other text component
            // takes the String as text.
            if (field instanceof JFormattedTextField) {
                ((JFormattedTextField) field).setValue(value);
            } else {
                ((JTextComponent) field).setText((String) value);
            }
            ((AbstractButton) field(customText, "proceedButton")).doClick();
        });
        flush();
    }

    // Add On under a Coffee line: SHOT picked from the list, then that button
    private void addOn(String button) {
        startLoggedIn();
        ringUp("COF");
        CustomText addOn = customText(KeyEvent.VK_F9);
        // An empty code action opens the item list.
        later(() -> ((JTextField) field(addOn, "itemCodeField")).postActionEvent());
        pick(waitFor(() -> showing(ItemDialog.class)), "SHOT");
        // Clicked only after the pick, so the add-on screen already holds SHOT.
        onEdt(() -> ((AbstractButton) field(addOn, button)).doClick());
    }

    // the Miscellaneous popup of a Tea line: 75 typed as its amount, then that button
    private CustomTextValue miscellaneous(String button) {
        startLoggedIn();
        ringUp("TEA");
        key(KeyEvent.VK_F10);
        CustomTextValue misc = waitFor(() -> showing(CustomTextValue.class));
        onEdt(() -> {
            ((JFormattedTextField) field(misc, "amountField")).setValue(75.0);
            ((AbstractButton) field(misc, button)).doClick();
        });
        flush();
        return misc;
    }

    private void start() {
        // Posted with later because login() shows a modal pane and returns only once it is
        // answered; the frame is made visible only on a successful login.
        later(() -> {
            pos.set(new POSEntry());
            if (pos.get().login()) {
                pos.get().setVisible(true);
            }
        });
    }

    private void startLoggedIn() {
        start();
        login("cashier", "cashier");
        waitFor(() -> pos.get().isShowing() ? true : null);
    }

    // answers the login pane showing (POSEntry's or the CCO's)
    private void login(String code, String password) {
        // Waits for an unanswered option pane that holds a password field, which tells a login
        // pane apart from a message.
        JOptionPane pane = waitFor(() -> {
            JOptionPane p = showing(JOptionPane.class);
            return p != null && find(p, JPasswordField.class) != null ? p : null;
        });
        // JPasswordField is itself a JTextField, so the code field must come before the password
        // field in the pane's component tree.
        onEdt(() -> {
            ((JTextField) find(pane, JTextField.class)).setText(code);
            ((JPasswordField) find(pane, JPasswordField.class)).setText(password);
            // Setting the value answers the pane as its OK button would, which closes the dialog
            // holding it.
            pane.setValue(JOptionPane.OK_OPTION);
        });
    }

    private String closeMessage() {
        // A message pane is one whose message is a String; login panes carry components instead.
        JOptionPane pane = waitFor(() -> {
            JOptionPane p = showing(JOptionPane.class);
            return p != null && p.getMessage() instanceof String ? p : null;
        });
        onEdt(() -> pane.setValue(JOptionPane.OK_OPTION));
        return (String) pane.getMessage();
    }

    private void ringUp(String code) {
        // Runs on the event thread and waits, so the line is saved when this returns; only codes
        // that open no modal window may use it.
        onEdt(() -> enter(code));
    }

    private void enter(String code) {
        // The first text field of the content pane, searched depth first, is the item code entry.
        JTextField itemField = find(pos.get().getContentPane(), JTextField.class);
        itemField.setText(code);
        // Fires the field's action listeners as Enter would.
        itemField.postActionEvent();
    }

    private void key(int keyCode) {
        key(pos.get(), 0, keyCode);
    }

    // a key released in that window, handed to the focus manager as the keyboard's keys are
    private static void key(Component window, int modifiers, int keyCode) {
        // Posted with later because the key may open a modal screen; going through dispatchEvent
        // lets POSEntry's KeyEventDispatcher see the event.
        later(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(
                new KeyEvent(window, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), modifiers, keyCode, KeyEvent.CHAR_UNDEFINED)));
    }

    // the window's close control, as the window manager sends it
    private static void close(Window window) {
        // WINDOW_CLOSING runs the window's own close handling.
        later(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    }

    // Item void of the item's line in that CCO screen, the supervisor's password given
    private void voidLine(CCOFunctions cco, String itemCode) {
        later(() -> button(cco, "ITEMLINE").doClick());
        // The line's WithdrawalID is looked up first; row requires exactly one line of that item.
        pick(waitFor(() -> showing(ItemVoidDialog.class)), row("SELECT WithdrawalID FROM withdrawal WHERE ItemCode = '" + itemCode + "'").get(0));
        login("supervisor", "supervisor");
        flush();
    }

    // the text of the receipts the CUPS PDF printer wrote since then (those that read whole)
    private static String printedSince(long since) {
        StringBuilder text = new StringBuilder();
        // The output folder of the CUPS PDF printer in the user's home.
        for (File pdf : new File(System.getProperty("user.home"), "PDF").listFiles()) {
            try {
                // Only files modified at or after the start time count, and page 1 is read as the
                // receipt.
                if (pdf.lastModified() >= since) {
                    text.append(new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1));
                }
            } catch (Exception e) {
                // still being written
            }
        }
        return text.toString();
    }

    private String total() {
        // totalLabel is a private field, read through reflection.
        return ((JLabel) field(pos.get(), "totalLabel")).getText();
    }

    private CustomText customText(int keyCode) {
        key(keyCode);
        return waitFor(() -> showing(CustomText.class));
    }

    private CCOFunctions cco() {
        key(KeyEvent.VK_F1);
        return waitFor(() -> showing(CCOFunctions.class));
    }

    private JTable table() {
        return find(pos.get().getContentPane(), JTable.class);
    }

    private String saleNo() {
        // The number of the sale the terminal has open, taken from POSEntry's static entity
        // container.
        return POSEntry.getEntityContainer().getWithdrawalsummary().getWithdrawalNo();
    }

    private Object saleColumn(String column) {
        return row("SELECT " + column + " FROM withdrawalsummary WHERE WithdrawalNo = '" + saleNo() + "'").get(0);
    }

    // selects the row whose column 0 is the key and presses Enter, as the cashier does
    private static void pick(LookupDialog dialog, Object key) {
        onEdt(() -> {
            JTable table = find(dialog, JTable.class);
            for (int row = 0; row < table.getRowCount(); row++) {
                // Column 0 is compared as a string, so a numeric key matches whatever number type
                // the query returned; 7L and 7 both read "7". If several rows match, the last one
                // stays selected.
                if (table.getValueAt(row, 0).toString().equals(key.toString())) {
                    table.setRowSelectionInterval(row, row);
                }
            }
            // Fails with the key named when no row matched.
            assertNotEquals(-1, table.getSelectedRow(), "no row " + key);
            press(table, KeyEvent.VK_ENTER);
        });
    }

    private static void escape(LookupDialog dialog) {
        onEdt(() -> press(find(dialog, JTable.class), KeyEvent.VK_ESCAPE));
    }

    private static void press(JTable table, int keyCode) {
        KeyEvent event = new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener listener : table.getKeyListeners()) {
            // Only the dialog's own listeners get the event: their classes are LookupDialog itself
            // or nested in it, named lookup.LookupDialog$…; the table's other key listeners are
            // skipped.
            if (listener.getClass().getName().startsWith("lookup.LookupDialog")) {
                listener.keyPressed(event);
            }
        }
    }

    private static AbstractButton button(Container root, String label) {
        for (AbstractButton button : all(root, AbstractButton.class)) {
            // These buttons carry their caption in a nested JLabel, so the first label inside each
            // button is compared.
            JLabel first = find(button, JLabel.class);
            if (first != null && first.getText().equals(label)) {
                return button;
            }
        }
        // AssertionError, so a missing button fails the test like an assertion.
        throw new AssertionError("no button " + label);
    }

    // the showing window of that class, or the option pane inside a showing dialog
    private static <T> T showing(Class<T> type) {
        AtomicReference<T> found = new AtomicReference<>();
        onEdt(() -> {
            for (Window window : Window.getWindows()) {
                // A showing window of the requested type; if several are showing, the last one in
                // Window.getWindows() wins.
                if (window.isShowing() && type.isInstance(window)) {
                    found.set(type.cast(window));
                } else if (window.isShowing() && window instanceof JDialog && type == JOptionPane.class) {
                    JOptionPane pane = find((JDialog) window, JOptionPane.class);
                    // Only a pane that is not yet answered counts, so a pane just answered but
                    // still closing is not returned again.
                    if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                        found.set(type.cast(pane));
                    }
                }
            }
        });
        return found.get();
    }

    private static <T> T find(Container root, Class<T> type) {
        // The first match in depth-first order: a component comes before its own children, and
        // siblings keep their order.
        List<T> found = all(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T> List<T> all(Container root, Class<T> type) {
        List<T> found = new java.util.ArrayList<>();
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                // Descends into each child that is a Container, which every Swing component is.
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so the field must be declared
            // there and not in a superclass.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // Reflection errors become unchecked so the helper can be used inside lambdas.
            throw new RuntimeException(e);
        }
    }

    private static <T> T waitFor(Supplier<T> condition) {
        // Polls every 50 ms for up to 20 seconds; a null result means "not yet".
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            T value = condition.get();
            if (value != null) {
                return value;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // fail throws, so the return below is never reached.
        fail("timed out");
        return null;
    }

    // waits until the event queue has handled what was posted before (modal loops included)
    private static void flush() {
        onEdt(() -> {});
        // One empty task waits only for events queued before it; the second also waits for
        // whatever those events queued in turn.
        onEdt(() -> {});
    }

    private static void later(Runnable action) {
        // Returns at once; used for actions that open a modal window, whose event loop would keep
        // invokeAndWait from returning.
        SwingUtilities.invokeLater(action);
    }

    private static void onEdt(Runnable action) {
        try {
            SwingUtilities.invokeAndWait(action);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // Errors, AssertionErrors among them, pass through unchanged, so a failed assertion on
            // the event thread fails the test as itself.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static List<Object> row(String sql) {
        return rowIn("POS", sql);
    }

    private static List<Object> rowIn(String unit, String sql) {
        List<List<Object>> rows = rowsIn(unit, sql);
        // Exactly one row is required, and the SQL is the failure message.
        assertEquals(1, rows.size(), sql);
        return rows.get(0);
    }

    private static List<List<Object>> rows(String sql) {
        return rowsIn("POS", sql);
    }

    private static List<List<Object>> rowsIn(String unit, String sql) {
        // A fresh EntityManager is used for each query and closed in finally, so nothing is held
        // between calls.
        EntityManager em = TestDb.em(unit);
        try {
            List<Object> result = em.createNativeQuery(sql).getResultList();
            List<List<Object>> rows = new java.util.ArrayList<>();
            for (Object r : result) {
                // A native query returns an Object[] per row for several columns and the bare
                // value for one; both become lists, so SELECT Price gives [[40.0]].
                rows.add(r instanceof Object[] ? List.of((Object[]) r) : java.util.Collections.singletonList(r));
            }
            return rows;
        } finally {
            em.close();
        }
    }
}

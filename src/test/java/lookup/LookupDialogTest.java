/*
 * Checks the lookup dialogs against a small seeded database. Each dialog loads its rows and
 * narrows them to one as text is typed into its search field. Enter then gives that row's key, and
 * Escape clears it. setUp fills the tables once for the class through one shared EntityManager,
 * which every dialog reuses. The dialogs are driven on the event thread by calling their
 * keyListener directly, except the lookup opened by BaseLookup's button, which the test thread
 * finds among the open windows while it shows.
 */
package lookup;

import entity.Customer;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import support.TestDb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

// a failing query opens a modal message box, so a stuck test is cut off
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class LookupDialogTest {

    /**
     * Opened in setUp and reused by both tests and by every dialog they build.
     */
    private static EntityManager em;

    @BeforeAll
    static void setUp() {
        // Starts from a reset database so the inserts below do not meet rows left by other tests.
        TestDb.reset();
        em = TestDb.em("PU");
        em.getTransaction().begin();
        // Two raw items are received at site MW, 10 flour and 5 sugar, in two receipts from one
        // supplier, plus an expense item; pick needs more than one row before filtering, so the
        // item and receipt lookups each get two candidates.
        for (String sql : new String[]{
            "INSERT INTO category (CategoryCode, CategoryName, CreatedID, CreatedDate) VALUES ('raw', 'Raw', 't', NOW())",
            "INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, CategoryCode, CreatedID, CreatedDate) VALUES ('RAW', 'Raw goods', 2, 'raw', 't', NOW())",
            "INSERT INTO item (ItemCode, ItemDesc, ItemGroupCode, BuyUnit, UseUnit, Conversion, Status, CreatedID, CreatedDate) VALUES "
                + "('FLOUR', 'Flour', 'RAW', 'PC', 'PC', 1, 'A', 't', NOW()), ('SUGAR', 'Sugar', 'RAW', 'PC', 'PC', 1, 'A', 't', NOW()), "
                + "('GAS', 'Gasoline', 'EXPENSES', 'PC', 'PC', 1, 'A', 't', NOW())",
            "INSERT INTO supplier (SupplierCode, CreatedID, CreatedDate) VALUES ('SUP1', 't', NOW())",
            "INSERT INTO receivingsummary (ReceivingNo, ReceiptNo, ActualReceivedDate, Status, SupplierCode, SiteCode, TypeCode, CreatedID, CreatedDate) VALUES "
                + "('RR-1', 'INV-77', NOW(), 'F', 'SUP1', 'MW', 'RR', 't', NOW()), ('RR-2', 'INV-88', NOW(), 'F', 'SUP1', 'MW', 'RR', 't', NOW())",
            "INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, ConvertedQuantity, Amount, PaidAmount, CreatedID, CreatedDate) VALUES "
                + "('RR-1', 'FLOUR', 10, 10, 100, 0, 't', NOW()), ('RR-2', 'SUGAR', 5, 5, 50, 0, 't', NOW())"}) {
            // Each insert runs as native SQL inside the one transaction committed below.
            em.createNativeQuery(sql).executeUpdate();
        }
        em.getTransaction().commit();
    }

    @Test
    void dialogsLoadFilterAndReturnTheKey() throws Exception {
        // All dialog work runs inside one invokeAndWait because Swing components are built and
        // driven on the event thread; none of these dialogs is made visible, so nothing here
        // blocks.
        SwingUtilities.invokeAndWait(() -> {
            // An item lookup with no site: typing "flour" leaves only the FLOUR row.
            pick(new ItemDialogForRequest(null, null, em), "flour", "FLOUR");
            // the flour was received at MW, so none is available at site 01; a bracket is searched as typed
            ItemDialogForRequest request = new ItemDialogForRequest(null, "01", null, em);
            request.loadData();
            // Row 0 is read right after loading, before any filter text is typed; column 5 is the
            // available quantity.
            assertEquals(0.0, request.table.getValueAt(0, 5));
            type(request, "flour (");
            assertEquals(0, request.table.getRowCount());
            request.dispose();
            pick(new ItemExpenseDialog(null, null, em), "gas", "GAS");
            // The payment lookup lists SUP1's receipts; filtering on the receipt number INV-88
            // leaves RR-2, and the key returned is the receiving number, not the typed text.
            pick(new ReceivingsummaryDialogForPayment(null, "SUP1", null, em), "INV-88", "RR-2");
            ItemDialog itemDialog = new ItemDialog(null, "MW", null, em);
            pick(itemDialog, "sugar", "SUGAR");
            // At MW the sugar row shows the 5 received; the table still holds the filtered sugar
            // row after pick has disposed the dialog.
            assertEquals(5.0, itemDialog.table.getValueAt(0, 5));
        });
    }

    @Test
    void lookupButtonSetsTheEntity() throws Exception {
        // Collects every new value fired for the "entity" property; it is filled on the event
        // thread and polled from the test thread.
        List<Object> picked = new ArrayList<>();
        // A one-element array lets the lambdas below store the lookup that is created on the event
        // thread.
        BaseLookup[] lookup = new BaseLookup[1];
        SwingUtilities.invokeAndWait(() -> {
            lookup[0] = new BaseLookup();
            lookup[0].setLookupType(BaseLookup.LookupType.Customer);
            lookup[0].addPropertyChangeListener("entity", evt -> picked.add(evt.getNewValue()));
        });
        // invokeLater rather than invokeAndWait, since the click opens the lookup dialog and may
        // not return while that dialog is showing.
        SwingUtilities.invokeLater(() -> component(lookup[0], JButton.class).doClick());
        LookupDialog dialog = null;
        // Polls every 100 ms until a visible LookupDialog appears; the class timeout ends the test
        // if none does.
        while (dialog == null) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof LookupDialog && window.isVisible()) {
                    dialog = (LookupDialog) window;
                }
            }
        }
        LookupDialog shown = dialog;
        SwingUtilities.invokeAndWait(() -> {
            type(shown, "MW");
            // Enter on the single row left by the "MW" filter chooses it; the entity event then
            // arrives, and the loop below waits for it.
            shown.keyListener.keyPressed(new KeyEvent(shown.table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        while (picked.isEmpty()) {
            Thread.sleep(100);
        }
        assertEquals("MW", ((Customer) lookup[0].getEntity()).getCustomerCode());

        // Withdrawalsummary.preparedBy binds a user code, not a User
        SwingUtilities.invokeAndWait(() -> lookup[0].setEntity("admin"));
        // A String entity is shown as it is in the lookup's first text field.
        assertEquals("admin", component(lookup[0], JTextField.class).getText());
    }

    /**
     * Loads the dialog and checks that the text narrows more than one row to exactly one. Enter
     * must return that row's key both alone and as a one-item list, and Escape must clear both
     * before the dialog is disposed.
     */
    private static void pick(LookupDialog dialog, String text, Object key) {
        dialog.loadData();
        int rows = dialog.table.getRowCount();
        type(dialog, text);
        assertTrue(rows > 1);
        assertEquals(1, dialog.table.getRowCount());
        dialog.keyListener.keyPressed(new KeyEvent(dialog.table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        assertEquals(key, dialog.getPrimaryKey());
        assertEquals(List.of(key), dialog.getPrimaryKeyList());
        dialog.keyListener.keyPressed(new KeyEvent(dialog.table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
        assertNull(dialog.getPrimaryKey());
        assertTrue(dialog.getPrimaryKeyList().isEmpty());
        dialog.dispose();
    }

    private static void type(LookupDialog dialog, String text) {
        // component searches direct children only, so the search field must sit directly in the
        // content pane.
        JTextField textField = component(dialog.getContentPane(), JTextField.class);
        textField.setText(text);
        // Setting the text does not filter by itself; a key release sent to the dialog's
        // keyListener makes it re-read the field.
        dialog.keyListener.keyReleased(new KeyEvent(textField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
    }

    /**
     * Returns the first direct child of the given type, or null; nested panels are not searched.
     */
    private static <T> T component(java.awt.Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
        }
        return null;
    }
}

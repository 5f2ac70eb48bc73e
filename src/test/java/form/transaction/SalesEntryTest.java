/*
 * Drives the Sales Entry form end to end through TxSupport and checks both the form's own lists
 * and the rows it writes to PU. Each test starts from a reset database seeded with stock item A1
 * and charges F1 and F2, then logs in as admin. Lookups are set with pick, while the keys given to
 * click answer the lookup dialogs it opens. click also returns the option-pane messages it
 * answered, and tests compare these to the expected text. The helpers saveDr, load, numbers and
 * enabled are shared by several tests, and tearDown disposes every window so the next test opens a
 * fresh form.
 */
package form.transaction;

import common.FileIO;

import entity.Cashiercash;
import entity.Customer;
import entity.Site;
import entity.Transactiontype;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import form.FormTestSupport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.persistence.EntityManager;

import javax.swing.JButton;
import javax.swing.JTable;

import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import support.TestDb;
import support.TestFtp;

import static form.transaction.TxSupport.click;
import static form.transaction.TxSupport.field;
import static form.transaction.TxSupport.open;
import static form.transaction.TxSupport.pick;
import static form.transaction.TxSupport.rows;
import static form.transaction.TxSupport.run;
import static form.transaction.TxSupport.select;
import static form.transaction.TxSupport.setCell;
import static form.transaction.TxSupport.sql;
import static form.transaction.TxSupport.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * Sales Entry: stock item A1 (20 received at site 01), charges F1 (customer C1's price 7) and F2
 * (selling price 30).
 */
class SalesEntryTest {

    @BeforeEach
    void setUp() {
        // The reset runs first so the inserts below land in a fresh database. A1 belongs to the
        // STOCK group created here, while F1 and F2 use GENERAL. The single receiving RR-0 at site
        // 01 is what gives A1 its 20 on hand. The customeritem row gives C1 its own F1 price of 7
        // against F1's selling price of 50.
        TestDb.reset();
        sql("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, CategoryCode, CreatedID, CreatedDate) VALUES ('STOCK', 'Stock', 2, 'GENERAL', 'admin', NOW())",
                "INSERT INTO item (ItemCode, ItemDesc, ItemGroupCode, BuyUnit, UseUnit, Conversion, Cost, SellingPrice, Status, CreatedID, CreatedDate) VALUES"
                + " ('A1', 'Apple', 'STOCK', 'PC', 'PC', 1, 8, 10, 'A', 'admin', NOW()), ('F1', 'Delivery', 'GENERAL', 'PC', 'PC', 1, 0, 50, 'A', 'admin', NOW()),"
                + " ('F2', 'Handling', 'GENERAL', 'PC', 'PC', 1, 0, 30, 'A', 'admin', NOW())",
                "INSERT INTO customer (CustomerCode, CustomerName, CreatedID, CreatedDate) VALUES ('C1', 'Customer One', 'admin', NOW())",
                "INSERT INTO customeritem (CustomerCode, ItemCode, Price, CreatedID, CreatedDate) VALUES ('C1', 'F1', 7, 'admin', NOW())",
                "INSERT INTO receivingsummary (ReceivingNo, SiteCode, Status, TypeCode, CreatedID, CreatedDate) VALUES ('RR-0', '01', 'A', 'RR', 'admin', NOW())",
                "INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, Amount, PaidAmount, CreatedID, CreatedDate) VALUES ('RR-0', 'A1', 20, 0, 0, 'admin', NOW())");
        // Every test runs as admin; a test that changes usergroupaccess logs in again after that
        // change.
        FormTestSupport.login("admin", "admin");
    }

    @AfterEach
    void tearDown() {
        // Disposing the internal frames and windows after each test keeps one test's open form and
        // its EntityManager from reaching the next.
        TxSupport.closeWindows();
    }

    // A new DR for customer C1 at site 01 with the given charges, saved.
    static SalesEntry saveDr(SalesEntry form, Object... charges) {
        // The order mirrors what the form requires: Add first, then site and customer, and only
        // then lines, as the Add Item test shows.
        click(form, "addButton");
        pick(form, "siteCodeField", Site.class, "01");
        pick(form, "customerCodeField", Customer.class, "C1");
        // The charge keys go to click, whose timer selects those rows in the lookup dialog and
        // presses Enter.
        click(form, "addChargesButton", charges);
        click(form, "saveButton");
        return form;
    }

    @Test
    void addItemAndChargesEditTheLinesRemoveOneAndSave() {
        SalesEntry form = open("Sales Entry");
        click(form, "addButton");
        pick(form, "siteCodeField", Site.class, "01");
        pick(form, "customerCodeField", Customer.class, "C1");
        click(form, "addItemButton", "A1");
        click(form, "addChargesButton", "F1", "F2");

        // withdrawalList is read straight from the form by reflection, so these checks see the
        // lines before anything is saved.
        List<Withdrawal> lines = field(form, "withdrawalList");
        // A1's balance of 20 is the quantity received at site 01, since nothing has been withdrawn
        // yet.
        assertEquals(20.0, lines.get(0).getInventoryBalance());
        // A1 takes its selling price of 10, F1 takes C1's customer price of 7 rather than its 50,
        // and F2 takes its selling price of 30.
        assertEquals(List.of(10.0, 7.0, 30.0), List.of(lines.get(0).getPrice(), lines.get(1).getPrice(), lines.get(2).getPrice()));
        JTable table = table(form, "withdrawalTable");
        setCell(table, 0, "Quantity", 3.0);
        setCell(table, 1, "Price", 8.0);
        // Row 2 is F2, selected so that Remove drops it.
        run(() -> table.setRowSelectionInterval(2, 2));
        click(form, "removeItemButton");
        // The amount works out to 3 × 10 for A1 plus 1 × 8 for F1, which is 38 once F2 is gone.
        assertEquals(38.0, ((javax.swing.JFormattedTextField) field(form, "amountField")).getValue());
        click(form, "saveButton");

        // The first saved DR is numbered DR-0000001 and saved with status N.
        assertEquals(List.of(List.of("DR-0000001", "N", "01", "C1", "DR")), rows("SELECT WithdrawalNo, Status, SiteCode, CustomerCode, TypeCode FROM withdrawalsummary"));
        // F1 keeps its default quantity of 1 and its edited price of 8.
        assertEquals(List.of(List.of("A1", 3.0, 10.0), List.of("F1", 1.0, 8.0)), rows("SELECT ItemCode, ReceivedQuantity, Price FROM withdrawal ORDER BY ItemCode"));
    }

    // Stock items G1 (5 in stock) and A1 picked after charge F1: each shows its own figure.
    @Test
    void eachStockLineShowsItsOwnBalance() {
        // G1 is received under the same RR-0 at site 01, so its balance should read 5.
        sql("INSERT INTO item (ItemCode, ItemDesc, ItemGroupCode, BuyUnit, UseUnit, Conversion, Cost, SellingPrice, Status, CreatedID, CreatedDate) VALUES ('G1', 'Grape', 'STOCK', 'PC', 'PC', 1, 8, 10, 'A', 'admin', NOW())",
                "INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, Amount, PaidAmount, CreatedID, CreatedDate) VALUES ('RR-0', 'G1', 5, 0, 0, 'admin', NOW())");
        SalesEntry form = open("Sales Entry");
        click(form, "addButton");
        pick(form, "siteCodeField", Site.class, "01");
        pick(form, "customerCodeField", Customer.class, "C1");
        click(form, "addChargesButton", "F1");
        // Adding the charge before the items checks that each stock line gets its own balance
        // regardless of position.
        click(form, "addItemButton", "A1", "G1");
        List<Withdrawal> lines = field(form, "withdrawalList");
        // The lines are sorted so their order doesn't matter; F1 is a GENERAL charge, so it has no
        // balance and shows null.
        assertEquals(List.of("A1 20.0", "F1 null", "G1 5.0"), lines.stream().map(w -> w.getItemCode().getItemCode() + " " + w.getInventoryBalance()).sorted().collect(java.util.stream.Collectors.toList()));
    }

    // A DR made in the form is found by a From and To date of its day.
    @Test
    void dateFiltersFindADrMadeInTheForm() {
        SalesEntry form = saveDr(open("Sales Entry"), "F1");
        // From is set to today at midnight and To to the current instant, so the DR saved just now
        // falls between them.
        run(() -> ((com.toedter.calendar.JDateChooser) field(form, "fromDateFilter")).setDate(java.sql.Date.valueOf(java.time.LocalDate.now())));
        run(() -> ((com.toedter.calendar.JDateChooser) field(form, "toDateFilter")).setDate(new java.util.Date()));
        assertEquals(List.of("DR-0000001"), load(form));
    }

    @Test
    void fulfilledAndOutFilterLoadTheirDrs() {
        // DR-F and DR-O are inserted directly with statuses F and O, one F1 line each, so each
        // status filter has exactly one match.
        sql("INSERT INTO withdrawalsummary (WithdrawalNo, SiteCode, CustomerCode, TypeCode, Status, CreatedID, CreatedDate) VALUES"
                + " ('DR-F', '01', 'C1', 'DR', 'F', 'admin', NOW()), ('DR-O', '01', 'C1', 'DR', 'O', 'admin', NOW())",
                "INSERT INTO withdrawal (WithdrawalNo, ItemCode, Amount, PaidAmount, CreatedID, CreatedDate) VALUES ('DR-F', 'F1', 0, 0, 'admin', NOW()), ('DR-O', 'F1', 0, 0, 'admin', NOW())");
        SalesEntry form = open("Sales Entry");
        // "Fulfilled" loads the DR with status F and "Out" loads the one with status O.
        run(() -> ((javax.swing.JComboBox) field(form, "statusFilter")).setSelectedItem("Fulfilled"));
        assertEquals(List.of("DR-F"), load(form));
        run(() -> ((javax.swing.JComboBox) field(form, "statusFilter")).setSelectedItem("Out"));
        assertEquals(List.of("DR-O"), load(form));
    }

    // Edit, Cancel, Approve, Print and Delete, each enabled only in the state it needs.
    @Test
    void editCancelApprovePrintAndDelete() {
        SalesEntry form = saveDr(open("Sales Entry"), "F1");
        JTable table = table(form, "withdrawalTable");
        click(form, "editButton");
        setCell(table, 0, "Price", 9.0);
        // The first edit is saved with price 9.
        click(form, "saveButton");
        click(form, "editButton");
        setCell(table, 0, "Price", 1.0);
        // Cancel discards the unsaved price of 1, so the database still holds 9.
        click(form, "cancelButton");
        assertEquals(List.of(List.of(9.0)), rows("SELECT Price FROM withdrawal"));
        // Print stays disabled while the DR is unapproved.
        assertFalse(((JButton) field(form, "printButton")).isEnabled());

        // Approve's confirmation is answered Yes by the timer, and the returned list holds the
        // message shown afterwards.
        assertEquals(List.of("DR-0000001 has been approved."), click(form, "approveButton"));
        assertEquals(List.of(List.of("A", "admin")), rows("SELECT Status, ApprovedBy FROM withdrawalsummary"));
        assertFalse(((JButton) field(form, "approveButton")).isEnabled());

        click(form, "printButton");
        assertEquals(1, TxSupport.viewers());

        // Delete marks the summary C and removes its lines, after which Delete is disabled.
        click(form, "deleteButton");
        assertEquals(List.of(List.of("C")), rows("SELECT Status FROM withdrawalsummary"));
        assertEquals(List.of(), rows("SELECT * FROM withdrawal"));
        assertFalse(((JButton) field(form, "deleteButton")).isEnabled());
    }

    // Load with each filter; the rights decide the buttons of the selected DR.
    @Test
    void loadFiltersAndRightsDecideTheButtons() {
        // DR-B is approved and belongs to customer 01, and DR-C is at site 02. Only their
        // DocumentNo, StatementNo and delivery dates differ otherwise. Removing the Sales Entry -
        // Approve access and logging in again takes approval rights away from admin.
        sql("INSERT INTO withdrawalsummary (WithdrawalNo, SiteCode, CustomerCode, TypeCode, Status, DeliveryDate, DocumentNo, StatementNo, CreatedID, CreatedDate) VALUES"
                + " ('DR-A', '01', 'C1', 'DR', 'N', '2024-01-10', 'INV-1', 'ORD-1', 'admin', NOW()), ('DR-B', '01', '01', 'DR', 'A', '2024-02-10', 'INV-2', 'ORD-2', 'admin', NOW()),"
                + " ('DR-C', '02', 'C1', 'DR', 'N', '2024-01-10', 'INV-3', 'ORD-3', 'admin', NOW())",
                "INSERT INTO withdrawal (WithdrawalNo, ItemCode, Amount, PaidAmount, CreatedID, CreatedDate) VALUES"
                + " ('DR-A', 'A1', 0, 0, 'admin', NOW()), ('DR-B', 'F1', 0, 0, 'admin', NOW()), ('DR-C', 'A1', 0, 0, 'admin', NOW())",
                "DELETE FROM usergroupaccess WHERE AccessCode = 'Sales Entry - Approve'");
        FormTestSupport.login("admin", "admin");
        SalesEntry form = open("Sales Entry");
        // On open the list shows only DR-A, because DR-B is approved and DR-C is at site 02, so
        // the default status and site filters exclude both.
        assertEquals(List.of("DR-A"), numbers(form));
        run(() -> ((javax.swing.JComboBox) field(form, "statusFilter")).setSelectedItem("All"));
        assertEquals(List.of("DR-A", "DR-B"), load(form));
        pick(form, "customerCodeFilter", Customer.class, "C1");
        assertEquals(List.of("DR-A"), load(form));
        pick(form, "customerCodeFilter", Customer.class, null);
        pick(form, "itemCodeFilter", entity.Item.class, "F1");
        assertEquals(List.of("DR-B"), load(form));
        pick(form, "itemCodeFilter", entity.Item.class, null);
        // The documentNoFilter text ORD-1 finds DR-A, whose StatementNo is ORD-1 and whose
        // DocumentNo is INV-1.
        run(() -> FormTestSupport.type(form, "documentNoFilter", "ORD-1"));
        assertEquals(List.of("DR-A"), load(form));
        run(() -> FormTestSupport.type(form, "documentNoFilter", ""));
        // DR-A's delivery date of 2024-01-10 is before 2024-02-01, while DR-B's 2024-02-10 is not.
        run(() -> ((com.toedter.calendar.JDateChooser) field(form, "fromDateFilter")).setDate(java.sql.Date.valueOf("2024-02-01")));
        assertEquals(List.of("DR-B"), load(form));
        // Clearing the site filter and the From date brings in DR-C at site 02.
        pick(form, "siteFilter", Site.class, null);
        run(() -> ((com.toedter.calendar.JDateChooser) field(form, "fromDateFilter")).setDate(null));
        assertEquals(List.of("DR-A", "DR-B", "DR-C"), load(form));

        select(form, "DR-A");
        // Without the approve right, Approve is disabled even on the new DR-A, and Print is
        // enabled only for the approved DR-B.
        assertEquals(List.of(false, true, false), List.of(enabled(form, "approveButton"), enabled(form, "editButton"), enabled(form, "printButton")));
        select(form, "DR-B");
        assertEquals(List.of(false, true, true), List.of(enabled(form, "approveButton"), enabled(form, "editButton"), enabled(form, "printButton")));
    }

    @Test
    void addItemWantsTheSiteAndTheCustomerFirst() {
        SalesEntry form = open("Sales Entry");
        click(form, "addButton");
        // The site is checked before the customer, so each missing field gives its own message in
        // turn.
        assertEquals(List.of("No Site selected."), click(form, "addItemButton"));
        pick(form, "siteCodeField", Site.class, "01");
        assertEquals(List.of("No Customer selected."), click(form, "addItemButton"));
    }

    // Sync: terminal POS1 (FTP account pos/pos) left a sale and a cashier's cash count.
    @Test
    void syncReadsTheTerminalsSalesAndCashIntoPU() throws Exception {
        // TestFtp serves this temporary directory, standing in for terminal POS1 with account
        // pos/pos.
        Path home = Files.createTempDirectory("pos");
        FtpServer server = TestFtp.start(home);

        EntityManager em = TestDb.em("PU");
        // The sale is built from PU entities (customer 01, type POS, item SALES) and written with
        // FileIO into sales/. The cash count goes into cashiercash/, which is where the sync reads
        // them.
        Withdrawalsummary sale = new Withdrawalsummary();
        sale.setWithdrawalNo("POS1-2601-00001");
        sale.setSiteCode(em.find(Site.class, "01"));
        sale.setCustomerCode(em.find(Customer.class, "01"));
        sale.setTypeCode(em.find(Transactiontype.class, "POS"));
        Withdrawal withdrawal = new Withdrawal();
        withdrawal.setWithdrawalNo(sale);
        withdrawal.setItemCode(em.find(entity.Item.class, "SALES"));
        sale.getWithdrawalList().add(withdrawal);
        Cashiercash cashiercash = new Cashiercash();
        // create() is called before the shift is set.
        cashiercash.create();
        cashiercash.setCashShift("morning");
        Files.createDirectories(home.resolve("sales"));
        Files.createDirectories(home.resolve("cashiercash"));
        new FileIO().WriteFile(home.resolve("sales/POS1-2601-00001").toString(), sale);
        new FileIO().WriteFile(home.resolve("cashiercash/IN-1").toString(), cashiercash);
        try {
            click(open("Sales Entry"), "syncSalesButton");
        } finally {
            server.stop();
            Files.delete(Path.of("sales"));
            Files.delete(Path.of("cashiercash"));
        }
        assertEquals(List.of(List.of("POS1-2601-00001", "SALES")), rows("SELECT WithdrawalNo, ItemCode FROM withdrawal"));
        assertEquals(List.of(List.of("morning")), rows("SELECT CashShift FROM cashiercash"));
    }

    static List<String> load(SalesEntry form) {
        // Filtering refills withdrawalsummaryList, which numbers then reads.
        click(form, "filterButton");
        return numbers(form);
    }

    static List<String> numbers(SalesEntry form) {
        List<entity.Withdrawalsummary> list = field(form, "withdrawalsummaryList");
        // Sorting the numbers makes the assertions independent of the order in which the form
        // loads them.
        return list.stream().map(entity.Withdrawalsummary::getWithdrawalNo).sorted().collect(java.util.stream.Collectors.toList());
    }

    static boolean enabled(SalesEntry form, String button) {
        // Reads the button by its field name through reflection.
        return ((JButton) field(form, button)).isEnabled();
    }
}

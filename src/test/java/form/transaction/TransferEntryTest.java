/*
 * Drives Transfer Entry under three menu titles, Transfer Out, Transfer Accounting and Transfer
 * In, each of which opens a TransferEntry with different rules. The seed gives site 01 a 25 %
 * markup and 20 of A1, plus an approved transfer ST-1 of 5 A1 from 01 to 02 at price 10. Tests add
 * lines through lookup keys, edit table cells, and check transfersummary, transfer, item and
 * branchdata rows in PU. Every window is disposed after each test.
 */
package form.transaction;

import entity.Site;

import form.FormTestSupport;

import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import support.TestDb;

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
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Transfer Entry: item A1 (cost 8, selling price 10), 20 of it received at site 01, whose markup
 * is 25 %; ST-1 is an approved transfer of 5 A1 from 01 to 02.
 */
class TransferEntryTest {

    @BeforeEach
    void setUp() {
        TestDb.reset();
        // ST-1 already takes 5 of site 01's 20 A1, which affects the available quantity in the Out
        // test.
        sql("UPDATE site SET Markup = 0.25 WHERE SiteCode = '01'",
                "INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, CategoryCode, CreatedID, CreatedDate) VALUES ('STOCK', 'Stock', 2, 'GENERAL', 'admin', NOW())",
                "INSERT INTO item (ItemCode, ItemDesc, ItemGroupCode, BuyUnit, UseUnit, Conversion, Cost, SellingPrice, Status, CreatedID, CreatedDate) VALUES"
                + " ('A1', 'Apple', 'STOCK', 'PC', 'PC', 1, 8, 10, 'A', 'admin', NOW())",
                "INSERT INTO receivingsummary (ReceivingNo, SiteCode, Status, TypeCode, CreatedID, CreatedDate) VALUES ('RR-0', '01', 'A', 'RR', 'admin', NOW())",
                "INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, Amount, PaidAmount, CreatedID, CreatedDate) VALUES ('RR-0', 'A1', 20, 0, 0, 'admin', NOW())",
                "INSERT INTO transfersummary (TransferNo, SiteCode1, SiteCode2, TransferDate, Status, CreatedID, CreatedDate) VALUES ('ST-1', '01', '02', '2024-01-10', 'A', 'admin', NOW())",
                "INSERT INTO transfer (TransferNo, ItemCode, Quantity, Price, Amount, CreatedID, CreatedDate) VALUES ('ST-1', 'A1', 5, 10, 50, 'admin', NOW())");
        // Login comes after the seed data is in place.
        FormTestSupport.login("admin", "admin");
    }

    @AfterEach
    void tearDown() {
        // Closing the windows also drops each form's EntityManager before the next reset.
        TxSupport.closeWindows();
    }

    // Out: a transfer asking more than the sending site has is refused; then saved, approved, printed.
    @Test
    void transferOutAddSaveApproveAndPrint() {
        TransferEntry form = open("Transfer Out");
        click(form, "addButton");
        pick(form, "siteCode1Field", Site.class, "01");
        pick(form, "siteCodeField2", Site.class, "03");
        // SALES is added only to be removed again: it lands on row 1, which Delete Detail then
        // drops.
        click(form, "addItemButton", "A1", "SALES");
        JTable table = table(form, "transferTable");
        run(() -> table.setRowSelectionInterval(1, 1));
        click(form, "deleteDetailButton");
        setCell(table, 0, "Request", 25.0);
        // The message's -10.0 is 20 received − 5 in ST-1 − 25 requested.
        assertEquals(List.of("Not enough available quantity for Apple.\nQuantity missing: -10.0"), click(form, "saveButton"));
        setCell(table, 0, "Request", 5.0);
        click(form, "saveButton");
        // The first new transfer is numbered ST-0000001, saved with status N, prepared by admin
        // and priced at A1's selling price of 10.
        assertEquals(List.of(List.of("ST-0000001", "N", "admin", "01", "03", "A1", 5.0, 10.0)), rows("SELECT t.TransferNo, Status, PreparedBy, SiteCode1, SiteCode2, ItemCode, Quantity, Price"
                + " FROM transfersummary t JOIN transfer ON transfer.TransferNo = t.TransferNo WHERE t.TransferNo = 'ST-0000001'"));

        click(form, "approveButton");
        assertEquals(List.of(List.of("A", "admin")), rows("SELECT Status, ApprovedBy FROM transfersummary WHERE TransferNo = 'ST-0000001'"));
        click(form, "printButton");
        // Each print button opens its own viewer, so two are showing afterwards.
        click(form, "printButton1");
        assertEquals(2, TxSupport.viewers());
    }

    // Accounting: Edit, a new price written back to the item on Save, Fulfill, Delete.
    @Test
    void accountingPriceFulfillAndDelete() {
        TransferEntry form = open("Transfer Accounting");
        select(form, "ST-1");
        click(form, "editButton");
        setCell(table(form, "transferTable"), 0, "Price", 12.5);
        click(form, "saveButton");
        // After Save, A1's Cost reads 10 (up from 8) and its SellingPrice reads 12.5.
        assertEquals(List.of(List.of(10.0, 12.5)), rows("SELECT Cost, SellingPrice FROM item WHERE ItemCode = 'A1'"));

        assertEquals(List.of("ST-1 has been fulfilled."), click(form, "approveButton"));
        assertEquals(List.of(List.of("F")), rows("SELECT Status FROM transfersummary"));
        // Fulfilling writes one branchdata entry per site, each with Price 62.5 (5 × 12.5). The
        // sending site 01 gets SALES and the receiving site 02 gets EXPENSES.
        assertEquals(List.of(List.of("01", "Transfer", 62.5, "SALES", "ST-1"), List.of("02", "Transfer", 62.5, "EXPENSES", "ST-1")),
                rows("SELECT CustomerFrom, s.Remarks, s.Price, ItemCode, d.Remarks FROM branchdatasummary s JOIN branchdata d ON d.BranchDataNo = s.BranchDataNo ORDER BY CustomerFrom"));
        click(form, "printButton");
        assertEquals(1, TxSupport.viewers());

        click(form, "deleteButton");
        assertEquals(List.of(List.of("C")), rows("SELECT Status FROM transfersummary"));
        // Delete marks the summary C and removes every transfer line.
        assertEquals(List.of(), rows("SELECT * FROM transfer"));
    }

    // Accounting locks Request, so a new line saves with quantity 0.
    @Test
    void accountingAddsAndSavesATransfer() {
        TransferEntry form = open("Transfer Accounting");
        click(form, "addButton");
        pick(form, "siteCode1Field", Site.class, "01");
        pick(form, "siteCodeField2", Site.class, "02");
        click(form, "addItemButton", "A1");
        click(form, "saveButton");
        // Nothing can be typed into Request here, so A1 is saved with quantity 0.
        assertEquals(List.of(List.of("A1", 0.0)), rows("SELECT ItemCode, Quantity FROM transfer WHERE TransferNo = 'ST-0000001'"));
    }

    // In: Add Item wants the From site first; its list is TransferItemDialog's. Cancel drops a new one.
    @Test
    void transferInAddItemNeedsTheFromSite() {
        TransferEntry form = open("Transfer In");
        click(form, "addButton");
        // This message is shown before any lookup opens.
        assertEquals(List.of("Value required for From"), click(form, "addItemButton"));
        pick(form, "siteCode1Field", Site.class, "01");
        pick(form, "siteCodeField2", Site.class, "02");
        click(form, "addItemButton", "A1");
        setCell(table(form, "transferTable"), 0, "Request", 2.0);
        click(form, "saveButton");
        // The price of 10 is A1's selling price.
        assertEquals(List.of(List.of("ST-0000001", 2.0, 10.0)), rows("SELECT TransferNo, Quantity, Price FROM transfer WHERE TransferNo = 'ST-0000001'"));

        click(form, "addButton");
        click(form, "cancelButton");
        // Cancel on a new, unsaved record leaves only the two saved transfers, ST-1 and
        // ST-0000001, both in the list and in the table.
        assertEquals(2, ((List) field(form, "transfersummaryList")).size());
        assertEquals(List.of(List.of(2L)), rows("SELECT COUNT(*) FROM transfersummary"));
    }

    @Test
    void loadFiltersBySiteStatusAndSearchText() {
        TransferEntry form = open("Transfer Out");
        // The same List object is checked after each filter, so the form must refill it in place.
        List list = field(form, "transfersummaryList");
        assertTrue(list.isEmpty());
        run(() -> ((javax.swing.JComboBox) field(form, "statusFilter")).setSelectedItem("Approved"));
        // Approved status together with destination site 02 matches only ST-1.
        pick(form, "site2Filter", Site.class, "02");
        click(form, "filterButton");
        assertEquals(1, list.size());
        // No transfer matches ST-9, so the list empties.
        run(() -> FormTestSupport.type(form, "searchFilter", "ST-9"));
        click(form, "filterButton");
        assertEquals(0, list.size());
    }
}

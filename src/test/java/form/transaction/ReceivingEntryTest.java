/*
 * Exercises the Receiving Entry form in its plain, Accounting, Conversion and Voucher modes, each
 * opened by menu name through TxSupport.open. setUp seeds a supplier, two items, a purchase order
 * and three approved receiving records before the admin login. click presses a button and returns
 * the messages the form showed. setCell or the key helper edit table cells, and rows reads saved
 * data back as lists of column values. The cost checks take their numbers from the seeded
 * quantities, prices, the B1 conversion and site 01's markup.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import entity.Site;
import entity.Supplier;

import form.FormTestSupport;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import support.TestDb;

import static form.transaction.TxSupport.cell;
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

/**
 * Receiving Entry: supplier S1, item A1 (cost 8), item B1 bought by the box of 12 pieces, site
 * 01's markup 25 %, PO-1 for 10 A1 at 7 from S1 to site 01; RR-1 (2 A1 at 12, converted 24) is
 * approved with a received date, RR-2 approved without one, RR-3 (2 B1 at 120) approved.
 */
class ReceivingEntryTest {

    @BeforeEach
    void setUp() {
        TestDb.reset();
        // The markup of 0.25, the BOX unit and B1's conversion of 12 feed the cost checks. PO-1 is
        // the order line that Add PO picks as 1.
        sql("UPDATE site SET Markup = 0.25 WHERE SiteCode = '01'",
                "INSERT INTO supplier (SupplierCode, CreatedID, CreatedDate) VALUES ('S1', 'admin', NOW())",
                "INSERT INTO unitofmeasure (UnitOfMeasureCode, UnitOfMeasureDesc, CreatedID, CreatedDate) VALUES ('BOX', 'Box', 'admin', NOW())",
                "INSERT INTO item (ItemCode, ItemDesc, ItemGroupCode, BuyUnit, UseUnit, Conversion, Cost, SellingPrice, Status, CreatedID, CreatedDate) VALUES"
                + " ('A1', 'Apple', 'GENERAL', 'PC', 'PC', 1, 8, 10, 'A', 'admin', NOW()), ('B1', 'Banana', 'GENERAL', 'BOX', 'PC', 12, 8, 10, 'A', 'admin', NOW())",
                "INSERT INTO purchasing (PurchasingNo, SiteCode, SupplierCode, ItemCode, OrderQuantity, ReceivedQuantity, Price, Percentage1, CreatedID, CreatedDate) VALUES"
                + " ('PO-1', '01', 'S1', 'A1', 10, 0, 7, 0, 'admin', NOW())",
                "INSERT INTO receivingsummary (ReceivingNo, SiteCode, SupplierCode, TypeCode, Status, ActualReceivedDate, CreatedID, CreatedDate) VALUES"
                + " ('RR-1', '01', 'S1', 'RR', 'A', '2024-01-10', 'admin', NOW()), ('RR-2', '01', 'S1', 'RR', 'A', NULL, 'admin', NOW()),"
                + " ('RR-3', '01', 'S1', 'RR', 'A', '2024-01-09', 'admin', NOW())",
                "INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, Price, Percentage1, ConvertedQuantity, Amount, PaidAmount, CreatedID, CreatedDate) VALUES"
                + " ('RR-1', 'A1', 2, 12, 0, 24, 24, 0, 'admin', NOW()), ('RR-2', 'A1', 1, 8, 0, NULL, 8, 0, 'admin', NOW()), ('RR-3', 'B1', 2, 120, 0, NULL, 240, 0, 'admin', NOW())");
        // Logged in only after the data is seeded.
        FormTestSupport.login("admin", "admin");
    }

    @AfterEach
    void tearDown() {
        // Closes the windows a test opened so none is carried into the next test.
        TxSupport.closeWindows();
    }

    // Add Item, Delete Detail, Add PO, copy and paste a cell, Save; Approve, Print and Delete.
    @Test
    void receiveAPurchaseOrderThenApprovePrintAndDelete() {
        ReceivingEntry form = open("Receiving");
        click(form, "addButton");
        // Pressing Add PO before a site is chosen gives only this message.
        assertEquals(List.of("No Site selected."), click(form, "addPOButton"));
        pick(form, "siteCodeField", Site.class, "01");
        pick(form, "supplierCodeField", Supplier.class, "S1");
        run(() -> ((JDateChooser) FormTestSupport.find(form, "receivedDateField")).setDate(new Date()));
        // A1 and B1 become rows 0 and 1. B1 is then deleted, leaving the manual A1 line.
        click(form, "addItemButton", "A1", "B1");
        JTable table = table(form, "receivingTable");
        run(() -> table.setRowSelectionInterval(1, 1));
        click(form, "deleteDetailButton");
        click(form, "addPOButton", 1);
        // Column 2 is the received quantity: 1 on the manual line and 10 on the PO line.
        assertEquals(Arrays.asList(1.0, 10.0), Arrays.asList(cell(table, 0, 2), cell(table, 1, 2)));
        // Ctrl+C on row 1 then Ctrl+V on row 0 copies the 10 across. Delete then zeroes row 1, and
        // the next paste puts 10 back.
        key(table, 1, KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
        key(table, 0, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
        assertEquals(10.0, cell(table, 0, 2));
        key(table, 1, KeyEvent.VK_DELETE, 0);
        assertEquals(0.0, cell(table, 1, 2));
        key(table, 1, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
        click(form, "saveButton");
        // Both lines save with 10 received, status N, prepared by admin. The manual line takes the
        // item cost 8 and has no purchase link; the PO line takes the order price 7 with
        // PurchasingID 1.
        assertEquals(List.of(Arrays.asList("RR-0000001", "N", "RR", "admin", "A1", 10.0, 8.0, null), List.of("RR-0000001", "N", "RR", "admin", "A1", 10.0, 7.0, 1L)),
                rows("SELECT r.ReceivingNo, Status, TypeCode, PreparedBy, ItemCode, ReceivedQuantity, Price, PurchasingID FROM receivingsummary r"
                        + " JOIN receiving ON receiving.ReceivingNo = r.ReceivingNo WHERE r.ReceivingNo = 'RR-0000001' ORDER BY PurchasingID"));

        assertEquals(List.of("RR-0000001 has been approved."), click(form, "approveButton"));
        // Printing opens one report viewer.
        click(form, "printCompleteButton");
        assertEquals(1, TxSupport.viewers());
        click(form, "deleteButton");
        // Delete marks the record C, removes its lines, and leaves PO-1's received quantity at 0.
        assertEquals(List.of(List.of("C")), rows("SELECT Status FROM receivingsummary WHERE ReceivingNo = 'RR-0000001'"));
        assertEquals(List.of(List.of(0L)), rows("SELECT COUNT(*) FROM receiving WHERE ReceivingNo = 'RR-0000001' OR PurchasingID = 1"));
        assertEquals(List.of(List.of(0.0)), rows("SELECT ReceivedQuantity FROM purchasing"));
    }

    // 9 of PO-1's 10 received and saved: a second Add PO proposes the 1 still open.
    @Test
    void addPOProposesTheOpenRemainder() {
        ReceivingEntry form = open("Receiving");
        JTable table = table(form, "receivingTable");
        click(form, "addButton");
        pick(form, "siteCodeField", Site.class, "01");
        click(form, "addPOButton", 1);
        setCell(table, 0, "Received", 9.0);
        click(form, "saveButton");
        click(form, "addButton");
        pick(form, "siteCodeField", Site.class, "01");
        click(form, "addPOButton", 1);
        // Of PO-1's 10, 9 are saved as received, so the new line proposes 1.0.
        assertEquals(1.0, cell(table, 0, 2));
    }

    // A pasted or deleted cell goes through the table's bound column, so it reaches the line.
    static void key(JTable table, int row, int keyCode, int modifiers) {
        // Selects column 2 of the row, then fires the action the table binds to that keystroke, as
        // a key press would.
        run(() -> {
            table.changeSelection(row, 2, false, false);
            table.getActionForKeyStroke(KeyStroke.getKeyStroke(keyCode, modifiers)).actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, null));
        });
    }

    // Accounting: a new price sets the item's cost per use unit; Fulfill posts a branch-data line.
    @Test
    void accountingSetsTheItemCostAndFulfillPostsBranchData() {
        ReceivingEntry form = open("Receiving Accounting");
        select(form, "RR-2");
        // RR-2 has no received date, so approval stops with this message.
        assertEquals(List.of("Please set received date for this record."), click(form, "approveButton"));
        select(form, "RR-1");
        click(form, "editButton");
        // RR-1 received 2 converted to 24 pieces, now at a price of 18.
        setCell(table(form, "receivingTable"), 0, "Price", 18.0);
        click(form, "saveButton");
        // The cost is the amount, 2 x 18 = 36, over the 24 converted pieces, giving 1.5. The
        // selling price adds the 25 % markup: 1.5 x 1.25 = 1.875.
        assertEquals(List.of(List.of(1.5, 1.875)), rows("SELECT Cost, SellingPrice FROM item WHERE ItemCode = 'A1'"));

        // In Accounting mode the approve button fulfils the record, setting status F.
        assertEquals(List.of("RR-1 has been fulfilled."), click(form, "approveButton"));
        assertEquals(List.of(List.of("F")), rows("SELECT Status FROM receivingsummary WHERE ReceivingNo = 'RR-1'"));
        // The summary carries the site, Receiving and the amount 36. Its RECEIVING line's remarks
        // join the supplier and the number as S1 - RR-1.
        assertEquals(List.of(List.of("01", "Receiving", 36.0, "RECEIVING", "S1 - RR-1")),
                rows("SELECT CustomerFrom, s.Remarks, s.Price, ItemCode, d.Remarks FROM branchdatasummary s JOIN branchdata d ON d.BranchDataNo = s.BranchDataNo"));
    }

    // A record without a supplier, as Add PO allows, is fulfilled; its branch-data line names it alone.
    @Test
    void fulfillWithoutASupplier() {
        sql("UPDATE receivingsummary SET SupplierCode = NULL WHERE ReceivingNo = 'RR-1'");
        ReceivingEntry form = open("Receiving Accounting");
        select(form, "RR-1");
        assertEquals(List.of("RR-1 has been fulfilled."), click(form, "approveButton"));
        // The join with branchdata has no condition; with a single branchdata row it returns one
        // row, whose remarks are RR-1 with no supplier part.
        assertEquals(List.of(List.of("F", "RR-1")), rows("SELECT Status, d.Remarks FROM receivingsummary, branchdata d WHERE ReceivingNo = 'RR-1'"));
    }

    @Test
    void conversionSetsTheCostPerUseUnit() {
        ReceivingEntry form = open("Receiving Conversion");
        select(form, "RR-3");
        click(form, "editButton");
        // RR-3's 2 boxes at 120 come to 240. Converting them to 24 pieces sets the cost per piece.
        setCell(table(form, "receivingTable"), 0, "Converted", 24.0);
        click(form, "saveButton");
        // 240 / 24 = 10, and with the markup 10 x 1.25 = 12.5.
        assertEquals(List.of(List.of(10.0, 12.5)), rows("SELECT Cost, SellingPrice FROM item WHERE ItemCode = 'B1'"));
    }

    // A voucher takes one EXPENSES item; its quantity is 1, so the amount is the price. The form lists it, and only it.
    @Test
    void voucherAddsAnExpenseItem() {
        ReceivingEntry form = open("Receiving Voucher");
        click(form, "addButton");
        pick(form, "siteCodeField", Site.class, "01");
        click(form, "addItemButton", "EXPENSES");
        // Only the price is set. The amount comes out as 1 x 500.
        setCell(table(form, "receivingTable"), 0, "Price", 500.0);
        click(form, "saveButton");
        assertEquals(List.of(List.of("Voucher", "EXPENSES", 500.0, 500.0)), rows("SELECT TypeCode, ItemCode, Price, Amount FROM receivingsummary r"
                + " JOIN receiving ON receiving.ReceivingNo = r.ReceivingNo WHERE r.ReceivingNo = 'RR-0000001'"));
        // With status All, the list still holds only the new voucher, not the three seeded RR
        // records.
        run(() -> ((javax.swing.JComboBox) field(form, "statusFilter")).setSelectedItem("All"));
        click(form, "filterButton");
        List<entity.Receivingsummary> list = field(form, "receivingsummaryList");
        assertEquals(List.of("RR-0000001"), list.stream().map(entity.Receivingsummary::getReceivingNo).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    void loadFiltersByStatusItemAndSearchText() {
        ReceivingEntry form = open("Receiving Accounting");
        List list = field(form, "receivingsummaryList");
        // The three seeded records are listed.
        assertEquals(3, list.size());
        pick(form, "itemFilter", entity.Item.class, "B1");
        click(form, "filterButton");
        // RR-3 is the only record with a B1 line.
        assertEquals(1, list.size());
        run(() -> FormTestSupport.type(form, "documentNoFilter", "RR-1"));
        click(form, "filterButton");
        // The item and document filters combine: RR-1 has no B1 line, so nothing is left.
        assertEquals(0, list.size());
    }
}

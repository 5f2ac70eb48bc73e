/*
 * Exercises the Sales Entry Daily form, which lists DR summaries as one row per day and creator
 * and shows the lines behind the selected row. setUp seeds three DRs for site 01 and customer 01
 * and logs in as admin. The tests filter the list, create a DR through the form, generate branch
 * data for a selected row, and check the invoice-number rule on save. select picks a row by
 * creator, mapping list positions to view rows.
 */
package form.transaction;

import entity.Customer;
import entity.Site;
import entity.Withdrawal;

import form.FormTestSupport;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JFormattedTextField;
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
import static form.transaction.TxSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Sales Entry Daily: the morning shift's two DRs of one day (invoices INV-1 and INV-2, lines of
 * 10 and 20, stamped alike as synced lines are) and the night shift's one.
 */
class SalesEntryDailyTest {

    @BeforeEach
    void setUp() {
        TestDb.reset();
        // All three DRs have status N and the same day. DR-1 and DR-2 are morningshift's and DR-3
        // is nightshift's, with lines of 10, 20 and 40.
        sql("INSERT INTO withdrawalsummary (WithdrawalNo, SiteCode, CustomerCode, TypeCode, Status, DocumentNo, DocumentDate, DeliveryDate, PreparedBy, CreatedID, CreatedDate) VALUES"
                + " ('DR-1', '01', '01', 'DR', 'N', 'INV-1', '2024-01-10', '2024-01-10', 'morningshift', 'morningshift', '2024-01-10 08:00:00'),"
                + " ('DR-2', '01', '01', 'DR', 'N', 'INV-2', '2024-01-10', '2024-01-10', 'morningshift', 'morningshift', '2024-01-10 09:00:00'),"
                + " ('DR-3', '01', '01', 'DR', 'N', 'INV-3', '2024-01-10', '2024-01-10', 'nightshift', 'nightshift', '2024-01-10 20:00:00')",
                "INSERT INTO withdrawal (WithdrawalNo, ItemCode, ReleasedQuantity, ReceivedQuantity, Price, Percentage1, Amount, PaidAmount, CreatedID, CreatedDate) VALUES"
                + " ('DR-1', 'SALES', 1, 1, 10, 0, 10, 0, 'morningshift', '2024-01-10 08:00:00'), ('DR-2', 'SALES', 1, 1, 20, 0, 20, 0, 'morningshift', '2024-01-10 08:00:00'),"
                + " ('DR-3', 'SALES', 1, 1, 40, 0, 40, 0, 'nightshift', '2024-01-10 20:00:00')");
        FormTestSupport.login("admin", "admin");
    }

    @AfterEach
    void tearDown() {
        TxSupport.closeWindows();
    }

    // One row per day and creator; a row shows the lines of all that creator's DRs of the day.
    @Test
    void loadListsOneRowPerDayAndCreatorWithItsLines() {
        SalesEntry_Daily form = open("Sales Entry Daily");
        List<Withdrawal> lines = field(form, "withdrawalList");
        // The three DRs collapse into two rows: morningshift and nightshift.
        assertEquals(2, ((List) field(form, "withdrawalsummaryList")).size());
        select(form, "morningshift");
        // Selecting morningshift loads the lines of both its DRs, 10 and 20. They are sorted
        // before comparison.
        assertEquals(List.of(10.0, 20.0), lines.stream().map(Withdrawal::getAmount).sorted().collect(Collectors.toList()));
        // The amount field shows their sum: 10 + 20 = 30.
        assertEquals(30.0, ((JFormattedTextField) field(form, "amountField")).getValue());

        click(form, "filterButton");
        // Filtering with the default status keeps both rows.
        assertEquals(2, ((List) field(form, "withdrawalsummaryList")).size());
        // Every seeded DR has status N, so the Fulfilled and Out filters each leave no row.
        for (String status : List.of("Fulfilled", "Out")) {
            run(() -> ((javax.swing.JComboBox) field(form, "statusFilter")).setSelectedItem(status));
            click(form, "filterButton");
            assertEquals(0, ((List) field(form, "withdrawalsummaryList")).size());
        }
    }

    // A DR made here, its two lines added one after the other: prepared by admin, delivered
    // today, shown under admin's row of the day and booked by Generate Branch Data.
    @Test
    void newDrGetsPreparedByAndItsDayAndGeneratesItsBranchData() {
        // Customer 01's price for SALES is 15, which the charges added below take.
        sql("INSERT INTO customeritem (CustomerCode, ItemCode, Price, CreatedID, CreatedDate) VALUES ('01', 'SALES', 15, 'admin', NOW())");
        SalesEntry_Daily form = open("Sales Entry Daily");
        click(form, "addButton");
        pick(form, "siteCodeField", Site.class, "01");
        pick(form, "customerCodeField", Customer.class, "01");
        // Clicked twice, which gives two lines of 15.
        click(form, "addChargesButton", "SALES");
        click(form, "addChargesButton", "SALES");
        click(form, "saveButton");
        click(form, "filterButton");
        select(form, "admin");
        assertEquals(List.of("Record created."), click(form, "generateButton"));
        // The new DR is prepared by admin, and its delivery date is today at midnight.
        assertEquals(List.of(List.of("admin", java.sql.Timestamp.valueOf(java.time.LocalDate.now().atStartOfDay()))),
                rows("SELECT PreparedBy, DeliveryDate FROM withdrawalsummary WHERE CreatedID = 'admin'"));
        // Generating for admin's row books 2 x 15 = 30 in a single branch-data summary.
        assertEquals(List.of(List.of("admin", 30.0)), rows("SELECT PreparedBy, Price FROM branchdatasummary"));
    }

    // Generate with no row selected books nothing and leaves no transaction open.
    @Test
    void generateBranchDataBooksTheShownTotalOfTheDay() {
        SalesEntry_Daily form = open("Sales Entry Daily");
        click(form, "generateButton");
        // Checked on the form's base EntityManager, whose transaction is not left active.
        assertFalse(form.getBaseEntityManager().getTransaction().isActive());
        select(form, "morningshift");
        assertEquals(List.of("Record created."), click(form, "generateButton"));
        // The first branch-data number is BR-0000001. morningshift's row books 10 + 20 = 30 under
        // the remarks Morning.
        assertEquals(List.of(List.of("BR-0000001", "BR", "Morning", "01", "morningshift", 30.0)),
                rows("SELECT BranchDataNo, TransactionType, Remarks, CustomerFrom, PreparedBy, Price FROM branchdatasummary"));
    }

    // Saving is refused while another DR that is not cancelled has the same invoice number.
    @Test
    void saveRefusesADuplicateInvoiceNumberThenApproveAndDelete() {
        SalesEntry_Daily form = open("Sales Entry Daily");
        click(form, "addButton");
        pick(form, "siteCodeField", Site.class, "01");
        pick(form, "customerCodeField", Customer.class, "01");
        run(() -> FormTestSupport.type(form, "invoiceNoField", "INV-2"));
        click(form, "addChargesButton", "SALES");
        // INV-2 belongs to DR-2, which has status N, so the save is refused with this message.
        assertEquals(List.of("There is already a previous record of same Invoice # saved. "), click(form, "saveButton"));
        run(() -> FormTestSupport.type(form, "invoiceNoField", "INV-9"));
        click(form, "saveButton");
        // With INV-9 the save goes through as DR-0000001, with status N.
        assertEquals(List.of(List.of("N", "INV-9")), rows("SELECT Status, DocumentNo FROM withdrawalsummary WHERE WithdrawalNo = 'DR-0000001'"));

        click(form, "approveButton");
        // After approval, delete marks the DR C and removes its lines.
        click(form, "deleteButton");
        assertEquals(List.of(List.of("C")), rows("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = 'DR-0000001'"));
        assertEquals(List.of(), rows("SELECT * FROM withdrawal WHERE WithdrawalNo = 'DR-0000001'"));
    }

    /**
     * Walks the model list and converts each matching index to its view row, since the table may
     * be sorted. Each match replaces the selection, and the test fails if no row ends up selected.
     */
    static void select(SalesEntry_Daily form, String createdID) {
        JTable table = TxSupport.table(form, "summaryTable");
        List<entity.Withdrawalsummary> list = field(form, "withdrawalsummaryList");
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCreatedID().equals(createdID)) {
                int row = table.convertRowIndexToView(i);
                run(() -> table.setRowSelectionInterval(row, row));
            }
        }
        assertTrue(table.getSelectedRow() != -1);
    }
}

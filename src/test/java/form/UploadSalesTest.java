/*
 * Each test seeds sales in the jdbc:odbc:lahug database through standIn, runs UploadSales.main,
 * and reads back what landed in the PU database as withdrawalsummary and withdrawal rows. setUp
 * rebuilds the lahug tables from stubs/dbo.sql and empties them, so a test sees only the sales it
 * adds. sale writes one locked or unlocked header with a single line. lines and pu flatten the
 * stored rows into pipe-joined strings so whole rows can be compared.
 */
package form;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import support.TestDb;

/**
 * UploadSales.main against the stubs/ stand-in for jdbc:odbc:lahug (site 01 of the seed).
 * UploadSales keeps one EntityManager for the whole JVM, so every test uses sales numbers of its own.
 */
class UploadSalesTest {

    static {
        // Set in a static initializer so the property is in place before any test of this class
        // opens the jdbc:odbc connection.
        System.setProperty("odbc.dir", "target/odbc-test");
    }

    @BeforeEach
    void setUp() throws SQLException {
        TestDb.reset();
        // RUNSCRIPT creates the dbo tables from the script. Rows left by an earlier test are then
        // deleted table by table, so they cannot show up in this one.
        standIn("RUNSCRIPT FROM 'stubs/dbo.sql'");
        for (String table : new String[]{"MstUser", "MstItem", "TrnSales", "TrnSalesLine", "TrnCollection"}) {
            standIn("DELETE FROM dbo." + table);
        }
        // sale refers to user 1 and item 1. Item 2, POS, is used only by the extra line in the
        // first test.
        standIn("INSERT INTO dbo.MstUser (ID, UserName) VALUES (1, 'cashier')");
        standIn("INSERT INTO dbo.MstItem (ID, BarCode, ItemDescription) VALUES (1, 'SALES', 'Sales'), (2, 'POS', 'POS Sales')");
    }

    @Test
    void importsLockedSalesAsWithdrawalSummaries() throws Exception {
        sale(101, 0, true, false);
        standIn("INSERT INTO dbo.TrnSalesLine VALUES (1012, 101, 2, 1, 1, 50, 0, 0, 0, 50, CURRENT_TIMESTAMP)");
        standIn("INSERT INTO dbo.TrnCollection (ID, SalesID, CollectionNumber) VALUES (1, 101, 'OR-101')");

        UploadSales.main(new String[0]);

        // The withdrawal number is the site code, a dash and the zero-padded sales number:
        // 01-0000101. The collection number becomes StatementNo and the manual invoice number
        // becomes DocumentNo.
        assertEquals(List.of("01|IV|A|OR-101|INV-101"), pu("SELECT CONCAT_WS('|', SiteCode, TypeCode, Status, StatementNo, DocumentNo) FROM withdrawalsummary WHERE WithdrawalNo = ?", "01-0000101"));
        // Lines come back ordered by ItemCode, so POS sorts before SALES. The discount of 10 on
        // sale's line is stored as 0.1, and 2 x 100 less 10 % gives 180.
        assertEquals(List.of("POS|1|1|50|0|0|0|50|POS Sales|A", "SALES|2|2|100|1|21.43|0.1|180|Sales|A"), lines("01-0000101"));
    }

    @Test
    void leavesOutOldAndUnlockedSales() throws Exception {
        // Sale 201 is locked but dated 40 days back; sale 202 is dated today but unlocked.
        sale(201, 40, true, false);
        sale(202, 0, false, false);

        UploadSales.main(new String[0]);

        assertEquals(List.of(0L), pu("SELECT COUNT(*) FROM withdrawalsummary WHERE TypeCode = ?", "IV"));
    }

    @Test
    void cancelledSaleGetsStatusC() throws Exception {
        sale(301, 0, true, true);

        UploadSales.main(new String[0]);

        assertEquals(List.of("C"), pu("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = ?", "01-0000301"));
        // The cancelled status C reaches the line as well as the summary.
        assertEquals(List.of("SALES|2|2|100|1|21.43|0.1|180|Sales|C"), lines("01-0000301"));
    }

    @Test
    void rerunReplacesLines() throws Exception {
        sale(401, 0, true, false);
        UploadSales.main(new String[0]);
        // The lahug line is changed between the first and second import of sale 401.
        standIn("UPDATE dbo.TrnSalesLine SET Quantity = 3 WHERE SalesId = 401");

        UploadSales.main(new String[0]);

        // There is one SALES line with quantity 3, not two lines, so the rerun replaced the line.
        // Amount stays 180, as in the lahug line, rather than 3 x 100 less 10 %.
        assertEquals(List.of("SALES|3|3|100|1|21.43|0.1|180|Sales|A"), lines("01-0000401"));
    }

    @Test
    void reimportsSummaryLeftWithoutLines() throws Exception {
        EntityManager em = TestDb.em("PU");
        em.getTransaction().begin();
        // A summary for 01-0000501 exists before the run with no withdrawal lines under it.
        em.createNativeQuery("INSERT INTO withdrawalsummary (WithdrawalNo, SiteCode, TypeCode, Status, Ewt, CreatedID, CreatedDate) VALUES (?1, '01', 'IV', 'A', 0, 'cashier', NOW())")
                .setParameter(1, "01-0000501").executeUpdate();
        em.getTransaction().commit();
        em.close();
        sale(501, 0, true, false);

        UploadSales.main(new String[0]);

        // The existing summary does not make the run skip the sale; its line is still written.
        assertEquals(List.of("SALES|2|2|100|1|21.43|0.1|180|Sales|A"), lines("01-0000501"));
    }

    @Test
    void importsTheLinesOfASiteWhoseCodeIsNotTwoCharacters() throws Exception {
        // Site 01 loses its address and a new site 001 takes the address lahug. The lines are then
        // found under 001-0000601, so the number is built from the code of the site whose Address
        // is lahug, three characters here.
        TestDb.exec("shop_pu", "UPDATE site SET Address = NULL WHERE SiteCode = '01';"
                + "INSERT INTO site (SiteCode, Address, Status, CreatedID, CreatedDate) VALUES ('001', 'lahug', 'A', 'admin', NOW())");
        sale(601, 0, true, false);

        UploadSales.main(new String[0]);

        assertEquals(List.of("SALES|2|2|100|1|21.43|0.1|180|Sales|A"), lines("001-0000601"));
    }

    // A failed read of the lines leaves no transaction open: the retry of 01-0000701 and the upload after it both run.
    @Test
    void aFailedSaleLeavesTheNextOneToRun() throws Exception {
        // The summary is already there, so the run goes on to read and add its lines.
        TestDb.exec("shop_pu", "INSERT INTO withdrawalsummary (WithdrawalNo, SiteCode, TypeCode, Status, Ewt, CreatedID, CreatedDate) VALUES ('01-0000701', '01', 'IV', 'A', 0, 'cashier', NOW())");
        sale(701, 0, true, false);
        // With the lines table dropped, reading sale 701's lines fails.
        standIn("DROP TABLE dbo.TrnSalesLine");

        UploadSales.main(new String[0]);

        assertEquals(List.of(0L), pu("SELECT COUNT(*) FROM withdrawal WHERE WithdrawalNo = ?", "01-0000701"));
    }

    // A sale by cashier 1 on terminal 1, with one line: 2 x SALES at 100, 12% VAT, 10% discount.
    private static void sale(int id, int daysAgo, boolean locked, boolean cancelled) throws SQLException {
        // daysAgo is negated for DATEADD, so 40 means 40 days before now. The sales number is the
        // id padded to seven digits (101 gives 0000101), and the manual invoice number is INV-
        // followed by the id.
        standIn("INSERT INTO dbo.TrnSales (ID, SalesNumber, SalesDate, CustomerId, ManualInvoiceNumber, TerminalId, EntryUserId, EntryDateTime, IsLocked, IsCancelled)"
                + " VALUES (?, ?, DATEADD(DAY, ?, CURRENT_TIMESTAMP), 1, ?, 1, 1, CURRENT_TIMESTAMP, ?, ?)",
                id, String.format("%07d", id), -daysAgo, "INV-" + id, locked, cancelled);
        // The line id is id * 10 + 1 (1011 for sale 101), so each sale gets a distinct line id.
        standIn("INSERT INTO dbo.TrnSalesLine VALUES (?, ?, 1, 1, 2, 100, 12, 21.43, 10, 180, CURRENT_TIMESTAMP)", id * 10 + 1, id);
    }

    /**
     * Each call opens and closes its own connection. The params are bound in order to the 1-based
     * placeholders with setObject.
     */
    private static void standIn(String sql, Object... params) throws SQLException {
        try (Connection connection = DriverManager.getConnection("jdbc:odbc:lahug");
                PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            statement.execute();
        }
    }

    private static List<?> lines(String withdrawalNo) {
        // Joins the listed columns of each line with '|' into one string, ordered by ItemCode, so
        // a test can compare whole lines at once.
        return pu("SELECT CONCAT_WS('|', ItemCode, ReleasedQuantity, ReceivedQuantity, Price, Vatable, VatAmount, Percentage1, Amount, Memo, Status)"
                + " FROM withdrawal WHERE WithdrawalNo = ? ORDER BY ItemCode", withdrawalNo);
    }

    /**
     * Runs a native query with one positional parameter on a fresh PU EntityManager. The
     * EntityManager is closed in finally, even when the query fails.
     */
    private static List<?> pu(String sql, String param) {
        EntityManager em = TestDb.em("PU");
        try {
            Query query = em.createNativeQuery(sql);
            query.setParameter(1, param);
            return query.getResultList();
        } finally {
            em.close();
        }
    }
}

/*
 * Runs UploadBranchData's main twice over yesterday's and today's sales and checks that exactly
 * one branch data summary is made, for yesterday only. Only approved withdrawals count: IV-1's
 * lines, 100 + 50, give 150, while IV-2, still new, and IV-3, dated today, are left out. The
 * second run must not add another summary, so a day already summarised is skipped.
 */
package form;

import static org.junit.jupiter.api.Assertions.assertEquals;

import entity.Branchdata;
import entity.Branchdatasummary;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.Test;

import support.TestDb;

class UploadBranchDataTest {

    @Test
    void summarisesEachPastDayOfApprovedWithdrawalsOnce() throws Exception {
        TestDb.reset();
        // Two approved sales of the morning shift yesterday, one still new, one of today.
        TestDb.exec("shop_pu", "INSERT INTO withdrawalsummary (WithdrawalNo, SiteCode, TypeCode, Status, PreparedBy, DocumentDate, CreatedID, CreatedDate) VALUES"
                + " ('IV-1', '01', 'IV', 'A', 'morningshift', NOW() - INTERVAL 1 DAY, 'morningshift', NOW()),"
                + " ('IV-2', '01', 'IV', 'N', 'morningshift', NOW() - INTERVAL 1 DAY, 'morningshift', NOW()),"
                + " ('IV-3', '01', 'IV', 'A', 'morningshift', NOW(), 'morningshift', NOW());"
                + "INSERT INTO withdrawal (WithdrawalNo, ItemCode, Amount, PaidAmount, CreatedID, CreatedDate) VALUES"
                + " ('IV-1', 'SALES', 100, 0, 'morningshift', NOW()), ('IV-1', 'SALES', 50, 0, 'morningshift', NOW()),"
                + " ('IV-2', 'SALES', 70, 0, 'morningshift', NOW()), ('IV-3', 'SALES', 30, 0, 'morningshift', NOW())");

        UploadBranchData.main(new String[0]);
        UploadBranchData.main(new String[0]);

        EntityManager em = TestDb.em("PU");
        List<Branchdatasummary> summaries = em.createQuery("SELECT b FROM Branchdatasummary b", Branchdatasummary.class).getResultList();
        assertEquals(1, summaries.size());
        // The expected month is taken from yesterday's date, so the number stays right on the
        // first day of a month, when yesterday falls in the previous month.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // The number is BR, yesterday's yyMM, the site code 01 and the first sequence, 00001.
        assertEquals("BR" + new SimpleDateFormat("yyMM").format(yesterday.getTime()) + "-01-00001", summaries.get(0).getBranchDataNo());
        assertEquals(150, summaries.get(0).getPrice(), 0.001);
        // The single summary line is for item POS, with the whole day's 150 as its amount, not one
        // line per sold item.
        Branchdata line = em.createQuery("SELECT b FROM Branchdata b", Branchdata.class).getSingleResult();
        assertEquals("POS", line.getItemCode().getItemCode());
        assertEquals(150, line.getAmount(), 0.001);
        em.close();
    }
}

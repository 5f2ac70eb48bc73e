/*
 * UploadInventory.main runs against two seeded databases: shop_pu is the branch and
 * shop_production is the head office. The test then checks what the head office holds: which
 * summaries were copied and which withdrawal lines stand under each.
 */
package form;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.Test;

import support.TestDb;

class UploadInventoryTest {

    @Test
    void copiesPostedWithdrawalsTheHeadOfficeLacksAndReplacesTheirLines() throws Exception {
        TestDb.reset();
        // Two branch sales are seeded. 01-POS-1 has status O and two lines; 01-POS-2 has status N
        // and one line.
        TestDb.exec("shop_pu", "INSERT INTO withdrawalsummary (WithdrawalNo, SiteCode, TypeCode, Status, CreatedID, CreatedDate) VALUES"
                + " ('01-POS-1', '01', 'POS', 'O', 'cashier', NOW()), ('01-POS-2', '01', 'POS', 'N', 'cashier', NOW());"
                + "INSERT INTO withdrawal (WithdrawalNo, ItemCode, Amount, PaidAmount, CreatedID, CreatedDate) VALUES"
                + " ('01-POS-1', 'SALES', 10, 0, 'cashier', NOW()), ('01-POS-1', 'POS', 20, 0, 'cashier', NOW()),"
                + " ('01-POS-2', 'SALES', 5, 0, 'cashier', NOW())");
        // The head office's own sale holds lines 1 and 2, as the copied sale does in the branch, and a
        // stale line is left under the copied number (its summary not there yet).
        TestDb.exec("shop_production", "INSERT INTO withdrawalsummary (WithdrawalNo, SiteCode, TypeCode, Status, CreatedID, CreatedDate) VALUES"
                + " ('01-POS-0', '01', 'POS', 'O', 'cashier', NOW());"
                + "INSERT INTO withdrawal (WithdrawalNo, ItemCode, Amount, PaidAmount, CreatedID, CreatedDate) VALUES"
                + " ('01-POS-0', 'SALES', 7, 0, 'cashier', NOW()), ('01-POS-0', 'SALES', 8, 0, 'cashier', NOW()),"
                + " ('01-POS-1', 'SALES', 99, 0, 'cashier', NOW())");

        UploadInventory.main(new String[0]);

        EntityManager em = TestDb.em("Production");
        // There are two summaries: the head office's own 01-POS-0 and the copied 01-POS-1.
        // 01-POS-2, with status N, is not copied.
        assertEquals(2L, em.createQuery("SELECT COUNT(ws) FROM Withdrawalsummary ws").getSingleResult());
        // The stale line of 99 is gone and 01-POS-1 now carries the branch's 10 and 20. 01-POS-0's
        // own 7 and 8 are untouched. ORDER BY 1 sorts on the joined text.
        assertEquals("[01-POS-0 7, 01-POS-0 8, 01-POS-1 10, 01-POS-1 20]", em.createNativeQuery(
                "SELECT CONCAT(WithdrawalNo, ' ', Amount) FROM withdrawal ORDER BY 1").getResultList().toString());
        em.close();
    }
}

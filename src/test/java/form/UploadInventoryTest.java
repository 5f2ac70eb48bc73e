package form;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.Test;

import support.TestDb;

class UploadInventoryTest {

    @Test
    void copiesPostedWithdrawalsTheHeadOfficeLacksAndReplacesTheirLines() throws Exception {
        TestDb.reset();
        TestDb.exec("shop_pu", "INSERT INTO withdrawalsummary (WithdrawalNo, SiteCode, TypeCode, Status, CreatedID, CreatedDate) VALUES"
                + " ('01-POS-1', '01', 'POS', 'O', 'cashier', NOW()), ('01-POS-2', '01', 'POS', 'N', 'cashier', NOW());"
                + "INSERT INTO withdrawal (WithdrawalNo, ItemCode, Amount, PaidAmount, CreatedID, CreatedDate) VALUES"
                + " ('01-POS-1', 'SALES', 10, 0, 'cashier', NOW()), ('01-POS-1', 'POS', 20, 0, 'cashier', NOW()),"
                + " ('01-POS-2', 'SALES', 5, 0, 'cashier', NOW())");
        // A stale line left in the head office under the same number (its summary not there yet).
        TestDb.exec("shop_production", "INSERT INTO withdrawal (WithdrawalNo, ItemCode, Amount, PaidAmount, CreatedID, CreatedDate)"
                + " VALUES ('01-POS-1', 'SALES', 99, 0, 'cashier', NOW())");

        UploadInventory.main(new String[0]);

        EntityManager em = TestDb.em("Production");
        assertEquals(1L, em.createQuery("SELECT COUNT(ws) FROM Withdrawalsummary ws").getSingleResult());
        assertEquals(30.0, em.createQuery("SELECT SUM(w.amount) FROM Withdrawal w WHERE w.withdrawalNo.withdrawalNo = '01-POS-1'").getSingleResult());
        assertEquals(2L, em.createQuery("SELECT COUNT(w) FROM Withdrawal w").getSingleResult());
        em.close();
    }
}

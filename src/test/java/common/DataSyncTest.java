package common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import form.FormTestSupport;
import form.MainForm;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.Test;

import support.TestDb;

class DataSyncTest {

    @Test
    void copiesThisSitesDocumentsFromTheHeadOffice() {
        TestDb.reset();
        TestDb.exec("shop_production", "INSERT INTO withdrawalsummary (WithdrawalNo, SiteCode, TypeCode, Status, CreatedID, CreatedDate) VALUES"
                + " ('ADJ-1', '01', 'ADJ', 'A', 'admin', NOW()), ('ADJ-2', '02', 'ADJ', 'A', 'admin', NOW()),"
                + " ('IV-1', '01', 'IV', 'A', 'admin', NOW()), ('AS-1', '01', 'AS', 'C', 'admin', NOW());"
                + "INSERT INTO withdrawal (WithdrawalNo, ItemCode, Amount, PaidAmount, CreatedID, CreatedDate) VALUES"
                + " ('ADJ-1', 'SALES', 10, 0, 'admin', NOW()), ('ADJ-2', 'SALES', 10, 0, 'admin', NOW()),"
                + " ('IV-1', 'SALES', 10, 0, 'admin', NOW()), ('AS-1', 'SALES', 10, 0, 'admin', NOW());"
                + "INSERT INTO receivingsummary (ReceivingNo, SiteCode, TypeCode, Status, CreatedID, CreatedDate) VALUES"
                + " ('AS-2', '01', 'AS', 'F', 'admin', NOW()), ('RR-1', '01', 'RR', 'F', 'admin', NOW());"
                + "INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, Amount, CreatedID, CreatedDate) VALUES"
                + " ('AS-2', 'SALES', 3, 30, 'admin', NOW()), ('RR-1', 'SALES', 1, 10, 'admin', NOW());"
                + "INSERT INTO transfersummary (TransferNo, SiteCode1, SiteCode2, Status, CreatedID, CreatedDate) VALUES"
                + " ('ST-1', 'MW', '01', 'A', 'admin', NOW()), ('ST-2', 'MW', '02', 'A', 'admin', NOW()),"
                + " ('ST-3', '01', '02', 'N', 'admin', NOW());"
                + "INSERT INTO transfer (TransferNo, ItemCode, Quantity, CreatedID, CreatedDate) VALUES"
                + " ('ST-1', 'SALES', 4, 'admin', NOW()), ('ST-2', 'SALES', 4, 'admin', NOW()), ('ST-3', 'SALES', 4, 'admin', NOW())");
        // An old line of ADJ-1 in the branch is replaced, not kept beside the new one.
        TestDb.exec("shop_pu", "INSERT INTO withdrawal (WithdrawalNo, ItemCode, Amount, PaidAmount, CreatedID, CreatedDate)"
                + " VALUES ('ADJ-1', 'SALES', 99, 0, 'admin', NOW())");
        FormTestSupport.login("admin", "admin");

        // The main window's Sync menu runs each copy.
        MainForm mainForm = new MainForm();
        FormTestSupport.click(mainForm.getJMenuBar(), "Sync Withdrawal");
        FormTestSupport.click(mainForm.getJMenuBar(), "Sync Receiving");
        FormTestSupport.click(mainForm.getJMenuBar(), "Sync Transfer");

        EntityManager em = TestDb.em("PU");
        assertEquals("[ADJ-1]", em.createQuery("SELECT ws.withdrawalNo FROM Withdrawalsummary ws").getResultList().toString());
        assertEquals("[10.0]", em.createQuery("SELECT w.amount FROM Withdrawal w").getResultList().toString());
        assertEquals("[AS-2]", em.createQuery("SELECT r.receivingNo FROM Receivingsummary r").getResultList().toString());
        assertEquals(1L, em.createQuery("SELECT COUNT(r) FROM Receiving r").getSingleResult());
        assertEquals("[ST-1]", em.createQuery("SELECT t.transferNo FROM Transfersummary t").getResultList().toString());
        assertEquals(1L, em.createQuery("SELECT COUNT(t) FROM Transfer t").getSingleResult());
        em.close();
    }
}

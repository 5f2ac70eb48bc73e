/*
 * Runs the back office's Sync Withdrawal, Sync Receiving and Sync Transfer menu items twice
 * against a seeded head-office database, shop_production, and a branch database, shop_pu, then
 * checks the branch's line tables. The head office seeds documents of several sites, types and
 * statuses, and only ADJ-1, AS-2 and ST-1 are expected to arrive. ADJ-2 (site 02), IV-1, AS-1,
 * RR-1, ST-2 and ST-3 must leave no lines in the branch. The branch's own DR-1, RR-9 and ST-9 must
 * keep their lines untouched.
 */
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
        // The reset runs before the inserts, so both databases hold only the seed plus these rows.
        TestDb.reset();
        TestDb.exec("shop_production", "INSERT INTO withdrawalsummary (WithdrawalNo, SiteCode, TypeCode, Status, CreatedID, CreatedDate) VALUES"
                + " ('ADJ-1', '01', 'ADJ', 'A', 'admin', NOW()), ('ADJ-2', '02', 'ADJ', 'A', 'admin', NOW()),"
                + " ('IV-1', '01', 'IV', 'A', 'admin', NOW()), ('AS-1', '01', 'AS', 'C', 'admin', NOW());"
                + "INSERT INTO withdrawal (WithdrawalNo, ItemCode, Amount, PaidAmount, CreatedID, CreatedDate) VALUES"
                + " ('ADJ-1', 'SALES', 10, 0, 'admin', NOW()), ('ADJ-1', 'POS', 20, 0, 'admin', NOW()), ('ADJ-2', 'SALES', 10, 0, 'admin', NOW()),"
                + " ('IV-1', 'SALES', 10, 0, 'admin', NOW()), ('AS-1', 'SALES', 10, 0, 'admin', NOW());"
                + "INSERT INTO receivingsummary (ReceivingNo, SiteCode, TypeCode, Status, CreatedID, CreatedDate) VALUES"
                + " ('AS-2', '01', 'AS', 'F', 'admin', NOW()), ('RR-1', '01', 'RR', 'F', 'admin', NOW());"
                + "INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, Amount, CreatedID, CreatedDate) VALUES"
                + " ('AS-2', 'SALES', 3, 30, 'admin', NOW()), ('AS-2', 'POS', 2, 20, 'admin', NOW()), ('RR-1', 'SALES', 1, 10, 'admin', NOW());"
                + "INSERT INTO transfersummary (TransferNo, SiteCode1, SiteCode2, Status, CreatedID, CreatedDate) VALUES"
                + " ('ST-1', 'MW', '01', 'A', 'admin', NOW()), ('ST-2', 'MW', '02', 'A', 'admin', NOW()),"
                + " ('ST-3', '01', '02', 'N', 'admin', NOW());"
                + "INSERT INTO transfer (TransferNo, ItemCode, Quantity, CreatedID, CreatedDate) VALUES"
                + " ('ST-1', 'SALES', 4, 'admin', NOW()), ('ST-1', 'POS', 5, 'admin', NOW()), ('ST-2', 'SALES', 4, 'admin', NOW()), ('ST-3', 'SALES', 4, 'admin', NOW())");
        // The branch's own documents hold lines 1 and 2, as the copied documents do in the head office;
        // an old line of ADJ-1 in the branch is replaced, not kept beside the new ones.
        TestDb.exec("shop_pu", "INSERT INTO withdrawalsummary (WithdrawalNo, SiteCode, TypeCode, Status, CreatedID, CreatedDate) VALUES"
                + " ('DR-1', '01', 'DR', 'A', 'admin', NOW());"
                + "INSERT INTO withdrawal (WithdrawalNo, ItemCode, Amount, PaidAmount, CreatedID, CreatedDate) VALUES"
                + " ('DR-1', 'SALES', 7, 0, 'admin', NOW()), ('DR-1', 'SALES', 8, 0, 'admin', NOW()), ('ADJ-1', 'SALES', 99, 0, 'admin', NOW());"
                + "INSERT INTO receivingsummary (ReceivingNo, SiteCode, TypeCode, Status, CreatedID, CreatedDate) VALUES"
                + " ('RR-9', '01', 'RR', 'F', 'admin', NOW());"
                + "INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, Amount, CreatedID, CreatedDate) VALUES"
                + " ('RR-9', 'SALES', 7, 0, 'admin', NOW()), ('RR-9', 'SALES', 8, 0, 'admin', NOW());"
                + "INSERT INTO transfersummary (TransferNo, SiteCode1, SiteCode2, Status, CreatedID, CreatedDate) VALUES"
                + " ('ST-9', '01', '02', 'N', 'admin', NOW());"
                + "INSERT INTO transfer (TransferNo, ItemCode, Quantity, CreatedID, CreatedDate) VALUES"
                + " ('ST-9', 'SALES', 7, 'admin', NOW()), ('ST-9', 'SALES', 8, 'admin', NOW())");
        FormTestSupport.login("admin", "admin");

        // The main window's Sync menu runs each copy; a second run adds nothing.
        MainForm mainForm = new MainForm();
        // Two runs check repetition: if a copy appended lines instead of replacing them, the
        // second run would double ADJ-1, AS-2 and ST-1.
        for (int run = 0; run < 2; run++) {
            FormTestSupport.click(mainForm.getJMenuBar(), "Sync Withdrawal");
            FormTestSupport.click(mainForm.getJMenuBar(), "Sync Receiving");
            FormTestSupport.click(mainForm.getJMenuBar(), "Sync Transfer");
        }

        EntityManager em = TestDb.em("PU");
        // Each document holds exactly its own lines.
        assertEquals("[ADJ-1 10, ADJ-1 20, DR-1 7, DR-1 8]", em.createNativeQuery(
                "SELECT CONCAT(WithdrawalNo, ' ', Amount) FROM withdrawal ORDER BY 1").getResultList().toString());
        assertEquals("[AS-2 2, AS-2 3, RR-9 7, RR-9 8]", em.createNativeQuery(
                "SELECT CONCAT(ReceivingNo, ' ', ReceivedQuantity) FROM receiving ORDER BY 1").getResultList().toString());
        assertEquals("[ST-1 4, ST-1 5, ST-9 7, ST-9 8]", em.createNativeQuery(
                "SELECT CONCAT(TransferNo, ' ', Quantity) FROM transfer ORDER BY 1").getResultList().toString());
        em.close();
    }
}

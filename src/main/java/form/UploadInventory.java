/*
 * Copies open withdrawals from the local "PU" database into the "Production" database. main reads
 * this machine's site from the local System row. It then collects every production withdrawal
 * number starting with the site's branch code into existList and calls withdrawalsummary, which
 * uses that static list to pick local open headers not yet in production. Each picked header is
 * written in two transactions: the first deletes production withdrawal lines with its number, and
 * the second merges its lines with cleared IDs.
 */
package form;

import entity.Site;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.SwingUtilities;

public class UploadInventory {

    private static final EntityManager entityManager = Persistence.createEntityManagerFactory("Production").createEntityManager();
    private static final EntityManager entityManagerLocal = Persistence.createEntityManagerFactory("PU").createEntityManager();
    static Site site;
    static String lastSeries = null;
    static Calendar date = Calendar.getInstance();
    static List<String> existList = new ArrayList<String>();

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws InterruptedException, InvocationTargetException {
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                UploadInventory uploadInventory = new UploadInventory();
                date.setTime(new Date());
                date.add(Calendar.DATE, -1);
                date.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE), 0, 0, 0);

                // The site comes from the local System row whose primarykey is 1.
                String siteCode = entityManagerLocal.createQuery("SELECT s.site FROM System s WHERE s.primarykey = 1").getSingleResult().toString();
                site = entityManagerLocal.find(Site.class, siteCode);
                Query last = entityManager.createQuery("SELECT max(ws.withdrawalNo) FROM Withdrawalsummary ws WHERE ws.withdrawalNo like :code");
                last.setParameter("code", site.getBranchCode() + "%");
                Query exist = entityManager.createQuery("SELECT ws.withdrawalNo FROM Withdrawalsummary ws WHERE ws.withdrawalNo like :code");
                exist.setParameter("code", site.getBranchCode() + "%");
                if (!last.getResultList().isEmpty() && last.getSingleResult() != null) {
                    lastSeries = last.getSingleResult().toString();
                }
                lastSeries = null;
                // Filled before withdrawalsummary runs, which reads it to decide which headers
                // production already has.
                existList = exist.getResultList();
                uploadInventory.withdrawalsummary();
            }
        });
    }

    private void withdrawalsummary() {
        try {
            Query query;

            // An empty list would leave NOT IN with nothing to compare, so the filter is dropped
            // and every open header is taken.
            if (existList.size() > 0) {
                query = entityManagerLocal.createQuery("SELECT DISTINCT ws FROM Withdrawal w JOIN w.withdrawalNo ws WHERE ws.status = 'O' AND ws.withdrawalNo NOT IN :list ");
                query.setParameter("list", existList);
            } else {
                query = entityManagerLocal.createQuery("SELECT DISTINCT ws FROM Withdrawal w JOIN w.withdrawalNo ws WHERE ws.status = 'O' ");
            }
            // DISTINCT collapses the one row per line that the join returns, so each header is
            // handled once.
            for (Withdrawalsummary withdrawalsummary : (List<Withdrawalsummary>) query.getResultList()) {

                entityManager.getTransaction().begin();
                String withdrawalNo = withdrawalsummary.getWithdrawalNo();
                // Removing lines by number first, in its own committed transaction, keeps a re-run
                // from leaving both old and new copies of the lines.
                Query delete = entityManager.createNativeQuery("DELETE FROM withdrawal WHERE WithdrawalNo = ?1");
                delete.setParameter(1, withdrawalNo);
                delete.executeUpdate();
                entityManager.getTransaction().commit();
                entityManager.getTransaction().begin();
                // Every line's ID is cleared before the first merge, which cascades through the header to all of them.
                withdrawalsummary.getWithdrawalList().forEach(line -> line.setWithdrawalID(null));
                for (Withdrawal w : withdrawalsummary.getWithdrawalList()) {
                    w.setWithdrawalID(null);
                    entityManager.merge(w);
                }
                entityManager.getTransaction().commit();
                System.out.println(withdrawalsummary.toString());
            }

        } catch (NumberFormatException e) {
            System.out.println(e);
        }

    }
}

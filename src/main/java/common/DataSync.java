/*
 * Copies adjustment withdrawals, adjustment receivings and transfers for this site from the
 * Production persistence unit into the local PU unit. Each of the three methods reads the site
 * code from the local System row with primary key 1 and collects the document numbers already held
 * locally. It then asks Production for matching headers not in that list. For each header it
 * deletes any local lines with that number and inserts the header's lines again with new IDs. The
 * methods share the static entity managers and overwrite the static site and existList on every
 * call, so calls must not overlap.
 */
package common;

import entity.Receiving;
import entity.Receivingsummary;
import entity.Site;
import entity.Transfer;
import entity.Transfersummary;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;

public class DataSync {

    /**
     * Source of the documents; it is opened once when the class loads and kept for the life of the
     * process.
     */
    private static final EntityManager entityManager = Persistence.createEntityManagerFactory("Production").createEntityManager();
    /**
     * Destination for the copies, and the place where the site code and the list of already copied
     * numbers are read; every transaction in this class runs on this manager.
     */
    private static final EntityManager entityManagerLocal = Persistence.createEntityManagerFactory("PU").createEntityManager();
    /**
     * Overwritten by every sync method, so the value left behind is the one from the last call.
     */
    static Site site;
    static String lastSeries = null;
    static Calendar date = Calendar.getInstance();
    static List<String> existList = new ArrayList<>();

    public static void withdrawal() {
        // getSingleResult throws if there is no System row with primary key 1, and toString throws
        // if its site is null, so no sync can run before that row is set up.
        String siteCode = entityManagerLocal.createQuery("SELECT s.site FROM System s WHERE s.primarykey = 1").getSingleResult().toString();
        site = entityManagerLocal.find(Site.class, siteCode);

        // These are local numbers for this site that pass the same status and type filter as the
        // Production query below; those documents are skipped as already copied.
        Query existQuery = entityManagerLocal.createQuery("SELECT ws.withdrawalNo FROM Withdrawalsummary ws WHERE ws.siteCode = :site AND ws.status <> 'C' AND ws.typeCode.typeCode IN ('ADJ','AS') ");
        existQuery.setParameter("site", site);
        existList = existQuery.getResultList();
        Query query;

        try {
            // The NOT IN clause is added only when the list has entries, so an empty collection is
            // never bound to it.
            if (existList.size() > 0) {
                query = entityManager.createQuery("SELECT DISTINCT ws FROM Withdrawal w JOIN w.withdrawalNo ws WHERE ws.siteCode = :site AND ws.status <> 'C' AND ws.typeCode.typeCode IN ('ADJ','AS') AND ws.withdrawalNo NOT IN :list ");
                query.setParameter("site", site);
                query.setParameter("list", existList);
            } else {

                query = entityManager.createQuery("SELECT DISTINCT ws FROM Withdrawal w JOIN w.withdrawalNo ws WHERE ws.siteCode = :site AND ws.status <> 'C' AND ws.typeCode.typeCode IN ('ADJ','AS') ");
                query.setParameter("site", site);
            }

            // DISTINCT collapses the join with the line table to one row per header, so a header
            // with three lines is processed once, not three times.
            for (Withdrawalsummary withdrawalsummary : (List<Withdrawalsummary>) query.getResultList()) {
                // The delete is committed in its own transaction before the insert begins, so if
                // the insert fails, the old lines stay deleted and the finally block rolls back
                // only the insert.
                entityManagerLocal.getTransaction().begin();
                String withdrawalNo = withdrawalsummary.getWithdrawalNo();
                // Native SQL removes every local line carrying this number, so running the sync
                // again for the same header replaces its lines instead of adding a second set.
                Query delete = entityManagerLocal.createNativeQuery(
                        "DELETE FROM withdrawal WHERE WithdrawalNo = ?1");
                delete.setParameter(1, withdrawalNo);

                delete.executeUpdate();
                entityManagerLocal.getTransaction().commit();

                entityManagerLocal.getTransaction().begin();
                // Every line's ID is cleared before the first merge, which cascades through the header to all of them.
                withdrawalsummary.getWithdrawalList().forEach(line -> line.setWithdrawalID(null));
                for (Withdrawal withdrawal : withdrawalsummary.getWithdrawalList()) {
                    withdrawal.setWithdrawalID(null);
                    // With a null ID, merge treats the line as a new row, so the local copy gets a
                    // new ID instead of the one from Production.
                    entityManagerLocal.merge(withdrawal);

                }
                entityManagerLocal.getTransaction().commit();

                System.out.println(withdrawalsummary.toString());
            }

        } catch (NumberFormatException e) {
            System.out.println(e);
        } finally {
            // This leaves no half-finished transaction on the shared local manager; otherwise the
            // next call's begin would find a transaction still active and throw.
            if (entityManagerLocal.getTransaction().isActive()) {
                entityManagerLocal.getTransaction().rollback();
            }
        }
    }

    public static void receiving() {
        String siteCode = entityManagerLocal.createQuery("SELECT s.site FROM System s WHERE s.primarykey = 1").getSingleResult().toString();
        site = entityManagerLocal.find(Site.class, siteCode);

        // Receivings count as copied only with status A or F, and the Production query below uses
        // the same filter.
        Query existQuery = entityManagerLocal.createQuery("SELECT ws.receivingNo FROM Receivingsummary ws WHERE ws.siteCode = :site AND ws.status IN ('A','F') AND ws.typeCode.typeCode IN ('ADJ','AS') ");
        existQuery.setParameter("site", site);
        existList = existQuery.getResultList();
        Query query;

        try {
            if (existList.size() > 0) {
                query = entityManager.createQuery("SELECT DISTINCT ws FROM Receiving w JOIN w.receivingNo ws WHERE ws.siteCode = :site AND ws.status IN ('A','F') AND ws.typeCode.typeCode IN ('ADJ','AS') AND ws.receivingNo NOT IN :list ");
                query.setParameter("site", site);
                query.setParameter("list", existList);
            } else {

                query = entityManager.createQuery("SELECT DISTINCT ws FROM Receiving w JOIN w.receivingNo ws WHERE ws.siteCode = :site AND ws.status IN ('A','F') AND ws.typeCode.typeCode IN ('ADJ','AS') ");
                query.setParameter("site", site);
            }

            // For each header the steps match withdrawal(): delete the local lines by number and
            // commit, then merge each line with a cleared ID in a second transaction.
            for (Receivingsummary receivingsummary : (List<Receivingsummary>) query.getResultList()) {
                entityManagerLocal.getTransaction().begin();
                String receivingNo = receivingsummary.getReceivingNo();
                Query delete = entityManagerLocal.createNativeQuery(
                        "DELETE FROM receiving WHERE ReceivingNo = ?1");
                delete.setParameter(1, receivingNo);

                delete.executeUpdate();
                entityManagerLocal.getTransaction().commit();

                entityManagerLocal.getTransaction().begin();
                // Every line's ID is cleared before the first merge, which cascades through the header to all of them.
                receivingsummary.getReceivingList().forEach(line -> line.setReceivingID(null));
                for (Receiving receiving : receivingsummary.getReceivingList()) {
                    receiving.setReceivingID(null);

                    entityManagerLocal.merge(receiving);
                }
                entityManagerLocal.getTransaction().commit();

                System.out.println(receivingsummary.toString());
            }

        } catch (NumberFormatException e) {
            System.out.println(e);
        } finally {
            if (entityManagerLocal.getTransaction().isActive()) {
                entityManagerLocal.getTransaction().rollback();
            }
        }
    }

    public static void transfer() {
        String siteCode = entityManagerLocal.createQuery("SELECT s.site FROM System s WHERE s.primarykey = 1").getSingleResult().toString();
        site = entityManagerLocal.find(Site.class, siteCode);

        // A transfer matches when this site is at either end, so one transfer is picked up by both
        // of its sites; no type filter applies.
        Query existQuery = entityManagerLocal.createQuery("SELECT ws.transferNo FROM Transfersummary ws WHERE (ws.siteCode1 = :site OR ws.siteCode2 = :site) AND ws.status IN ('A','F') ");
        existQuery.setParameter("site", site);
        existList = existQuery.getResultList();
        Query query;

        try {
            if (existList.size() > 0) {
                query = entityManager.createQuery("SELECT DISTINCT ws FROM Transfer w JOIN w.transferNo ws WHERE (ws.siteCode1 = :site OR ws.siteCode2 = :site) AND ws.status IN ('A','F') AND ws.transferNo NOT IN :list ");
                query.setParameter("site", site);
                query.setParameter("list", existList);
            } else {

                query = entityManager.createQuery("SELECT DISTINCT ws FROM Transfer w JOIN w.transferNo ws WHERE (ws.siteCode1 = :site OR ws.siteCode2 = :site) AND ws.status IN ('A','F') ");
                query.setParameter("site", site);
            }
            // This uses the same delete-then-insert pair of transactions as the other two methods,
            // keyed on the transfer number.
            for (Transfersummary transfersummary : (List<Transfersummary>) query.getResultList()) {
                entityManagerLocal.getTransaction().begin();
                String transferNo = transfersummary.getTransferNo();
                Query delete = entityManagerLocal.createNativeQuery(
                        "DELETE FROM transfer WHERE TransferNo = ?1");
                delete.setParameter(1, transferNo);

                delete.executeUpdate();
                entityManagerLocal.getTransaction().commit();

                entityManagerLocal.getTransaction().begin();
                // Every line's ID is cleared before the first merge, which cascades through the header to all of them.
                transfersummary.getTransferList().forEach(line -> line.setTransferID(null));
                for (Transfer transfer : transfersummary.getTransferList()) {
                    transfer.setTransferID(null);
                    entityManagerLocal.merge(transfer);

                }
                entityManagerLocal.getTransaction().commit();

                System.out.println(transfersummary.toString());
            }

        } catch (NumberFormatException e) {
            System.out.println(e);
        } finally {
            if (entityManagerLocal.getTransaction().isActive()) {
                entityManagerLocal.getTransaction().rollback();
            }
        }
    }
}

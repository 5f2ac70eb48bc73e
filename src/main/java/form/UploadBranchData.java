/*
 * Builds one daily branch-data record per site and shift from approved withdrawals. It fills each
 * missing day from the day after that pair's latest summary, or from its earliest approved
 * withdrawal, up to yesterday. main runs five site and shift pairs one after another on the Swing
 * event thread, all through one static EntityManager. For each day with withdrawals, branchdata
 * opens a transaction and takes the next number from generateTransactionSeries. It saves a
 * Branchdatasummary holding the day's total plus a single "POS" Branchdata line with the same
 * total, then commits before moving on.
 */
package form;

import entity.Branchdata;
import entity.Branchdatasummary;
import entity.Customer;
import entity.Item;
import entity.Series;
import entity.User;
import entity.Withdrawal;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.SwingUtilities;

public class UploadBranchData {

    /**
     * Shared by branchdata and generateTransactionSeries, so the series lookup and increment run
     * inside whatever transaction branchdata has open.
     */
    private static final EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws InterruptedException, InvocationTargetException {
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                UploadBranchData uploadBranchData = new UploadBranchData();
                uploadBranchData.branchdata("01", "morningshift");
                uploadBranchData.branchdata("01", "nightshift");
                uploadBranchData.branchdata("02", "wingers");
                uploadBranchData.branchdata("03", "wingers");
                uploadBranchData.branchdata("04", "wingers");
            }
        });
    }

    /**
     * Walks day by day up to yesterday, skipping days that already have a non-cancelled summary
     * and days with no approved withdrawals. totalAmount accumulates with += and has to be reset
     * after every day.
     */
    private void branchdata(String siteCode, String shiftCode) {
        double totalAmount = 0;
        Calendar transactionDate = Calendar.getInstance();
        ArrayList<Withdrawal> withdrawalList = new ArrayList<Withdrawal>();
        //gets the last entry date of the branch data
        //then loop to generate branch data based on existing withdrawal transaction

        Query query = entityManager.createQuery("SELECT max(w.transactionDate) FROM Branchdatasummary w WHERE w.preparedBy.userCode LIKE :shift AND w.customerFrom.customerCode = :site");
        // The shift code is matched as a substring of the preparing user's code, with % on both
        // sides.
        query.setParameter("shift", "%" + shiftCode + "%");
        query.setParameter("site", siteCode);
        // With no earlier summary for this shift and site, generation starts from the oldest
        // approved withdrawal instead of the day after the last summary; with none, there is nothing to do.
        if (query.getSingleResult() == null) {
            //find the min date of saved withdrawal transaction
            query = entityManager.createQuery("SELECT min(w.documentDate) FROM Withdrawalsummary w WHERE w.status = 'A' AND w.createdID LIKE :shift AND w.siteCode.siteCode = :site");
            query.setParameter("shift", "%" + shiftCode + "%");
            query.setParameter("site", siteCode);
            if (query.getSingleResult() == null) {
                return;
            }
            transactionDate.setTime((Date) query.getSingleResult());
        } else {
            transactionDate.setTime((Date) query.getSingleResult());
            //get the day after regardless of time
            transactionDate.add(Calendar.DATE, 1);
        }

        // Dropping the time of day makes transactionDate a midnight value, which the equality test
        // on transactionDate in the loop's first query needs in order to find a summary stored for
        // that day.
        transactionDate.set(transactionDate.get(Calendar.YEAR), transactionDate.get(Calendar.MONTH), transactionDate.get(Calendar.DATE), 0, 0, 0);
        transactionDate.set(Calendar.MILLISECOND, 0);

        // Midnight today is the exclusive end: with the latest summary on day 5 and today being
        // day 8, the loop generates days 6 and 7 but never day 8.
        Calendar newDate = Calendar.getInstance();
        newDate.setTime(new Date());
        newDate.set(newDate.get(Calendar.YEAR), newDate.get(Calendar.MONTH), newDate.get(Calendar.DATE), 0, 0, 0);
        newDate.set(Calendar.MILLISECOND, 0);
        Customer customer = entityManager.find(Customer.class, siteCode);

        while (transactionDate.getTime().before(newDate.getTime())) {
            //if branch data is not yet existing ang not cancelled generate it
            query = entityManager.createQuery("SELECT b FROM Branchdatasummary b WHERE b.transactionDate = :date AND b.preparedBy.userCode LIKE :shift AND b.status <> 'C' AND b.customerFrom.customerCode = :site");
            query.setParameter("shift", "%" + shiftCode + "%");
            query.setParameter("site", siteCode);
            query.setParameter("date", transactionDate.getTime());

            // A day already covered is skipped; totalAmount is reset here too because continue
            // bypasses the reset at the bottom of the loop.
            if (query.getResultList().size() > 0) {
                totalAmount = 0;
                transactionDate.add(Calendar.DATE, 1);
                continue;
            }

            withdrawalList.clear();
            // FUNCTION('DATE', ...) compares only the calendar day of documentDate, so withdrawals
            // stamped at any hour of that day match the midnight parameter.
            Query withdrawalQuery = entityManager.createQuery("SELECT w FROM Withdrawal w JOIN w.withdrawalNo ws WHERE ws.status = 'A' AND ws.preparedBy like :shift AND FUNCTION('DATE',ws.documentDate) = :date AND ws.siteCode.siteCode = :site ");
            withdrawalQuery.setParameter("shift", "%" + shiftCode + "%");
            withdrawalQuery.setParameter("site", siteCode);
            withdrawalQuery.setParameter("date", transactionDate.getTime());
            withdrawalList.addAll(withdrawalQuery.getResultList());

            if (withdrawalList.size() > 0) {
                entityManager.getTransaction().begin();
                Branchdatasummary branchdatasummary = new Branchdatasummary();
                branchdatasummary.setCreatedID("upload");
                branchdatasummary.setCustomerFrom(customer);
                branchdatasummary.setTransactionType("BR");
                branchdatasummary.setTransactionDate(transactionDate.getTime());
                branchdatasummary.setRemarks(shiftCode);
                branchdatasummary.setPreparedBy(entityManager.find(User.class, shiftCode));
                branchdatasummary.setPreparedDate(transactionDate.getTime());
                // Called inside the open transaction because generateTransactionSeries takes a
                // pessimistic lock, and its counter increment is written by the commit below
                // together with the summary.
                branchdatasummary.setBranchDataNo(generateTransactionSeries("BR", siteCode, transactionDate.getTime()));

                for (Withdrawal w : withdrawalList) {
                    totalAmount += w.getAmount();
                }
                branchdatasummary.setPrice(totalAmount);
                entityManager.persist(branchdatasummary);

                Branchdata branchdata = new Branchdata();
                branchdata.setBranchDataNo(branchdatasummary);
                branchdata.setCreatedID("upload");
                branchdata.setItemCode(entityManager.find(Item.class, "POS"));
                branchdata.setPrice(totalAmount);

                entityManager.persist(branchdata);
                entityManager.getTransaction().commit();
                System.out.println(branchdatasummary.toString());
            }
            // Without this reset the next day's += would start from this day's sum instead of
            // zero.
            transactionDate.add(Calendar.DATE, 1);
            totalAmount = 0;

        }//end of while
    }

    /**
     * Returns the next number for a series keyed by code, the yyMM of the date and the site code.
     * For example, code "BR", site "02" and month MM of year YY give the key "BRYYMM-02-", and on
     * a new key the first number is "BRYYMM-02-00001". A missing Series row is created with last
     * number 0 before incrementing. Any exception, such as a locked find outside a transaction,
     * yields an empty string.
     */
    private static String generateTransactionSeries(String seriesCode, String siteCode, Date transactionDate) {
        try {
            String result = seriesCode + (transactionDate != null ? new SimpleDateFormat("yyMM").format(transactionDate) : "") + "-" + siteCode + "-";
            Series s = entityManager.find(Series.class, result, LockModeType.PESSIMISTIC_READ);
            if (s == null) {
                s = new Series();
                s.setSeriesCode(result);
                s.setSeriesDesc(result);
                s.setLastSeries(0L);
                s.setSeriesLength(11);
                s.setCreatedID("upload");
                s.setCreatedDate(new Date());
                entityManager.persist(s);
            }
            s.setLastSeries(s.getLastSeries() + 1L);
            return result + String.format("%05d", s.getLastSeries());
        } catch (Exception e) {
            return "";
        }
    }

}

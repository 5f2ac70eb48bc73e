/*
 * Imports locked sales from an ODBC source into the local database as 'IV' withdrawal headers with
 * their lines. main takes the data source name after the last colon of connectionUrl and finds the
 * Site whose address equals it. It keeps that Site and a date 30 days back in static fields that
 * withdrawalsummary reads. It first re-imports this site's headers that have no lines, one number
 * at a time, then passes null to import every locked sale since that date. Each sale becomes a
 * header numbered site code, "-" and sales number, and its old lines are replaced before commit.
 */
package form;

import entity.Customer;
import entity.Employee;
import entity.Item;
import entity.Machine;
import entity.Site;
import entity.Transactiontype;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.SwingUtilities;

public class UploadSales {

    /**
     * Used both to open the connection and, after its last ':', as the site address that selects
     * the Site.
     */
    private static final String connectionUrl = "jdbc:odbc:lahug";
    private static final EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
    static Site site;
    static String lastSeries;
    /**
     * Set to 30 days before now in main. Only its calendar day reaches the source query, as
     * yyyy-MM-dd, so the bound is the start of that day.
     */
    static Calendar date = Calendar.getInstance();
    static List<String> withdrawalNoList = null;

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws InterruptedException, InvocationTargetException {
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                UploadSales uploadSales = new UploadSales();
                date.setTime(new Date());
                date.add(Calendar.DATE, -30);
                //remove subdatabase path and get the database name
                String siteName = connectionUrl.substring(connectionUrl.lastIndexOf(':') + 1, connectionUrl.length());
                Query query = entityManager.createQuery("SELECT s FROM Site s WHERE s.address = :siteName");
                query.setParameter("siteName", siteName);
                System.out.println(siteName);
                // getSingleResult throws if no Site or more than one Site has this address, which
                // stops the run before anything is imported.
                site = (Site) query.getSingleResult();
                //Query for former upload failed on withdrawalsummary and withdrawal
                query = entityManager.createQuery("SELECT w.withdrawalNo FROM Withdrawalsummary w WHERE NOT EXISTS (SELECT DISTINCT ww.withdrawalNo FROM w.withdrawalList ww) AND w.typeCode.typeCode = 'IV' AND w.siteCode.siteCode = :siteCode ");
                query.setParameter("siteCode", site.getSiteCode());
                // These numbers still carry the site prefix, which withdrawalsummary strips before
                // matching SalesNumber.
                for (String withdrawalNo : (List<String>) query.getResultList()) {
                    uploadSales.withdrawalsummary(withdrawalNo);
                }

                //Get all existing withdrawalno of the last 30 days
                query = entityManager.createQuery("SELECT CONCAT('''',SUBSTRING(w.withdrawalNo, 4, 15),'''') FROM Withdrawalsummary w WHERE w.typeCode.typeCode = 'IV' AND w.siteCode.siteCode = :siteCode AND w.documentDate >= :date ");
                query.setParameter("siteCode", site.getSiteCode());
                query.setParameter("date", date.getTime());
                withdrawalNoList = query.getResultList();

                query = entityManager.createQuery("SELECT max(w.withdrawalNo) FROM Withdrawalsummary w WHERE w.typeCode.typeCode = 'IV' AND w.withdrawalNo like :lastSeries ");
                query.setParameter("lastSeries", "" + site.getSiteCode() + "-0001%");
                lastSeries = query.getSingleResult() == null ? null : query.getSingleResult().toString();
                System.out.println(lastSeries);
                lastSeries = null;
                // With null, no SalesNumber filter is added, so every locked sale since date is
                // read again. Headers already stored are replaced through the delete and merge,
                // not skipped.
                uploadSales.withdrawalsummary(null);

            }
        });
    }

    /**
     * Runs one source query for headers and, per header, a second query for its lines;
     * try-with-resources closes the connection on every path.
     */
    private void withdrawalsummary(String salesNo) {//the actual upload
        try (Connection conn = DriverManager.getConnection(connectionUrl)) {
            Statement stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            System.out.println("created statement");
            StringBuilder sb = new StringBuilder();
            // The trailing numbers are zero-based positions, while JDBC getters count from 1, so
            // rs.getTimestamp(5) reads DocumentDate, marked 4. The '+' here is the source
            // database's string concatenation, joining the site prefix to SalesNumber.
            sb.append(" SELECT '").append(site.getSiteCode()).append("-").append("' + SalesNumber AS WithdrawalNo ");//0
            sb.append(" ,").append(site.getSiteCode()).append(" AS SiteCode ");//1
            sb.append(" ,CustomerId AS CustomerCode ");//2
            sb.append(" ,ManualInvoiceNumber AS DocumentNo ");//3
            sb.append(" ,SalesDate AS DocumentDate ");//4
            sb.append(" ,SalesDate AS DeliveryDate ");//5
            sb.append(" ,SalesDate AS ApprovedDate ");//6
            sb.append(" ,UserName AS PreparedBy ");//7
            sb.append(" ,UserName AS ApprovedBy ");//8
            sb.append(" ,'IV' AS TypeCode ");//9
            sb.append(" ,Remarks AS Remarks ");//10
            // Cancelled sales still come through, with status 'C'.
            sb.append(" ,CASE WHEN IsCancelled = 1 THEN 'C' ELSE 'A' END AS Status ");
            sb.append(" ,UserName AS CreatedID ");//12
            sb.append(" ,dbo.TrnSales.EntryDateTime AS CreatedDate ");
            sb.append(" ,TableId AS Receiver ");//14
            sb.append(" ,SeniorCitizenId AS LoyaltyCardNo ");//15
            sb.append(" ,UserName AS CashierID ");//16
            sb.append(" ,TerminalId AS MachineID ");//17
            // The highest collection number recorded for the sale, or null when it has none.
            sb.append(" ,(SELECT MAX(CollectionNumber) FROM dbo.TrnCollection WHERE SalesID = dbo.TrnSales.ID) 'StatementNo' ");//18
            sb.append(" FROM dbo.TrnSales  ");
            sb.append(" JOIN dbo.MstUser ");
            sb.append("   ON dbo.MstUser.ID = dbo.TrnSales.EntryUserId ");
            sb.append(" WHERE dbo.TrnSales.IsLocked = 1 ");
            sb.append("   AND SalesDate >= '").append(new SimpleDateFormat("yyyy-MM-dd").format(date.getTime())).append("' ");
            if (salesNo != null) {
                //withdrawal numbers carry the site prefix, sales numbers do not
                String prefix = site.getSiteCode() + "-";
                sb.append("   AND SalesNumber = '").append(salesNo.startsWith(prefix) ? salesNo.substring(prefix.length()) : salesNo).append("' ");
            }
            sb.append(" ORDER BY SalesDate ");
            ResultSet rs = stmt.executeQuery(sb.toString());
            while (rs.next()) {
                entityManager.getTransaction().begin();
                String withdrawalNo = rs.getString("WithdrawalNo");
                // Deleting the sale's existing lines first, in its own committed transaction, lets
                // a re-import replace them instead of adding a second copy.
                Query delete = entityManager.createNativeQuery("DELETE FROM withdrawal WHERE WithdrawalNo = ?1");
                delete.setParameter(1, withdrawalNo);
                delete.executeUpdate();
                entityManager.getTransaction().commit();
                entityManager.getTransaction().begin();

                // Arguments follow the column order above, and status keeps only its first
                // character. TerminalId goes through Integer.decode, so a non-numeric value throws
                // NumberFormatException. That ends the whole call at the catch below and leaves
                // the remaining sales unimported.
                Withdrawalsummary withdrawalsummary = new Withdrawalsummary(withdrawalNo, site, entityManager.find(Customer.class, rs.getString("CustomerCode")),
                        rs.getString("DocumentNo"), rs.getTimestamp(5), rs.getTimestamp(6), rs.getTimestamp(7), rs.getString(8), rs.getString(9), entityManager.find(Transactiontype.class, rs.getString(10)), rs.getString(11), rs.getString(12).charAt(0),
                        rs.getString(13), rs.getTimestamp(14), rs.getString(15), rs.getString(16), entityManager.find(Employee.class, rs.getString(17)), entityManager.find(Machine.class, Integer.decode(rs.getString(18))), rs.getString(19));

                StringBuilder withdrawalquery = new StringBuilder();
                withdrawalquery.append(" SELECT null AS WithdrawalID ");
                withdrawalquery.append(" ,'").append(withdrawalsummary.getWithdrawalNo()).append("'  AS WithdrawalNo ");
                withdrawalquery.append(" ,BarCode AS ItemCode ");
                withdrawalquery.append(" ,Quantity AS ReleasedQuantity ");
                withdrawalquery.append(" ,Quantity AS ReceivedQuantity ");
                withdrawalquery.append(" ,trnsalesline.Price AS Price ");
                withdrawalquery.append(" ,CASE WHEN TaxRate > 0 THEN 1 ELSE 0 END AS Vatable ");
                withdrawalquery.append(" ,TaxAmount AS VatAmount ");
                withdrawalquery.append(" ,DiscountRate /100 AS Percentage1 ");
                withdrawalquery.append(" ,trnsalesline.Amount AS Amount ");
                withdrawalquery.append(" ,UserName AS CreatedID ");
                withdrawalquery.append(" ,SalesLineTimeStamp AS CreatedDate ");
                withdrawalquery.append(" ,ItemDescription AS Memo ");
                withdrawalquery.append(" ,CASE WHEN IsCancelled = 1 THEN 'C' ELSE 'A' END AS Status ");
                withdrawalquery.append(" FROM dbo.TrnSalesLine ");
                withdrawalquery.append(" JOIN dbo.TrnSales ");
                withdrawalquery.append("   ON dbo.TrnSales.ID = dbo.TrnSalesLine.SalesId ");
                withdrawalquery.append(" JOIN dbo.MstItem ");
                withdrawalquery.append("   ON dbo.MstItem.ID = dbo.TrnSalesLine.ItemId ");
                withdrawalquery.append(" JOIN dbo.MstUser ");
                withdrawalquery.append("   ON dbo.MstUser.ID = dbo.TrnSalesLine.UserId ");
                // Removes the site code and '-' to get back the sales number.
                withdrawalquery.append(" WHERE  SalesNumber = '").append(withdrawalsummary.getWithdrawalNo().substring(site.getSiteCode().length() + 1, withdrawalsummary.getWithdrawalNo().length())).append("' ");

                // A second Statement is needed because executing another query on stmt would close
                // rs, which the outer loop is still iterating.
                Statement stmtt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                ResultSet rss = stmtt.executeQuery(withdrawalquery.toString());
                while (rss.next()) {

                    // Reads columns 3 to 14, skipping the null ID and the prefixed number; the
                    // header object itself is passed in, and Status again keeps only its first
                    // character.
                    Withdrawal withdrawal = new Withdrawal(null,
                            withdrawalsummary,
                            entityManager.find(Item.class, rss.getString(3)),
                            rss.getDouble(4),
                            rss.getDouble(5),
                            rss.getDouble(6),
                            rss.getBoolean(7),
                            rss.getDouble(8),
                            rss.getFloat(9),
                            rss.getDouble(10),
                            rss.getString(11),
                            rss.getTimestamp(12),
                            rss.getString(13),
                            rss.getString(14).charAt(0));

                    // Lines are not merged on their own; they are attached only through the
                    // header's list before the header is merged.
                    withdrawalsummary.getWithdrawalList().add(withdrawal);
                }
                rss.close();
                stmtt.close();
                entityManager.merge(withdrawalsummary);
                entityManager.getTransaction().commit();
                System.out.println(withdrawalsummary.toString());
            }
            rs.close();
            stmt.close();
            conn.close();
        } catch (SQLException e) {
            System.out.println("SQL Exception:");
            while (e != null) {
                System.out.println("State  : " + e.getSQLState());
                System.out.println("Message: " + e.getMessage());
                System.out.println("Error  : " + e.getErrorCode());
                e = e.getNextException();
            }
        } catch (NumberFormatException e) {
            System.out.println(e);
        } finally {
            // a sale that failed half-way leaves nothing open for the next one
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
        }

    }
}

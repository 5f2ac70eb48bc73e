package common;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Fills the printed documents (src/main/resources/reports/*.jrxml, each a query on the document
 * number given as parameter "No") and shows them in a viewer window, or prints the POS receipt.
 */
public class ReportLoader {

    /**
     * Opens the filled report in the viewer. The number is bound to the report's "No" parameter.
     */
    public static void showDeliveryReceipt(String withdrawalNo, EntityManager entityManager) {
        show("DeliveryReceipt", withdrawalNo, entityManager);
    }

    public static void showTransferReceipt(String transferNo, EntityManager entityManager) {
        show("TransferReceipt", transferNo, entityManager);
    }

    // Half-page layout of the transfer receipt.
    public static void showTransferReceipt2(String transferNo, EntityManager entityManager) {
        show("TransferReceipt2", transferNo, entityManager);
    }

    public static void showConsignmentReceipt(String transferNo, EntityManager entityManager) {
        show("ConsignmentReceipt", transferNo, entityManager);
    }

    public static void showReceivingReport(String receivingNo, EntityManager entityManager) {
        show("ReceivingReport", receivingNo, entityManager);
    }

    // Prints straight to the default printer, without a preview.
    public static void printPOSReceipt(String withdrawalNo, EntityManager entityManager) {
        try {
            // The false skips the print dialog, so the job goes to the default printer without any
            // prompt.
            JasperPrintManager.printReport(fill("POSReceipt", withdrawalNo, entityManager), false);
        } catch (JRException e) {
            // JRException is wrapped as unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    private static void show(String report, String number, EntityManager entityManager) {
        // The false keeps the application running when the viewer window is closed.
        JasperViewer.viewReport(fill(report, number, entityManager), false);
    }

    /**
     * The connection comes from a second EntityManager of the caller's unit: ending a transaction
     * on the caller's own EntityManager would detach the entities its form holds.
     */
    private static JasperPrint fill(String report, String number, EntityManager entityManager) {
        EntityManager reportEntityManager = entityManager.getEntityManagerFactory().createEntityManager();
        try {
            // The transaction only holds the connection while the report fills. Nothing is ever
            // committed.
            reportEntityManager.getTransaction().begin();
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("No", number);
            // The .jrxml is compiled on every call. The report name must match the file name under
            // /reports exactly, including case.
            return JasperFillManager.fillReport(JasperCompileManager.compileReport(ReportLoader.class.getResourceAsStream("/reports/" + report + ".jrxml")),
                    parameters, reportEntityManager.unwrap(Connection.class));
        } catch (JRException e) {
            throw new RuntimeException(e);
        } finally {
            // This runs after fillReport has finished, so the connection stays open for the whole
            // fill. The rollback discards anything the report query might have changed.
            reportEntityManager.getTransaction().rollback();
            reportEntityManager.close();
        }
    }
}

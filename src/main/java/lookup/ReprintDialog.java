/*
 * Builds the lookup query for reprinting a cashier's sales: summaries of type POS with Status 'O'
 * for that cashier, newest sale number first, each with its amount. format renders the date and
 * amount columns.
 */
package lookup;

import entity.Withdrawalsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateTimeRenderer;

public class ReprintDialog extends LookupDialog {

    /**
     * The cashier's posted POS sales, newest first; column 0 is the sale number.
     */
    public ReprintDialog(Frame parent, String employeeCode, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Reprint");

        query.append("SELECT withdrawalsummary.WithdrawalNo 'Sale #' ");
        query.append(",withdrawalsummary.CreatedDate 'Date' ");
        query.append(",withdrawalsummary.Receiver 'Table' ");
        // A sale with no lines, or whose lines all have Status 'C', gets 0: SUM over no rows is
        // null and IFNULL replaces it.
        query.append(",IFNULL((SELECT SUM(Amount) FROM withdrawal WHERE withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo AND withdrawal.Status <> 'C'), 0) 'Amount' ");
        query.append("FROM withdrawalsummary ");
        query.append("WHERE withdrawalsummary.TypeCode = 'POS' ");
        query.append("AND withdrawalsummary.Status = 'O' ");
        // employeeCode is escaped inline the same way PurchasingDialog.escape does it, and must
        // not be null.
        query.append("AND withdrawalsummary.CashierID = '").append(employeeCode.replace("\\", "\\\\").replace("'", "''")).append("' ");
        query.append("ORDER BY withdrawalsummary.WithdrawalNo DESC ");
        entityClass = Withdrawalsummary.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(1).setCellRenderer(new DateTimeRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    }
}

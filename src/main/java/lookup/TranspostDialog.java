/*
 * Builds the lookup query for the trans/post void screen. It lists the same POS summaries with
 * Status 'O' and amounts as the reprint list, limited further to one terminal by MachineID, newest
 * first.
 */
package lookup;

import entity.Withdrawalsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateTimeRenderer;

public class TranspostDialog extends LookupDialog {

    /**
     * The posted POS sales of this cashier on this terminal, newest first; column 0 is the sale
     * number.
     */
    public TranspostDialog(Frame parent, String employeeCode, int machineID, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Trans/Post Void");

        query.append("SELECT withdrawalsummary.WithdrawalNo 'Sale #' ");
        query.append(",withdrawalsummary.CreatedDate 'Date' ");
        query.append(",withdrawalsummary.Receiver 'Table' ");
        // Amount counts only lines whose Status is not 'C'; with no such lines, IFNULL turns the
        // null sum into 0.
        query.append(",IFNULL((SELECT SUM(Amount) FROM withdrawal WHERE withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo AND withdrawal.Status <> 'C'), 0) 'Amount' ");
        query.append("FROM withdrawalsummary ");
        query.append("WHERE withdrawalsummary.TypeCode = 'POS' ");
        query.append("AND withdrawalsummary.Status = 'O' ");
        query.append("AND withdrawalsummary.CashierID = '").append(employeeCode.replace("\\", "\\\\").replace("'", "''")).append("' ");
        // machineID is an int, so it is appended unquoted and needs no escaping.
        query.append("AND withdrawalsummary.MachineID = ").append(machineID).append(" ");
        query.append("ORDER BY withdrawalsummary.WithdrawalNo DESC ");
        entityClass = Withdrawalsummary.class;
    }

    @Override
    protected void format() {
        // Column 1 is Date and column 3 is Amount, matching the SELECT order.
        table.getColumnModel().getColumn(1).setCellRenderer(new DateTimeRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    }
}

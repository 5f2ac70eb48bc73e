/*
 * Builds the SQL of the void list for one sale: its lines not in status C, in WithdrawalID order,
 * with the sale number quoted by doubling backslashes and single quotes.
 */
package lookup;

import entity.Withdrawal;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.QuantityRenderer;

public class ItemVoidDialog extends LookupDialog {

    /**
     * The lines of a sale that are not voided yet; column 0 is the line's WithdrawalID.
     */
    public ItemVoidDialog(Frame parent, String withdrawalNo, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Item Void");

        query.append("SELECT withdrawal.WithdrawalID 'ID' ");
        query.append(",withdrawal.ItemCode 'Code' ");
        // A line's memo is shown when present, else the item name; the inner JOIN on item leaves
        // out any line whose item code has no item row.
        query.append(",IFNULL(withdrawal.Memo, item.ItemDesc) 'Item' ");
        query.append(",withdrawal.ReleasedQuantity 'Qty' ");
        query.append(",withdrawal.Price 'Price' ");
        query.append(",withdrawal.Amount 'Amount' ");
        query.append("FROM withdrawal ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = withdrawal.ItemCode ");
        query.append("WHERE withdrawal.WithdrawalNo = '").append(withdrawalNo.replace("\\", "\\\\").replace("'", "''")).append("' ");
        query.append("AND withdrawal.Status <> 'C' ");
        if (filter != null) {
            query.append(filter);
        }
        query.append("ORDER BY withdrawal.WithdrawalID ");
        entityClass = Withdrawal.class;
    }

    @Override
    protected void format() {
        // The ID column is kept to 5 pixels wide, yet it stays in the table.
        table.getColumnModel().getColumn(0).setMaxWidth(5);
        table.getColumnModel().getColumn(2).setPreferredWidth(250);
        table.getColumnModel().getColumn(3).setCellRenderer(new QuantityRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
    }
}

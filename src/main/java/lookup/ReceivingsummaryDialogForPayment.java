/*
 * Lookup of final receivings for payment: it shows one row per receiving number with its receipt
 * number, date and the summed unpaid balance Amount - PaidAmount, optionally limited to one
 * supplier. The primary key is the system number, and getValue returns the balance because it is
 * the last column. Caching stays off, so each load queries again.
 */
package lookup;

import entity.Receiving;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class ReceivingsummaryDialogForPayment extends LookupDialog {
    
    public ReceivingsummaryDialogForPayment(Frame parent, String supplier, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Receiving List");
        

        query.append("SELECT receiving.ReceivingNo 'System #'");        
        query.append(",receivingsummary.ReceiptNo 'Receipt #'");
        query.append(",ActualReceivedDate 'Date' ");
        query.append(",SUM(Amount - PaidAmount) 'Balance' ");
        query.append("FROM receiving ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = receiving.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");        
        query.append("JOIN itemgroup ");
        query.append("ON item.ItemGroupCode = itemgroup.ItemGroupCode ");        
        query.append("JOIN receivingsummary ");
        query.append("ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        query.append("WHERE 1 = 1 ");
        if (supplier != null) {
            // Backslashes and single quotes in the supplier code are doubled, so the value stays
            // inside the string literal. Only lines whose unpaid amount differs from zero by more
            // than 0.01 are summed.
            query.append("AND receivingsummary.SupplierCode = '").append(supplier.replace("\\", "\\\\").replace("'", "''")).append("' ");
            query.append("AND ABS(Amount - PaidAmount) > 0.01 ");            
        }
        // The filter is inserted after the WHERE conditions and must start with AND.
        if (filter != null) {
            query.append(filter);
        }
        // The status F condition is always added, whether or not a supplier or filter was given.
        query.append(" AND receivingsummary.Status = 'F' ");
        query.append(" GROUP BY receiving.ReceivingNo ");
        query.append(" ORDER BY ItemDesc");
        entityClass = Receiving.class;
    }

    @Override
    protected void format() {
        // These indices match the query: 2 is Date and 3 is Balance.
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    }    
    
}

/*
 * Builds the SQL for a lookup of purchase-order lines that still have a balance, and sets how the
 * result's columns are shown. The constructor appends the query to the inherited query buffer,
 * quoting site and supplier through escape, and names Purchasing as the entity class. format then
 * sizes and renders the table's columns by their position in the SELECT list.
 */
package lookup;

import entity.Purchasing;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.QuantityRenderer;

/**
 * The purchase-order lines of a site (and supplier, when one is given) that still have a quantity
 * to receive. Column 0 is the line's PurchasingID.
 */
public class PurchasingDialog extends LookupDialog {

    public PurchasingDialog(Frame parent, String supplier, String site, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Purchase Order List");
        query.append("    SELECT purchasing.PurchasingID 'EXCLUDE ID' ");
        query.append("          ,purchasing.PurchasingNo 'PO No' ");
        query.append("          ,purchasing.SupplierCode 'Supplier' ");
        query.append("          ,ItemDesc 'Name' ");
        query.append("          ,ItemSpecs 'Size' ");
        query.append("          ,OrderQuantity 'Ordered' ");
        query.append("          ,IFNULL(received.Quantity, 0) 'Received' ");
        // Example: ordered 100 with receipts of 30 and 20 gives Received 50 and Balance 50. A line
        // with no receipts gets null from the LEFT JOIN, which IFNULL turns into 0, so its Balance
        // equals Ordered.
        query.append("          ,OrderQuantity - IFNULL(received.Quantity, 0) 'Balance' ");
        query.append("          ,purchasing.Price 'Price' ");
        query.append("      FROM purchasing ");
        query.append("      JOIN item ");
        query.append("        ON item.ItemCode = purchasing.ItemCode ");
        // what the receiving lines linked to each PO line have received so far
        query.append(" LEFT JOIN (SELECT PurchasingID, SUM(ReceivedQuantity) Quantity FROM receiving GROUP BY PurchasingID) received ");
        query.append("        ON received.PurchasingID = purchasing.PurchasingID ");
        // site must not be null, because escape calls replace on it; a null supplier only drops
        // the supplier filter.
        query.append("     WHERE purchasing.SiteCode = '").append(escape(site)).append("' ");
        if (supplier != null) {
            query.append("       AND purchasing.SupplierCode = '").append(escape(supplier)).append("' ");
        }
        // The Balance expression is repeated here because a column alias can't be used in WHERE;
        // fully received lines, with Balance 0, drop out.
        query.append("       AND OrderQuantity - IFNULL(received.Quantity, 0) > 0 ");
        query.append("  ORDER BY purchasing.PurchasingNo, ItemDesc ");
        entityClass = Purchasing.class;
    }

    /**
     * Doubles backslashes and single quotes, so a value like ab'c becomes ab''c and stays inside
     * its quoted literal.
     */
    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    protected void format() {
        // The indices follow the SELECT order: 0 is the PurchasingID, 3 Name, 5 to 7 Ordered,
        // Received and Balance, and 8 Price. Reordering the SELECT means updating them.
        table.getColumnModel().getColumn(0).setMaxWidth(5);
        table.getColumnModel().getColumn(3).setPreferredWidth(250);
        for (int i = 5; i <= 7; i++) {
            table.getColumnModel().getColumn(i).setCellRenderer(new QuantityRenderer());
        }
        table.getColumnModel().getColumn(8).setCellRenderer(new AmountRenderer());
    }
}

/*
 * Builds the item lookup used when making a request: the inherited query lists active items in
 * three fixed categories, with a computed 'Available' stock for one site, and format sizes the
 * columns once LookupDialog has loaded the rows. The constructor fills the inherited query and
 * entityClass, and the caller still has to call loadData, which runs the query, calls format and
 * applies the text filter. Caching is off, so every load runs the query again.
 */
package lookup;

import entity.Item;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

/**
 * Enter or a double-click returns Code (index 0) as the primary key and Unit, the last column, as
 * the value.
 */
public class ItemDialogForRequest extends LookupDialog {
    
    public ItemDialogForRequest(Frame parent, String filter, EntityManager entityManager) {
        this(parent, null, filter, entityManager);
    }

    public ItemDialogForRequest(Frame parent, String site, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        bCache = false;
        setTitle("Item List");
        // When no site is given, stock is computed for site "MW"; the two-argument constructor
        // always takes this path.
        if (site == null) {
            site = "MW";
        }
        query.append("    SELECT item.ItemCode 'Code' ");
        query.append("          ,CategoryName 'Category' ");
        query.append("          ,ItemGroupDesc 'Group' ");
        query.append("          ,ItemDesc 'Name' ");
        query.append("          ,ItemSpecs 'Size' ");
        // Available starts with the item's receipts at this site from summaries in status A or F,
        // leaving out type ADJ. When BuyUnit equals UseUnit the received quantity is multiplied by
        // conversion; otherwise ConvertedQuantity is used. IFNULL turns an item with no such rows
        // into 0, so the total stays numeric.
        query.append("          ,IFNULL((SELECT SUM(CASE WHEN item.BuyUnit = item.UseUnit THEN ReceivedQuantity * item.conversion ELSE ConvertedQuantity END) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE receiving.ItemCode = item.ItemCode AND TypeCode <> 'ADJ' AND (receivingsummary.Status = 'A' OR receivingsummary.Status = 'F') AND receivingsummary.SiteCode = '" + site + "'), 0) ");
        // ADJ receipts are added on the same terms, except that ReceivedQuantity is taken as is
        // when the units differ.
        query.append("          +IFNULL((SELECT SUM(CASE WHEN item.BuyUnit = item.UseUnit THEN ReceivedQuantity * item.conversion ELSE ReceivedQuantity END) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE receiving.ItemCode = item.ItemCode AND TypeCode = 'ADJ' AND (receivingsummary.Status = 'A' OR receivingsummary.Status = 'F') AND receivingsummary.SiteCode = '" + site + "'), 0) ");
        // Uncancelled IV and POS withdrawals are subtracted through itemitem. Withdrawing an item
        // listed as Item1 reduces this item (Item2) by ReceivedQuantity times itemitem.Quantity. A
        // withdrawal counts only when its TableID is null or its number starts with the site's
        // BranchCode.
        query.append("          -IFNULL((SELECT SUM(ReceivedQuantity * CASE WHEN Item1 = withdrawal.ItemCode THEN itemitem.Quantity ELSE 1 END) FROM withdrawal JOIN withdrawalsummary ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo JOIN itemitem ON Item1 = withdrawal.ItemCode JOIN site ON site.SiteCode = '" + site + "' WHERE Item2 = item.ItemCode AND withdrawalsummary.SiteCode = site.SiteCode AND withdrawalsummary.Status <> 'C' AND withdrawalsummary.TypeCode IN ('IV','POS') AND (withdrawalsummary.TableID IS NULL OR withdrawalsummary.WithdrawalNo LIKE CONCAT(site.BranchCode,'%'))),0) ");
        // Withdrawals of any other type reduce stock directly, unless their summary is in status N
        // or C.
        query.append("          -IFNULL((SELECT SUM(ReceivedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo WHERE withdrawal.ItemCode = item.ItemCode AND withdrawalsummary.SiteCode = '" + site + "' AND TypeCode NOT IN ('IV','POS') AND withdrawalsummary.Status NOT  IN ('N', 'C')),0) ");
        // Transfers in status A or F count -1 per unit when this site is SiteCode1 and +1 when it
        // is SiteCode2. Example: 120 received, 30 withdrawn and 20 transferred out gives Available
        // 70.
        query.append("          +IFNULL((SELECT SUM(transfer.Quantity * CASE WHEN SiteCode1 = '").append(site).append("' THEN -1 ELSE 1 END) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE transfer.ItemCode = item.ItemCode AND (SiteCode1 = '").append(site).append("' OR SiteCode2 = '").append(site).append("') AND (transfersummary.Status = 'A' OR transfersummary.Status = 'F')), 0) 'Available' ");
        query.append("          ,UnitOfMeasureDesc 'Unit' ");
        query.append("      FROM item ");
        query.append("      JOIN unitofmeasure ");
        query.append("        ON item.UseUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append(" LEFT JOIN itemgroup ");
        query.append("        ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        query.append(" LEFT JOIN category ");
        query.append("        ON category.CategoryCode = itemgroup.CategoryCode ");
        query.append(" LEFT JOIN brand ");
        query.append("        ON brand.BrandCode = item.Type ");
        query.append("     WHERE item.Status = 'A' ");
        
       
    query.append("       AND category.CategoryCode IN ('raw', 'caterogry A', 'caterogry B') ");
        
        // The caller's filter is placed right after the WHERE conditions, so it must start with
        // AND for the SQL to parse.
        if (filter != null) {
            query.append(filter);
        }
        query.append("  ORDER BY ItemDesc, ItemSpecs ");
        entityClass = Item.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setMaxWidth(5);
        table.getColumnModel().getColumn(3).setPreferredWidth(250);
        // Seven columns is the shape of the query above, with Available at index 5; a result of
        // any other shape skips the quantity renderer.
        if (table.getColumnModel().getColumnCount() == 7) {
            table.getColumnModel().getColumn(5).setCellRenderer(new QuantityRenderer());
            table.getColumnModel().getColumn(5).setMaxWidth(80);
        }        
    }
    
    
}

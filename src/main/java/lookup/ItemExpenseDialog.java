/*
 * Lookup of expense items: it lists the code and description of items in the EXPENSES group,
 * ordered by description. Caching is turned on, so LookupDialog can reuse a result set stored on a
 * base form.
 */
package lookup;

import entity.Item;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

/**
 * The primary key is Code (index 0), and getValue returns Description, the last column.
 */
public class ItemExpenseDialog extends LookupDialog {

    public ItemExpenseDialog(Frame parent, String type, EntityManager entityManager) {
        this(parent, null, type, entityManager);
    }
    
    public ItemExpenseDialog(Frame parent, String site, String type, EntityManager entityManager) {
        this(parent, site, null, type, entityManager);
    }    

    public ItemExpenseDialog(Frame parent, String site, String filter, String type, EntityManager entityManager) {
        super(parent, entityManager);
        bCache = true;
        setTitle("Item List");

        query.append("SELECT ItemCode 'Code' ");
        query.append(",ItemDesc 'Description' ");
        query.append("FROM item ");
        // Joining system on 1 = 1 pairs each item with every row of system.
        query.append("JOIN system ");
        query.append("ON 1 = 1 ");
     query.append("WHERE item.ItemGroupCode = 'EXPENSES'  ");

        // The filter is appended after the WHERE condition and must begin with AND.
        if (filter != null) {
            query.append(filter);
        }
        query.append("ORDER BY ItemDesc ");
        entityClass = Item.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(120);
        table.getColumnModel().getColumn(1).setPreferredWidth(500);
        // Column 2 is formatted as a quantity only when the result carries more than the two
        // selected columns.
        if (table.getColumnModel().getColumnCount() > 2) {
            table.getColumnModel().getColumn(2).setPreferredWidth(100);
            table.getColumnModel().getColumn(2).setCellRenderer(new QuantityRenderer());
        }
        
    }
}

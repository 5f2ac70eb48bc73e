package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * The item list of a transfer: active items with the quantity available at the sending site,
 * counted as TransferEntry.canSave counts it before it lets a transfer be saved.
 */
public class ItemDialogTransfer extends ItemDialog {

    public ItemDialogTransfer(Frame parent, String site, String filter, EntityManager entityManager) {
        // Passing the sending site adds the 'Available' column to the list.
        super(parent, site, filter, entityManager);
    }
}

package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * The item list of Transfer In: the same list as ItemDialogTransfer, with the quantity available
 * at the sending site.
 */
public class TransferItemDialog extends ItemDialogTransfer {

    public TransferItemDialog(Frame parent, String site, String filter, EntityManager entityManager) {
        // Adds nothing to ItemDialogTransfer; site and filter pass straight through.
        super(parent, site, filter, entityManager);
    }
}

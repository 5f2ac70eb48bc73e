package lookup;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Base of the program's dialogs.
 */
public class BaseDialog extends JDialog {

    /**
     * modal decides whether setVisible(true) blocks the caller until the dialog is hidden.
     */
    public BaseDialog(Frame parent, boolean modal) {
        super(parent, modal);
    }
}

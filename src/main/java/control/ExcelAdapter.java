package control;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Copy (Ctrl+C), paste (Ctrl+V) and delete (Delete) of table cells as the tab- and line-separated
 * text spreadsheets exchange through the system clipboard. Paste and delete only touch editable
 * cells.
 */
public class ExcelAdapter {
    private final JTable table;

    public ExcelAdapter(JTable table) {
        this.table = table;
        // WHEN_FOCUSED means the keys act only while the table itself has focus, not while a cell
        // editor does.
        table.registerKeyboardAction(this::copy, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), JComponent.WHEN_FOCUSED);
        table.registerKeyboardAction(this::paste, KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), JComponent.WHEN_FOCUSED);
        table.registerKeyboardAction(this::delete, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
    }

    private void copy(ActionEvent evt) {
        StringBuilder sb = new StringBuilder();
        for (int row : table.getSelectedRows()) {
            // The same columns are used for every row, so the copied block is rectangular.
            int[] columns = table.getSelectedColumns();
            for (int i = 0; i < columns.length; i++) {
                Object value = table.getValueAt(row, columns[i]);
                // A null cell is copied as empty text so later values stay in their columns.
                sb.append(i > 0 ? "\t" : "").append(value == null ? "" : value);
            }
            // Every row ends with a newline, the last one too.
            sb.append("\n");
        }
        StringSelection selection = new StringSelection(sb.toString());
        // The selection is both the contents and the clipboard owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }

    /**
     * The block is pasted from the first selected cell down and to the right; cells past the
     * table's edge are dropped.
     */
    private void paste(ActionEvent evt) {
        if (table.getSelectedRow() == -1 || table.getSelectedColumn() == -1) {
            return;
        }
        String text;
        try {
            // An empty clipboard, or one that holds no text, makes paste do nothing.
            text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        } catch (Exception e) {
            return;
        }
        // split drops trailing empty strings, so the final newline that copy writes adds no empty
        // row. For example, "1\t2\n3\t4\n" gives 2 lines. The \r? also accepts Windows line ends.
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            // Trailing empty fields are dropped here too. The line "a\t\t" yields one cell, so the
            // cells to its right are left as they were.
            String[] cells = lines[i].split("\t");
            for (int j = 0; j < cells.length; j++) {
                set(table.getSelectedRow() + i, table.getSelectedColumn() + j, cells[j]);
            }
        }
    }

    /**
     * This goes through set, so number columns are cleared to 0 rather than emptied.
     */
    private void delete(ActionEvent evt) {
        for (int row : table.getSelectedRows()) {
            for (int column : table.getSelectedColumns()) {
                set(row, column, "");
            }
        }
    }

    /**
     * The bound entity setters take the column's own type, so the text is converted to it; empty
     * text gives 0 in number columns. Text that is not a number leaves the cell unchanged.
     */
    private void set(int row, int column, String text) {
        // The start is a selected cell, so only the right and bottom edges need checking.
        if (row >= table.getRowCount() || column >= table.getColumnCount() || !table.isCellEditable(row, column)) {
            return;
        }
        Class type = table.getColumnClass(column);
        text = text.trim();
        try {
            if (type == Double.class) {
                // Commas are removed as thousands separators, so "1,234.5" becomes 1234.5.
                table.setValueAt(text.isEmpty() ? 0d : Double.valueOf(text.replace(",", "")), row, column);
            } else if (type == Float.class) {
                table.setValueAt(text.isEmpty() ? 0f : Float.valueOf(text.replace(",", "")), row, column);
            } else {
                // All other column types receive the trimmed text.
                table.setValueAt(text, row, column);
            }
        } catch (NumberFormatException e) {
        }
    }
}

package form.master;

import converter.MasterStatusConverter;

import form.BaseForm;

import java.awt.event.ActionEvent;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

import renderer.StatusRenderer;

/**
 * Base of the master forms: all records are loaded once, and Filter narrows the table to the rows
 * whose chosen column contains the filter text.
 */
public abstract class BaseMaster extends BaseForm {

    protected StatusRenderer statusRenderer = new StatusRenderer(new MasterStatusConverter());

    protected JComboBox baseFilterCombo;
    protected JTextField baseFilterField;

    protected void setBaseFilterCombo(JComboBox baseFilterCombo) {
        this.baseFilterCombo = baseFilterCombo;
    }

    protected void setBaseFilterField(JTextField baseFilterField) {
        this.baseFilterField = baseFilterField;
    }

    /**
     * The filter combo lists the table's columns.
     */
    @Override
    protected void setBaseTable(JTable baseTable) {
        super.setBaseTable(baseTable);
        // Combo index i is model column i, the index the filter is given. setBaseFilterCombo must
        // come before this.
        for (int i = 0; i < baseTable.getModel().getColumnCount(); i++) {
            baseFilterCombo.addItem(baseTable.getModel().getColumnName(i));
        }
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // The sorter is made on first use. "(?i)" ignores case, and Pattern.quote keeps the text
        // literal: "a.b" matches only "a.b". An empty text shows every row.
        if (baseTable.getRowSorter() == null) {
            baseTable.setRowSorter(new TableRowSorter(baseTable.getModel()));
        }
        ((TableRowSorter) baseTable.getRowSorter()).setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(baseFilterField.getText()), baseFilterCombo.getSelectedIndex()));
    }

    /**
     * The filter is dropped first, so the new record's row is shown.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        if (baseTable.getRowSorter() != null) {
            ((TableRowSorter) baseTable.getRowSorter()).setRowFilter(null);
        }
        return super.performAdd(evt);
    }
}

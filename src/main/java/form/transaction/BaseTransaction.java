package form.transaction;

import com.toedter.calendar.JDateChooser;

import form.BaseForm;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.swingbinding.JTableBinding;

import renderer.StatusRenderer;
import renderer.TransactionStatusNewRenderer;

/**
 * Base of the transaction forms (a header list with a detail table): the print button, editable
 * detail columns and detail row selection.
 */
public abstract class BaseTransaction extends BaseForm {

    protected StatusRenderer statusRenderer = new TransactionStatusNewRenderer();

    private BindingGroup baseBindingGroup;
    private JButton basePrintButton;

    /**
     * The base's selection listener is moved behind the bindings' ones (listeners are called last
     * added first), so rowSelectionChanged finds the bound fields already showing the record; the
     * day total of SalesEntry_Daily then replaces the header total they show.
     */
    @Override
    protected void setBaseTable(JTable baseTable) {
        super.setBaseTable(baseTable);
        // The cast holds for JTable's default selection model. Any other model type fails here.
        DefaultListSelectionModel selectionModel = (DefaultListSelectionModel) baseTable.getSelectionModel();
        ListSelectionListener[] listeners = selectionModel.getListSelectionListeners();
        // This relies on the base's own listener being the last one added, by super.setBaseTable.
        // All the others are moved behind it. [b1, b2, base] becomes [base, b1, b2], called b2,
        // b1, base.
        for (int i = 0; i < listeners.length - 1; i++) {
            selectionModel.removeListSelectionListener(listeners[i]);
            selectionModel.addListSelectionListener(listeners[i]);
        }
    }

    protected void setBaseBindingGroup(BindingGroup baseBindingGroup) {
        this.baseBindingGroup = baseBindingGroup;
    }

    // The forms print from their own handlers; the base only switches the button with the state.
    protected void setBasePrintButton(JButton basePrintButton) {
        this.basePrintButton = basePrintButton;
    }

    protected void setFieldProperties(JDateChooser dateChooser) {
        // Date choosers show the same dateFormat as the rest of the form.
        dateChooser.setDateFormatString(dateFormat);
    }

    /**
     * Makes the bound column with this header name editable or read-only. Names no column has, or
     * columns taken out of the view, are passed over.
     */
    protected void enableColumn(JTable table, String columnName, boolean editable) {
        // setBaseBindingGroup must come first. Only bindings whose target is this very table are
        // changed.
        for (Binding binding : baseBindingGroup.getBindings()) {
            if (binding instanceof JTableBinding && ((JTableBinding) binding).getTargetObject() == table) {
                for (Object columnBinding : ((JTableBinding) binding).getColumnBindings()) {
                    // The header name must match exactly, case included. Every column binding with
                    // that name is changed.
                    if (columnName.equals(((JTableBinding.ColumnBinding) columnBinding).getColumnName())) {
                        ((JTableBinding.ColumnBinding) columnBinding).setEditable(editable);
                    }
                }
            }
        }
    }

    // Selects and shows the row; a row that is not there (-1 when nothing was selected) is ignored.
    protected void selectRow(JTable table, int row) {
        // The row is a view index, checked against the rows shown now.
        if (row >= 0 && row < table.getRowCount()) {
            table.setRowSelectionInterval(row, row);
            // Scrolls so that the first cell of the row, with its spacing, is visible.
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
        }
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        // Forms without a print button leave it null.
        if (basePrintButton != null) {
            // Printing needs a settled record: the NORMAL state and a selected header row.
            basePrintButton.setEnabled(formState == FormState.NORMAL && baseTable.getSelectedRow() != -1);
        }
    }
}

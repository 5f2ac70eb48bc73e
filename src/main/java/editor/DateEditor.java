/*
 * Reuses the calendar chooser's cell editor and resets its pattern each time editing starts, so
 * every cell shows two-digit month and day and a four-digit year.
 */
package editor;

import com.toedter.calendar.JDateChooser;
import com.toedter.calendar.JDateChooserCellEditor;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Date cell editor in month/day/year.
 */
public class DateEditor extends JDateChooserCellEditor {

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JDateChooser dateChooser = (JDateChooser) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        dateChooser.setDateFormatString("MM/dd/yyyy");
        return dateChooser;
    }
}

/*
 * Shows a cell's number multiplied by a scale and formatted by a DecimalFormat pattern, then
 * parses the edited text and divides it by the scale to produce the stored Double. The fields
 * carry state from the start of an edit to its end, so each edit must begin through
 * getTableCellEditorComponent.
 */
package editor;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Edits a number in the given pattern and gives back a Double; text that is not a number keeps
 * the editor open.
 */
public class DoubleEditor extends DefaultCellEditor {

    private final DecimalFormat format;
    /**
     * Display factor; a subclass that passes 100 shows 0.125 as 12.5 under the pattern "0.0".
     */
    private final double scale;
    private Object original;
    private String originalText;
    private Double value;

    public DoubleEditor(String pattern) {
        this(pattern, 1);
    }

    DoubleEditor(String pattern, double scale) {
        super(new JTextField());
        ((JTextField) getComponent()).setHorizontalAlignment(JTextField.RIGHT);
        this.format = new DecimalFormat(pattern);
        this.scale = scale;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JTextField textField = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        original = value;
        // A null cell opens as empty text.
        originalText = value == null ? "" : format.format(((Number) value).doubleValue() * scale);
        textField.setText(originalText);
        textField.selectAll();
        return textField;
    }

    @Override
    public boolean stopCellEditing() {
        String text = ((JTextField) getComponent()).getText();
        // unchanged text keeps the value the pattern may have rounded for display
        if (original != null && text.equals(originalText)) {
            value = ((Number) original).doubleValue();
        } else {
            try {
                // With scale 100, typed "10" becomes 0.1.
                value = format.parse(text.trim()).doubleValue() / scale;
            } catch (ParseException ex) {
                // Returning false keeps the editor open on text that does not parse.
                return false;
            }
        }
        return super.stopCellEditing();
    }

    @Override
    public Object getCellEditorValue() {
        return value;
    }
}

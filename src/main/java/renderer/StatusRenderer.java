package renderer;

import converter.BaseConverter;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a status code by the label its converter gives; an unknown code shows as it is.
 */
public class StatusRenderer extends DefaultTableCellRenderer {

    private final BaseConverter converter;

    public StatusRenderer(BaseConverter converter) {
        this.converter = converter;
    }

    @Override
    protected void setValue(Object value) {
        // Null never reaches the converter. If the converter gives null, the raw code shows
        // instead, so unknown codes stay visible.
        Object label = value == null ? null : converter.convertForward(value);
        setText(label != null ? label.toString() : value == null ? "" : value.toString());
    }
}

package renderer;

import java.text.Format;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a cell value through a Format; null shows blank.
 */
class FormatRenderer extends DefaultTableCellRenderer {

    private final Format format;

    FormatRenderer(Format format, int alignment) {
        this.format = format;
        setHorizontalAlignment(alignment);
    }

    @Override
    protected void setValue(Object value) {
        // Null shows blank instead of reaching the Format, which would throw on it. Other values
        // must suit the Format.
        setText(value == null ? "" : format.format(value));
    }
}

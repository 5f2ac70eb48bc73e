/*
 * Renders dates left-aligned, with a two-digit month and day and a four-digit year.
 */
package renderer;

import java.text.SimpleDateFormat;

import javax.swing.SwingConstants;

/**
 * Dates as month/day/year.
 */
public class DateRenderer extends FormatRenderer {

    public DateRenderer() {
        super(new SimpleDateFormat("MM/dd/yyyy"), SwingConstants.LEFT);
    }
}

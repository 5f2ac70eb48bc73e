package renderer;

import java.text.SimpleDateFormat;

import javax.swing.SwingConstants;

/**
 * Dates with the time of day.
 */
public class DateTimeRenderer extends FormatRenderer {

    public DateTimeRenderer() {
        // HH is the 24-hour clock, so 1 pm shows as 13.
        super(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss"), SwingConstants.LEFT);
    }
}

/*
 * Renders fractions as right-aligned percentages: the trailing % makes DecimalFormat multiply by
 * 100, so 0.125 shows as 12.5%.
 */
package renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;

/**
 * Percentages stored as fractions: 0.1 shows as 10%.
 */
public class PercentageRenderer extends FormatRenderer {

    public PercentageRenderer() {
        this("#,##0.##");
    }

    public PercentageRenderer(String pattern) {
        super(new DecimalFormat(pattern + "%"), SwingConstants.RIGHT);
    }
}

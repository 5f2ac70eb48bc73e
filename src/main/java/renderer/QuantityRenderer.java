package renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;

/**
 * Quantities with up to two decimals.
 */
public class QuantityRenderer extends FormatRenderer {

    public QuantityRenderer() {
        // Trailing zeros drop: 3.0 shows as 3, and 2.50 shows as 2.5.
        super(new DecimalFormat("#,##0.##"), SwingConstants.RIGHT);
    }
}

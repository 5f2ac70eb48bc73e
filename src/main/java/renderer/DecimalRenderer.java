package renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;

/**
 * Prices with two to six decimals.
 */
public class DecimalRenderer extends FormatRenderer {

    public DecimalRenderer() {
        // 2.5 shows as 2.50, and 2.123456789 rounds to 2.123457.
        super(new DecimalFormat("#,##0.00####"), SwingConstants.RIGHT);
    }
}

/*
 * Renders numbers right-aligned with thousands separators and two decimals, so 1234.5 shows as
 * 1,234.50.
 */
package renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;

/**
 * Amounts with two decimals.
 */
public class AmountRenderer extends FormatRenderer {

    public AmountRenderer() {
        super(new DecimalFormat("#,##0.00"), SwingConstants.RIGHT);
    }
}

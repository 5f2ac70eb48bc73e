package renderer;

import converter.TransactionStatusNewConverter;

/**
 * Transaction status: New, Approved, Fulfilled, Cancelled.
 */
public class TransactionStatusNewRenderer extends StatusRenderer {

    /**
     * Labels come from TransactionStatusNewConverter; this renderer adds no mapping of its own.
     */
    public TransactionStatusNewRenderer() {
        super(new TransactionStatusNewConverter());
    }
}

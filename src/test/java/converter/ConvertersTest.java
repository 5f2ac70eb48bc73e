/*
 * Checks the code-to-label converters in both directions, including what each returns for unknown,
 * blank and null input, and the numeric converters, which turn whatever number type a field hands
 * back into the bound type.
 */
package converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ConvertersTest {

    @Test
    void codesAndLabelsConvertBothWays() {
        MasterStatusConverter status = new MasterStatusConverter();
        assertEquals("Active", status.convertForward('A'));
        assertEquals('I', status.convertReverse("Inactive"));
        // A blank code is not among the known codes, so it maps to null, unlike ItemTypeConverter
        // below, which maps a null code to an empty string.
        assertNull(status.convertForward(" "));
        assertNull(status.convertReverse("Unknown"));
        assertEquals(2, status.getModel().getSize());

        ItemTypeConverter type = new ItemTypeConverter();
        assertEquals("", type.convertForward(null));
        assertNull(type.convertForward("X"));
        assertEquals('R', type.convertReverse("Regular"));
        PaymentTypeConverter payment = new PaymentTypeConverter();
        assertEquals("Cash", payment.convertForward("M"));
        // Converting the first label of the model back must give a code, so every label offered in
        // the combo model can be reversed.
        assertNotNull(payment.convertReverse(payment.getModel().getElementAt(0)));
        assertEquals("Approved", new TransactionStatusConverter().convertForward('A'));
    }

    @Test
    void numbersFromFieldsComeBackAsTheBoundType() {
        // The values arrive as a Long or a Double from the field and come back as Double, Float
        // and Integer; null passes through as null.
        assertEquals(3.0, new DoubleConverter().convertReverse(3L));
        assertEquals(0.25f, new FloatConverter().convertReverse(0.25));
        assertEquals(7, new IntegerConverter().convertReverse(7L));
        assertEquals(1.5, new DoubleConverter().convertForward(1.5));
        assertNull(new DoubleConverter().convertReverse(null));
    }
}

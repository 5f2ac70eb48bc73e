/*
 * Turns single-letter payment type codes into labels and back, using a two-way map loaded in the
 * constructor. It also exposes the labels as a Swing combo box model for selection.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * @Conversion of Payment Type
 */
public class PaymentTypeConverter extends BaseConverter {

    /**
     * Labels must stay unique, because a BidiMap keeps one key per value. Putting an existing
     * label under a new letter drops the old letter.
     */
    BidiMap map = new DualHashBidiMap();

    public PaymentTypeConverter() {        
        map.put('M', "Cash");
        map.put('C', "Check");
        map.put('O', "Online");
        map.put('W', "Withholding");
        map.put('H', "Charge");
    }

    @Override
    public Object convertForward(Object arg) {
        if (arg == null || arg.toString().trim().isEmpty()) {
            return null;
        }
        Object result;
        // The letter is not always the label's initial: "M" gives "Cash", "C" gives "Check" and
        // "H" gives "Charge".
        result = map.get(arg.toString().charAt(0));
        if (result == null) {
            return null;
        }
        return result.toString();
    }

    @Override
    public Object convertReverse(Object arg) {
        if (arg == null) {
            return null;
        }
        Object result;
        result = map.getKey(arg.toString());
        if (result == null) {
            return null;
        }
        return result.toString().charAt(0);
    }

    @Override
    public ComboBoxModel getModel() {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        Object[] values = map.values().toArray();

        for (int i = 0; i < values.length; i++) {
            model.addElement(values[i].toString());
        }
        return model;
    }
    

}

/*
 * Maps the status letters A, C, N and F, which include a cancelled state, to labels and back via
 * one bidirectional map, and presents the labels as a Swing combo box model.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class TransactionStatusNewConverter extends BaseConverter {
    BidiMap map = new DualHashBidiMap();
    
    public TransactionStatusNewConverter() {
        map.put('A', "Approved");
        map.put('C', "Cancelled");
        map.put('N', "New");
        map.put('F', "Fulfilled");
    }

    @Override
    public Object convertForward(Object arg) {
        if (arg == null || arg.toString().trim().isEmpty()) {
            return null;
        }
        Object result;
        // The lookup uses the first character only: "F" and "Fulfilled" both give "Fulfilled", and
        // "X" gives null.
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
        // A matched label becomes its Character key, so "Cancelled" gives 'C'. Labels are matched
        // case-sensitively.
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

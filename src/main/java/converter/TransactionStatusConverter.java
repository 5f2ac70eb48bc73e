/*
 * Translates the transaction status letters N, A, F and O into labels and back through a shared
 * bidirectional map. It also builds a Swing combo box model from the labels for status pickers.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class TransactionStatusConverter extends BaseConverter {

    BidiMap map = new DualHashBidiMap();

    public TransactionStatusConverter() {
        map.put('N', "New");
        map.put('A', "Approved");
        map.put('F', "Fulfilled");
        map.put('O', "Out");
    }

    @Override
    public Object convertForward(Object arg) {
        // Null and whitespace-only input return null. Input with a leading space, such as " N", is
        // not blank, so its first char ' ' misses the map and also returns null.
        if (arg == null || arg.toString().trim().isEmpty()) {
            return null;
        }

        Object result;
        result = map.get(arg.toString().charAt(0));
        if (result == null) {
            return null;
        } else {
            return result.toString();
        }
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
        } else {
            return result.toString().charAt(0);
        }
    }

    @Override
    public ComboBoxModel getModel() {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // Each call builds a new model, so a selection made in one combo box does not carry over
        // to another.
        Object[] values = map.values().toArray();
        for (int i = 0; i < values.length; i++) {
            model.addElement(values[i].toString());
        }
        return model;
    }
}

/*
 * Translates one-letter branch data status codes into display labels and back, using a single
 * two-way map filled in the constructor. convertForward reads a stored code, convertReverse turns
 * a chosen label back into its code, and getModel lists the labels for a Swing combo box.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class BranchDataStatusConverter extends BaseConverter {
    BidiMap map = new DualHashBidiMap();
    
    public BranchDataStatusConverter() {
        map.put('A', "Approved");
        map.put('C', "Cancelled");
        map.put('N', "New");
    }

    @Override
    public Object convertForward(Object arg) {
        if (arg == null || arg.toString().trim().isEmpty()) {
            return null;
        }
        Object result;
        // Only the first character is looked up, so "A" and "Approved" both give "Approved", and
        // an unknown letter gives null. The char is boxed to Character, which matches the map's
        // keys.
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
        // Labels follow the hash map's iteration order, which need not match the order of the put
        // calls.
        Object[] values = map.values().toArray();

        for (int i = 0; i < values.length; i++) {
            model.addElement(values[i].toString());
        }
        return model;
    }
    
}

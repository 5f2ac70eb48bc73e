/*
 * Translates a master record's status between the stored character code and its display label,
 * through one two-way map that both conversion directions and the combo model share.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * Converts between the stored status code of a master record and its label.
 */
public class MasterStatusConverter extends BaseConverter {

    BidiMap map = new DualHashBidiMap();

    public MasterStatusConverter() {
        map.put('A', "Active");
        map.put('I', "Inactive");
    }

    @Override
    public Object convertForward(Object arg) {
        if (arg == null || arg.toString().trim().isEmpty()) {
            return null;
        }
        Object result;
        // Only the first character is looked up, so "A" and "Active" both give "Active"; an
        // unknown code gives null.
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
        // The label must match exactly, so "active" gives null.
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
        // The labels come in the hash map's iteration order, which need not be Active then
        // Inactive.
        Object[] values = map.values().toArray();
        for (int i = 0; i < values.length; i++) {
            model.addElement(values[i].toString());
        }
        return model;
    }
}

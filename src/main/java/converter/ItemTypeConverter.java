/*
 * Converts the item type letters A, M and R to labels and back via a bidirectional map, and fills
 * a Swing combo box model with the labels. All three methods share the map, which no shown code
 * changes after the constructor.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class ItemTypeConverter extends BaseConverter {

    BidiMap map = new DualHashBidiMap();

    public ItemTypeConverter() {
        map.put('A', "Auto Convert");
        map.put('M', "Manual Convert");
        map.put('R', "Regular");
    }

    @Override
    public Object convertForward(Object arg) {
        if (arg == null || arg.toString().trim().isEmpty()) {
            // Blank or null input yields an empty string here rather than null, while an unknown
            // non-blank code still yields null.
            return "";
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
            // Returns the key as a Character, so "Regular" gives 'R'.
            return result.toString().charAt(0);
        }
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

/*
 * Maps the stored flag '0' or '1' to an expense or inventory label and back through one
 * bidirectional map, and builds a fresh Swing combo box model of both labels on each getModel
 * call.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class InventoryConverter extends BaseConverter{
    BidiMap map = new DualHashBidiMap();
    
    public InventoryConverter() {
        map.put('0', "Direct Expense");
        map.put('1', "Inventory");
    }

    @Override
    public Object convertForward(Object arg) {
        if (arg == null || arg.toString().trim().isEmpty()) {
            return null;
        }
        Object result;
        // Only charAt(0) is looked up, so the input "10" gives "Inventory". Blank input has
        // already returned null before any indexing.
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
        // The label must match exactly, including case, so "inventory" returns null.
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

package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.jdesktop.beansbinding.Converter;

/**
 * Base of the binding converters; code-to-label converters also give the labels as a combo model.
 */
public abstract class BaseConverter extends Converter {

    /**
     * Converters without a fixed set of labels offer an empty model.
     */
    public ComboBoxModel getModel() {
        return new DefaultComboBoxModel();
    }
}

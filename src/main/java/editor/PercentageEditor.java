package editor;

/**
 * Edits a fraction as a percentage (typing 10 stores 0.1) and gives back a Float.
 */
public class PercentageEditor extends DoubleEditor {

    public PercentageEditor(String pattern) {
        // With scale 100, typing "12.5" commits 0.125.
        super(pattern, 100);
    }

    @Override
    public Object getCellEditorValue() {
        // The Double set in stopCellEditing is narrowed to Float.
        return ((Double) super.getCellEditorValue()).floatValue();
    }
}

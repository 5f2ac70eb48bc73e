package converter;

/**
 * Passes a Double to a field unchanged and turns whatever number the field commits back into a Double.
 */
public class DoubleConverter extends BaseConverter {

    @Override
    public Object convertForward(Object arg) {
        // The bound value already is a Double.
        return arg;
    }

    @Override
    public Object convertReverse(Object arg) {
        if (arg == null) {
            return null;
        }
        if (arg instanceof Number) {
            return Double.valueOf(((Number) arg).doubleValue());
        }
        // Any other value is parsed from its text. Text that is not a number throws
        // NumberFormatException.
        return Double.valueOf(arg.toString());
    }
}

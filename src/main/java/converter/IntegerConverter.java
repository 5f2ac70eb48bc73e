package converter;

/**
 * Passes a Integer to a field unchanged and turns whatever number the field commits back into a Integer.
 */
public class IntegerConverter extends BaseConverter {

    @Override
    public Object convertForward(Object arg) {
        // The bound value already is an Integer.
        return arg;
    }

    @Override
    public Object convertReverse(Object arg) {
        if (arg == null) {
            return null;
        }
        if (arg instanceof Number) {
            // intValue truncates, so 2.9 becomes 2.
            return Integer.valueOf(((Number) arg).intValue());
        }
        // Text such as "2.5" that is not a whole number throws NumberFormatException.
        return Integer.valueOf(arg.toString());
    }
}

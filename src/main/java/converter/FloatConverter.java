package converter;

/**
 * Passes a Float to a field unchanged and turns whatever number the field commits back into a Float.
 */
public class FloatConverter extends BaseConverter {

    @Override
    public Object convertForward(Object arg) {
        // The bound value already is a Float.
        return arg;
    }

    @Override
    public Object convertReverse(Object arg) {
        if (arg == null) {
            return null;
        }
        if (arg instanceof Number) {
            return Float.valueOf(((Number) arg).floatValue());
        }
        // Any other value is parsed from its text. Text that is not a number throws
        // NumberFormatException.
        return Float.valueOf(arg.toString());
    }
}

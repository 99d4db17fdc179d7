package app.core;

/**
 * A named setting with a default value; resolve turns the stored text into a value of the
 * default's type.
 */
public final class Flag {
    public final String name;
    public final Object defaultValue;

    public Flag(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    /** No stored text gives the default. */
    public Object resolve(String value) {
        if (value == null) {
            return defaultValue;
        }
        if (defaultValue instanceof Long) {
            return Long.valueOf(value);
        }
        if (defaultValue instanceof Boolean) {
            return Boolean.valueOf(value);
        }
        return value;
    }
}

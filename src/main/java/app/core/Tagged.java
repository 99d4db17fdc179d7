/*
 * Immutable holder of a name, a long expiry and an enabled flag, all set once by the constructor.
 */
package app.core;

public final class Tagged {
    public final boolean enabled;
    public final long expiry;
    public final String name;

    public Tagged(long expiry, String name, boolean enabled) {
        this.expiry = expiry;
        this.enabled = enabled;
        this.name = name;
    }
}

package app.core;

import java.util.List;

import store.Store;

/**
 * Single shared instance; each get() reads the store's current value afresh.
 */
public final class SessionProvider implements ValueSource {
    public static final SessionProvider INSTANCE = new SessionProvider();

    @Override
    public final Object get() {
        // Reads a static of Keys so that the class is initialized first.
        List list = Keys.ITEMS;
        return Store.INSTANCE.current().getAll();
    }
}

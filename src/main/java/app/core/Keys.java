package app.core;

import java.util.ArrayList;
import java.util.List;

import store.Store;

/** The settings the fetch tasks read; each is registered with its default in the Store. */
public final class Keys {
    public static final List<Flag> ITEMS = new ArrayList<>();
    public static final Flag FIRST = define("first", 0L);
    public static final Flag SECOND = define("second", "");
    public static final Flag THIRD = define("third", "");

    private Keys() {
    }

    private static Flag define(String name, Object defaultValue) {
        Flag flag = new Flag(name, defaultValue);
        ITEMS.add(flag);
        Store.INSTANCE.register(name, defaultValue);
        return flag;
    }
}

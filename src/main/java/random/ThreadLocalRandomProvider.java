/*
 * Returns the calling thread's ThreadLocalRandom, which should be used only on that thread rather
 * than stored and shared.
 */
package random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import rng.RandomBase;

/**
 * Provides a Random instance based on [ThreadLocalRandom][java.util.concurrent.ThreadLocalRandom].
 */
public final class ThreadLocalRandomProvider extends RandomBase {
    @Override
    public final Random getRandom() {
        Random current = ThreadLocalRandom.current();
        return current;
    }
}

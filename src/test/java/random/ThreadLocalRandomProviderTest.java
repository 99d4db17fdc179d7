/*
 * Checks that the provider hands back this thread's ThreadLocalRandom, and that 100 draws stay in
 * range: nextInt(10) within 0 to 9, and nextBits(3) below 8, since 3 bits hold at most 7.
 */
package random;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.Test;

public class ThreadLocalRandomProviderTest {
    @Test
    public void drawsFromThisThreadsRandom() {
        ThreadLocalRandomProvider random = new ThreadLocalRandomProvider();
        assertSame(ThreadLocalRandom.current(), random.getRandom());
        for (int i = 0; i < 100; i++) {
            int value = random.nextInt(10);
            assertTrue(value >= 0 && value < 10);
            assertTrue(random.nextBits(3) < 8);
        }
    }
}

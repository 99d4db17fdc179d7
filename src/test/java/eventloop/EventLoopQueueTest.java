/*
 * Checks that EventLoop's unconfined queue keeps first-in, first-out order while it grows. Ten
 * tasks are queued and run first so the queue's start has moved; forty more then force growth, all
 * fifty must have run with the forty in dispatch order, and processUnconfinedEvent must return
 * false once the queue is empty.
 */
package eventloop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.CoroutineContext;

import org.junit.Test;

public class EventLoopQueueTest {
    @Test
    public void growsPastAFullRingAndKeepsOrder() {
        // An anonymous subclass supplies dispatch by running the block at once; only the
        // unconfined queue is exercised here.
        EventLoop loop = new EventLoop() {
            @Override
            public void dispatch(CoroutineContext context, Runnable block) {
                block.run();
            }
        };
        List<Integer> ran = new ArrayList<>();
        // wrap the ring first so the growth has to unwrap it
        for (int i = 0; i < 10; i++) loop.dispatchUnconfined(() -> ran.add(-1));
        for (int i = 0; i < 10; i++) assertTrue(loop.processUnconfinedEvent());
        for (int i = 0; i < 40; i++) {
            int n = i;
            loop.dispatchUnconfined(() -> ran.add(n));
        }
        assertEquals(64, loop.getT().getElements().length);
        while (loop.processUnconfinedEvent()) { }
        assertEquals(50, ran.size());
        for (int i = 0; i < 40; i++) assertEquals(i, (int) ran.get(10 + i));
        assertFalse(loop.processUnconfinedEvent());
    }
}

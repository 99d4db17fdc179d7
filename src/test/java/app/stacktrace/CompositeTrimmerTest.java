package app.stacktrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

public class CompositeTrimmerTest {
    private static StackTraceElement[] trace(int size) {
        StackTraceElement[] trace = new StackTraceElement[size];
        for (int i = 0; i < size; i++) trace[i] = new StackTraceElement("C", "m" + i, "C.java", i);
        return trace;
    }

    @Test
    public void filtersFirstThenMiddleOut() {
        StackTraceElement[] small = trace(1024);
        assertSame(small, new CompositeTrimmer(t -> trace(1)).trim(small));
        // a filter that gets it under the limit wins
        assertEquals(1, new CompositeTrimmer(t -> trace(1)).trim(trace(2000)).length);
        // a filter that does not help leaves the middle-out cut: first 512 and last 512 frames
        StackTraceElement[] cut = new CompositeTrimmer(t -> t).trim(trace(2000));
        assertEquals(1024, cut.length);
        assertEquals("m511", cut[511].getMethodName());
        assertEquals("m1488", cut[512].getMethodName());
        assertEquals("m1999", Arrays.asList(cut).get(1023).getMethodName());
    }
}

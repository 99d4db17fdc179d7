/*
 * Shortens stack traces longer than 1024 frames by applying the given trimmers in order until one
 * brings the length to 1024 or less. If the trace is still longer after all of them, a middle-out
 * trimmer capped at 1024 is applied.
 */
package app.stacktrace;

public final class CompositeTrimmer implements Trimmer {
    public final Trimmer[] filters;
    public final
    MiddleOutTrimmer collector;

    public CompositeTrimmer(Trimmer... filters) {
        this.filters = filters;
        this.collector = new MiddleOutTrimmer(1024);
    }

    @Override
    public final StackTraceElement[] trim(StackTraceElement[] stackTrace) {
        if (stackTrace.length <= 1024) {
            return stackTrace;
        }
        StackTraceElement[] result = stackTrace;
        for (Trimmer filter : filters) {
            // With 3000 frames, a first filter that returns 900 ends the loop, and the later
            // filters never run.
            if (result.length <= 1024) break;
            result = filter.trim(result);
        }

        if (result.length > 1024) {
            result = collector.trim(result);
        }

        return result;
    }
}

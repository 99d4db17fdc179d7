package app.stacktrace;

/**
 * Keeps the first and the last frames of a trace longer than maxSize and drops the middle, so the
 * result has exactly maxSize frames.
 */
public final class MiddleOutTrimmer implements Trimmer {
    private final int maxSize;

    public MiddleOutTrimmer(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] stackTrace) {
        if (stackTrace.length <= maxSize) {
            return stackTrace;
        }
        int backHalf = maxSize / 2;
        int frontHalf = maxSize - backHalf;
        StackTraceElement[] trimmed = new StackTraceElement[maxSize];
        System.arraycopy(stackTrace, 0, trimmed, 0, frontHalf);
        System.arraycopy(stackTrace, stackTrace.length - backHalf, trimmed, frontHalf, backHalf);
        return trimmed;
    }
}

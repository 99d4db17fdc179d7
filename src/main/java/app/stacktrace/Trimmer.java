package app.stacktrace;

/** Shortens a stack trace that is too long to report. */
public interface Trimmer {
    StackTraceElement[] trim(StackTraceElement[] stackTrace);
}

package analytics.bridge;

/**
 * What createListener returns when it registered the listener; null stands for "not registered".
 */
public final class ListenerHandle {
}

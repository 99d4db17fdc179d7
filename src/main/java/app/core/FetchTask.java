/*
 * Runs one of three repository reads for the current session id on whichever thread executes it,
 * and hands the value back through the shared AtomicReference. Mode 0 and the default branch call
 * repository methods directly. Mode 1 reads the flag's raw value from the repository source and
 * passes it through the flag's resolve. Every branch holds the result's monitor while it sets the
 * value and calls notify in finally, so a thread waiting on that same object is woken even if the
 * read throws.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public final class FetchTask implements Runnable {
    public final Holder holder;
    public final AtomicReference result;
    public final int mode;

    public FetchTask(Holder holder, AtomicReference result, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                synchronized (this.result) {
                    try {
                        this.result.set(this.holder.service.repository.read(this.holder.service.getSession().getId(), Keys.FIRST));
                    } finally {
                        this.result.notify();
                    }
                }
                return;
            case 1:
                synchronized (this.result) {
                    try {
                        String id = this.holder.service.getSession().getId();
                        Flag flag = Keys.SECOND;
                        // A null session id skips the source lookup, so resolve receives null.
                        String value = id == null ? null : this.holder.service.repository.source.get(id, flag.name);
                        this.result.set((String) flag.resolve(value));
                    } finally {
                        this.result.notify();
                    }
                }
                return;
            default:
                synchronized (this.result) {
                    try {
                        this.result.set(this.holder.service.repository.readValues(this.holder.service.getSession().getId(), Keys.THIRD));
                    } finally {
                        this.result.notify();
                    }
                }
                return;
        }
    }
}

/*
 * Passes a launched activity's result to the client: each Intent given to invoke goes to
 * handleResult, and Unit is returned to satisfy Function1.
 */
package app.nice.payment;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IntentForwarder extends Lambda implements Function1 {
    public final NiceVanClient client;

    public IntentForwarder(NiceVanClient client) {
        super(1);
        this.client = client;
    }

    @Override
    public final Object invoke(Object it) {
        this.client.handleResult((Intent) it);
        return Unit.INSTANCE;
    }
}

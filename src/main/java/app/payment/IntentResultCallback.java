/*
 * Forwards the activity result to KovanResultReceiver.handleResult: invoke casts its argument to
 * an Intent, which may be null, passes it on and returns Unit.
 */
package app.payment;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IntentResultCallback extends Lambda implements Function1 {
    public final KovanResultReceiver $receiver;

    public IntentResultCallback(KovanResultReceiver kovanresultreceiver) {
        super(1);
        $receiver = kovanresultreceiver;
    }

    @Override
    public final Object invoke(Object obj) {
        Intent data = (Intent) obj;
        $receiver.handleResult(data);
        return Unit.INSTANCE;
    }
}

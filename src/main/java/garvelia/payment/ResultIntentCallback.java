/*
 * Adapter passed to ActivityLauncher.launch so that the launched activity's result intent reaches
 * GarveliaResultHandler.handleResult.
 */
package garvelia.payment;

import android.content.Intent;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * Forwards the agent's result intent, which may be null, unchanged to GarveliaResultHandler.
 */
public final class ResultIntentCallback extends Lambda implements Function1 {
    public final GarveliaResultHandler resultHandler;

    public ResultIntentCallback(GarveliaResultHandler resultHandler) {
        super(1);
        this.resultHandler = resultHandler;
    }

    @Override
    public final Object invoke(Object value) {
        Intent intent = (Intent) value;
        // A null intent is passed on too, and handleResult turns it into a response with a null
        // result.
        this.resultHandler.handleResult(intent);
        return Unit.INSTANCE;
    }
}

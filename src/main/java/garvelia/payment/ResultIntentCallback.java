package garvelia.payment;

import android.content.Intent;

import j8.f_2;

import u8.l_2;

import v8.h_2;

/**
 * Forwards the agent's result intent, which may be null, unchanged to GarveliaResultHandler.
 */
public final class ResultIntentCallback extends h_2 implements l_2 {
    public final GarveliaResultHandler resultHandler;

    public ResultIntentCallback(GarveliaResultHandler resultHandler) {
        super(1);
        this.resultHandler = resultHandler;
    }

    @Override
    public final Object b(Object value) {
        Intent intent = (Intent) value;
        this.resultHandler.handleResult(intent);
        return f_2.a;
    }
}

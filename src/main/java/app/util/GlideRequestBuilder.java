package app.util;

import android.content.Context;

import androidx.annotation.NonNull;

import a2.a_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import d2.b_2;
import app.thread.l_2;
import s1.k_2;

public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    public GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
                               @NonNull Class<TranscodeType> transcodeClass,
                               @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override public final GlideRequestBuilder<TranscodeType> e(@NonNull l_2 strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.e(strategy);
    }

    @Override public final RequestBuilder F(@NonNull h1.a_2 option) {
        return (GlideRequestBuilder)H(option);
    }

    @Override public final RequestBuilder G(@NonNull String option) {
        return (GlideRequestBuilder)H(option);
    }

    @NonNull
    @Override public final GlideRequestBuilder<TranscodeType> u(@NonNull b_2 signature) {
        return (GlideRequestBuilder<TranscodeType>) super.u(signature);
    }

    @NonNull
    @Override public final GlideRequestBuilder<TranscodeType> v() {
        return (GlideRequestBuilder<TranscodeType>) super.v();
    }

    @NonNull
    @Override public final a_2 c_4() {
        return (GlideRequestBuilder)super.C_2();
    }

    @NonNull
    @Override public final a_2 a(@NonNull a_2<?> other) {
        return (GlideRequestBuilder)super.A_2(other);
    }

    @NonNull
    @SuppressWarnings("CheckResult")
    @Override public final RequestBuilder C_2() {
        return (GlideRequestBuilder) super.C_2();
    }

    @NonNull
    @Override public final RequestBuilder A_2(@NonNull a_2 requestOptions) {
        return (GlideRequestBuilder)super.A_2(requestOptions);
    }

    @NonNull
    public final GlideRequestBuilder<TranscodeType> z(@NonNull a2.g_2<TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.z(transitionOptions);
    }

    @NonNull
    @Override public final Object clone() {
        return (GlideRequestBuilder)super.C_2();
    }

    @NonNull
    @Override public final a_2 j() {
        // sets the inherited flag directly and returns this same instance
        I = true;
        return this;
    }

    @NonNull
    @Override public final a_2 k() {
        return (GlideRequestBuilder) super.k();
    }

    @NonNull
    @Override public final a_2 l() {
        return (GlideRequestBuilder) super.l();
    }

    @NonNull
    @Override public final a_2 m() {
        return (GlideRequestBuilder) super.m();
    }

    @NonNull
    @Override public final a_2 o(int overrideWidth, int overrideHeight) {
        return (GlideRequestBuilder) super.o(overrideWidth, overrideHeight);
    }

    @NonNull
    @Override public final a_2 p() {
        return (GlideRequestBuilder) super.p();
    }

    @NonNull
    @Override public final a_2 y() {
        return (GlideRequestBuilder) super.y();
    }

    @NonNull
    @Override public final a_2 d(@NonNull Class resourceClass) {
        return (GlideRequestBuilder) super.d(resourceClass);
    }

    @NonNull
    @Override public final a_2 f(@NonNull k_2 transformation) {
        return (GlideRequestBuilder) super.f(transformation);
    }

    @NonNull
    @Override public final a_2 s(@NonNull j1.g_2 option, @NonNull Object value) {
        return (GlideRequestBuilder) super.s(option, value);
    }
}

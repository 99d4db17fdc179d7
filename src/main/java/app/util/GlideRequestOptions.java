package app.util;

import a2.a_2;
import a2.h_2;
import d2.b_2;
import j1.g_2;
import app.thread.l_2;
import s1.k_2;

public final class GlideRequestOptions extends h_2 {

    @Override
    public final a_2 b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public final a_2 c_4() {
        return (GlideRequestOptions) super.c_4();
    }

    @Override
    public final Object clone() {
        return (GlideRequestOptions) super.c_4();
    }

    @Override
    public final a_2 d(Class resourceClass) {
        return (GlideRequestOptions) super.d(resourceClass);
    }

    @Override
    public final a_2 e(l_2 strategy) {
        return (GlideRequestOptions) super.e(strategy);
    }

    @Override
    public final a_2 f(k_2 transformation) {
        return (GlideRequestOptions) super.f(transformation);
    }

    @Override
    public final a_2 j() {
        // sets the inherited flag directly and returns this same instance
        I = true;
        return this;
    }

    @Override
    public final a_2 k() {
        return (GlideRequestOptions) super.k();
    }

    @Override
    public final a_2 l() {
        return (GlideRequestOptions) super.l();
    }

    @Override
    public final a_2 m() {
        return (GlideRequestOptions) super.m();
    }

    @Override
    public final a_2 o(int overrideWidth, int overrideHeight) {
        return (GlideRequestOptions) super.o(overrideWidth, overrideHeight);
    }

    @Override
    public final a_2 p() {
        return (GlideRequestOptions) super.p();
    }

    @Override
    public final a_2 s(g_2 option, Object value) {
        return (GlideRequestOptions) super.s(option, value);
    }

    @Override
    public final a_2 u(b_2 signature) {
        return (GlideRequestOptions) super.u(signature);
    }

    @Override
    public final a_2 v() {
        return (GlideRequestOptions) super.v();
    }

    @Override
    public final a_2 y() {
        return (GlideRequestOptions) super.y();
    }

    @Override
    public final GlideRequestOptions a(a_2<?> other) {
        return (GlideRequestOptions) super.a(other);
    }
}

package com.veldavio.microshare.base.presenter;

/** Minimal placeholder; the integrator's BasePresenter replaces it. */
public abstract class BasePresenter<V> {
}

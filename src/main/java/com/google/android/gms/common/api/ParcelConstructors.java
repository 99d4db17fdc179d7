package com.google.android.gms.common.api;

import android.app.PendingIntent;

import com.google.android.gms.common.ConnectionResult;

/**
 * Calls the package-private constructors of Status and Scope that their parcel creators
 * (status.parcel.StatusCreator and ScopeCreator) build them with.
 */
public final class ParcelConstructors {
	private ParcelConstructors() {
	}

	public static Status status(int statusCode, String statusMessage, PendingIntent resolution, ConnectionResult connectionResult) {
		return new Status(statusCode, statusMessage, resolution, connectionResult);
	}

	public static Scope scope(int versionCode, String scopeUri) {
		return new Scope(versionCode, scopeUri);
	}
}

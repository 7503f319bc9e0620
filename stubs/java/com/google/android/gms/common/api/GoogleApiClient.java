// Stand-in for Play services' com.google.android.gms.common.api.GoogleApiClient (only a field type).
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {}

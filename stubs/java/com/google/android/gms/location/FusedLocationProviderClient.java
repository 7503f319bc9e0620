// Stand-in for Play services' com.google.android.gms.location.FusedLocationProviderClient
// (only a field type).
package com.google.android.gms.location;

public class FusedLocationProviderClient {}

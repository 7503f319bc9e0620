// Stand-in for Play services' com.google.android.gms.gcm.GoogleCloudMessaging (only a field type).
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {}

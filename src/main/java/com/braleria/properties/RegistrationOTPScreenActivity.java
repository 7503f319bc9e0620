/*
 * An AppCompatActivity subclass that adds no behaviour of its own.
 */
package com.braleria.properties;

import android.support.v7.app.AppCompatActivity;

public class RegistrationOTPScreenActivity  extends AppCompatActivity {
}

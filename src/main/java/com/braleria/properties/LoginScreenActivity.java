package com.braleria.properties;

/**
 * The sign-in screen opened on API 23+; LoginScreenActivity2 already does the whole job.
 */
public class LoginScreenActivity extends LoginScreenActivity2 {
}

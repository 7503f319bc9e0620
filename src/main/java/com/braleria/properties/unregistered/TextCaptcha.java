package com.braleria.properties.unregistered;

/** Declared as a field type only; the captcha image comes from CommonFunction.drawText. */
public class TextCaptcha {
}

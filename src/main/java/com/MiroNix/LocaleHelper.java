/*
 * Returns the fixed language code "en", whatever activity is passed.
 */
package com.MiroNix;

import android.app.Activity;

public class LocaleHelper
{
    public static String  getLanguage(Activity c)
    {
        return "en";
    }
}

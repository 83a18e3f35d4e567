// Replacement for PersistentCookieJar (not served): the members the app uses.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/** A cookie jar that the app keeps as one object for all its requests. */
public interface ClearableCookieJar extends CookieJar {
}

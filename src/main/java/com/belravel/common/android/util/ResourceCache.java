/*
 * Maps resource names to ids in the app's own package, looking them up through
 * Resources.getIdentifier on each call.
 */
package com.belravel.common.android.util;

import android.content.Context;

/** Looks resources up by name; 0 means there is none. */
public class ResourceCache {

    public static int retrieveRawResourceId(Context context, String name) {
        // A name such as "intro" gives the id of R.raw.intro.
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    public static int retrieveStringResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}

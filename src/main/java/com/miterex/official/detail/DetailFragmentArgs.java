/*
 * Reads the detail screen's navigation arguments from a Bundle and fails fast when either one is
 * absent or null.
 */
package com.miterex.official.detail;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * Navigation arguments of the detail screen. Both id and url are required non-null strings.
 */
public class DetailFragmentArgs implements NavArgs {
    private String id;
    private String url;

    /**
     * Instances come only from fromBundle, so id and url are never null once built.
     */
    private DetailFragmentArgs() {
    }

    public static DetailFragmentArgs fromBundle(Bundle bundle) {
        DetailFragmentArgs detailFragmentArgs = new DetailFragmentArgs();
        // Lets the bundle unparcel its values with the app's class loader before any key is read.
        bundle.setClassLoader(DetailFragmentArgs.class.getClassLoader());
        // id is checked before url, so only the first failure is reported.
        if (!bundle.containsKey("id")) {
            throw new IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue");
        }
        detailFragmentArgs.id = bundle.getString("id");
        // A key that is present but holds null is rejected too. For example, id put as null passes
        // containsKey but throws here.
        if (detailFragmentArgs.id == null) {
            throw new IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.");
        }
        if (!bundle.containsKey("url")) {
            throw new IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue");
        }
        detailFragmentArgs.url = bundle.getString("url");
        if (detailFragmentArgs.url == null) {
            throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
        }
        return detailFragmentArgs;
    }

    public String getId() {
        return this.id;
    }

    public String getUrl() {
        return this.url;
    }
}

/*
 * Stand-in for Google Tag Manager's ContainerHolder (not served by any registry here): the app
 * only keeps a reference to one, so the type has no members.
 */
package com.google.android.gms.tagmanager;

public interface ContainerHolder {
}

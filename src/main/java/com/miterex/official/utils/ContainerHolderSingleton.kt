package com.miterex.official.utils

import com.google.android.gms.tagmanager.ContainerHolder

class ContainerHolderSingleton {
    /**
     * One process-wide holder; it stays null until something assigns it, so readers must handle
     * null.
     */
    companion object {
        /***
         * Shared reference to a ContainerHolder object, accessible from anywhere in the app.
         */
        var containerHolder: ContainerHolder? = null
    }
}

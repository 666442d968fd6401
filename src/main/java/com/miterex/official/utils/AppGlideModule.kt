package com.miterex.official.utils

import com.bumptech.glide.annotation.GlideModule

/***
 * Registers the app's Glide module so that the generated GlideApp API is available.
 */
@GlideModule
class AppGlideModule : com.bumptech.glide.module.AppGlideModule()

/*
 * Stand-in for the banner library's image-loader interface (not served by a registry here): part
 * of the small working replacement of Banner. Makes one page view and shows an image in it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}

/*
 * Stand-in for the Umeng share SDK's image media (a share service, not rebuilt): a plain stand-in;
 * nothing is sent anywhere, so the image is not kept.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, String imageUrl) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, int drawableRes) {
    }
}

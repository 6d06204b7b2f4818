/*
 * Builds ACTION_SEND intents for plain text, a title with a link, or a bitmap, and always shows
 * them through a system chooser titled "分享到".
 */
package com.telnono.quanmin.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 系统分享（ACTION_SEND）
 */
public class SystemShareUtils {

    /**
     * 分享到微信朋友圈：标题与链接，装有微信时直接交给微信，否则由用户选择应用
     */
    public static void sendImgFriends(Activity activity, String title, String url, String imgUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Title and link travel as one text body on two lines.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + url);
        // WeChat's package is tried first; resolveActivity returns null when no activity in that
        // package handles the intent, and clearing the package then lets any text receiver be
        // listed.
        intent.setPackage("com.tencent.mm");
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setPackage(null);
        }
        // The chooser opens either way; while the package is still set, it lists only WeChat's
        // matching activities.
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }

    /**
     * 图片先存入相册，再分享
     */
    public static void sharePic(Activity activity, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // insertImage writes the bitmap to the shared image store and returns its content URI as a
        // string, or null on failure, in which case nothing is shared.
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share", null);
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}

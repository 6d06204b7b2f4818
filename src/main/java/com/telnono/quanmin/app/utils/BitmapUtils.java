/*
 * Turns Base64 image text into a Bitmap, returning null on any failure.
 */
package com.telnono.quanmin.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * 图片工具
 */
public class BitmapUtils {

    /**
     * Base64 文本（可带 "data:image/...;base64," 前缀）转 Bitmap，失败返回 null
     */
    public static Bitmap base64ToBitmap(String base64) {
        try {
            // With no comma, indexOf gives -1 and substring(0) keeps the whole string; with a
            // data-URI prefix, only the text after the first comma is decoded.
            String data = base64.substring(base64.indexOf(',') + 1);
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not a known image format; malformed
            // Base64 or a null argument throws and is caught above.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

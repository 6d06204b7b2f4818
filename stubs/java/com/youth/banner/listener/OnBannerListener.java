/*
 * Stand-in for the banner library's click listener (not served by a registry here): part of the
 * small working replacement of Banner.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}

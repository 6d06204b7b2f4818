/*
 * Stand-in for the Umeng share SDK's share listener (a share service, not rebuilt): a plain
 * stand-in; ShareAction.share calls onStart, then onResult.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}

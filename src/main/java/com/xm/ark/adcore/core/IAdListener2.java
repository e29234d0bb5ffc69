/*
 * Receives load, show-failure, reward, video-end and close events, both from a worker's group and
 * from the playback started by a loader's show.
 */
package com.xm.ark.adcore.core;

import com.xm.ark.adcore.core.bean.ErrorInfo;

public interface IAdListener2 {
    void onAdLoaded();

    void onAdFailed(String message);

    void onAdShowFailed(ErrorInfo errorInfo);

    void onRewardFinish();

    void onVideoFinish();

    void onAdClosed();
}

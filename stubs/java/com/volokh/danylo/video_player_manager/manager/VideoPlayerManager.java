// Stand-in for the video player library's player manager interface.
package com.volokh.danylo.video_player_manager.manager;

import android.widget.VideoView;

import com.volokh.danylo.video_player_manager.meta.MetaData;

public interface VideoPlayerManager<T extends MetaData> {
    /** Stops any video playing and plays url in videoView. */
    void playNewVideo(T metaData, VideoView videoView, String url);

    /** Stops the playing video and releases its player. */
    void stopAnyPlayback();
}

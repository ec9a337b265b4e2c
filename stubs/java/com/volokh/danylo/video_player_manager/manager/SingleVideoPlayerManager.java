// Stand-in for the video player library's single player manager: plays one video at a time in a VideoView.
package com.volokh.danylo.video_player_manager.manager;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import com.volokh.danylo.video_player_manager.meta.MetaData;

public class SingleVideoPlayerManager implements VideoPlayerManager<MetaData> {
    private final PlayerItemChangeListener listener;
    private VideoView current;

    public SingleVideoPlayerManager(PlayerItemChangeListener listener) {
        this.listener = listener;
    }

    /**
     * This stub starts playback at once on the calling thread, unlike the library, which queues
     * the work on its own player thread.
     */
    @Override
    public void playNewVideo(MetaData metaData, VideoView videoView, String url) {
        stopAnyPlayback();
        current = videoView;
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
            }
        });
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        listener.onPlayerItemChanged(metaData);
    }

    @Override
    public void stopAnyPlayback() {
        if (current != null) {
            current.stopPlayback();
            current = null;
        }
    }
}

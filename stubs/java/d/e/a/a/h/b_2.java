// Stand-in for the video player library's single player manager: plays one video at a time in a VideoView.
package d.e.a.a.h;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

public class b_2 implements d_2<d.e.a.a.i.b_2> {
    private final a_2 listener;
    private VideoView current;

    public b_2(a_2 listener) {
        this.listener = listener;
    }

    @Override
    public void playNewVideo(d.e.a.a.i.b_2 metaData, VideoView videoView, String url) {
        m();
        current = videoView;
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
            }
        });
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        listener.a(metaData);
    }

    @Override
    public void m() {
        if (current != null) {
            current.stopPlayback();
            current = null;
        }
    }
}

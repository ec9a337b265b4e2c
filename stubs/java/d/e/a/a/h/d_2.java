// Stand-in for the video player library's player manager interface.
package d.e.a.a.h;

import android.widget.VideoView;

public interface d_2<T extends d.e.a.a.i.b_2> {
    /** Stops any video playing and plays url in videoView. */
    void playNewVideo(T metaData, VideoView videoView, String url);

    /** Stops the playing video and releases its player. */
    void m();
}

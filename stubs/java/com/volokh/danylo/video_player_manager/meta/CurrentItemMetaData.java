// Stand-in for the video player library's current-item metadata: which list position and view a video plays in.
package com.volokh.danylo.video_player_manager.meta;

import android.view.View;

public class CurrentItemMetaData implements MetaData {
    public final int position;
    public final View view;

    public CurrentItemMetaData(int position, View view) {
        this.position = position;
        this.view = view;
    }
}

// Stand-in for the video player library's player-item-changed listener.
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;

public interface PlayerItemChangeListener {
    /** Called when the manager starts playing the item described by currentItemMetaData. */
    void onPlayerItemChanged(MetaData currentItemMetaData);
}

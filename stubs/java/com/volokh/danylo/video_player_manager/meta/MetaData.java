// Stand-in for the video player library's item metadata: what a player manager is told about the item it plays.
package com.volokh.danylo.video_player_manager.meta;

public interface MetaData {
}

/*
 * The only way to make a VideoCard from outside the item package, since the card's constructor is
 * package-private; it checks the video address before building the card.
 */
package com.calleria.liketalk.videochat.item;

import android.content.Context;

import java.io.IOException;
import java.net.URL;

import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;

public class VideoCardFactory {
    /**
     * Builds the card of one profile. A malformed video address throws MalformedURLException, an
     * IOException, and the caller skips that card.
     */
    public static VideoCard create(String name, String age, String imageUrl, String videoUrl,
                                   String adUrl, String url, String type, Context context,
                                   VideoPlayerManager<MetaData> playerManager, String id) throws IOException {
        new URL(videoUrl);
        return new VideoCard(name, age, imageUrl, videoUrl, adUrl, url, type, context, playerManager, id);
    }
}

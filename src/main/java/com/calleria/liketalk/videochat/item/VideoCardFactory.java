package com.calleria.liketalk.videochat.item;

import android.content.Context;

import java.io.IOException;
import java.net.URL;

import d.e.a.a.h.d_2;
import d.e.a.a.i.b_2;

public class VideoCardFactory {
    /**
     * Builds the card of one profile. A malformed video address throws MalformedURLException, an
     * IOException, and the caller skips that card.
     */
    public static VideoCard create(String name, String age, String imageUrl, String videoUrl,
                                   String adUrl, String url, String type, Context context,
                                   d_2<b_2> playerManager, String id) throws IOException {
        new URL(videoUrl);
        return new VideoCard(name, age, imageUrl, videoUrl, adUrl, url, type, context, playerManager, id);
    }
}

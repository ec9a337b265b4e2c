/*
 * Holds one profile's display data and links it to two libraries. VideoAdapter calls update to
 * fill a card. Through the ListItem interface, the visibility utils call getVisibilityPercents to
 * rank cards, then setActive or deactivate on the card they pick, which starts or stops the video
 * through the VideoPlayerManager shared by all cards.
 */
package com.calleria.liketalk.videochat.item;

import android.content.Context;
import android.view.View;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.calleria.liketalk.videochat.R;
import com.calleria.liketalk.videochat.adapter.VideoAdapter;

import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.CurrentItemMetaData;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.visibility_utils.items.ListItem;

/**
 * One profile of the video list: shows its name, age and picture on a full-height card and plays
 * its video through the shared player manager while it is the most visible card.
 */
public class VideoCard implements ListItem {
    final String name;
    final String age;
    final String imageUrl;
    final String videoUrl;
    private final Context context;
    /**
     * Shared by every card, so one card's deactivate stops whatever is playing, not only its own
     * video.
     */
    private final VideoPlayerManager<MetaData> playerManager;

    VideoCard(String name, String age, String imageUrl, String videoUrl, String adUrl, String url,
              String type, Context context, VideoPlayerManager<MetaData> playerManager, String id) {
        this.name = name;
        this.age = age;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.context = context;
        this.playerManager = playerManager;
    }

    public void update(VideoAdapter.CardHolder holder) {
        holder.nameText.setText(name);
        holder.ageText.setText(age);
        // Glide loads asynchronously into the recycled ImageView and replaces any picture left
        // there by an earlier card.
        Glide.with(context).load(imageUrl).into(holder.pictureImage);
    }

    /** Percent of the card's height inside its parent list, e.g. 400 of 800 pixels gives 50. */
    @Override
    public int getVisibilityPercents(View view) {
        View parent = (View) view.getParent();
        if (parent == null || view.getHeight() == 0) {
            return 0;
        }
        // A card spanning -200 to 600 in an 800-pixel list gives min(600, 800) - max(-200, 0) =
        // 600 visible pixels, and 600 * 100 / 800 = 75. A card entirely off screen gives a
        // negative span, which counts as 0.
        int visible = Math.min(view.getBottom(), parent.getHeight()) - Math.max(view.getTop(), 0);
        return Math.max(0, visible) * 100 / view.getHeight();
    }

    @Override
    public void setActive(View view, int position) {
        // The card's layout must contain vv_card_video.
        VideoView videoView = view.findViewById(R.id.vv_card_video);
        // The position and view go in as metadata, so the manager records which list item is the
        // current one.
        playerManager.playNewVideo(new CurrentItemMetaData(position, view), videoView, videoUrl);
    }

    @Override
    public void deactivate(View view, int position) {
        playerManager.stopAnyPlayback();
    }
}

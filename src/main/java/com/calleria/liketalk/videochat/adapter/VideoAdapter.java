/*
 * Adapts a list of VideoCard items to full-height card rows. onCreateViewHolder inflates
 * item_xhrshf_video_card, and binding hands the holder to the card's own update, which fills in
 * name, age and picture. Binding starts no video; playback follows each card's setActive and
 * deactivate.
 */
package com.calleria.liketalk.videochat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calleria.liketalk.videochat.R;
import com.calleria.liketalk.videochat.item.VideoCard;

import java.util.ArrayList;

import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;

/**
 * One full-height card per VideoCard. The cards play through the player manager they were made
 * with, so the manager given here is not used again.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.CardHolder> {
    private final ArrayList<VideoCard> cards;
    private final Context context;

    public VideoAdapter(VideoPlayerManager<MetaData> playerManager, ArrayList<VideoCard> cards, Context context) {
        this.cards = cards;
        this.context = context;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(context).inflate(R.layout.item_xhrshf_video_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        // The card fills the text and image views; the video view in the same layout is found
        // later, in VideoCard.setActive.
        cards.get(position).update(holder);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public static class CardHolder extends RecyclerView.ViewHolder {
        /**
         * Public so that VideoCard, in another package, can write to them.
         */
        public final TextView nameText;
        public final TextView ageText;
        public final ImageView pictureImage;

        /**
         * Package-private, so only onCreateViewHolder builds holders.
         */
        CardHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_card_name);
            ageText = itemView.findViewById(R.id.tv_card_age);
            pictureImage = itemView.findViewById(R.id.iv_card_picture);
        }
    }
}

/*
 * Feeds a RecyclerView from a list of string maps. getItemViewType picks reply or question from
 * the KEY_STATUS entry, onCreateViewHolder inflates the matching bubble layout, and
 * onBindViewHolder sets only the KEY_MESSAGE text. The list is stored by reference, so the caller
 * adds rows and notifies the adapter itself.
 */
package com.calleria.liketalk.videochat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calleria.liketalk.videochat.Activity.ChatHrsVloActivity;
import com.calleria.liketalk.videochat.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Support chat rows. A KEY_STATUS of "1" marks a reply from support, shown on the left; any other
 * status is the user's own question, shown on the right.
 */
public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.MessageHolder> {
    private static final int TYPE_QUESTION = 0;
    private static final int TYPE_REPLY = 1;
    private final Context context;
    private final ArrayList<HashMap<String, String>> helpList;

    public HelpAdapter(Context context, ArrayList<HashMap<String, String>> helpList) {
        this.context = context;
        this.helpList = helpList;
    }

    @Override
    public int getItemViewType(int position) {
        // "1".equals(...) is null safe: a missing status or "0" both give a question row.
        return "1".equals(helpList.get(position).get(ChatHrsVloActivity.KEY_STATUS)) ? TYPE_REPLY : TYPE_QUESTION;
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts must contain tv_help_message, because MessageHolder looks it up whatever
        // the view type.
        int layout = viewType == TYPE_REPLY ? R.layout.item_xhrshf_help_reply : R.layout.item_xhrshf_help_question;
        return new MessageHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
        holder.messageText.setText(helpList.get(position).get(ChatHrsVloActivity.KEY_MESSAGE));
    }

    @Override
    public int getItemCount() {
        return helpList.size();
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView messageText;

        MessageHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.tv_help_message);
        }
    }
}

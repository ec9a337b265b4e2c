/*
 * Binds coin packages to item_xrvlcoin rows. Each row shows the package's coin count and name,
 * then finds its price by comparing the SKU in itemIds at the same position with each price row.
 * The three lists are stored by reference, not copied, so the caller changes them and notifies the
 * adapter itself. Taps go to whatever listener setOnItemClickListener last set.
 */
package com.calleria.liketalk.videochat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calleria.liketalk.videochat.R;
import com.calleria.liketalk.videochat.model.CoinPackage;
import com.calleria.liketalk.videochat.model.RankedEntry;

import java.util.ArrayList;

/**
 * Grid of coin packages. The store's prices come as RankedEntry rows (photo = SKU, avatar = price);
 * itemIds holds each package's SKU at its position. A tap reports the package's position.
 */
public class CoinsAdapter extends RecyclerView.Adapter<CoinsAdapter.CoinHolder> {
    private final Context context;
    private final ArrayList<CoinPackage> coinPackages;
    private final ArrayList<RankedEntry> prices;
    private final ArrayList<String> itemIds;
    /**
     * Null until set; taps made before that are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public CoinsAdapter(Context context, ArrayList<CoinPackage> coinPackages, ArrayList<RankedEntry> prices, ArrayList<String> itemIds) {
        this.context = context;
        this.coinPackages = coinPackages;
        this.prices = prices;
        this.itemIds = itemIds;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public CoinHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CoinHolder(LayoutInflater.from(context).inflate(R.layout.item_xrvlcoin, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CoinHolder holder, int position) {
        CoinPackage coinPackage = coinPackages.get(position);
        holder.coinsText.setText(coinPackage.getCoin());
        holder.nameText.setText(coinPackage.getName());
        // Cleared first so that a recycled row never keeps another package's price when no row
        // matches.
        holder.priceText.setText("");
        // A linear search on every bind, with no break: if several rows share the SKU, the last
        // one's price shows. itemIds must be at least as long as coinPackages, or get throws
        // IndexOutOfBoundsException.
        for (RankedEntry price : prices) {
            if (price.getPhoto().equals(itemIds.get(position))) {
                holder.priceText.setText(price.getAvatar());
            }
        }
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at tap time, so it reflects moves made since the bind; it
                // is RecyclerView.NO_POSITION (-1) if the row has been removed.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return coinPackages.size();
    }

    static class CoinHolder extends RecyclerView.ViewHolder {
        final TextView coinsText, nameText, priceText;

        CoinHolder(View itemView) {
            super(itemView);
            coinsText = itemView.findViewById(R.id.txtCoins);
            nameText = itemView.findViewById(R.id.txtCoinName);
            priceText = itemView.findViewById(R.id.txtCoinPrice);
        }
    }
}

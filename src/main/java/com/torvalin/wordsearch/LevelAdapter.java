/*
 * Binds a list of LevelItem to level_item views for a RecyclerView. The adapter keeps the caller's
 * list as given, so getItemCount and binding always read its current contents. Any change to that
 * list must be reported to the adapter by the caller. A tap does not reach LevelClickListener
 * directly: the item, the listener and the context are handed to ActionClickListener together with
 * kind 0.
 */
package com.torvalin.wordsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The level grid of the level-select screen: each item shows its number, a locked one is dimmed
 * with a lock, and a tap goes through ActionClickListener kind 0.
 */
public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.LevelViewHolder> {
    public final Context context;
    public final List<LevelItem> levels;
    public final LevelClickListener listener;

    public interface LevelClickListener {
        void onLevelClick(LevelItem levelItem);
    }

    public LevelAdapter(Context context, List<LevelItem> levels, LevelClickListener listener) {
        this.context = context;
        this.levels = levels;
        this.listener = listener;
    }

    @NonNull
    @Override
    public LevelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LevelViewHolder(LayoutInflater.from(context).inflate(R.layout.level_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LevelViewHolder holder, int position) {
        LevelItem levelItem = levels.get(position);
        holder.levelNumber.setText(String.valueOf(levelItem.levelNumber));
        // Both branches set visibility and alpha because holders are recycled. Without the reset,
        // a holder last bound to a locked item would stay dimmed and show the lock for an unlocked
        // one.
        holder.lock.setVisibility(levelItem.isLocked ? View.VISIBLE : View.GONE);
        holder.itemView.setAlpha(levelItem.isLocked ? 0.5f : 1f);
        // A fresh listener is made on every bind, so a recycled holder always carries the item it
        // now shows.
        holder.itemView.setOnClickListener(new ActionClickListener(levelItem, listener, context, 0));
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    public static class LevelViewHolder extends RecyclerView.ViewHolder {
        public final TextView levelNumber;
        public final View lock;

        public LevelViewHolder(View itemView) {
            super(itemView);
            levelNumber = itemView.findViewById(R.id.levelNumber);
            lock = itemView.findViewById(R.id.levelLock);
        }
    }
}

/*
 * RecyclerView adapter that shows each email suffix in the shared optional-item row layout and
 * passes the tapped row's position to the listener's onItemSelected.
 */
package com.calvanor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvanor.api.utils.ResourceUtil;

import java.util.ArrayList;

/**
 * Lists the email suffixes; a tap on one reports its position.
 */
public class EmailAdapter extends RecyclerView.Adapter<EmailAdapter.ItemHolder> {
    public final Activity activity;
    /**
     * Held by reference, not copied: after the list changes, the adapter must be notified before
     * the view shows the change.
     */
    public final ArrayList<String> suffixes;
    public final AccountSelectListener listener;

    public EmailAdapter(Activity activity, ArrayList<String> suffixes, AccountSelectListener listener) {
        this.activity = activity;
        this.suffixes = suffixes;
        this.listener = listener;
    }

    /** One row of a drop-down list: its text and its remove control. */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final TextView text;
        public final TextView remove;

        /**
         * The row layout is inflated against the parent without attaching it, because RecyclerView
         * attaches rows itself.
         */
        public ItemHolder(Activity activity, ViewGroup parent) {
            super(LayoutInflater.from(activity).inflate(ResourceUtil.getLayout(activity, "calvanor_optional_item_layout"), parent, false));
            text = itemView.findViewById(ResourceUtil.getId(activity, "tv_calvanor_optional_item_text"));
            remove = itemView.findViewById(ResourceUtil.getId(activity, "tv_calvanor_optional_item_remove"));
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemHolder holder = new ItemHolder(activity, parent);
        // Suffixes cannot be removed, so the remove control is hidden once, when the row is
        // created.
        holder.remove.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.text.setText(suffixes.get(position));
        // The listener gets an index into suffixes and must look the text up there.
        holder.itemView.setOnClickListener(v -> listener.onItemSelected(position));
    }

    @Override
    public int getItemCount() {
        return suffixes.size();
    }
}

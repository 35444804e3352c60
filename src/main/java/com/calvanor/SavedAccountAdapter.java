/*
 * Shows one row per saved account, reusing EmailAdapter's row holder; each row shows the username
 * and sends its taps to the AccountSelectListener.
 */
package com.calvanor;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lists the saved accounts; a tap on a row selects that account, its remove control asks to forget it.
 */
public class SavedAccountAdapter extends RecyclerView.Adapter<EmailAdapter.ItemHolder> {
    public final Activity activity;
    public ArrayList<UserCredentials> accounts;
    public final AccountSelectListener listener;

    public SavedAccountAdapter(Activity activity, ArrayList<UserCredentials> accounts, AccountSelectListener listener) {
        this.activity = activity;
        this.accounts = accounts;
        this.listener = listener;
    }

    public void setData(ArrayList<UserCredentials> accounts) {
        // Swaps the list without notifying the RecyclerView, so the caller must call a notify
        // method for the rows to redraw.
        this.accounts = accounts;
    }

    @Override
    public EmailAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmailAdapter.ItemHolder(activity, parent);
    }

    @Override
    public void onBindViewHolder(EmailAdapter.ItemHolder holder, int position) {
        UserCredentials account = accounts.get(position);
        holder.text.setText(account.getUsername());
        // Listeners are set again on every bind because holders are recycled; each lambda captures
        // this row's account, not its position.
        holder.itemView.setOnClickListener(v -> listener.onAccountSelected(account));
        holder.remove.setOnClickListener(v -> listener.onAccountRemove(account.getUsername()));
    }

    @Override
    public int getItemCount() {
        // The list passed in must not be null, since its size is read here.
        return accounts.size();
    }
}

/*
 * Subclasses supply a layout id for each view type and bind rows through BaseViewHolder. This
 * class inflates the rows, counts them and reports page appends and single removals to
 * RecyclerView. Only the changed range is notified, so existing rows are not redrawn.
 */
package com.jalletor.taxwen.traintickets.Base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over the caller's own list (kept by reference, not copied), so adding or
 * removing here also changes the caller's list.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseRVAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected List mDataLs;

    public BaseRVAdapter(Context context, List data) {
        mContext = context;
        mDataLs = data;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void onBind(BaseViewHolder holder, int position);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        onBind(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so a row-less adapter can be built before any data arrives.
        return mDataLs == null ? 0 : mDataLs.size();
    }

    /**
     * Appends a further page to the list and shows it.
     */
    public void addDataLs(List data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Taken before addAll, so it is the old size. For example, 10 rows plus a page of 5 gives
        // notifyItemRangeInserted(10, 5).
        int start = getItemCount();
        mDataLs.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void removeData(int position) {
        if (mDataLs == null || position < 0 || position >= mDataLs.size()) {
            return;
        }
        mDataLs.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one move up, so they are rebound to their new positions. Removing
        // index 2 of 5 leaves 4 rows and notifies a change of 2 rows starting at 2.
        notifyItemRangeChanged(position, mDataLs.size() - position);
    }
}

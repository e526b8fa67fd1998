package com.briretra.qzzj.widget.filepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows the empty view while the adapter has no items and hides it once it has some. Nothing
 * happens until both an adapter and an empty view are set.
 */
public class EmptyRecyclerView extends RecyclerView {

    /**
     * Overrides onChanged and the insert and remove range callbacks, so full-change notifications
     * as well as item inserts or removals refresh the empty view.
     */
    RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            updateEmptyState();
        }
    };

    private void updateEmptyState(){
        if (emptyView != null && getAdapter() != null){
            emptyView.setVisibility(getAdapter().getItemCount() > 0 ?  GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered first so it can no longer toggle the empty view after
        // the swap. Swapping applies the new adapter's item count to the empty view.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null){
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null){
            adapter.registerAdapterDataObserver(observer);
        }
        updateEmptyState();
    }
    private View emptyView;
    public void setmEmptyView(View view){
        this.emptyView = view;
        // Applies the current item count at once, so calling this after setAdapter shows the right
        // state.
        updateEmptyState();
    }
    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

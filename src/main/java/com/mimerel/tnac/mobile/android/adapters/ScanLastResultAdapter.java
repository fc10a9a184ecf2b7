/*
 * Binds a list of strings to a RecyclerView, one row per string, with each string shown in the
 * resultItem TextView of the single_scan_result_item layout.
 */
package com.mimerel.tnac.mobile.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimerel.tnac.mobile.android.R;

import java.util.List;

public class ScanLastResultAdapter extends RecyclerView.Adapter<ScanLastResultAdapter.ViewHolder> {

    private final List<String> itemsData;

    public ScanLastResultAdapter(List<String> itemsData) {
        // The list is stored by reference, and getItemCount reads its current size on each call.
        this.itemsData = itemsData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflating the layout
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_scan_result_item, null);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        //Setting text over text view
        viewHolder.txtViewTitle.setText(itemsData.get(position));
    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        //View Holder for a single row on a Recycler View

        TextView txtViewTitle;
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            // The TextView is looked up once per holder, so each bind only sets the text.
            txtViewTitle = (TextView) itemLayoutView.findViewById(R.id.resultItem);
        }
    }
}

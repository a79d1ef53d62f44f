/*
 * Shows business directory entries as RecyclerView rows inflated from adapter_directory. Each row
 * shows the business name, the business field as its tag line and a cover picture loaded by
 * Picasso. Rows are read by position from the list object given to the constructor, so changes to
 * that list appear once a notify call is made.
 */
package com.cyrezo.indipreneur.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyrezo.indipreneur.Model.DirektoriUKM;
import com.cyrezo.indipreneur.R;

import java.util.ArrayList;

public class DirektoriUKMAdapter extends RecyclerView.Adapter<DirektoriUKMAdapter.ViewHolder> {
    private ArrayList<DirektoriUKM> mDataset;
    private int lastPosition = -1;
    Context context;
    /**
     * Caches the row's views once per inflated row so binding does not search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView directoryCover;
        TextView directoryName;
        TextView directoryTags;
        TextView directoryProducts;
        public ViewHolder(View v) {
            super(v);
            directoryCover=(ImageView) v.findViewById(R.id.imageView35);
            directoryName=(TextView)v.findViewById(R.id.textView29);
            directoryTags=(TextView)v.findViewById(R.id.textView30);
            directoryProducts=(TextView)v.findViewById(R.id.textView31);
        }
    }
    /**
     * Inserts at a position from 0 to size and tells the RecyclerView about that single new row.
     */
    public void add(int position, DirektoriUKM item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }
    /**
     * Keeps a reference to the caller's list, not a copy, and the context that Picasso uses to
     * load covers.
     */
    public DirektoriUKMAdapter(ArrayList <DirektoriUKM> myDataset,Context context) {
        mDataset = myDataset;
        this.context=context;
    }
    @Override
    public DirektoriUKMAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_directory, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        DirektoriUKM dir = mDataset.get(position);
        holder.directoryName.setText(dir.getBusinessName());
        holder.directoryTags.setText(dir.getBusinessField());
        // Set on every bind, so a recycled row never shows the products text; that view is looked
        // up in the holder but never given text.
        holder.directoryProducts.setVisibility(View.GONE);
        // The no_image drawable stands in while the cover loads and also when loading fails.
        Picasso.with(context)
                .load(dir.getPict())
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(holder.directoryCover);
    }
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}

/*
 * Shows a list of news items as RecyclerView rows. Each row is inflated from adapter_berita and
 * filled with the item's title, a "Created at: " line and a picture that Picasso loads in the
 * background. The adapter reads straight from the list object it is given. Callers can change that
 * list through add and remove, which tell the RecyclerView about one changed row, or change it
 * directly and then call notifyDataSetChanged themselves.
 */
package com.cyrezo.indipreneur.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyrezo.indipreneur.Model.BeritaUKM;
import com.cyrezo.indipreneur.R;

import java.util.ArrayList;

public class BeritaUKMAdapter extends RecyclerView.Adapter<BeritaUKMAdapter.ViewHolder> {
    /**
     * Same list object the caller passed in, not a copy, so items the caller appends become
     * visible after a notify call.
     */
    private ArrayList<BeritaUKM> mDataset;
    private int lastPosition = -1;
    Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout newsframe;
        public ImageView newsImage;
        public TextView newsInfo;
        public TextView newsHeadline;
        public ViewHolder(View v) {
            super(v);
            newsImage = (ImageView) v.findViewById(R.id.articleImgHeader);
            newsInfo = (TextView) v.findViewById(R.id.articleRemark);
            newsHeadline = (TextView) v.findViewById(R.id.articlenews);
        }
    }
    /**
     * Position must be between 0 and size inclusive. notifyItemInserted redraws and animates only
     * that row instead of rebinding every row.
     */
    public void add(int position, BeritaUKM item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }
    /**
     * The item must be in the list, since indexOf matches by equals. The index is taken before
     * removal so the notify call names the row that disappeared.
     */
    public void remove(BeritaUKM item) {
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }
    public BeritaUKMAdapter(ArrayList <BeritaUKM> myDataset,Context context) {
        mDataset = myDataset;
        this.context=context;
    }
    @Override
    public BeritaUKMAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_berita, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BeritaUKM news = mDataset.get(position);
        holder.newsHeadline.setText(news.getNewsTitle());
        // The text is prefixed here, so the model keeps the raw create_time value.
        holder.newsInfo.setText("Created at: "+news.getCreateTime());

        // The no_image drawable is shown while the picture downloads and again if loading fails,
        // so a recycled row never keeps another item's picture.
        Picasso.with(context)
                .load(news.getNewsImage())
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(holder.newsImage);
    }
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}

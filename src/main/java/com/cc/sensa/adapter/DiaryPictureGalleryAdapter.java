/*
 * RecyclerView adapter over a RealmList of DiaryPicture: each cell inflates item_diary_picture,
 * and Glide loads the picture's path into it, centre-cropped. Each ViewHolder registers itself as
 * the click and long-click listener of its whole cell and forwards to the one OnItemClickListener
 * set on the adapter, with the holder's current adapter position. The adapter neither copies nor
 * observes the list, so the owner has to call a notify method after the list changes.
 */
package com.cc.sensa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cc.sensa.R;
import com.cc.sensa.model.DiaryPicture;

import io.realm.RealmList;

/**
 * The grid of a locality's diary photos or sightings, over the live list the fragment hands over:
 * a thumbnail each; taps and long presses go to the listener with the position in that list.
 */
public class DiaryPictureGalleryAdapter extends RecyclerView.Adapter<DiaryPictureGalleryAdapter.ViewHolder> {

    /**
     * Implemented by the owner; the position indexes the same RealmList the adapter was built
     * with.
     */
    public interface OnItemClickListener {
        void onItemClicked(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final Context context;

    private final RealmList<DiaryPicture> pictures;

    /**
     * null until it is set; taps are then ignored, though long presses are still consumed.
     */
    private OnItemClickListener onItemClickListener;

    public DiaryPictureGalleryAdapter(Context context, RealmList<DiaryPicture> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_diary_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide cancels the previous load into the same ImageView, so a recycled holder shows only
        // the new picture.
        Glide.with(context).load(pictures.get(position).getPath()).centerCrop().into(holder.ivPicture);
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        final ImageView ivPicture;

        ViewHolder(View itemView) {
            super(itemView);
            ivPicture = (ImageView) itemView.findViewById(R.id.iv_diary_picture);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // getAdapterPosition gives the current position, or NO_POSITION (-1) while the
                // layout catches up with a change; the listener receives that value as it is.
                onItemClickListener.onItemClicked(view, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemLongClick(view, getAdapterPosition());
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
}

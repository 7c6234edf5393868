/*
 * Shows course albums from a nested CourseAlbumEntity as RecyclerView rows using data binding.
 * Each row loads its cover image with Glide. Tapping a row opens CourseListActivity with that
 * album's id, grade id and name as extras. setEntity only stores the reference and does not notify
 * the adapter, so the rows change only after the caller triggers a refresh.
 */
package com.welrerel.mathematicss.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welrerel.mathematicss.R;
import com.welrerel.mathematicss.bean.CourseAlbumEntity;
import com.welrerel.mathematicss.databinding.ItemAlbumlistBinding;
import com.welrerel.mathematicss.ui.study.CourseListActivity;

public class AlbumItemAdapter extends RecyclerView.Adapter<AlbumItemAdapter.VideoViewHolder> {

    /**
     * Null until setEntity is called; getItemCount treats null as an empty list.
     */
    private CourseAlbumEntity entity;
    private Context mContext;
    public AlbumItemAdapter(Context context){
        mContext = context;
    }

    public void setEntity(CourseAlbumEntity entity) {
        this.entity = entity;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemAlbumlistBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_albumlist, parent, false);
        return new VideoViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // Rows come from entity.getData().getData(), the same list that getItemCount sizes.
        holder.getBinding().setAlbumList(entity.getData().getData().get(position));
        // The listener captures position at bind time and re-reads the item when clicked. If the
        // list changes without a rebind, the click uses whatever item is at that index by then.
        holder.getBinding().itemLayout.setOnClickListener((view -> {
            String albumID = entity.getData().getData().get(position).getCaId();
            String gradeId = entity.getData().getData().get(position).getCaSchoolYearId();
            String albumName = entity.getData().getData().get(position).getCaName();
            Intent intent = new Intent(mContext, CourseListActivity.class);
            intent.putExtra("albumId",albumID);
            intent.putExtra("gradeId",gradeId);
            intent.putExtra("albumName",albumName);
            mContext.startActivity(intent);
        }));
        Glide.with(mContext).load(entity.getData().getData().get(position).getCaCoverImageUrl()).into(holder.getBinding().imgVideo);
        // Applies the bound album now instead of on the next frame, so a recycled row never
        // briefly shows the previous item's data.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // An empty list yields 0, the same as having no entity at all.
        if (entity != null && entity.getData().getData().size() > 0) {
            return entity.getData().getData().size();
        }
        return 0;
    }

    class VideoViewHolder extends RecyclerView.ViewHolder{
        final ItemAlbumlistBinding binding;
        public VideoViewHolder(ItemAlbumlistBinding itemAlbumlistBinding) {
            super(itemAlbumlistBinding.getRoot());
            binding = itemAlbumlistBinding;
        }

        public ItemAlbumlistBinding getBinding() {
            return binding;
        }
    }

}

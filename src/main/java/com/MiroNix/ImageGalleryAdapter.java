/*
 * Lists every image the device media store reports and shows them in a selectable grid. The
 * constructor runs the content query once, on the calling thread, and stores each image's file
 * path as a file URI string, newest first. Nothing in this class reloads the list afterwards.
 * Binding loads that string with Glide and sets the overlay from SelectableAdapter's selection
 * state. Taps and long presses pass adapter positions to the SelectionListener.
 */
package com.MiroNix;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;

public class ImageGalleryAdapter extends SelectableAdapter<ImageGalleryAdapter.ImageViewHolder>
{
	private final Activity activity;
	private ArrayList<String> paths;
	private ImageViewHolder.SelectionListener listener;

	public ImageGalleryAdapter(Activity activity, ImageViewHolder.SelectionListener listener) {
		this.activity = activity;
		this.listener = listener;
		// The whole media query finishes before the constructor returns.
		loadImagePaths();
	}

	/**
	 * Loads the paths of all images in the media store, newest first.
	 */
	private void loadImagePaths() {
		// The list is reset first, so a failed query leaves it empty and getItemCount returns 0.
		paths = new ArrayList<>();

		Cursor cursor = null;
		String orderBy = MediaStore.Images.Media.DATE_ADDED;
		String columns[] = new String[]{ "*" };
		// Sorting by DATE_ADDED in descending order puts the most recently added image at position
		// 0.
		cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, orderBy + " DESC");
		if (cursor != null) {
			// moveToFirst returns false on an empty result, which skips the loop.
			if (cursor.moveToFirst()) {
				do {
					paths.add("file://" + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
				} while (cursor.moveToNext());
			}
			// The cursor is closed only when it is non-null, after all of its rows have been
			// copied into paths.
			cursor.close();
		}
	}

	@Override
	public int getItemCount() {
		return paths.size();
	}

	@Override
	public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View photo = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_show_gallery_images, null);
		ImageViewHolder viewHolder = new ImageViewHolder(photo, listener);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ImageViewHolder aViewHolder, int position) {
		Glide.with(activity).load(paths.get(position)).fitCenter().into(aViewHolder.imageView);
		YoYo.with(Techniques.ZoomInUp).duration(500L).playOn(aViewHolder.imageView);
		YoYo.with(Techniques.ZoomInUp).duration(500L).playOn(aViewHolder.selectedOverlay);
		boolean isSelected = isSelected(position);
		aViewHolder.selectedOverlay.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * This ViewHolder class children which extends RecyclerView.ViewHolder to provides a reference to each item within the RecyclerView's adapter view.
	 */
	public static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
	{
		public ImageView imageView;

		private final RelativeLayout selectedOverlay;

		private SelectionListener listener;

		public ImageViewHolder(View itemView, SelectionListener listener) {
			super(itemView);
			this.listener = listener;
			imageView = (ImageView) itemView.findViewById(R.id.img_album);
			selectedOverlay = (RelativeLayout) itemView.findViewById(R.id.selected_overlay);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (listener != null)
				listener.onItemClick(getAdapterPosition());
		}

		@Override
		public boolean onLongClick(View v) {
			if (listener != null)
				return listener.onItemLongClick(getAdapterPosition());
			return false;
		}

		public static interface SelectionListener
		{
			boolean onItemLongClick(int position);

			void onItemClick(int position);
		}
	}

	public String getPath(int position) {
		return paths.get(position);
	}
}

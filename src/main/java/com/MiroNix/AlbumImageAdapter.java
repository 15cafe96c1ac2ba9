/*
 * Shows Image files in a RecyclerView and draws a selection overlay on each item whose position
 * SelectableAdapter holds as selected. Taps and long presses are passed as adapter positions to
 * the SelectionListener given to the constructor, which decides what they mean. A call to
 * toggleSelection rebinds that row, and the bind reads the new state to show or hide the overlay.
 */
package com.MiroNix;

import android.content.Context;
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

public class AlbumImageAdapter extends SelectableAdapter<AlbumImageAdapter.AlbumImageViewHolder>
{
	public Context context;

	private ArrayList<Image> items;
	/**
	 * This listener is handed to every holder made in onCreateViewHolder. If it is null, taps do
	 * nothing and long presses are reported as not handled.
	 */
	private AlbumImageViewHolder.SelectionListener listener;

	public AlbumImageAdapter(Context ctx, ArrayList<Image> items, AlbumImageViewHolder.SelectionListener listener) {
		this.items = items;
		this.context = ctx;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public AlbumImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View photo = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.row_show_gallery_images, null);
		AlbumImageViewHolder viewHolder = new AlbumImageViewHolder(photo,listener);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(AlbumImageViewHolder aViewHolder, int position) {
		// The prefix makes the stored path a file URI string for Glide.
		Glide.with(context).load("file://" + items.get(position).getPath()).fitCenter().into(aViewHolder.imageView);
		YoYo.with(Techniques.ZoomInUp).duration(500L).playOn(aViewHolder.imageView);
		YoYo.with(Techniques.ZoomInUp).duration(500L).playOn(aViewHolder.selectedOverlay);
		// isSelected builds the whole selected-position list and searches it, so its cost grows
		// with the number of selected items.
		boolean isSelected = isSelected(position);
		// INVISIBLE hides the overlay but keeps its space in the layout.
		aViewHolder.selectedOverlay.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * This ViewHolder class children which extends RecyclerView.ViewHolder to provides a reference to each item within the RecyclerView's adapter view.
	 */
	public static class AlbumImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
	{
		public ImageView imageView;
		private final RelativeLayout selectedOverlay;

		private SelectionListener listener;

		public AlbumImageViewHolder(View itemView,SelectionListener listener) {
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
			// Returning the listener's result lets it consume the long press; false tells Android
			// the event was not handled.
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

	public ArrayList<Image> getItems() {
		// This returns the adapter's own list, not a copy, so changing it changes what the adapter
		// shows.
		return items;
	}
}

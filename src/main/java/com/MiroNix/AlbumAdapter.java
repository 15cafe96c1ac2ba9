/*
 * Shows a list of Album objects in a RecyclerView, one row per album with its title, subtitle and
 * cover image, which are animated in each time a row is bound. Each holder passes row clicks, with
 * the row's adapter position, to one listener kept in a static field. The last adapter to set that
 * listener therefore receives clicks from the rows of every AlbumAdapter.
 */
package com.MiroNix;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>
{
	/**
	 * The adapter keeps this list by reference and reads it on every count and bind, so any change
	 * to it needs a notify call.
	 */
	private  ArrayList<Album> albums;
	private Context context;

	public AlbumAdapter(Context ctx, ArrayList<Album> albums)
	{
		this.albums = albums;
		this.context = ctx;

	}

	@Override
	public int getItemCount() {
		return albums.size();
	}

	@Override
	public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View photo = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.row_gallery_albums, null);
		AlbumViewHolder viewHolder = new AlbumViewHolder(photo);
		return viewHolder;
	}

	public void setOnItemClickListener(OnItemClickListener clickListener)
	{
		// This writes the static field, so it replaces the listener for every instance.
		this.clickListener = clickListener;
	}

	@Override
	public void onBindViewHolder(AlbumViewHolder aViewHolder, int position) {
		// Title and subtitle are joined with one space, so "Trip" and "Rome" give "Trip Rome".
		aViewHolder.nameView.setText( albums.get(position).getTitle() +" " + albums.get(position).getSubtitle());
		// The prefix turns the stored cover path into a file URI string for Glide.
		Glide.with(context).load("file://" + albums.get(position).getCoverPath()).centerCrop().crossFade().into(aViewHolder.thumbnailView);
		YoYo.with(Techniques.StandUp).duration(700L).playOn(aViewHolder.thumbnailView);
		YoYo.with(Techniques.SlideInLeft).duration(700L).playOn(aViewHolder.nameView);
	}

	public static class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		
		public TextView nameView;
		public ImageView thumbnailView;

		public AlbumViewHolder(View itemView) {
			super(itemView);

			nameView = (TextView) itemView.findViewById(R.id.tvName);
			thumbnailView = (ImageView) itemView.findViewById(R.id.img_album);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The listener is null until setOnItemClickListener is called, and clicks made before
			// then are dropped.
			if (clickListener!=null)
			{
			   clickListener.onItemClick(v,getAdapterPosition());
			}
		}
	}

	public static interface OnItemClickListener
	{
		public void onItemClick(View v,  int pos);
	}
	static OnItemClickListener clickListener;
}

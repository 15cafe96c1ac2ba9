/*
 * Shows a list of image uris in a RecyclerView. Each cell is loaded with Glide as a
 * centre-cropped, cross-faded image, and its loading panel is hidden once the image is ready.
 * Selection state comes from the SelectableAdapter parent through isSelected, and each bind shows
 * or hides the cell's overlay to match. Cell taps go through ImageViewHolder to the
 * ItemClickListener as adapter positions.
 */
package com.MiroNix;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;

public class UriImageAdapter extends SelectableAdapter {

    private Context context;
    /**
     * Held by reference; getUris hands out this same list.
     */
    private ArrayList<Uri> uris;
    /**
     * Given to every holder. It may be null, in which case taps are ignored.
     */
    private ImageViewHolder.ItemClickListener listener;

    public UriImageAdapter(Context context, ArrayList<Uri> uris, ImageViewHolder.ItemClickListener listener) {
        this.uris = uris;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.uris.size();
    }

    /**
     * Creates an ImageViewHolder for this Adapter
     * @param parent the parent view that will contain this holder's view
     * @param viewType the view type of this holder's view
     * @return the newly created holder
     */
    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the XML root are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_edit_filter_activity_images, null);
        return new ImageViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int position) {
        // The cast holds because onCreateViewHolder only returns an ImageViewHolder.
        ImageViewHolder iVHolder = (ImageViewHolder)vHolder;
        bindImage(iVHolder, position);
    }

    /**
     * Binds the ImageViewHolder for this Adapter
     * @param holder the ImageViewHolder to bind
     * @param position the position of the ImageViewHolder
     */
    public void bindImage(final ImageViewHolder holder, final int position) {
        Uri uri = this.uris.get(position);
        // The listener hides the loading panel on success and returns false, so Glide still sets
        // the image. On failure the panel stays visible.
        Glide.with(this.context).load(uri).listener(new RequestListener<Uri, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, Uri uri, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                holder.loadingPanel.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onException(Exception e, Uri uri, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }
        }).centerCrop().crossFade().into(holder.image);

        // Both views zoom in for 700 ms on every bind, so cells scrolled into view animate too.
        YoYo.with(Techniques.ZoomInUp).duration(700).playOn(holder.image);
        YoYo.with(Techniques.ZoomInUp).duration(700).playOn(holder.selectedOverlay);
        // The overlay shows selection only as of this bind, so a change in selection appears only
        // after the position is bound again.
        holder.selectedOverlay.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createImageViewHolder(viewGroup, i);
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public ArrayList<Uri> getUris() {
        return this.uris;
    }

    /**
     * class to store the images of the Adapter
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ItemClickListener listener;
        private final RelativeLayout selectedOverlay;
        public RelativeLayout loadingPanel;
        public ImageView image;

        /**
         * ImageViewHolder constructor
         * @param itemView the view for this object to hold
         * @param listener the listener for this object
         */
        public ImageViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);

            this.listener = listener;
            this.image = (ImageView) itemView.findViewById(R.id.edit_filter_img_main);
            this.selectedOverlay = (RelativeLayout) itemView.findViewById(R.id.edit_filter_selected_overlay);
            // The whole cell takes taps, not just the image.
            itemView.setOnClickListener(this);
            this.loadingPanel = (RelativeLayout) itemView.findViewById(R.id.loadingPanel);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is being
            // removed or before layout; it is passed on unchanged.
            if (this.listener != null) {
                this.listener.onItemClick(this.getAdapterPosition());
            }
        }

        /**
         * Receives the adapter position of a tapped cell.
         */
        public interface ItemClickListener {
            void onItemClick(int position);
        }
    }
}

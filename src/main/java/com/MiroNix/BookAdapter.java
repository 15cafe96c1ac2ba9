/*
 * Lists photo books as RecyclerView cards, each showing name, photo count, thumbnail and an ad,
 * with buttons to play a slideshow, edit, delete, share or export a PDF. Book names are kept in
 * the application object as one '#'-separated string, either the public or the hidden list
 * depending on isPublic. Deleting rewrites that string and restarts the activity rather than
 * editing the adapter's list. The PDF export writes the whole file inside the click handler, then
 * shows a timed progress dialog and a result dialog, driven by a self-reposting Runnable and the
 * slideshowProgress counter. setOverlayHidden reaches only the most recently created holder.
 */
package com.MiroNix;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfWriter;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BookAdapter extends RecyclerView.Adapter {

    /**
     * The most recently created holder. setOverlayHidden acts on this one alone, so earlier
     * holders keep the visibility they were given when they were created.
     */
    private BookViewHolder currentHolder;
    /**
     * Step counter for the PDF progress dialog, shared by every export started from this adapter.
     * It is reset to 0 just before each run is posted and counted up to 100.
     */
    private int slideshowProgress = 0;

    /**
     * Used to build dialogs and intents, reach the application object and assets, and restart the
     * screen.
     */
    private Activity activity;
    /**
     * Stored by reference. getItemCount and bindBook read it by position, so under RecyclerView's
     * rules it may only change together with a notify call.
     */
    private List<FilterItem> books;
    /**
     * Chooses which stored name list a deletion edits, and is passed on to the edit screen.
     */
    private boolean isPublic;
    /**
     * Overlay visibility applied to each holder as it is created.
     */
    private boolean hideOverlays;
    /*
     * Create a book adapter for activity
     */
    public BookAdapter(Activity activity, List<FilterItem> list, boolean isOverlayHidden, boolean isPublic) {
        this.activity = activity;
        this.books = list;
        this.hideOverlays = isOverlayHidden;
        this.isPublic = isPublic;
    }

    /**
     * Splits a '#'-separated name string and drops the empty pieces. For example, "a##b#" gives
     * [a, b] and "" gives []. Duplicate names are kept.
     */
    private ArrayList<String> splitNames(String names) {
        String[] hiddenFilterName = names.split("#");
        ArrayList<String> hiddenFilterNames = new ArrayList<>();
        for (String filename : hiddenFilterName) {
            if (!filename.isEmpty()) {
                hiddenFilterNames.add(filename);
            }
        }
        return hiddenFilterNames;
    }

    /**
     * Asks before deleting. Only DELETE changes anything, Cancel just closes the dialog, and the
     * dialog can't be dismissed any other way.
     */
    private void confirmDelete(final FilterItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage("Are you sure you want to delete " + item.getName() + " book?");
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the same list that the matching setter below writes back.
                String names = isPublic ? ((PhotoFilterApp) activity.getApplication()).getFilterNames() : ((PhotoFilterApp) activity.getApplication()).getHiddenFilterNames();
                ArrayList<String> filterNames = splitNames(names);

                // Rebuilds the string without the deleted name, each kept name followed by '#'.
                // For example, "a#b#c" minus b gives "a#c#". Every entry equal to the name is
                // dropped; if none matches, the string only comes back in that normalised form.
                String newNames = "";
                for (int i = 0; i < filterNames.size() ; i++) {
                    if (!filterNames.get(i).equals(item.getName())) {
                        newNames += filterNames.get(i).toString() + "#";
                    }
                }
                ((PhotoFilterApp) activity.getApplication()).decrementFilterCount();
                // The count was lowered just above whether or not a name matched. The new string
                // then replaces whichever list was read.
                if (isPublic) {
                    ((PhotoFilterApp) activity.getApplication()).setFilterNames(newNames);
                } else {
                    ((PhotoFilterApp) activity.getApplication()).setHiddenFilterNames(newNames);
                }
                Toast.makeText(BookAdapter.this.activity, "PhotoBook: " + item.getName() + " is deleted", Toast.LENGTH_SHORT).show();
                // The adapter's own list is left as it is; the activity is restarted instead.
                reloadActivity();
            }
        });
        builder.create().show();
    }

    /**
     * Finishes the activity and starts it again with the same intent, so its extras carry over to
     * the new instance.
     */
    private void reloadActivity() {
        Intent intent = this.activity.getIntent();
        this.activity.finish();
        this.activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return this.books.size();
    }

    /**
     * Inflates a card using parent for layout params without attaching it, records the holder as
     * currentHolder and applies hideOverlays to it at once.
     */
    public BookViewHolder createBookViewHolder(ViewGroup parent, int pos) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_card, parent, false);
        currentHolder = new BookViewHolder(view);
        this.setOverlayHidden(this.hideOverlays);
        return this.currentHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int i) {
        // The cast holds because onCreateViewHolder only ever returns a BookViewHolder.
        BookViewHolder bVHolder = (BookViewHolder)vHolder;
        bindBook(bVHolder, i);
    }

    /**
     * Fills a card for books[pos] and replaces all of its click listeners. Each listener captures
     * this item and holder, so rebinding the card to another position rewires them.
     */
    public void bindBook(final BookViewHolder holder, final int pos) {
        final FilterItem item = this.books.get(pos);
        holder.title.setText(item.getName());

        // For example, 12 photos shows "12 photos"; there is no singular form.
        holder.count.setText(item.getPhotoCount() + " photos");

        Glide.with(activity).load(item.getThumbnail()).into(holder.thumbnail);

        // Both text views flash for 700 ms on every bind, including rebinds while scrolling.
        YoYo.with(Techniques.Flash).duration(700).playOn(holder.title);
        YoYo.with(Techniques.Flash).duration(700).playOn(holder.count);

        holder.slideShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // slideshow true starts playback; a thumbnail tap opens the same screen with
                // false.
                Intent intent = new Intent(BookAdapter.this.activity, FullScreenActivity.class);
                intent.putExtra("filterName", item.getName());
                intent.putExtra("slideshow", true);
                BookAdapter.this.activity.startActivity(intent);
            }
        });

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BookAdapter.this.activity, EditFilterActivity.class);
                intent.putExtra("filterName", item.getName());
                intent.putExtra("isPublic", isPublic);
                BookAdapter.this.activity.startActivity(intent);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion always goes through the confirmation dialog.
                confirmDelete(item);
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends every uri the application holds for this book in one ACTION_SEND_MULTIPLE
                // intent typed image/jpeg.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files from PhotoBook.");
                sendIntent.setType("image/jpeg");
                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ((PhotoFilterApp) activity.getApplication()).getFilterUris(item.getName()));
                BookAdapter.this.activity.startActivity(sendIntent);
            }
        });

        holder.pdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first, non-cancelable dialog warns about the wait. NO does nothing and YES
                // builds the PDF.
                AlertDialog.Builder builder = new AlertDialog.Builder(BookAdapter.this.activity);
                builder.setCancelable(false);
                builder.setTitle("Please be patient!").setMessage("Creating the PDF document takes time (Appx 15 to 20 seconds). \n\nTime required to create PDF depends on: \n1. Size of the PHOTOs in the PhotoBook. \n2. Your device's processor speed \n3. To where the PDF file is saved (internal/external storage) \n\nDo you want to continue?")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Everything from here runs on the thread handling the click.
                                // Reading the images and writing the file block that thread until
                                // the document is closed.
                                Document document = new Document();

                                // Images are collected first, at most five, and only then added to
                                // the document.
                                ArrayList<Image> pImages = new ArrayList<Image>();


                                // The PDF goes to the root of external storage, named after the
                                // card title; a title of Trip gives Trip.pdf there.
                                // FileOutputStream truncates any existing file with that name.
                                String baseDir = Environment.getExternalStorageDirectory().toString();

                                try {
                                    // The writer must be bound before open(). A failure here
                                    // returns before the document is opened, so there is nothing
                                    // to close.
                                    PdfWriter.getInstance(document, new FileOutputStream(baseDir + "/" + holder.title.getText() +".pdf"));
                                } catch (DocumentException e1) {
                                    e1.printStackTrace();
                                    Toast.makeText(BookAdapter.this.activity, "PDF Creation failed! Please check WRITE permission for the PhotoBook App", Toast.LENGTH_LONG).show();
                                    return;
                                } catch (FileNotFoundException fnfe) {
                                    Toast.makeText(BookAdapter.this.activity, "PDF Creation failed! Please check WRITE permission for the PhotoBook App", Toast.LENGTH_LONG).show();
                                    fnfe.printStackTrace();
                                    return;
                                }

                                document.open();
                                // From here on, every failure path closes the document before it
                                // returns.
                                try {

                                    ArrayList<Uri> filterUris = ((PhotoFilterApp) BookAdapter.this.activity.getApplication()).getFilterUris(item.getName());
                                    // at most 5 photos go into the PDF
                                    for (Uri uri : filterUris) {
                                        // readBytes rethrows failures unchecked. An IOException
                                        // from it still reaches the catch below, because catch
                                        // matches the runtime type.
                                        byte[] bArray = readBytes(uri);
                                        Image actual  = Image.getInstance(bArray);
                                        pImages.add(actual);
                                        // The limit is checked after each add, so the sixth uri is
                                        // never read.
                                        if (pImages.size() >= 5) break;
                                    }
                                } catch (BadElementException badElement) {
                                    badElement.printStackTrace();
                                    document.close();
                                    Toast.makeText(BookAdapter.this.activity, "PDF Creation failed! Please check WRITE permission for the PhotoBook App", Toast.LENGTH_LONG).show();
                                    return;
                                } catch (IOException ioe) {
                                    ioe.printStackTrace();
                                    document.close();
                                    Toast.makeText(BookAdapter.this.activity, "PDF Creation failed! Please check WRITE permission for the PhotoBook App", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                try {
                                    for (Image bImage : pImages) {
                                        // Each image is scaled, keeping its aspect ratio, to fit
                                        // the page area inside the margins, so it is shrunk rather
                                        // than cropped.
                                        bImage.scaleToFit(document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin(), document.getPageSize().getHeight() - document.topMargin() - document.bottomMargin());
                                        document.add(bImage);
                                    }
                                } catch (DocumentException e1) {

                                    e1.printStackTrace();
                                    document.close();
                                    Toast.makeText(BookAdapter.this.activity, "PDF Creation failed! Please check WRITE permission for the PhotoBook App", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                // The file is complete at this point. The progress dialog that
                                // follows is shown after the work is done and does not follow it.
                                document.close();

                                // The progress dialog carries an ad and is non-cancelable. Only
                                // the Runnable dismisses it, once the counter reaches 100.
                                AlertDialog.Builder e2 = new AlertDialog.Builder(activity);
                                View view = activity.getLayoutInflater().inflate(R.layout.pdf_generation_dialog, null);
                                e2.setView(view);
                                final ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progressBar);

                                AdRequest admobRequest = new AdRequest.Builder().build();
                                NativeExpressAdView adView = (NativeExpressAdView) view.findViewById(R.id.progBarAdView);
                                adView.loadAd(admobRequest);

                                e2.setTitle("Creating PDF file");
                                e2.setCancelable(false);
                                final AlertDialog pdfProgressDialog = e2.create();

                                pdfProgressDialog.show();

                                final int delay;
                                // pImages holds at most five images, so delay is always 20000
                                // here.
                                if (pImages.size() < 25)
                                    delay = 20000;
                                else
                                    delay = pImages.size() * 1000;

                                // With delay 20000, interval is 2. Each step adds 1 and comes 200
                                // ms after the last, so the 100 steps take about 20 s.
                                final int interval = delay / 10000;
                                // Counts slideshowProgress up once every delay/100 ms; the
                                // progress bar serves only as the view to post on. With five
                                // images, the first run comes at 5 s and 100 counting runs follow
                                // 200 ms apart, so the result dialog appears at about 25 s.
                                Runnable showProgressRunnable = new Runnable() {
                                    public void run() {
                                        // Each step runs on the thread whose looper created h, the
                                        // thread running this click handler, and posts the next
                                        // one rather than sleeping, so that thread stays free.
                                        if (slideshowProgress < 100) {
                                            slideshowProgress+= interval - 1;
                                            progressBar.postDelayed(this, delay / 100);
                                            return;
                                        }

                                        // Steps stop only at 100 or more, so this is reached
                                        // once they finish.
                                        if (slideshowProgress >= 100) {
                                            // The progress dialog is closed first, then a result
                                            // dialog names the file. OK just closes it, and GET
                                            // PRO opens a store page through ACTION_VIEW.
                                            pdfProgressDialog.dismiss();
                                            AlertDialog.Builder resultBuilder = new AlertDialog.Builder(activity);
                                            resultBuilder.setCancelable(false);
                                            resultBuilder.setTitle(holder.title.getText() + ".pdf is created!")
                                                    .setMessage("Please check your storage \n\n\nPDF is created with only 5 Photos, To include all photos of the PhotoBook, Please upgrade to PhotoBookPro")
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {

                                                        }
                                                    }).setNegativeButton("GET PRO", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            String url = "https://play.google.com/store/apps/details?id=com.PhotoFilterPro";
                                                            Intent i = new Intent(Intent.ACTION_VIEW);
                                                            i.setData(Uri.parse(url));
                                                            activity.startActivity(i);
                                                        }
                                                    }).show();
                                        }
                                    }
                                };
                                // Reset right before posting, so each export counts from zero.
                                slideshowProgress = 0;
                                Handler h = new Handler();
                                // The progress steps start after one second per image, e.g. 5 s
                                // for 5 images.
                                h.postDelayed(showProgressRunnable, pImages.size() * 1000);
                            }
                        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                }).show();
            }
        });

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BookAdapter.this.activity, FullScreenActivity.class);
                // Passes the title text, a CharSequence, while the slideshow button passes the
                // String from item.getName(). Both hold the same name after bind.
                intent.putExtra("filterName", holder.title.getText());
                intent.putExtra("slideshow", false);
                BookAdapter.this.activity.startActivity(intent);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // A new ad request is loaded into the card on every bind.
        holder.adView.loadAd(adRequest);
    }

    /**
     * Touches only currentHolder, and does nothing before any holder exists. INVISIBLE keeps the
     * overflow's space in the layout.
     */
    public void setOverlayHidden(boolean isHidden) {
        if (this.currentHolder != null) {
            if (isHidden) {
                this.currentHolder.overflow.setVisibility(View.INVISIBLE);
            } else {
                this.currentHolder.overflow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the whole stream into memory in 1 KB chunks, then closes it. Any failure, including one
     * when opening the stream, is rethrown unchecked.
     */
    public byte[] readBytes(Uri uri) {
        try (InputStream inputStream = this.activity.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            int len = 0;
            // read returns how many bytes it actually filled, which may be fewer than 1024, so
            // only len bytes are copied each time; -1 marks the end.
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            return byteBuffer.toByteArray();
        } catch (Throwable t) {
            // The call never returns normally. The throw in front only tells the compiler that
            // this path ends here.
            throw sneakyThrow(t);
        }
    }

    // rethrows any exception unchecked, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so no ClassCastException occurs and the original
        // exception propagates unchanged.
        throw (T) thrown;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Delegates so holders are built in one place.
        return createBookViewHolder(viewGroup, i);
    }

    /**
     * An inner class so its constructor can reach the adapter's activity for assets. It keeps the
     * card's views so that bindBook doesn't look them up again.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count;
        public ImageView thumbnail;
        public LinearLayout overflow;
        public ImageButton slideShowButton;
        public ImageButton editButton;
        public ImageButton deleteButton;
        public ImageButton shareButton;
        public ImageButton pdfButton;
        private NativeExpressAdView adView;

        public BookViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);

            //change font
            Typeface myTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/StardosStencil-Regular.ttf");
            // createFromAsset runs once for each holder, not once for the adapter.
            title.setTypeface(myTypeface);

            count = (TextView) view.findViewById(R.id.count);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            overflow = (LinearLayout) view.findViewById(R.id.overflow);

            slideShowButton = (ImageButton) view.findViewById(R.id.bookSlideShow);
            editButton = (ImageButton) view.findViewById(R.id.bookEdit);
            deleteButton = (ImageButton) view.findViewById(R.id.bookDelete);
            shareButton = (ImageButton) view.findViewById(R.id.bookShare);
            pdfButton = (ImageButton) view.findViewById(R.id.bookPdf);
            // adView is private, yet bindBook reads it; an enclosing class may access a nested
            // class's private members.
            adView = (NativeExpressAdView)view.findViewById(R.id.cardAdView);
        }
    }
}

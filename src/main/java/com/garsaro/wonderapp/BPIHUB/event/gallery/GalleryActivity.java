/*
 * Shows the media of one gallery as a grid. onCreate takes the gallery from the "gallery" extra,
 * sets the title to its name, hides the empty text and asks WonderMedia's "gallery" api for that
 * gallery's id and the current event id. OnMediaReceived rebuilds the medias list from the reply's
 * "data" array and only then gives the grid a MediaAdapter and its empty view. MediaAdapter reads
 * medias directly, so that list is the state the reply and the grid share.
 */
package com.garsaro.wonderapp.BPIHUB.event.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderActivity;
import com.garsaro.wonderapp.BPIHUB.models.Media;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.net.WonderMedia;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of the media of the gallery given as the "gallery" extra, fetched through WonderMedia.
 */
public class GalleryActivity extends WonderActivity implements WonderMedia.WonderMediaListener {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ArrayList<WonderObject> medias = new ArrayList<WonderObject>();
    GridView mGridView;
    TextView mEmptyView;
    WonderObject gallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_grid_type);

        // The extra is required: getSerializableExtra returns null without it, and the next line
        // would then throw a NullPointerException.
        gallery = (WonderObject) getIntent().getSerializableExtra("gallery");
        setTitle(gallery._WString("name"));

        mGridView = (GridView) findViewById(R.id.gridContainer);
        // With pauseOnScroll false and pauseOnFling true, thumbnails keep loading during a slow
        // scroll and pause only during a fling.
        mGridView.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, true));

        // Same empty text as the partners grid; hidden until the reply arrives.
        String title = getString(R.string.vp_medias).toLowerCase();
        mEmptyView = (TextView) findViewById(R.id.empty_list_view);
        // Drops the last character of the plural title, so a title of "Medias" gives "media",
        // shown after the text_no string and a space.
        mEmptyView.setText(getString(R.string.text_no) + " " + title.substring(0, title.length() - 1));
        // Stays hidden until OnMediaReceived makes it the grid's empty view; from then on the grid
        // decides when it shows.
        mEmptyView.setVisibility(View.GONE);

        JSONObject params = new JSONObject();
        try {
            params.put("id_gallery", gallery._WInt("id"));
            params.put("id_event", Configuration.getInstance().getEvent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An AsyncTask runs only once, so each request needs a new WonderMedia. Its reply comes
        // back on the main thread in OnMediaReceived.
        new WonderMedia(this).get("gallery", params);
    }

    @Override
    public void OnMediaBegin() {
    }

    @Override
    public void OnMediaReceived(JSONObject json) {
        try {
            // An error reply has no "data", so this line throws before medias.clear(). The list
            // then keeps its earlier items, which are none on the first reply. The adapter below
            // is still set, so the empty text appears.
            JSONArray data = json.getJSONArray("data");
            medias.clear();
            for (int i = 0; i < data.length(); i++) {
                medias.add(WonderUtils.createObject(data.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The empty view is attached only here, so "no media" cannot show while the request is
        // still running.
        mGridView.setAdapter(new MediaAdapter(this));
        mGridView.setEmptyView(mEmptyView);
    }

    /**
     * Thumbnails of medias, in the list_item_galerie cell.
     */
    private class MediaAdapter extends BaseAdapter {
        private Context context;

        public MediaAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return medias.size();
        }

        @Override
        public WonderObject getItem(int position) {
            return medias.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; the adapter has no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            // A new cell is inflated only when there is no recycled view. A recycled view keeps
            // its holder in the tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_galerie, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            WonderObject media = getItem(position);
            holder.thumbTitle.setText(media._WString(Media.NAME));
            // The gallery-mode line (size) of the shared cell is for galleries only.
            holder.galerieMode.setVisibility(View.GONE);

            imageLoader.displayImage(media._WString(Media.URL), holder.image, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // The bar is reset and shown when loading starts. It is hidden again on
                    // failure as well as on success, so it does not stay on screen after either.
                    holder.progressBar.setProgress(0);
                    holder.progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.progressBar.setVisibility(View.GONE);
                }
            });
            return view;
        }
    }

    /**
     * Holds the cell's four child views, so findViewById runs once per inflated cell and not on
     * every bind.
     */
    static class ViewHolder {
        TextView thumbTitle;
        ImageView image;
        View galerieMode;
        ProgressBar progressBar;

        ViewHolder(View view) {
            thumbTitle = (TextView) view.findViewById(R.id.thumbTitle);
            image = (ImageView) view.findViewById(R.id.imageView1);
            galerieMode = view.findViewById(R.id.galerieMode);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
        }
    }
}

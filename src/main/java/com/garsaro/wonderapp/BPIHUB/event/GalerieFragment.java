/*
 * Shows a list of photo galleries fetched through WonderMedia and opens one when it is tapped.
 * When the view is created, the fragment attaches scroll and click listeners to the inherited list
 * and requests "galleries". OnMediaReceived turns each JSON entry of the reply into a WonderObject
 * in gal and installs a GalerieAdapter over that same list. Each row shows a name, a size and a
 * cover loaded through the shared ImageLoader, and a tap sends the matching WonderObject to
 * GalleryActivity.
 */
package com.garsaro.wonderapp.BPIHUB.event;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.WonderFragment;
import com.garsaro.wonderapp.BPIHUB.event.gallery.GalleryActivity;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.net.WonderMedia;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalerieFragment extends WonderFragment implements WonderMedia.WonderMediaListener {
    /**
     * One loader instance serves both the scroll listener below and every cover request in the
     * adapter, so pausing it pauses the rows' loads.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Backs the adapter by reference and is indexed directly by the click listener, so list
     * positions and gal indices stay in step; it is cleared and refilled on each reply.
     */
    private ArrayList<WonderObject> gal = new ArrayList<WonderObject>();
    private JSONArray galleries;
    boolean pauseOnScroll = false; // or true
    boolean pauseOnFling = true; // or false
    /**
     * With these flags cover loading keeps running during a slow scroll and pauses only while the
     * list is flung, resuming when it settles.
     */
    PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling);

    public GalerieFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        emptyText = " album";
        return inflater.inflate(R.layout.fragment_true_list, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mListView.setOnScrollListener(listener);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight to gal because the adapter wraps that very list and
                // returns items by position.
                WonderObject gallery = gal.get(position);
                Intent intent = new Intent(getActivity(), GalleryActivity.class);
                intent.putExtra("gallery", gallery);
                startActivity(intent);
            }
        });

        // This fragment is passed as the listener and consumes the reply in OnMediaReceived; a new
        // request is issued every time the view is created.
        WonderMedia galery = new WonderMedia(this);
        galery.get("galleries", null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void OnMediaBegin() {
    }

    /**
     * Reads the "data" array before touching gal, so a reply without it throws before the clear
     * and leaves the earlier list in place; otherwise three objects in "data" give a gal of three
     * and an adapter count of three.
     */
    @Override
    public void OnMediaReceived(JSONObject json) {
        try {
            // Pretty-prints the whole reply with two-space indentation; this call can itself throw
            // JSONException and abort the update.
            Log.d("Galleries", json.toString(2));
            galleries = json.getJSONArray("data");
            gal.clear();
            for (int i = 0; i < galleries.length(); i++) {
                WonderObject gallery = WonderUtils.createObject(galleries.getJSONObject(i));
                gal.add(gallery);
            }
            GalerieAdapter ga = new GalerieAdapter(getActivity(), gal);
            mListView.setAdapter(ga);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }


    private class GalerieAdapter extends BaseAdapter {
        private Context context;
        private List<WonderObject> data;

        public GalerieAdapter(Context context, List<WonderObject> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public WonderObject getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, matching how the click listener maps a position to gal.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            // A recycled row already carries its holder as a tag, so views are only inflated and
            // looked up for new rows.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_item_galerie, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            WonderObject gallery = getItem(position);

            String name = gallery._WString("name");
            String url = gallery._WString("cover");
            String size = gallery._WString("size");
            holder.thumbTitle.setText(name);
            holder.size.setText(size);

            // An empty cover URL skips loading, hiding the progress bar and centring the
            // image instead of cropping it.
            if (url.length() > 0) {
                // The callbacks close over this row's holder. Loading switches the image to
                // CENTER_CROP, undoing a CENTER_INSIDE left by an earlier empty-cover row, and
                // shows the progress bar from zero until the load completes or fails.
                imageLoader.displayImage(url, holder.plan, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holder.plan.setScaleType(ImageView.ScaleType.CENTER_CROP);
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
            } else {
                // A recycled row drops the earlier cover and its pending load.
                imageLoader.cancelDisplayTask(holder.plan);
                holder.plan.setImageDrawable(null);
                holder.plan.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.progressBar.setVisibility(View.GONE);
            }

            return view;
        }
    }

    /**
     * Fields are package-private rather than private because the injector class in this package
     * assigns them directly.
     */
    static class ViewHolder {
        @InjectView(R.id.thumbTitle)
        TextView thumbTitle;

        @InjectView(R.id.imageView1)
        ImageView plan;
        @InjectView(R.id.galerieMode)
        View galerieMode;

        @InjectView(R.id.progress)
        ProgressBar progressBar;

        @InjectView(android.R.id.text2)
        TextView size;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}

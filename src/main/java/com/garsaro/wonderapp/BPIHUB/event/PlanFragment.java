/*
 * Lists maps from the cursor WonderApp returns for "map", each row showing a name and an image
 * loaded through the shared ImageLoader. Tapping a row opens PlanActivity with that image's URI. A
 * CursorAdapter drives the rows: newView inflates the gallery row layout and tags it with a
 * ViewHolder, and bindView fills it from the cursor's current row. With no cursor the list gets no
 * adapter.
 */
package com.garsaro.wonderapp.BPIHUB.event;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.app.WonderFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 */
public class PlanFragment extends WonderFragment {
    /**
     * The same loader instance backs the scroll listener and each row's image request.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    boolean pauseOnScroll = false; // or true
    boolean pauseOnFling = true; // or false
    /**
     * With these flags images keep loading during a slow scroll and pause only while the list is
     * flung.
     */
    PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling);

    /**
     * Passed straight to the CursorAdapter constructor as its flags.
     */
    int flag = Configuration.CURSOR_FLAG;

    public PlanFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_true_list, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        Cursor plans = WonderApp.get("map", null, null);
        mListView.setOnScrollListener(listener);

        if (plans != null) {
            PlanAdapter mPlanAdapter = new PlanAdapter(getActivity(), plans, flag);
            mListView.setAdapter(mPlanAdapter);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private class PlanAdapter extends CursorAdapter {
        LayoutInflater mInflater;

        public PlanAdapter(Context context, Cursor c, int flags) {
            super(context, c, flags);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public void bindView(final View view, final Context context, Cursor cursor) {

            // The holder comes from the tag set in newView, so bindView depends on newView having
            // created this view.
            final ViewHolder holder = (ViewHolder) view.getTag();
            String url = cursor.getString(cursor.getColumnIndex("image"));
            final String title = cursor.getString(cursor.getColumnIndex("name"));
            // The same image column is read twice: url feeds the loader now, while uri is kept
            // final for the click listener.
            final String uri = cursor.getString(cursor.getColumnIndex("image"));

            holder.thumbTitle.setText(title);
            // The mode marker is hidden on every bind, so no row ever shows it.
            holder.galerieMode.setVisibility(View.GONE);

            // The callbacks show the row's progress bar from zero when loading starts and hide it
            // again on completion or failure.
            imageLoader.displayImage(url, holder.plan, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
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

            // Set on every bind, replacing the listener from the row's previous item, so a
            // recycled view always opens the image of the item now shown.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PlanActivity.class);
                    intent.putExtra("image", uri);
                    context.startActivity(intent);
                }
            });

        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View v = mInflater.inflate(R.layout.list_item_galerie, parent, false);
            ViewHolder holder = new ViewHolder(v);

            v.setTag(holder);

            return v;
        }
    }

    /**
     * Fields are package-private because the injector class in this package writes them directly.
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

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}

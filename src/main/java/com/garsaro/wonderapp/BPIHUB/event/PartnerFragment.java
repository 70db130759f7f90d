/*
 * Shows the event's visible partners in a grid through PartnersCursorAdapter, ordered by
 * partner_order, with a selector tinted in the configured colour. onViewCreated then labels the
 * grid's empty view from the fragment title. It relies on mGridView having been set in
 * onCreateView.
 */
package com.garsaro.wonderapp.BPIHUB.event;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.app.WonderFragment;
import com.garsaro.wonderapp.BPIHUB.widget.PartnersCursorAdapter;

public class PartnerFragment extends WonderFragment {

    /**
     * id is also exposed as _id because CursorAdapter needs a column of that name.
     */
    private final static String BASE = "SELECT *, id as _id FROM event_partners WHERE is_visible = 1 ORDER BY partner_order";

    GridView mGridView;
    int flag = Configuration.CURSOR_FLAG;

    public PartnerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_grid_type, container, false);
        String color = Configuration.getInstance().color;
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(color));
        // Alpha 200 out of 255 keeps the selector about 78% opaque; parseColor throws on a colour
        // string it cannot read.
        colorDrawable.setAlpha(200);


        Cursor partners = WonderApp.get(BASE, null);
        mGridView = (GridView) v.findViewById(R.id.gridContainer);
        mGridView.setSelector(colorDrawable);
        // With no cursor the grid gets no adapter, and the empty view set in onViewCreated is
        // shown instead.
        if (partners != null) {
            PartnersCursorAdapter adapter = new PartnersCursorAdapter(getActivity(), partners, flag);
            mGridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

                }
            });
        }

        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        String sNo = getResources().getString(R.string.text_no);
        String title = getResources().getString(resTitleId).toLowerCase();
        // Drops the title's last character. With a title of "Partners" and text_no of "No", this
        // gives "No partner"; the title must not be empty or substring throws.
        String text = sNo + " " + title.substring(0, title.length() - 1);
        mEmptyView = (TextView) v.findViewById(R.id.empty_list_view);
        mEmptyView.setText(text);
        mGridView.setEmptyView(mEmptyView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}

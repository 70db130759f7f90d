/*
 * Shows one tab of appointment requests, either received or sent, from the local "appointments"
 * table and refreshes that table from the server. The request path and the filter field come from
 * the fragment arguments. On view creation and on resume a WonderAppointement request starts with
 * this fragment as its listener. OnDataReceived writes each returned row into the table, fills the
 * other party's columns with "nil", copies rows with status 1 into "program", then requeries and
 * rebuilds the adapter. Each tab keeps only rows whose main field is not "nil", so both tabs share
 * one table but show separate rows.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.app.WonderFragment;
import com.garsaro.wonderapp.BPIHUB.models.Appointement;
import com.garsaro.wonderapp.BPIHUB.models.Program;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.net.WonderAppointement;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;
import com.garsaro.wonderapp.BPIHUB.widget.AppointementCursorAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ce fragment contient les pages des invitations
 * pour la participant.
 */
public class AppointementFragment extends WonderFragment implements WonderAppointement.WonderAppointementListener {

    /**
     * Made visible in OnDataReceived once the response holds at least one row.
     */
    ImageView timeLine;
    private AppointementCursorAdapter mCursorAdapter;
    private Cursor mCursor;
    /**
     * Request path handed to WonderAppointement and to the adapter, e.g. "requests/received".
     */
    private String mTypeToRetrieve;
    /**
     * Column that must differ from "nil" for a row to appear in this tab, e.g. "sender_name".
     */
    private String mMainField;

    /**
     * The type goes under the key "appointments" and the main field under "type". onCreateView
     * reads them back with the same keys, so both places must change together.
     */
    public static AppointementFragment newInstance(String type,String mainField) {
        AppointementFragment f = new AppointementFragment();
        Bundle args = new Bundle();
        args.putString("appointments", type);
        args.putString("type", mainField);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_true_list, container, false);
        timeLine = ButterKnife.findById(view, R.id.listTimeLine);
        setTitle(R.string.title_activity_appointment);
        mTypeToRetrieve = getArguments().getString("appointments");
        mMainField = getArguments().getString("type");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("id_user", WonderApp.idUser());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WonderAppointement wonderAppointement =
                new WonderAppointement(AppointementFragment.this);
        wonderAppointement.execute(mTypeToRetrieve, obj.toString());
        // Builds a filter such as sender_name!= "nil". The quoted nil matches the placeholder that
        // OnDataReceived writes into the other party's column.
        String w = mMainField+"!= \"nil\"";
        // Shows the rows already stored while the request started above is still running.
        mCursor = WonderApp.get("appointments",w,null);
        mCursorAdapter = new AppointementCursorAdapter(getActivity(), mCursor, Configuration.CURSOR_FLAG,mTypeToRetrieve);
        mListView.setAdapter(mCursorAdapter);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mListView.setAdapter(mCursorAdapter);
        mListView.setDivider(null);
        mListView.setPadding(30,0, 30, 0);
        WonderAppointement wonderAppointement = new WonderAppointement(AppointementFragment.this);
        wonderAppointement.get(mTypeToRetrieve);
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline and truncates. For example, 10 dp at 320 dpi
     * gives 20 px, and 10 dp at 240 dpi gives 15 px.
     */
    public int convertDpToPixel(float dp){
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }


    @Override
    public void OnRequestBegin() {}

    @Override
    public void OnDataReceived(JSONObject json) {
        JSONObject appointment;
        try {
            Log.d("apt","OnDataReceived : "+mTypeToRetrieve+"\n"+json.toString(2));
            JSONArray data = json.getJSONArray("data");
            if (data.length()>0) timeLine.setVisibility(View.VISIBLE);
            for (int i=0;i<data.length();i++) {
                appointment = data.getJSONObject(i);
                ContentValues values = WonderUtils.JSONToValues(appointment);
                String interloc = "";
                // A received request carries sender_name, so its receiver columns become "nil" and
                // 0, and the sent tab's receiver_name filter then skips the row. Sent requests get
                // the reverse. interloc records which name column holds the other participant.
                if (values.containsKey("sender_name")){
                    values.put("receiver_name", "nil");
                    values.put("id_receiver", 0);
                    interloc = "sender_name";
                }
                else if (values.containsKey("receiver_name")){
                    values.put("sender_name", "nil");
                    values.put("id_sender", 0);
                    interloc = "receiver_name";
                }
                WonderUtils.logContentValues("apt",values);
                WonderApp.save("appointments",values,null);
                // Rows with status 1 are also turned into a program entry, which is saved with
                // "name" and "date_begin" passed to WonderApp.save.
                if(appointment.optInt("status") == Appointement.ACCEPTED){
                    WonderObject p = Program.buildFromApointement(getActivity(), interloc, appointment);
                    WonderApp.save("program", p, "name","date_begin");
                }
            }
            // Requeries only after the whole batch is saved, so the new adapter sees every row.
            String w = mMainField+"!= \"nil\"";
            mCursor = WonderApp.get("appointments",w,null);
            mCursorAdapter = new AppointementCursorAdapter(getActivity(), mCursor, Configuration.CURSOR_FLAG,mTypeToRetrieve);
            mListView.setAdapter(mCursorAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void OnError(int error) {
    }
}

/*
 * Shows one scanned contact, found by the id in the "scanned_contacts" extra, in the contact card
 * layout. Its button imports that contact into the phone's contacts through UsersContactsManager.
 * The cursor is kept in mUser so the click handler can build a WonderObject from the same row.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.WonderActivity;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.models.Users;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.utils.UsersContactsManager;
import com.garsaro.wonderapp.BPIHUB.widget.WonderButton;

@SuppressLint("ValidFragment")
public class ContactActivity extends WonderActivity {

    @InjectView(R.id.nomParticipant)
    TextView nom;
    @InjectView(R.id.posteParticipant)
    TextView fonction;
    @InjectView(R.id.numParticipant)
    TextView mobile;
    @InjectView(R.id.mailParticipant)
    TextView eMail;
    @InjectView(R.id.avatarParticipant)
    ImageView avatar;
	@InjectView(R.id.vcard_action)
    WonderButton vCardAction;

    Cursor mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, which looks the annotated views up in
        // it.
        setContentView(R.layout.activity_or_fragment_contact);
        setNeedSlide(true);
        ButterKnife.inject(this);
        // A missing extra yields id 0.
        int id = getIntent().getIntExtra("scanned_contacts", 0);

        // The filter is the text "id = " followed by the number, e.g. "id = 7".
        mUser = WonderApp.get("scanned_contacts","id = "+id,null);


        String nameL = Users.buildName(mUser);
        String workL = Users.buildWork(mUser);
        // Phone and email are read by column name from the cursor's current row.
        String phoneL = mUser.getString(mUser.getColumnIndex("phone_number"));
        String emailL = mUser.getString(mUser.getColumnIndex("email"));
        
        nom.setText(nameL);
        fonction.setText(workL);
        mobile.setText(phoneL);
        eMail.setText(emailL);
    }

	@OnClick(R.id.vcard_action)
    void importIntoPhone(){
        // Built from the cursor on each click, so the import uses the row queried in onCreate.
        WonderObject user = new WonderObject(mUser);
        UsersContactsManager.importToPhone(this, user);
    }


}

/*
 * Shows the user's business card in a two-page pager: a card page and a QR scanner page. The card
 * page hosts a container that receives VisitCardFragment. Its button encodes the user's vCard as a
 * QR bitmap, and flipMode swaps the container to QRCodeFragment and records that swap on the back
 * stack. The QR page's button flips back. The fragments are static nested classes that reach the
 * activity's user field through getActivity() and share the static myVcard flag and the support
 * fragment manager, while mShowingBack tracks which face is in the container.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderActivity;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.app.WonderFragment;
import com.garsaro.wonderapp.BPIHUB.app.WonderView;
import com.garsaro.wonderapp.BPIHUB.models.Users;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.profil.qr.ScannerFragment;
import com.garsaro.wonderapp.BPIHUB.utils.UsersContactsManager;
import com.garsaro.wonderapp.BPIHUB.widget.WonderButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.PageIndicator;

/**
 * The fragments below are static nested classes, so the fragment manager can re-create them from
 * their no-argument constructor after a restore; they reach the activity through getActivity().
 */
@SuppressLint("ValidFragment")
public class CarteVisiteActivity extends WonderActivity {

    /**
     * Static, so every instance shares it. onCreate sets it from the intent, and VisitCardFragment
     * reads it to decide whether to wire the settings icon, the QR button and the avatar.
     */
    public static boolean myVcard;
	ViewPager mPager;
	CarteVisitePagerAdapter mAdapter;
	PageIndicator mIndicator;
    /**
     * True while QRCodeFragment occupies the container; flipMode toggles it, each face sets it when shown.
     */
    private boolean mShowingBack;
    /**
     * Set by VisitCardFragment.onCreate from Configuration and read when filling the card and
     * building the QR code. getQR therefore depends on that fragment having been created first.
     */
    private WonderObject user;

    @Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_or_fragment_pager);
		WonderApp.track("Profile_card | Page Viewed");

        // Defaults to true when the caller passes no extra.
        myVcard = getIntent().getBooleanExtra("myVcard",true);
		mAdapter = new CarteVisitePagerAdapter(getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mIndicator = WonderView.mIndicator(this,mPager);
	}

    public static class BaseCardFragment extends WonderFragment {

        boolean qrMode;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.acivity_virgin, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // Adds the card only on first creation, because after a restore the fragment manager
            // already brings the card back.
            if (savedInstanceState == null) {
                // Uses the activity's fragment manager, so flipMode later replaces the same
                // container and pops the same back stack.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, new VisitCardFragment())
                        .commit();
            }
        }
    }


    public static class VisitCardFragment extends WonderFragment {
        private static final int QR_ACTION = R.string.action_show_qr;
        WonderButton vCardAction;
        private ImageView imgParams;
        private TextView nom;
        private TextView fonction;
        private TextView mobile;
        private TextView eMail;
        private ImageView avatar;
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Writes the activity's field, which getQR and onViewCreated read.
            ((CarteVisiteActivity) getActivity()).user = Configuration.getInstance().getUser();
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.activity_or_fragment_contact, container, false);
        }
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            final CarteVisiteActivity card = (CarteVisiteActivity) getActivity();
            // The card face is back, also when the Back key popped the QR face.
            card.mShowingBack = false;

            String nameL = Users.buildName(card.user);
            String workL = Users.buildWork(card.user);
            String phoneL = card.user._WString("phone_number");
            String emailL = card.user._WString("email");
            String picture = card.user._WString("picture");
            avatar = (ImageView) view.findViewById(R.id.avatarParticipant);
            nom = (TextView) view.findViewById(R.id.nomParticipant);
            fonction = (TextView) view.findViewById(R.id.posteParticipant);
            mobile = (TextView) view.findViewById(R.id.numParticipant);
            eMail = (TextView) view.findViewById(R.id.mailParticipant);
            imgParams = (ImageView) view.findViewById(R.id.img_params);
            nom.setText(nameL);
            fonction.setText(workL);
            mobile.setText(phoneL);
            eMail.setText(emailL);
            vCardAction = (WonderButton) view.findViewById(R.id.vcard_action);
            // Read before the branch; its uppercased form labels the QR button.
            final String text = getActivity().getResources().getString(QR_ACTION);

            // When myVcard is false, the settings icon keeps its layout visibility, the button
            // gets no text or listener, and no avatar is loaded.
            if (myVcard){
                imgParams.setVisibility(View.VISIBLE);
                imgParams.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),ParametersActivity.class);
                        startActivity(intent);
                    }
                });
                vCardAction.setText(text.toUpperCase());
                vCardAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Encodes again on each tap. If encoding fails, the flip still happens
                        // with a null bitmap and QRCodeFragment leaves its image unset.
                        Bitmap bmp = card.getQR();
                        card.flipMode(bmp);
                    }
                });
                // A null or empty picture URL leaves the layout's own avatar image.
                if (picture != null && picture.length() > 0)
                    ImageLoader.getInstance().displayImage(picture,avatar);
            }
        }
    }

    /**
     * Back face of the card: it shows the bitmap passed in its arguments and flips back when its
     * button is pressed.
     */
    public static class QRCodeFragment extends WonderFragment {
        ImageView qrCodeView;
        WonderButton visitCardAction;
        Bitmap bmpCode;
        int VC_ACTION = R.string.action_show_vc;
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Reads the "BMP" argument that flipMode writes; the value may be null.
            bmpCode = getArguments().getParcelable("BMP");
            return inflater.inflate(R.layout.fragment_qr_code, container, false);
        }
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The QR face is shown, also when the fragment manager restored it.
            ((CarteVisiteActivity) getActivity()).mShowingBack = true;

            final String text = getActivity().getResources().getString(VC_ACTION);
            visitCardAction = (WonderButton) view.findViewById(R.id.visitCardAction);
            visitCardAction.setText(text.toUpperCase());
            visitCardAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mShowingBack is true at this point, so flipMode pops the back stack and
                    // ignores the bitmap argument.
                    ((CarteVisiteActivity) getActivity()).flipMode(null);
                }
            });

            qrCodeView = (ImageView) view.findViewById(R.id.qrCodeView);
            if (bmpCode != null)
                qrCodeView.setImageBitmap(bmpCode);
        }
    }

    /**
     * Encodes the vCard string from UsersContactsManager as a 500 by 500 QR matrix and converts it
     * to a bitmap. Returns null if encoding throws WriterException.
     */
    private Bitmap getQR(){
        String s = UsersContactsManager.buildStringVcard(user);
        QRCodeWriter writer = new QRCodeWriter();
        Bitmap bitmap = null;
        int qrCodeDimention = 500;

        try {
            BitMatrix matrix = writer.encode(s, BarcodeFormat.QR_CODE, qrCodeDimention, qrCodeDimention);
           bitmap = toBitmap(matrix);

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Toggles R.id.container between the card face and the QR face.
     */
    private void flipMode(Bitmap bmp){
        FragmentManager fm = getSupportFragmentManager();

        if (mShowingBack) {
            mShowingBack = false;
            // Undoes the replace pushed by the else branch, which brings VisitCardFragment back.
            fm.popBackStack();
        }
        else {

            // The bitmap travels as a parcelable argument, so it is still available when the
            // fragment is rebuilt from its arguments.
            Bundle args = new Bundle();
            args.putParcelable("BMP", bmp);
            QRCodeFragment qrCode = new QRCodeFragment();
            qrCode.setArguments(args);
            mShowingBack = true;

            // addToBackStack lets popBackStack above, or the system back key, undo this replace.
            fm.beginTransaction()
                    .replace(R.id.container, qrCode)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Paints one pixel per matrix cell, black for set cells and white otherwise. RGB_565 has no
     * alpha channel, which the two opaque colours do not need.
     */
    private static Bitmap toBitmap(BitMatrix matrix){
        int height = matrix.getHeight();
        int width = matrix.getWidth();
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        for (int x = 0; x < width; x++){
            for (int y = 0; y < height; y++){
                bmp.setPixel(x, y, matrix.get(x,y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bmp;
    }

    /**
     * Page 0 is the card host and page 1 the QR scanner; CONTENT holds their titles in the same
     * order.
     */
    public class CarteVisitePagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {
        public static final int VISIT_CARD = R.string.vp_visit;
        public static final int SCAN_CARD = R.string.action_scan_qr;

        public final int[] CONTENT = new int[] { VISIT_CARD, SCAN_CARD };

        private int mCount = CONTENT.length;
        public CarteVisitePagerAdapter(FragmentManager fm) {
            super(fm);

        }
        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 return null, so mCount must not exceed 2 for every page
            // to get a fragment.
            WonderFragment item=null;
            switch (position){
                case 0:
                    item = new BaseCardFragment();
                    break;
                case 1:
                    item = new ScannerFragment();
                    break;
            }
            return item;
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the context held by Configuration, and the modulo wraps positions
            // past the end of the array.
            return Configuration.getInstance().getContext().getResources().getString(CONTENT[position % CONTENT.length]);
        }

        /**
         * Only counts from 1 to 10 are accepted; any other value is ignored.
         */
        public void setCount(int count) {
            if (count > 0 && count <= 10) {
                mCount = count;
                notifyDataSetChanged();
            }
        }
        @Override
        public int getIconResId(int index) {
            return 0;
        }

    }
}

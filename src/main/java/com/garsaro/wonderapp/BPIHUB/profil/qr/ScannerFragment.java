/*
 * Turns the camera preview into a barcode reader for business cards. Each preview frame goes to a
 * ZBar ImageScanner; on a hit, the preview stops and each symbol's text goes to
 * UsersContactsManager.buildWonderObject, with this fragment as listener. OnScanOk then offers a
 * dialog to scan again through restartScan or to open ContactsActivity for the scanned user. Two
 * flags are shared across the callbacks: previewing gates the autofocus loop, and barcodeScanned
 * gates restarting. The camera is released in onPause and opened again, with a new preview view,
 * in onResume.
 */
package com.garsaro.wonderapp.BPIHUB.profil.qr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.app.WonderFragment;
import com.garsaro.wonderapp.BPIHUB.profil.ContactsActivity;
import com.garsaro.wonderapp.BPIHUB.utils.UsersContactsManager;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

@SuppressLint("NewApi")
public class ScannerFragment extends WonderFragment implements UsersContactsManager.ScanListerner{

    /**
     * Null when no camera could be opened, or after releaseCamera.
     */
    private Camera mCamera;
    private CameraPreview mPreview;
    private Handler autoFocusHandler;

    TextView scanText;

    ImageScanner scanner;

    /**
     * Set to true once a frame yields a symbol; restartScan does nothing while it is false.
     */
    private boolean barcodeScanned = false;
    /**
     * Cleared on a successful scan or on release, which stops the autofocus loop at its next step.
     */
    private boolean previewing = true;

    static { System.loadLibrary("iconv") ;}
   
    /**
     * Each completed focus posts this runnable after 1000 ms, which then focuses again, so
     * focusing repeats while previewing stays true.
     */
    private Runnable doAutoFocus = new Runnable() {
            public void run() {
                if (previewing)
                    mCamera.autoFocus(autoFocusCB);
            }
        };

    /**
     * Built in a field initializer, but it only reads scanner when frames arrive, which is after
     * onCreateView has assigned it.
     */
    Camera.PreviewCallback previewCb = newPreviewCallback();
    private Runnable restartScan;
	private DialogInterface.OnClickListener relaunch;
    
    // Mimic continuous auto-focusing
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        // The success flag is ignored; the next focus is scheduled either way.
        public void onAutoFocus(boolean success, Camera camera) {
            autoFocusHandler.postDelayed(doAutoFocus, 1000);
        }
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.activity_scan, container , false) ;
		
		// Fixes the host activity to portrait orientation while scanning.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        autoFocusHandler = new Handler();
        // May be null; CameraPreview receives it as it is.
        mCamera = getCameraInstance();

        // Instance barcode scanner
        scanner = new ImageScanner();
        // A density of 3 makes ZBar scan only every third line in each direction, which saves work
        // on each frame.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);

        mPreview = new CameraPreview(getActivity(), mCamera, previewCb, autoFocusCB);
        FrameLayout preview = ButterKnife.findById(v, R.id.cameraPreview);
        preview.addView(mPreview);

        scanText = (TextView)v.findViewById(R.id.scanText);
        
        // Restarts only after a successful scan: it attaches whatever previewCb holds at that
        // moment, restarts the preview, and restarts the focus loop by setting previewing first.
        restartScan = new Runnable() {
			
			@Override
			public void run() {
			if (barcodeScanned) {
                    barcodeScanned = false;
                    scanText.setText("Scanning...");
                    mCamera.setPreviewCallback(previewCb);
                    mCamera.startPreview();
                    previewing = true;
                    mCamera.autoFocus(autoFocusCB);
			}
			}
		};
		
		// Used as the dialog's "scan again" button in OnScanOk.
		relaunch = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) 
			{
				restartScan.run();
			}
		};

		return v;
	}

	@Override
	public void onPause() {
	
		super.onPause();
		// Releasing here lets other apps use the camera, and onResume opens it again.
		releaseCamera() ;
		
	}
	
	
	@Override
	public void onResume() {
	
		super.onResume();
		// Back from a pause that released the camera: a new preview takes a newly opened camera.
		if (mCamera == null && mPreview != null) {
			// A non-null mPreview means onCreateView has run; the old preview is removed from its
			// FrameLayout before the replacement is added in the same place.
			ViewGroup preview = (ViewGroup) mPreview.getParent();
			preview.removeView(mPreview);
			mCamera = getCameraInstance();
			mPreview = new CameraPreview(getActivity(), mCamera, previewCb, autoFocusCB);
			preview.addView(mPreview);
		}
	}
	
	/**
	 * The no-argument Camera.open returns null when there is no back-facing camera, so each index
	 * is then tried in turn; an exception from any open ends the whole search, because the catch
	 * is outside the loop.
	 */
	public static Camera getCameraInstance() {
        Camera c = null;
        try 
        {
        	    c = Camera.open();
        	    
        	    if (c == null) 
        	    {
        	        int i = 0 ;
        	        while (i < Camera.getNumberOfCameras()) {
        	        	c = Camera.open(i);
        	        	if(c != null) break;
        				i++;
        	        }
        	    }
        }
        catch (Exception e)
        {
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
        
        
    }

    private void releaseCamera() 
    {
        // Callbacks are detached before release, so no frame or surface event reaches a released
        // camera; nulling the field lets onResume detect that it must reopen.
        if (mCamera != null) {
            previewing = false;
            mCamera.setPreviewCallback(null);
            mPreview.getHolder().removeCallback(mPreview);
            mCamera.release();
            mCamera = null;
        }
    }

    
    /**
     * Opens a camera, builds a fresh frame callback and hands both to restartScan, which acts only
     * when a barcode was scanned; it does nothing before onCreateView.
     */
    private void relaunchCamera(){
    	if(restartScan != null){
    		mCamera = getCameraInstance() ;
    		previewCb = newPreviewCallback() ;
    		restartScan.run() ; 
    	}
    }
    private Camera.PreviewCallback newPreviewCallback()
    {
     return new Camera.PreviewCallback() {

            // Android's default preview format is NV21, whose first width×height bytes are the
            // luminance plane, so reading the buffer as Y800 scans the greyscale image.
            public void onPreviewFrame(byte[] data, Camera camera) {
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size size = parameters.getPreviewSize();

                Image barcode = new Image(size.width, size.height, "Y800");
                barcode.setData(data);

                int result = scanner.scanImage(barcode);

                // scanImage returns the number of symbols found; the preview stops before the
                // results are handled, so later frames are not scanned again.
                if (result != 0) {
                    previewing = false;
                    mCamera.setPreviewCallback(null);
                    mCamera.stopPreview();

                    SymbolSet syms = scanner.getResults();
                    // Every symbol in the frame sets the flag and starts a separate
                    // buildWonderObject call, so two codes in one frame give two calls.
                    for (Symbol sym : syms) {
                        barcodeScanned = true;
                        UsersContactsManager.buildWonderObject( ScannerFragment.this, sym.getData()) ;
                    }
                }
            }
        };
    }
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	
		super.onSaveInstanceState(outState);
	}

	@Override
	public void OnScanOk(final int IDUser) {
		
		WonderApp.track("Profile | Business Card Scanned") ;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()) ;
				
		builder.setMessage(R.string.dialog_visit_card)
		.setPositiveButton(R.string.dialog_action_scan, relaunch)
		.setNegativeButton(R.string.dialog_action_contact, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) 
			{
				Intent intent = new Intent(getActivity() , ContactsActivity.class) ;
				intent.putExtra("scanned_contacts" , IDUser) ;
				startActivity(intent);
				
			}
		})

		;
		
		AlertDialog dialog = builder.create();
		
		dialog.show() ;
		
	}


	

}

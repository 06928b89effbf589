/*
 * Shows a full-screen splash image from the assets, passes lifecycle calls and launch intents to
 * YSDK, and after a configured delay starts the main activity by class name and finishes itself. A
 * static reference marks the first instance. Any later instance only hands its intent to YSDK and
 * closes, so YSDKApi.onCreate runs just for the first one. onCreate builds the view and calls
 * init, and init schedules jumpToMain.
 */
package com.galvolin.engine.sdkproxy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.ysdk.api.YSDKApi;
import com.galvolin.utils.Debug;
import com.galvolin.utils.GalvolinString;

import java.io.IOException;
import java.io.InputStream;

public class SplashActivity extends Activity {

    /**
     * Holds the first instance that ran the full setup; nothing here clears it, so it stays set
     * for the rest of the process.
     */
    private static Activity mActivity = null;

    protected ImageView screenImageView;
    protected RelativeLayout rootRelativeLayout;

    protected long duration = 2000;
    protected String mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When another instance has already done the setup, this one only passes its intent to
        // YSDK and closes without drawing anything.
        if ( mActivity != null && !mActivity.equals( this ) ) {
            YSDKApi.handleIntent( this.getIntent() );
            finish();
            Debug.i("yingyongbao", "SplashActivity  handleIntent");
        } else {
            YSDKApi.onCreate(this);
            Debug.i("yingyongbao", "SplashActivity YSDKApi onCreate");
            YSDKApi.handleIntent( this.getIntent() );
            Debug.i("yingyongbao", "SplashActivity YSDKApi handleIntent");
            mActivity = this;
            // create background
            rootRelativeLayout = new RelativeLayout(this);
            setContentView(rootRelativeLayout);

            screenImageView = new ImageView( this );
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT );
            screenImageView.setLayoutParams( layoutParams );
            screenImageView.setScaleType( ImageView.ScaleType.FIT_XY );
            // A missing or unreadable asset leaves the bitmap null, so only the background colour
            // shows.
            screenImageView.setImageBitmap( getImageFromAssetsFile("splash_1.jpg") );

            Resources rc = getResources();
            int colorId = rc.getIdentifier("gg_black_splash", "color", getPackageName());
            screenImageView.setBackgroundColor( rc.getColor(colorId) );
            rootRelativeLayout.addView( screenImageView );

            // initial galvolin splash
            init();
            Debug.i("yingyongbao", "SplashActivity  init");
        }
    }


    protected void init(){
        try{
            // The duration is in milliseconds, as postDelayed expects. mainActivity is read
            // first, so a duration that is not numeric still starts the game from the catch.
            mainActivity = GalvolinString.main_activity;
            duration = Long.valueOf( GalvolinString.splash_duration);
            // The Handler binds to the thread running onCreate, so the delayed jump also runs on
            // the UI thread.
            new Handler().postDelayed( new Runnable() {
                @Override
                public void run() {
                    jumpToMain( mainActivity );
                }
            }, duration);
        }catch (Exception e){
            jumpToMain( mainActivity );
            Debug.w("yingyongbao", "SplashActivity init:");
            Debug.w( e );
        }
    }
    @SuppressLint("NewApi")
    protected void jumpToMain( String main){
        try {
            // A null or empty class name starts nothing, yet the splash still finishes.
            if ( main != null && main.length() > 0) {
                Intent intent = new Intent();
                intent.setClassName( this, main );
                startActivity(intent);
                // Passing zero for both animations makes the switch from splash to game instant.
                overridePendingTransition(0, 0);
            }
        }catch (Exception e){
            Debug.w("yingyongbao", "SplashActivity jumpToMain:");
            Debug.w( e );
        }
        // finish runs in every case, even when starting the activity threw.
        finish();
    }

    protected void setImage(ImageView iv, String path){
        iv.setImageBitmap( getImageFromAssetsFile(path) );
    }

    protected Bitmap getImageFromAssetsFile( String fileName )
    {
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try
        {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream( is );
            // If open throws an IOException, decoding is skipped and the method returns null.
            is.close();
        }
        catch (IOException e)
        {
            Debug.w("yingyongbao", "SplashActivity IOException:");
            Debug.w( e );
        }
        return image;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents that reach this running instance go to YSDK too, just as the first launch intent
        // does in onCreate.
        YSDKApi.handleIntent(intent);
        Debug.i("yingyongbao", "SplashActivity onNewIntent");
    }

    @Override
    public void onResume() {
        super.onResume();
        // YSDK is told of every resume of this screen.
        YSDKApi.onResume(this);
        Debug.i("yingyongbao", "SplashActivity onResume");
    }
}

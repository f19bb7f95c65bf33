/*
 * Shows a splash screen and then opens the main activity. It builds a vertical layout holding one
 * image, picked by the current screen orientation, and centres it. A delayed task on the handler
 * launches MainActivity with no transition and closes this screen. Destroying the screen clears
 * that pending task. Key presses are all reported as unhandled.
 */
package com.midatec;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daltavik.MainActivity;
import com.daltavik.pj.R;

public class start extends Activity {
	/**
	 * Created when the activity object is built, so it posts to the main thread's looper; onCreate
	 * schedules on it and onDestroy clears it.
	 */
	private final Handler handler = new Handler();

	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	
	
        LinearLayout splashLayout = new LinearLayout(start.this);  
        splashLayout.setOrientation(LinearLayout.VERTICAL);  
        LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
        splashLayout.setLayoutParams(contentLayoutParams);   
        splashLayout.setGravity(Gravity.CENTER_HORIZONTAL);  
        
        
        ImageView splashImageView = new ImageView(start.this);  
        int orientation = getResources().getConfiguration().orientation;
        // Only portrait gets pj0; landscape or an undefined orientation falls to pj1.
        if(orientation==Configuration.ORIENTATION_PORTRAIT){
        	splashImageView.setBackgroundResource(R.drawable.pj0); 
        }else{
         splashImageView.setBackgroundResource(R.drawable.pj1); 
        }

        
        splashLayout.addView(splashImageView);
                    
        FrameLayout.LayoutParams layoutParams= new  FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.gravity=Gravity.CENTER;  
        addContentView(splashLayout, layoutParams);
                          
        // Show the splash screen for three seconds, then open the main activity
        handler.postDelayed(new Runnable() {
             @Override
             public void run() {  
                 // This runs on the main thread after 3000 ms, unless this screen is destroyed
                 // first, e.g. on rotation, when the new one waits its own 3 seconds.
                 start.this.startActivity(new Intent(start.this, MainActivity.class));
                 // Zero for both resources turns off the enter and exit animations.
                 start.this.overridePendingTransition(0,0);
                 // Finishing removes the splash from the back stack, so Back in MainActivity does
                 // not return here.
                 start.this.finish();
             }  
        }, 3000); 
      }

	@Override
	protected void onDestroy() {
		// A null token removes every pending callback and message, including the delayed launch.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	       // Every key, Back included, skips the superclass handling and is reported as not
	       // consumed.
	       return false;
	   }

}

package com.fentalor.Counter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Screen promoting the paid version; its button opens the store listing.
 */
public class FullVersion  extends Activity {

	TextView lblTitle = null;
	Button btnPurchaseFullVersion = null;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.full_version);
        
        // Either view may be missing from the layout; each step below is skipped when its view is
        // null.
        lblTitle = (TextView)findViewById(R.id.lblTitle);
        btnPurchaseFullVersion = (Button)findViewById(R.id.btnPurchaseFullVersion);	
        
        //change the font of the title
    	if (lblTitle != null) {
    		// createFromAsset throws at runtime if the font file is not in the assets folder.
    		Typeface font = Typeface.createFromAsset(getAssets(), "true-crimes.ttf");
    		lblTitle.setTypeface(font);
    	}          
    	
    	if (btnPurchaseFullVersion != null) {
    		btnPurchaseFullVersion.setOnClickListener(btnPurchaseFullVersion_click);
    	}        	
    }

    private View.OnClickListener btnPurchaseFullVersion_click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//start the market to show the full version
			Intent purchaseFullVersionIntent = new Intent(Intent.ACTION_VIEW);
			// The market: scheme is handled by whichever installed store app claims it, if any.
			purchaseFullVersionIntent.setData(
					Uri.parse("market://details?id=com.fentalor.CounterPro"));
			try {
				startActivity(purchaseFullVersionIntent);
			}
			catch (ActivityNotFoundException e) {
				Toast.makeText(FullVersion.this, "No market app found", Toast.LENGTH_SHORT).show();
			}
		}
	};
}

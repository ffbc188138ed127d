/*
 * Builds an about screen whose four buttons lead out of the app: one opens the FullVersion
 * activity, two compose e-mail through a chooser, and one opens the store listing. In onCreate,
 * the layout is set first, then the views are looked up, then listeners are attached. That order
 * matters because findViewById only finds views once the layout is inflated. The listener fields
 * are initialised when the object is built, so they already exist when assignClickHandlers runs.
 */
package com.fentalor.Counter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class About extends Activity {
	// Declare our member variables
	Button btnFullVersion = null;
	/**
	 * Each field stays null until loadControls runs, and also stays null if the layout has no view
	 * with that id.
	 */
	Button btnGetHelp = null;
	Button btnTellAFriend = null;
	Button btnRateApp = null;
	TextView lblTitle = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Set our layout
        setContentView(R.layout.about_activity);
        
     // Grab a local copy of our controls
        loadControls();
        
     // Assign our click handlers
        assignClickHandlers();
        
        // Set our font
        if (lblTitle != null) {
	        // The typeface is read from the app's assets folder each time the activity is created.
	        Typeface font = Typeface.createFromAsset(getAssets(), "true-crimes.ttf");
	        lblTitle.setTypeface(font); 
        }
	}
	
	/**
	 * Must run after setContentView; before that, every lookup returns null.
	 */
	private void loadControls() {
		btnFullVersion = (Button)findViewById(R.id.btnFullVersion);
		btnGetHelp = (Button)findViewById(R.id.btnGetHelp);
		btnTellAFriend = (Button)findViewById(R.id.btnTellAFriend);
		btnRateApp = (Button)findViewById(R.id.btnRateApp);
		lblTitle = (TextView)findViewById(R.id.lblTitle);
	}
	
	/**
	 * Any button missing from the layout is skipped rather than causing a NullPointerException.
	 */
	private void assignClickHandlers() {
		if (btnFullVersion != null) {
			btnFullVersion.setOnClickListener(_btnFullVersion_click);
		}
		
		if (btnGetHelp != null) {
			btnGetHelp.setOnClickListener(_btnGetHelp_click);
		}
		
		if (btnTellAFriend != null) {
			btnTellAFriend.setOnClickListener(_btnTellAFriend_click);
		}
		
		if (btnRateApp != null) {
			btnRateApp.setOnClickListener(_btnRateApp_click);
		}
	}
	
	// Button click handlers
	private View.OnClickListener _btnFullVersion_click = new View.OnClickListener() {
		public void onClick(View v) {
			Intent i2 = new Intent(About.this, FullVersion.class);
			startActivity(i2);
		}
	};
	
	private View.OnClickListener _btnGetHelp_click = new View.OnClickListener() {
		public void onClick(View v) {
			// The body is empty, so only the recipient and a subject such as the app name plus "
			// Help Request" are prefilled.
			initiateSendMail("app.help@mail.example", getResources().getString(R.string.app_name) + " Help Request", "", "Send Mail for Help");
		}
	};
	
	private View.OnClickListener _btnTellAFriend_click = new View.OnClickListener() {
		public void onClick(View v) {
			// The body is HTML: each <br/> becomes a line break and the anchor becomes a clickable
			// link once initiateSendMail converts it.
			initiateSendMail("", "Great Android App: " + getResources().getString(R.string.app_name), "I found this great app and thought you might like it too. Its called The Counter, click the link below from your Android device to check it out.<br/><br/>Be sure to select the Android Market if prompted for what app to use to view the link.<br/><br/><a href=\"http://market.android.com/details?id=com.fentalor.Counter\">http://market.android.com/details?id=com.fentalor.Counter</a>", "Send Mail");
		}
	};
	
	private View.OnClickListener _btnRateApp_click = new View.OnClickListener() {
		public void onClick(View v) {
			// An ACTION_VIEW intent on a market: URI lets the system pick whatever app handles
			// that scheme.
			Intent i2 = new Intent(Intent.ACTION_VIEW);
			i2.setData(Uri.parse("market://details?id=com.fentalor.Counter"));
			// With no store app installed nothing handles the market: link
			try {
				startActivity(i2);
			}
			catch (ActivityNotFoundException e) {
				Toast.makeText(About.this, "No market app found", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	// A method to send an e-mail
	private void initiateSendMail(String sendTo,String subject,String body, String chooserTitle) {
		// Create the intent
		Intent mail = new Intent(Intent.ACTION_SEND);
		
		// Set the type of intent
		mail.setType("text/html");
		
		// Set the e-mail properties
		mail.putExtra(Intent.EXTRA_EMAIL  , new String[]{sendTo});
		// The recipient is always wrapped in a one-element array, because EXTRA_EMAIL expects a
		// String array.
		mail.putExtra(Intent.EXTRA_SUBJECT, subject);
		// Html.fromHtml turns the markup into styled text, so receiving apps get formatted text
		// rather than raw tags.
		mail.putExtra(Intent.EXTRA_TEXT   , Html.fromHtml(body));
		
		// Start the intent
		startActivity(Intent.createChooser(mail, chooserTitle));
	}
}

/*
 * Fetches a JSON list of offers from the promotion URL on a background task and posts one
 * notification for the first offer not yet marked clicked. onStartCommand launches LongOperation.
 * doInBackground reads the whole response into Content or records the exception text in Error.
 * onPostExecute, on the main thread, parses a Notification array into NotificationOffer objects,
 * notifies the first unclicked one and then stops the service. notifyNow logs an analytics event
 * and wraps the offer URL in a PendingIntent that opens PromoteActivity.
 */
package com.dorvelia.locklib.promote.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.dorvelia.locklib.R;
import com.dorvelia.locklib.activity.LockerApplication;
import com.dorvelia.locklib.promote.NotificationOffer;
import com.dorvelia.locklib.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationOfferService extends Service {
	private static String REMOTE_URL = "http://www.whatsapp.com/android/";
	private static String PLAYSTORE_URL = "https://play.google.com/store/apps/details?id=";
	public static String SAVED_NOTIFICATION_KEY = "notification_object";
	String mUrl = "";
	/**
	 * Null until the first unclicked offer of a run is found; once set, later offers in the same
	 * response are still parsed and logged but never notified.
	 */
	NotificationOffer mCurrentNotification;
	ArrayList<NotificationOffer> listNotification = new ArrayList<NotificationOffer>();
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("Start servive promotion");
		 // The network fetch runs on the AsyncTask's worker thread, so onStartCommand returns at
		 // once.
		 new LongOperation().execute(LockerApplication.PROMOTE_URL);
		// START_NOT_STICKY means that if the system kills the service before stopSelf, it is not
		// recreated until another start request arrives.
		return START_NOT_STICKY;
	}
	
	/**
	 * Content and Error carry the result from doInBackground to onPostExecute; a finished fetch
	 * sets exactly one of them, because Content is assigned last inside the try.
	 */
	private class LongOperation extends AsyncTask<String, Void, Void> {
		 private final HttpClient Client = new DefaultHttpClient();
		 private String Content;
		 private String Error = null;


		@Override
		protected Void doInBackground(String... urls) {
			 BufferedReader reader = null;
			 try {
				 URL url = new URL(urls[0]);

			        URLConnection conn = url.openConnection();

			        // For an HTTP URL, asking for the output stream turns the request into a POST;
			        // nothing is written, so the body is empty.
			        conn.setDoOutput(true);
			        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			        wr.flush();

			        // Get the response
			        reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			        String line = null;
			        StringBuilder sb = new StringBuilder();
			        // Each line gets a trailing newline, so a body with lines a and b becomes
			        // "a\nb\n".
			        while ((line = reader.readLine()) != null) {
			            sb.append(line + "\n");
			        }

			        // Append Server Response To Content String 
			        Content = sb.toString();
			   } catch (Exception ex) {
			       // Any failure, such as a bad URL or a network error, is kept only as text;
			       // onPostExecute then just logs and stops the service.
			       Error = ex.toString();
			       
			   } finally {
			     // The empty catch also covers the case where the failure came before the input
			     // stream opened and reader is still null.
			     try{
			           reader.close();
			      }
			      catch(Exception ex) {}
			   }

		 return null;

		        }
			@Override
	        protected void onPostExecute(Void unused) {

	        if (Error != null) {
	        	Log.d("Error occur");
	        } else {
	        	Log.d("Success");
	            try {

	                       String OutputData = "";
	                       // Content is the full body and must parse as a single JSON object;
	                       // otherwise JSONException jumps to the catch and no notification is
	                       // posted.
	                       JSONObject jsonResponse = new JSONObject(Content);
	                       // getJSONArray throws a JSONException, caught below, when "Notification" is
	                       // missing or is not an array.
	                       JSONArray jsonNotificationNode = jsonResponse.getJSONArray("Notification");

	                       int lengthJsonArr = jsonNotificationNode.length();   

	                       // lengthJsonArr holds length of Array 

	                       Log.d(String.valueOf(lengthJsonArr));

	                       for(int i=0; i < lengthJsonArr; i++) 
	                       {
	                    	   Log.d(String.valueOf(i));

	                        JSONObject jsonChildNode = jsonNotificationNode.getJSONObject(i);

	                        // optString gives an empty string for a missing key, so an offer with
	                        // missing fields is still built.
	                        String name = jsonChildNode.optString("name");

	                       String des1 = jsonChildNode.optString("description");

	                        String des2 = jsonChildNode.optString("description2");
	                        String url = jsonChildNode.optString("URL");

	                        // OutputData is never reset inside the loop, so each log line shows
	                        // every offer parsed so far in this run.
	                        OutputData +=   
	                                        " Name \t\t    : "+ name +" \n "
	                                        + "Number \t\t: "+ des1 +" \n "
	                                        + "Time \t\t\t\t: "+ des2 + " \n "
	                                     	+"Time \t\t\t\t: "+ url + " \n "		
	                                        + "--------------------------------------------------\n";

	                        Log.d(OutputData);

	                        NotificationOffer notif = new NotificationOffer(NotificationOfferService.this,name,des1,des2,url);
	                        // Example: with three offers where the first is already clicked, the
	                        // second is notified and stored, and the third is skipped because
	                        // mCurrentNotification is no longer null.
	                        if (mCurrentNotification == null && !notif.isClicked()){
	                        	mCurrentNotification = notif;
	                        	notifyNow(mCurrentNotification.getOfferDes1(),mCurrentNotification.getOfferDes2(),mCurrentNotification.getOfferUrl());
	                        	mCurrentNotification.setBannerClicked();
	                        }
                       }
	             }

	                  catch (JSONException e) {e.printStackTrace();}
	        }
	        // Placed outside the if/else, so the service stops after a fetch error, a parse
	        // failure or a successful run alike.
	        NotificationOfferService.this.stopSelf();
	        }
			

	  }
	/**
	 * Builds the same notification as notifyNow but sends no analytics event; tapping it opens the
	 * URL directly with ACTION_VIEW instead of going through PromoteActivity.
	 */
	private void notifyNow2(String des1, String des2, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri
				.parse(url));
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.star).setContentTitle(des1)
				.setContentText(des2).setContentIntent(pIntent); // Set this
																	// intent to
																	// respond
																	// to the
																	// user's
																	// selection
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notf = mBuilder.build();
		notf.flags |= Notification.FLAG_AUTO_CANCEL;
		// notifyNow uses the same ID 0, so a new offer replaces any earlier one still on screen.
		notificationManager.notify(0 /* ID of notification */, notf);
	}
	/**
	 * Records a "notify" analytics event, then posts a notification whose tap opens
	 * PromoteActivity with the offer URL in the PROMOTE_URL extra.
	 */
	private void notifyNow(String des1, String des2, String url) {
		Tracker t = GoogleAnalytics.getInstance(this).getTracker(getResources().getString(R.string.ga_trackingId));
		t.send(MapBuilder
			    .createEvent("Notification ads",     // Event category (required)
			                 "notify",  			  // Event action (required)
			                 "get",          // Event label
			                 1L)            // Event value
			    .build() 
			    );
		Log.d("notify now ");
		Intent intent = new Intent(this, PromoteActivity.class);
		intent.putExtra(PromoteActivity.PROMOTE_URL, url);
		// FLAG_UPDATE_CURRENT puts this offer's URL into a pending intent kept from an earlier offer.
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.star).setContentTitle(des1)
				.setContentText(des2).setContentIntent(pIntent); // Set this
																	// intent to
																	// respond
																	// to the
																	// user's
																	// selection
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notf = mBuilder.build();
		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		notf.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(0 /* ID of notification */, notf);
	}

}

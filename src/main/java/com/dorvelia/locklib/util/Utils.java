/*
 * Static helpers shared across the library. initialize loads an icon typeface from assets once and
 * records the app's own package name in public static fields, so it must run before other classes
 * read them. The other methods stand alone: a clock-seeded Random, text reads and writes for
 * assets and private files, screen size queries, and intents for the market page, the home screen
 * and activity checks.
 */
package com.dorvelia.locklib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Random;

public class Utils
{
	/**
	 * Stays null if the asset fails to load; the null guard in initialize means later calls never
	 * reload a loaded font.
	 */
	public static Typeface ICON_FONT = null;
	public static String MY_PACKAGE_NAME = null;
		
	public static void initialize(Context context)
	{
		if (ICON_FONT == null)
		{
			try
			{
				ICON_FONT = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
			}
			catch (Exception e)
			{
				Log.e("Load icon font failed", e);
			}
		}
		
		// Unlike the font, this is reassigned on every call to initialize.
		MY_PACKAGE_NAME = context.getApplicationInfo().packageName;
	}
	
	/**
	 * One generator, seeded with the clock when the class loads, serves all the random overloads.
	 */
	private static Random mRandom = new Random(System.currentTimeMillis());
	public static int random()
	{
		return mRandom.nextInt();
	}
	
	public static int random(int max)
	{
		// Returns 0 to max-1; nextInt throws IllegalArgumentException when max is zero or
		// negative.
		return mRandom.nextInt(max);
	}
	
	public static int random(int min, int max)
	{
		// The range is half-open: random(3, 7) adds 3 to a value from 0 to 3, giving 3 to 6, never
		// 7.
		return random(max - min) + min;
	}
	
	public static float random(float min, float max)
	{
		return (mRandom.nextFloat() * (max - min)) + min;
	}
	
	public static int booleanToInt(boolean value)
	{
		return value ? 1 : 0;
	}
	
	public static boolean intToBoolean(int value)
	{
		// Only exactly 1 maps to true, so 2 or -1 give false; it undoes booleanToInt only for 0
		// and 1.
		return value == 1;
	}

	/**
	 * Read file in assetFolder
	 */
	public static String readFile(Context context, String assetFilePath)
	{
		try
		{
			String result = "";
			
	    	InputStreamReader in = new InputStreamReader(context.getAssets().open(assetFilePath));
	    	BufferedReader br = new BufferedReader(in);
	    	try
	    	{
	    		String line;
	    		while ((line = br.readLine()) != null)
	    		{
	    			// Each line, the last one included, gets a trailing newline, so a two-line
	    			// asset "a" and "b" returns "a\nb\n".
	    			result += line + '\n';
	    		}
	    	}
	    	finally
	    	{
	    		br.close();
	    		in.close();
	    	}
	    	
	    	return result;
		}
		catch (IOException e)
		{
			Log.e("", e);
		}
		
		// Returning null here separates a read failure from an empty asset, which returns "".
		return null;
	}
	
	public static String readFile2(Context context, String fileName)
	{
		String result = "";
		try
		{
	    	InputStreamReader in = new InputStreamReader(context.openFileInput(fileName));
	    	BufferedReader br = new BufferedReader(in);
	    	try
	    	{
	    		String line;
	    		while ((line = br.readLine()) != null)
	    		{
	    			result += line + '\n';
	    		}
	    	}
	    	finally
	    	{
	    		br.close();
	    		in.close();
	    	}
		}
		catch (IOException e)
		{
			Log.e("", e);
		}
    	
		// Unlike readFile, a failure returns "" or whatever text was read before the error.
		return result;
	}
	
	public static void writeFile2(Context context, String fileName, String data)
	{
		try
		{
			// Mode 0 is MODE_PRIVATE, which replaces any existing content of the file.
			OutputStreamWriter out = new OutputStreamWriter(context.openFileOutput(fileName, 0));
			try
			{
				out.write(data);
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			Log.e("", e);
		}
	}
	
	public static String[] listFiles(Context context, String assetsFolder) 
    {
		Resources res = context.getResources();
		AssetManager am = res.getAssets();
		String fileList[] = null;
		try
		{
			fileList = am.list(assetsFolder);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		// Stays null when listing throws.
		return fileList;
    }
	
	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Context context)
	{
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
	}
	
	@SuppressWarnings("deprecation")
	public static int getScreenHeight(Context context)
	{
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getHeight();
	}
	
	public static void openMarketToRate(Context context)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
		    intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
		    context.startActivity(intent);
		}
		catch (Exception e)
		{
			Log.e("", e);
		}
	}
	
	public static void showHomeScreen(Context context)
	{
	    Intent intent = new Intent(Intent.ACTION_MAIN);
	    intent.addCategory(Intent.CATEGORY_HOME);
	    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    context.startActivity(intent);
	}
	
	public static boolean isAvailable(Context ctx, Intent intent) 
	{
	    final PackageManager mgr = ctx.getPackageManager();
	    List<ResolveInfo> list =
	            mgr.queryIntentActivities(intent, 
	                            PackageManager.MATCH_DEFAULT_ONLY);
	    // True when at least one activity in the default category can handle the intent.
	    return list.size() > 0;
	}
}

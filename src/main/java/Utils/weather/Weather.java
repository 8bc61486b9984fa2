/*
 * Keeps a fixed-size array of per-day forecast records and fills it from the OpenWeatherMap daily
 * forecast on a background thread. tryUpdateWeather is the polling entry point. When App has
 * latitude and longitude, it refetches if the unit preference changed or more than three hours
 * have passed, provided a network is available; without coordinates it starts GPSService if that
 * service is not already running. getWeather runs getOpenWeather on a new thread and sets
 * isWeatherReady to true only as its last step. Readers on other threads poll isWeatherReady and
 * lastUpdate, then read the records through getDayProp.
 */
package Utils.weather;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.elvolor.clockandweather.App;
import com.elvolor.clockandweather.GPSService;
import com.elvolor.clockandweather.LiveWallpaperService;
import com.elvolor.clockandweather.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Weather {

	/**
	 * Number of days requested in the forecast query and the fixed length of dayProps.
	 */
	int daysCount;
	
	LiveWallpaperService lwp;
	/**
	 * Set and cleared by the fetch thread; tryUpdateWeather checks it so a poll does nothing while
	 * a fetch is running.
	 */
	volatile boolean isUpdating = false;
	/**
	 * Time in milliseconds of the last successful fetch. Its starting value of 0 makes the
	 * three-hour age check pass on the first poll.
	 */
	public volatile long lastUpdate = 0;
	public volatile boolean isWeatherReady = false;
	/**
	 * Unit system of the data currently in dayProps, compared with App.prfUseMetricSystem so that
	 * toggling units forces a refetch.
	 */
	boolean lastWeatherWasMetric = true;
	/**
	 * One record per day, index 0 being the first day of the answer. Records are reused, and each
	 * fetch overwrites their fields in place.
	 */
	private OneDayProps[] dayProps;
	
    public Weather(LiveWallpaperService liveWallpaperService, int daysCount)
    {
    	lwp = liveWallpaperService;
    	this.daysCount = daysCount;
    	// All records are allocated up front, so any index below daysCount returns a record even
    	// before the first fetch.
    	dayProps = new OneDayProps[daysCount];
    	for(int i = 0; i < daysCount; i++)
    		dayProps[i] = new OneDayProps();
    	
    	isWeatherReady = false;
    	// Without coordinates no request can be built, so GPSService is started. tryUpdateWeather
    	// checks the coordinates again on each poll.
    	if(App.strLatitude.length() == 0 || App.strLongitude.length() == 0)
		{
			lwp.startService(new Intent(lwp.getApplicationContext(), GPSService.class));
			isWeatherReady = false;
		}
    }
    
    public OneDayProps getDayProp(int dayNumber)
    {
    	// An out-of-range index returns null; for example, with daysCount 3, getDayProp(3) is
    	// null.
    	if(dayNumber>=0 && dayNumber<dayProps.length)
    		return dayProps[dayNumber];
    	else
    		return null;
    }
	
	private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) lwp.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans all running services and matches them by GPSService's class name, so that
        // tryUpdateWeather does not start the service a second time.
        for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (GPSService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
	
	/**
	 * Meant to be polled; it returns at once, and any fetch runs on a separate thread.
	 */
	public void tryUpdateWeather()
	{
		if(isUpdating)
			return;
		
		boolean needUpdate = false;
		
		if(App.strLatitude.length() > 0 && App.strLongitude.length() > 0)
		{
			// A change of unit preference invalidates the data even when it is fresh.
			if(App.prfUseMetricSystem != lastWeatherWasMetric)
			{
				needUpdate = true;
				isWeatherReady = false;
			}
			
			// refresh every 3 hours
			if(System.currentTimeMillis() - lastUpdate > 60*60*1000*3)
			{
				// The limit is 60*60*1000*3 = 10,800,000 ms. A failed or skipped fetch leaves
				// lastUpdate unchanged, so each later poll tries again.
				needUpdate = true;
				isWeatherReady = false;
			}
			
			if(needUpdate)
			{
				// When offline, no fetch is started and the status text shown by WeatherText is
				// set instead; the next poll retries because lastUpdate has not moved.
				if(isOnline() == false)
				{
					isWeatherReady = false;
					App.strGPSStatus = lwp.getString(R.string.no_internet_connection);
				}
				else
				{
					getWeather();
				}
			}
		}
		else
		if(App.strLatitude.length() == 0 || App.strLongitude.length() == 0)
		{
			// This branch is the complement of the first condition: at least one coordinate is
			// empty.
			boolean isGPSServiceStarted = isServiceRunning();
			if(!isGPSServiceStarted)
				lwp.startService(new Intent(lwp.getApplicationContext(), GPSService.class));
			isWeatherReady = false;
		}	
	}

	/**
	 * Wraps the fetch in a Runnable on its own thread, so the caller never blocks on the network.
	 */
	private void getWeather()
	{
		 Runnable runnable = new Runnable() 
	        {
	  	        public void run() 
	  	        {
	  	        	isUpdating = true;
	  	        	isWeatherReady = false;
	  	        	App.strGPSStatus = lwp.getString(R.string.getting_weather);
	  	        	try
	  	        	{
	  	        		// Records the units requested for this fetch; if the preference changes
	  	        		// later, the next poll sees the mismatch and refetches.
	  	        		boolean requestedMetric = App.prfUseMetricSystem;
	  	        		getOpenWeather();
	  	        		lastWeatherWasMetric = requestedMetric;
	  	        		isUpdating = false;
	  	        		lastUpdate = System.currentTimeMillis();
	  	        		// Set last, so readers see ready only after dayProps and lastUpdate are
	  	        		// filled.
	  	        		isWeatherReady = true;
	  	        	}
	  	        	catch(Exception ex)
	  	        	{
	  	        		// On failure, lastUpdate and lastWeatherWasMetric stay unchanged and
	  	        		// isWeatherReady stays false. dayProps may already hold values from part
	  	        		// of the answer.
	  	        		Log.e("getOpenWeather()","error getting openweather");
	  	        		isUpdating = false;
	  	        	}
	  	        }
	  	    };
	  	    runNewThread(runnable);  
	}

	/**
	 * Asks for daysCount days. A null answer (no answer, or not JSON) throws, so the fetch fails.
	 * Days missing from the answer keep their earlier values.
	 */
	void getOpenWeather() throws JSONException
	{
		// The query is built from the coordinates and daysCount; for example, daysCount 3 gives
		// cnt=3.
		String url = "http://api.openweathermap.org/data/2.5/forecast/daily?lat="+App.strLatitude+
        		"&lon="+App.strLongitude+"&cnt="+Integer.toString(daysCount)+
        		"&mode=json&appid=YOUR_OPENWEATHERMAP_APP_ID";

		 // The units parameter follows the current preference.
		 if(App.prfUseMetricSystem)
			 url += "&units=metric";
		 else
			 url += "&units=imperial";
		 JSONObject jsonAnswer = Weather.getJSONfromURL(url);
		 if(jsonAnswer != null)
		 {
			 // Each element of "list" is one day; extra days beyond dayProps.length are ignored. A
			 // missing key throws JSONException, which reaches getWeather's catch.
			 JSONArray jsonArrDays = jsonAnswer.getJSONArray("list");
			 for(int i=0; i<jsonArrDays.length(); i++)
			 {
				 if(i>=dayProps.length)
					 break;
				 
				 JSONObject jsonElem = jsonArrDays.getJSONObject(i);
				 // Pressure and temperatures are cast to int, truncating toward zero: 1013.7
				 // becomes "1013" and -2.6 becomes "-2". Humidity and speed are kept as the JSON
				 // strings.
				 dayProps[i].pressure = Integer.toString((int)jsonElem.getDouble("pressure"));
				 dayProps[i].humidity = jsonElem.getString("humidity");
				 dayProps[i].windSpeed = jsonElem.getString("speed");
				 JSONObject jsonTemp = jsonElem.getJSONObject("temp");
				 dayProps[i].tempMorning = Integer.toString((int)jsonTemp.getDouble("morn"));
				 dayProps[i].tempDay = Integer.toString((int)jsonTemp.getDouble("day"));
				 dayProps[i].tempEvening = Integer.toString((int)jsonTemp.getDouble("eve"));
				 dayProps[i].tempNight = Integer.toString((int)jsonTemp.getDouble("night"));
				 
				 JSONArray jsonWeatherArr = jsonElem.getJSONArray("weather");
				 // Only the first entry of "weather" is used for the description and icon.
				 JSONObject jsonWeather = jsonWeatherArr.getJSONObject(0);
				 dayProps[i].description = jsonWeather.getString("description");
				 dayProps[i].iconTileName  = jsonWeather.getString("icon");
				 
				 // map the icon code to a tile of the weather icon sheet
				 dayProps[i].iconTileNumber = 0;
					// Codes not listed keep tile 0 from the reset. Several codes share a tile; for
					// example, "09d", "09n", "10d" and "10n" all give 4. The codes are distinct,
					// so at most one of these checks matches.
					if(dayProps[i].iconTileName.equals("01d"))
						dayProps[i].iconTileNumber = 0;
					if(dayProps[i].iconTileName.equals("01n"))
						dayProps[i].iconTileNumber = 8;
					if(dayProps[i].iconTileName.equals("02d"))
						dayProps[i].iconTileNumber = 1;
					if(dayProps[i].iconTileName.equals("02n"))
						dayProps[i].iconTileNumber = 9;
					if(dayProps[i].iconTileName.equals("03d"))
						dayProps[i].iconTileNumber = 2;
					if(dayProps[i].iconTileName.equals("03n"))
						dayProps[i].iconTileNumber = 2;
					if(dayProps[i].iconTileName.equals("04d"))
						dayProps[i].iconTileNumber = 3;
					if(dayProps[i].iconTileName.equals("04n"))
						dayProps[i].iconTileNumber = 3;
					if(dayProps[i].iconTileName.equals("09d"))
						dayProps[i].iconTileNumber = 4;
					if(dayProps[i].iconTileName.equals("09n"))
						dayProps[i].iconTileNumber = 4;
					if(dayProps[i].iconTileName.equals("10d"))
						dayProps[i].iconTileNumber = 4;
					if(dayProps[i].iconTileName.equals("10n"))
						dayProps[i].iconTileNumber = 4;
					if(dayProps[i].iconTileName.equals("11d"))
						dayProps[i].iconTileNumber = 5;
					if(dayProps[i].iconTileName.equals("11n"))
						dayProps[i].iconTileNumber = 5;
					if(dayProps[i].iconTileName.equals("13d"))
						dayProps[i].iconTileNumber = 6;
					if(dayProps[i].iconTileName.equals("13n"))
						dayProps[i].iconTileNumber = 6;
					if(dayProps[i].iconTileName.equals("50d"))
						dayProps[i].iconTileNumber = 7;
					if(dayProps[i].iconTileName.equals("50n"))
						dayProps[i].iconTileNumber = 7;
			 }			 
		}
		else
			throw new JSONException("no forecast answer");
	}

	/**
	 * POSTs to the URL, reads the body as ISO-8859-1 text and parses it as a JSON object.
	 * Exceptions are swallowed and null is returned; if the request fails, is stays null, the
	 * reader setup throws, and the result is null.
	 */
	static JSONObject getJSONfromURL(String url){
			 
		    	//initialize
		    	InputStream is = null;
		    	JSONObject jArray = null;
		    	String result = "";
		 
		    	//http post
		    	try{
		    	        HttpClient httpclient = new DefaultHttpClient();
		    	        HttpPost httppost = new HttpPost(url);
		    	        HttpResponse response = httpclient.execute(httppost);
		    	        HttpEntity entity = response.getEntity();
		    	        is = entity.getContent();
		    	}catch(Exception e){
		    	      	    	}
		 
		    	//convert response to string
		    	try{
		    	        // Reader buffer of 8 characters.
		    	        BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
		    	        StringBuilder sb = new StringBuilder();
		    	      	        String line = null;
		    	        while ((line = reader.readLine()) != null) {
		    	                // Line breaks are replaced by "\n", which JSON parsing treats as
		    	                // whitespace.
		    	                sb.append(line + "\n");
		    		}
		    	        is.close();
		    	        result=sb.toString();

		 
		    	        //try parse the string to a JSON object
				 jArray = new JSONObject(result);
		    	}catch(Exception e){

		    	      	    	}finally{
		    	        // A second close; errors from a null or already closed stream are ignored.
		    	        try{ is.close(); }catch(Exception e){}
		    	}
		    	return jArray;
	}

    /**
     * Starts a new thread that runs the Runnable and returns the thread; the caller in this class
     * ignores the returned thread.
     */
    public static Thread runNewThread( Runnable runnable )
	{
	    Thread t = new Thread()
	    {
	        public void run() 
	        {
	        	runnable.run();
	        }
	    };
	    t.start();
	    
	    return t;
	}    
    
    /**
     * True when there is an active network that is connected or still connecting; no active
     * network gives false. A fetch may therefore start before the connection is complete, and if
     * it fails it is retried on a later poll.
     */
    public boolean isOnline() {

        ConnectivityManager cm = (ConnectivityManager) lwp.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}

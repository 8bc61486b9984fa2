/*
 * Shows the weather icon tile for one forecast day and owns a Text and a SpritePoints, which it
 * attaches to lwp.mScene beside spriteBack. On each frame onManagedUpdate reads the shared Weather
 * object. While the data is not ready, it hides the icon, shows the points and mirrors
 * App.strGPSStatus in the text. Once the data is ready, it rebuilds the day's text and tile only
 * when weather.lastUpdate changes. setZIndex and detachSelf pass through to both companions, and
 * detachSelf nulls them so later updates do nothing.
 */
package Utils.weather;

import com.elvolor.clockandweather.App;
import com.elvolor.clockandweather.LiveWallpaperService;
import com.elvolor.clockandweather.R;
import com.elvolor.clockandweather.SpritePoints;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class WeatherText extends TiledSprite {


	/**
	 * Created once, with a capacity of 256 characters, and set to null by detachSelf.
	 */
	Text text = null;
	/**
	 * Timestamp of the Weather fetch last drawn, compared with weather.lastUpdate.
	 */
	long lastUpdate = 0;
	LiveWallpaperService lwp;
	Weather weather;
	Sprite spriteBack;
	/**
	 * Index into Weather's records; days 0 and 1 get a heading line.
	 */
	int dayNumber;
	SpritePoints spritePoints;
	
	public WeatherText(int dayNumber,Font font, Sprite spriteBack, LiveWallpaperService lwp, Weather weather,
			ITiledTextureRegion pTiledTextureRegion, ITextureRegion regionPoints, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(0, 0, pTiledTextureRegion, pVertexBufferObjectManager);
		
		this.weather = weather;
		this.lwp = lwp;
		this.spriteBack = spriteBack;
		this.dayNumber = dayNumber;
		// Stays hidden until ready data is first drawn.
		setVisible(false);
		
		// the text buffer is sized by its initial content, so reserve 256 characters
		CharSequence str = getString256();
		
		text = new Text(0, 0, font, str, pVertexBufferObjectManager);
		lwp.mScene.attachChild(text);

		text.setLeading(12.0f);
		text.setPosition(spriteBack);
		// The placeholder "x" is stored as user data, so on the first not-ready frame it differs
		// from the status string and the status text gets set.
		text.setText("x");
		text.setUserData("x");
		
		// The icon is offset from spriteBack's position by 0.37 of its size; for example, a
		// 200x100 back at (0,0) puts the icon at (-74,37).
		setPosition(spriteBack.getX() - 0.37f*spriteBack.getWidth(),
					spriteBack.getY() + 0.37f*spriteBack.getHeight());
		
		spritePoints = new SpritePoints(spriteBack, regionPoints, pVertexBufferObjectManager);
		lwp.mScene.attachChild(spritePoints);
		
	}
	
	@Override
	public void setZIndex(int ZIndex)
	{
		// The null checks cover calls made after detachSelf has released the companions.
		if(text!=null)
			text.setZIndex(ZIndex);
		
		if(spritePoints != null)
			spritePoints.setZIndex(ZIndex);
		
		super.setZIndex(ZIndex);
	}
	
	

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		
		super.onManagedUpdate(pSecondsElapsed);
		
		// After detachSelf there is nothing left to update.
		if(spritePoints == null || text == null || spriteBack == null)
			return;
		
		if(!weather.isWeatherReady)
		{
			if(!spritePoints.isVisible())
				spritePoints.setVisible(true);
			
			if(isVisible())
				setVisible(false);
			
			// User data holds the status last shown, so setText runs only when the status changes
			// rather than on every frame.
			if(!App.strGPSStatus.equals(text.getUserData().toString())) // update GPS Status
			{
				text.setText(App.strGPSStatus);
				text.setUserData(App.strGPSStatus);
				text.setPosition(spriteBack.getX(), spriteBack.getY() + 0.3f*spriteBack.getHeight());
			}
		}
		else
		{
			// Redraws once per completed fetch. lastUpdate starts at 0 and weather.lastUpdate is
			// nonzero after the first success.
			if(weather.lastUpdate != lastUpdate)
			{
				lastUpdate = weather.lastUpdate;
				
				OneDayProps day = weather.getDayProp(dayNumber);			
				

					if(!isVisible())
						setVisible(true);
					
					setCurrentTileIndex(day.iconTileNumber);
					
					
					String str = "";
					if(dayNumber == 0)
						str += "Today:\n";
					if(dayNumber == 1)
						str += "Tomorrow:\n";
					
						str = str	+ day.description + "\n"
						+ lwp.getString(R.string.temperature) +"\n"
						+ lwp.getString(R.string.temp_morning) + " " +  day.tempMorning + "\n"
						+ lwp.getString(R.string.temp_day) + " " +  day.tempDay + "\n"
						+ lwp.getString(R.string.temp_evening) + " " +  day.tempEvening + "\n"
						+ lwp.getString(R.string.temp_night) + " " +  day.tempNight + "\n"
						+ lwp.getString(R.string.humidity) + " " +  day.humidity + "\n"
						+ lwp.getString(R.string.pressure) + " " +  day.pressure + "\n"
						+ lwp.getString(R.string.wind_speed) + " " +  day.windSpeed + "\n"
						;
						// Keeps the text within the 256-character capacity; a longer string is cut
						// to its first 255 characters.
						if(str.length() > 256)
							str = str.substring(0, 255);
						text.setText(str);
						text.setPosition(spriteBack);
						
						// The points are shown only while the data is not ready.
						spritePoints.setVisible(false);
						
			}
			
		}		
	}
	
	/**
	 * Detaches the text and points together with the icon and nulls them.
	 */
	@Override
	public boolean detachSelf() {
		if(text!=null)
		{
			text.detachSelf();
			text = null;			
		}		

		if(spritePoints != null)
		{
			spritePoints.detachSelf();
			spritePoints = null;
		}
		return super.detachSelf();
	}
	
	/**
	 * Doubles an 8-character string until it reaches at least 256: 8, 16, 32, 64, 128, 256, giving
	 * exactly 256 characters.
	 */
	private CharSequence getString256()
	{
		String result = "xxxxxxxx";
		while(result.length() < 256)
		{
			result += result;
		}
		
		return result;
	}

	
	
}

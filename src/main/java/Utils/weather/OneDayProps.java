package Utils.weather;

/**
 * One forecast day as Weather fills it and WeatherText shows it. Numbers are kept as text.
 */
public class OneDayProps {
	public String pressure;
	public String humidity;
	public String windSpeed;
	public String tempMorning;
	public String tempDay;
	public String tempEvening;
	public String tempNight;
	public String description;
	public String iconTileName;
	public int iconTileNumber;
}

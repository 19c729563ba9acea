/*
 * Holds fixed integer codes and the listing URLs for five channels (film, drama, arts, animation,
 * music). Each channel gets four URLs that differ only in the value of the active query parameter:
 * type, year, area or star. Only the four TYPE codes are final; all the other fields are mutable
 * statics.
 */
package src.hdp.li.fans.Utils;

public class Constans {

	/**
	 * The codes are not in declaration order: TIME is 18 and ADDRESS is 19.
	 */
	public final static int TYPE_TYPE = 17;
	public final static int TYPE_ADDRESS = 19;
	public final static int TYPE_TIME = 18;
	public final static int TYPE_HOT =20;
	
	/**
	 * All three start at the same value, 17, so they can't be told apart by value. Because they
	 * are not final, any code can reassign them.
	 */
	public static int BUTTON_FILM = 17;
	public static int BUTTON_TV = 17;
	public static int BUTTON_CARTOON = 17;
	
	public static String ALL_FILM_URL_TYPE = "http://c.videohub.example/channel/film?active=type";
	public static String ALL_FILM_URL_TIME = "http://c.videohub.example/channel/film?active=year";
	public static String ALL_FILM_URL_ADDRESS = "http://c.videohub.example/channel/film?active=area";
	public static String ALL_FILM_URL_HOT = "http://c.videohub.example/channel/film?active=star";
	
	public static String ALL_TV_TYPE = "http://c.videohub.example/channel/drama?active=type";
	public static String ALL_TV_TIME = "http://c.videohub.example/channel/drama?active=year";
	public static String ALL_TV_ADDRESS = "http://c.videohub.example/channel/drama?active=area";
	public static String ALL_TV_HOT = "http://c.videohub.example/channel/drama?active=star";
	
	public static String ALL_CARTOON_URL_TYPE = "http://c.videohub.example/channel/animation?active=type";
	public static String ALL_CARTOON_URL_TIME = "http://c.videohub.example/channel/animation?active=year";
	public static String ALL_CARTOON_URL_ADDRESS = "http://c.videohub.example/channel/animation?active=area";
	public static String ALL_CARTOON_URL_HOT = "http://c.videohub.example/channel/animation?active=star";
	
	/**
	 * This URL alone uses a different host and a php endpoint with an id parameter instead of a
	 * channel path. The variety and music groups also declare area before year, unlike the film
	 * group.
	 */
	public static String ALL_RECOMMED_VARIETY = "http://android.videohub.example/vinfozt.php?id=7";
	public static String ALL_VARIETY_TYPE = "http://c.videohub.example/channel/arts?active=type";
	public static String ALL_VARIETY_ADDRESS = "http://c.videohub.example/channel/arts?active=area";
	public static String ALL_VARIETY_TIME = "http://c.videohub.example/channel/arts?active=year";
	public static String ALL_VARIETY_HOT = "http://c.videohub.example/channel/arts?active=star";
	
	public static String ALL_MUSIC_TYPE = "http://c.videohub.example/channel/music?active=type";
	public static String ALL_MUSIC_ADDRESS = "http://c.videohub.example/channel/music?active=area";
	public static String ALL_MUSIC_TIME = "http://c.videohub.example/channel/music?active=year";
	public static String ALL_MUSIC_HOT = "http://c.videohub.example/channel/music?active=star";
	
}

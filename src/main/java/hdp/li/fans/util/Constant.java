/*
 * Holds the app's fixed service addresses and integer codes. Most addresses are built by adding a
 * path or query to one of three base strings, so changing a base changes every address made from
 * it.
 */
package hdp.li.fans.util;

public class Constant {
	
	public static final String url = "http://android.tv-vendor.example/";
	public static final String server = "http://android.tv-vendor.example/member/";
	public static final String server_new = "http://www.tv-portal.example/";

	/**
	 * info/ and search/ end in a slash, so callers add the rest of the path after them.
	 */
	public static final String url_mediainfo = url + "info/";
	public static final String url_search = url + "search/";
	public static final String url_hot_tv = url + "hotlive.php";
	public static final String url_hot = url + "hot.php";
	public static final String url_tv = server + "xml.php";
	public static final String url_error = server + "xmlinfodis.php";
	public static final String url_update = url + "api/android.php";
	public static final String url_tv_new = server_new+ "interface.php?mod=Android";
	public static final String url_tv_recommend  = server_new + "xml.php?active=recommend";
	public static final String url_tv_hot = server_new + "xml.php?active=hot";
	public static final String url_yppl = "http://t.tv-vendor.example:8080/sorts/1/23/1";
	public static final String url_register = "";
	public static final String url_login = "http://www.tv-portal.example/client.php?";
	
	public static final String count_url = "http://www.tv-portal.example/api/checkapp.php";
	//数据统计
	public static final String APP_INSTALLTIMES = count_url+"?type=@&id=1&tag=true";
	/**
	 * Same request as APP_INSTALLTIMES except for tag=false instead of tag=true; both carry the
	 * same type=@ and id=1 values.
	 */
	public static final String APP_USETIMES = count_url+"?type=@&id=1&tag=false";

	public static final String url_subject = url + "vzt.php";
	public static final String url_juji_hot = "http://c.tv-vendor.example/channel/drama?active=hot";
	public static final String url_film_hot = "http://c.tv-vendor.example/channel/film?active=hot";
	public static final String url_cartoon_hot = "http://c.tv-vendor.example/channel/animation?active=hot";
	public static final String url_zhongbang = url + "vinfozt.php?id=6";
	public static final String url_zongyi_hot = url + "vinfozt.php?id=7";

	
	//获取mac地址
	public static final String APP_MAC = "http://www.vendor-box.example/api/checkcomm.php?mac=";
	/**
	 * These fragments begin with & and so can only follow a query that already has a ?, such as
	 * APP_MAC, which ends at mac= and needs that value added before them.
	 */
	public static final String APP_BOXVER = "&boxver=";
	public static final String APP_TYPE = "&type=1";
	public static final String APP_VER = "&appver=";
	
	
	/**
	 * 0, outside the content kinds 1 to 4 (FILM to ZONGYI) that follow.
	 */
	public static final int UNUSE = 0; //没有使用
	
	public static final int FILM = 1; 
	public static final int JUJI = 2;
	public static final int CARTOON = 3;
	public static final int ZONGYI = 4;
	/**
	 * Complete request strings with every parameter written inline, not built from the bases
	 * above.
	 */
	public static final String youpeng_jianquan = "http://juheb2cv3.voole.com/playdetail.php?act=2&username=YOUR_USERNAME&passwd=YOUR_PASSWORD";
	public static final String youpeng_dow = "http://appinterface.voole.com/interface/appplatform_Download_download.htm?oemid=YOUR_OEM_ID&packagename=com.voole.epg&version=4&partnerid=YOUR_PARTNER_ID&sdkversion=2.2&uid=0";

	public final static int REQUESR_SITES = 1;
	public final static int REQUESR_RE = 2;
	public final static int REQUESR_RE_CLASS = 3;
	public final static int REQUESR_INFO = 4;
	/**
	 * HTTP_REQUEST_EXCEPTION and MUSIC both equal 5, so a receiver of 5 cannot tell the two apart
	 * by value alone.
	 */
	public final static int HTTP_REQUEST_EXCEPTION = 5;
	public final static int IMAGE_ID = 9;
	public final static int MUSIC = 5;
	
	public final static int PLAY_NEXT_TV = 24;
	public final static int REQUEST_TIMELISTS_SUCCESS = 26;
	public final static int REQUEST_TIMELISTS_FAIL = 27;
}

/*
 * Calls each parser against the content server, which is started once for the class, and checks
 * the objects it builds from details, play and clarity addresses, live channel lists and guides,
 * login, favourites, search and paged category lists. The failure tests use a missing path, stop
 * the server, or serve an unusable answer from a local HttpServer, and they expect null, an empty
 * result or an IOException. Whatever they stop they start again in finally, so later tests in the
 * class still reach the server. The last test feeds the home-row SAX handler directly from bytes.
 */
package hdp.li.fans.parser;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import hdp.li.fans.bean.EyeVersionPlayUrls;
import hdp.li.fans.bean.LoginResponse;
import hdp.li.fans.bean.MediaInfo_film;
import hdp.li.fans.bean.MediaInfo_juji;
import hdp.li.fans.bean.MediaInfo_zy;
import hdp.li.fans.bean.Media_search;
import hdp.li.fans.bean.PlayUrls;
import hdp.li.fans.bean.TvList;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import javax.xml.parsers.SAXParserFactory;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import src.hdp.li.fans.Contans.DetailsTypeTable;
import src.hdp.li.fans.Contans.TypeConstans;
import src.hdp.li.fans.Utils.GetDataFromServer;
import src.hdp.li.fans.xmlParser.AllTvXmlUtils;
import src.hdp.li.fans.xmlParser.TvTypeXmlUtils;
import stubs.ContentServer;

/** The parsers that the screens rest on read what the stand-in server serves. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	/**
	 * Static and run once per class. Any test that stops the server must start it again.
	 */
	@BeforeClass
	public static void server() {
		ContentServer.start();
	}

	@Test
	public void detailsAndPlayAddresses() {
		// Film 1001 has at least two play addresses: index 1 leads to a fragment list, and index 0
		// leads to the clarity answer read further down.
		MediaInfo_film film = FilmInfoXmlPullParser.getResourceList("http://android.mediasite.example/info/1001");
		assertFalse(film.getName().isEmpty());
		assertTrue(film.getPlay_urls().size() > 1);
		ArrayList<PlayUrls> fragments = PlayerUrlXmlPullParser.getResourceList(film.getPlay_urls().get(1).getUrl());
		assertFalse(fragments.isEmpty());
		assertTrue(fragments.get(0).getUrl().endsWith(".mp4"));

		MediaInfo_juji series = JujiInfoXmlPullParser.getResourceList("http://android.mediasite.example/info/2001");
		// Series 2001 has 40 episodes on its first site, the count that the player's last-episode
		// test depends on.
		assertEquals(40, series.getSites().get(0).getMediaAddrList().size());
		MediaInfo_zy show = ZyInfoXmlPullParser.getResourceList("http://android.mediasite.example/info/4001");
		assertNotNull(show.getSites().get(0).getMediaAddrList().get(0).getNameDssc());

		EyeVersionPlayUrls youku = VersionPlayerUrlXmlPullParser.getResourceList(film.getPlay_urls().get(0).getUrl());
		assertEquals(Arrays.asList("hd2", "mp4", "flv"), youku.getListOfVersion());
		assertFalse(youku.getListOfUrls().isEmpty());
	}

	@Test
	public void liveListsAndGuides() {
		// Without a classes parameter the answer gives the category ids and the server base used
		// to resolve guide paths.
		TvList all = TvListXmlPullParser.getTvList("http://tvlist.example/interface.php?mod=Android");
		assertEquals(Arrays.asList(3, 4, 5, 6, 33), all.getIds());
		assertEquals("http://tvlist.example/", all.getServer());
		// classes=3 narrows the answer to the 12 channels of category 3, each of which must report
		// type "3".
		TvList cctv = TvListXmlPullParser.getTvList("http://tvlist.example/interface.php?mod=Android&classes=3");
		assertEquals(12, cctv.getChannels().size());
		for (int i = 0; i < cctv.getChannels().size(); i++)
			assertEquals("3", cctv.getChannels().get(i).getType());
		// Guide paths are relative, so the first channel's path is joined to the server base.
		assertFalse(TimeListXmlPullParser.getTimeList(all.getServer() + all.getChannels().get(0).getEpg()).isEmpty());
	}

	@Test
	public void loginFavouritesAndSearch() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", "test"));
		params.add(new BasicNameValuePair("pwd", "1234"));
		// A good login returns entries whose URLs are read by the radio favourites parser (entry
		// 0) and the online favourites parser (entry 1).
		ArrayList<LoginResponse> login = LoginResponseXmlPullParser.getResponse("http://www.login.example/client.php?", params);
		assertEquals("42", login.get(0).getUid());
		assertEquals(2, UserFavoriteRadioXmlPullParser.getResourceList(login.get(0).getUrl()).size());
		assertEquals(2, UserFavoriteOnlineXmlPullParser.getResourceList(login.get(1).getUrl()).size());

		// Only the password is replaced. A rejected login gives null rather than an empty list.
		params.set(1, new BasicNameValuePair("pwd", "wrong"));
		assertNull(LoginResponseXmlPullParser.getResponse("http://www.login.example/client.php?", params));

		String[] titles = { "电影", "电视剧", "动漫", "综艺", "音乐" };
		// Results come back grouped in a list indexed per group, and group 1 must not be empty. A
		// query with no match gives null for the whole result.
		ArrayList<Media_search> found = SearchInfoXmlPullParser.getResourceList("http://android.tvsearch.example/search/ZG", titles).get(1);
		assertFalse(found.isEmpty());
		assertNull(SearchInfoXmlPullParser.getResourceList("http://android.tvsearch.example/search/QQQQ", titles));
	}

	@Test
	public void categoryListsArePagedByRange() throws Exception {
		// The range is inclusive at both ends: 0-4 gives 5 categories, while 90-91 lies beyond the
		// last category and gives an empty list.
		ArrayList<TypeConstans> first = AllTvXmlUtils.parseAllTvFromXML("http://c.videohub.example/channel/drama?active=type&range=0-4");
		assertEquals(5, first.size());
		assertTrue(AllTvXmlUtils.parseAllTvFromXML("http://c.videohub.example/channel/drama?active=type&range=90-91").isEmpty());
		// The first category's preview holds six items, and only the last one checked here, index
		// 5, has its flag set.
		DetailsTypeTable preview = TvTypeXmlUtils.parseTvTypeFromXML(false, "", first.get(0).get_url(), new DetailsTypeTable());
		assertEquals(6, preview.getAldt().size());
		assertTrue(preview.getAldt().get(5).isFlag());
	}

	@Test
	public void failuresGiveNoData() throws Exception {
		// An address that does not serve a channel list gives null.
		assertNull(TvListXmlPullParser.getTvList("http://tvlist.example/placeholder.png"));
		try {
			// getData reports a 404 by throwing IOException instead of returning the error body.
			GetDataFromServer.getData("http://c.videohub.example/nothing-here");
			fail("a 404 must not read as data");
		} catch (IOException expected) {
		}
		// With the server down, both parsers must return null. finally restarts the server so
		// later tests are unaffected.
		ContentServer.stop();
		try {
			assertNull(TvListXmlPullParser.getTvList("http://tvlist.example/interface.php?mod=Android"));
			assertNull(TimeListXmlPullParser.getTimeList("http://tvlist.example/epg.php?id=1"));
		} finally {
			ContentServer.start();
		}
	}

	@Test
	public void aFailedOpenOrAnUnreadableAnswerGivesNoData() throws Exception {
		// A missing address gives no parser. JsonParser still returns an object, but its intent is
		// null.
		assertNull(XmlPullParserBase2.getUriXmlPullParser("http://c.videohub.example/nothing-here"));
		assertNull(JsonParser.getInfo("http://c.videohub.example/nothing-here").getIntent());
		// Port 0 lets the system pick a free loopback port. The answer's version code, v3, is not
		// a plain number, and the update parser must give null for it.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", x -> {
			byte[] body = "<update><versioncode>v3</versioncode></update>".getBytes(StandardCharsets.UTF_8);
			// The declared length equals the body's byte count, so the client reads exactly this
			// answer.
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		try {
			assertNull(UpdateApkXmlPullParser.getResourceList("http://127.0.0.1:" + server.getAddress().getPort() + "/"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aHomeRowKeepsTextThatArrivesInSeveralChunks() throws Exception {
		// Namespace awareness makes the parser report local names to the handler. The &amp;
		// entities typically split text across several characters() calls, so the handler must
		// join the pieces to get the unescaped name and link.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		listSAX sax = new listSAX();
		factory.newSAXParser().parse(new ByteArrayInputStream(("<list><foobar><id>1001</id><name>Tom &amp; Jerry</name>"
				+ "<link>http://android.mediasite.example/info?id=1001&amp;s=1</link></foobar></list>").getBytes(StandardCharsets.UTF_8)), sax);
		assertEquals("Tom & Jerry", sax.getAll().get(0).getName());
		assertEquals("http://android.mediasite.example/info?id=1001&s=1", sax.getAll().get(0).getLink());
	}
}

// Stand-in for the vendor's content servers: builds the XML documents the app's parsers read,
// computed from the Catalogue. No whitespace anywhere between or inside elements (several parsers
// parseInt or keep raw text), paging tags before the items, metadata before the first <foobar>.
package stubs;

import java.util.*;
import stubs.Catalogue.*;

final class Pages {
    static final String INFO = "http://android.mediasite.example/info/";
    static final String PLAY = "http://android.mediasite.example/play.php";
    static final String LIST = "http://c.videohub.example/list/";
    static final String IMG = "http://img.videohub.example/";
    static final String MEDIA = "http://media.videohub.example/";
    static final String GUOZI = "http://v.guozitv.com/";
    static final String FAV = "http://www.login.example/fav/";
    static final String APK = "http://android.tv-vendor.example/apk/";
    static final Map<String, String> FILTER_NAMES = Map.of("type", "类型", "year", "年代", "area", "地区", "star", "明星");

    static String img(Item it) { return IMG + "poster/" + it.id + ".jpg"; }
    static String himg(Item it) { return IMG + "wide/" + it.id + ".jpg"; }
    static String link(Item it) { return INFO + it.id; }
    static String listUrl(String ch, Cat c) { return LIST + ch + "/" + c.filter() + "/" + c.slug() + "/1"; }

    // ---- tiny XML writer -------------------------------------------------------------------
    private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

    private Pages o(String tag) { sb.append('<').append(tag).append('>'); return this; }
    private Pages c(String tag) { sb.append("</").append(tag).append('>'); return this; }
    private Pages e(String tag, Object text) { return o(tag).t(String.valueOf(text)).c(tag); }
    private Pages t(String s) { sb.append(esc(s, false)); return this; }

    /** An empty element with attributes given as name, value pairs. */
    private Pages a(String tag, String... kv) {
        sb.append('<').append(tag);
        for (int i = 0; i < kv.length; i += 2) sb.append(' ').append(kv[i]).append("=\"").append(esc(kv[i + 1], true)).append('"');
        sb.append("/>");
        return this;
    }

    @Override public String toString() { return sb.toString(); }

    static String esc(String s, boolean attr) {
        StringBuilder b = new StringBuilder(s.length());
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '&' -> b.append("&amp;");
                case '<' -> b.append("&lt;");
                case '>' -> b.append("&gt;");
                case '"' -> b.append(attr ? "&quot;" : "\"");
                default -> b.append(ch);
            }
        }
        return b.toString();
    }

    // ---- home screen -----------------------------------------------------------------------
    /** listSAX: at most 10 hot items of a channel. Links carry no entities. */
    static String hotRow(Channel ch) {
        Pages p = new Pages().o("list");
        ch.items.stream().filter(it -> it.hot).limit(10).forEach(it -> p.o("foobar").e("id", it.id).e("name", it.name)
                .e("himg", himg(it)).e("img", img(it)).e("link", link(it)).e("type", it.kind).c("foobar"));
        return p.c("list").toString();
    }

    /** SubjectListSAX. */
    static String subjects(Catalogue cat) {
        Pages p = new Pages().o("list");
        for (Subject s : cat.subjects) {
            Channel ch = cat.channels.get(s.ch());
            p.o("foobar").e("id", s.id()).e("name", s.name()).e("url", LIST + s.ch() + "/" + s.filter() + "/" + s.slug() + "/1")
                    .e("classid", ch.classid).e("img", IMG + "subject/" + s.id() + ".jpg").c("foobar");
        }
        return p.c("list").toString();
    }

    /** All*XmlUtils / ResourceClassXmlPullParser: categories (name, url) in positions from..to inclusive. */
    static String categories(List<Cat> cats, int from, int to, java.util.function.Function<Cat, String> url) {
        Pages p = new Pages().o("list");
        for (int i = Math.max(from, 0); i <= to && i < cats.size(); i++)
            p.o("foobar").e("name", cats.get(i).name()).e("url", url.apply(cats.get(i))).c("foobar");
        return p.c("list").toString();
    }

    /** *TypeXmlUtils, RecommedTypeUtils, PageInfoXmlPullParser: one page of an item list. */
    static String itemList(List<Item> all, int page, int size) {
        size = Math.max(size, 1);
        page = Math.max(page, 1);
        int count = all.size(), pages = Math.max(1, (count + size - 1) / size);
        Pages p = new Pages().o("list").e("COUNT", count).e("PAGECOUNT", pages).e("PAGE", page).e("PAGESIZE", size).o("ROWS");
        for (int i = (page - 1) * size; i < count && i < page * size; i++) {
            Item it = all.get(i);
            p.o("foobar").e("id", it.id).e("name", it.name).e("img", img(it)).e("himg", himg(it)).e("link", link(it)).e("type", it.kind).c("foobar");
        }
        return p.c("ROWS").c("list").toString();
    }

    // ---- details and play addresses ---------------------------------------------------------
    static String playUrl(Item it, int site, int ep) { return PLAY + "?id=" + it.id + "&site=" + site + "&ep=" + ep; }

    static String detail(Catalogue cat, Item it) {
        String actor = cat.names(it, "star"), type = cat.names(it, "type"), region = cat.names(it, "area");
        String year = it.cats.get("year").isEmpty() ? "" : it.cats.get("year").get(0);
        String desc = it.attr("desc", it.name + "：" + year + "年" + region + type + "作品。");
        Pages p = new Pages().o("media").e("did", it.id).e("name", it.name);
        switch (it.kind) {
            case "film" -> {
                p.e("actor", actor).e("director", it.attr("dir", "佚名")).e("myear", year).e("mcomm", it.attr("comm", ""))
                        .e("score", it.attr("score", "")).e("anothername", it.ini).e("lanage", it.attr("lang", "国语"))
                        .e("mlong", it.attr("len", "90分钟")).e("type", type).e("region", region).e("desc", desc).e("mimg", img(it));
                for (int n = 1; n <= it.sites.size(); n++)
                    p.o("foobar").e("name", it.sites.get(n - 1)).e("url", playUrl(it, n, 1)).e("mid", "m" + it.id + "-" + n).c("foobar");
                return p.c("media").toString();
            }
            case "music" -> {
                p.e("myear", year).e("actor", actor).e("director", "").e("mimg", img(it)).e("type", type).e("region", region).o("url");
                for (int n = 1; n <= it.sites.size(); n++)
                    p.a0("site", "n", it.sites.get(n - 1), "mid", "m" + it.id + "-" + n).o("foobar").e("name", it.name)
                            .e("url", playUrl(it, n, 1)).c("foobar").c("site");
                return p.c("url").c("media").toString();
            }
            case "arts" -> p.e("drama", it.attr("drama", "每周更新")).e("actor", actor);
            case "drama" -> p.e("titletype", "全" + it.eps + "集").e("defaultnum", 1).e("myear", year).e("actor", actor).e("director", it.attr("dir", "佚名"));
            default -> p.e("defaultnum", 1).e("myear", year).e("actor", actor).e("director", it.attr("dir", "佚名"));
        }
        p.e("mimg", img(it)).e("type", type).e("region", region).e("desc", desc).o("url");
        for (int n = 1; n <= it.sites.size(); n++) {
            p.a0("site", "n", it.sites.get(n - 1), "all", String.valueOf(it.eps), "mid", "m" + it.id + "-" + n);
            for (int k = 1; k <= it.eps; k++) {
                if (it.kind.equals("arts")) {
                    String d = it.date(k).toString();
                    p.o("foobar").e("name", d).e("url", playUrl(it, n, k)).e("namedesc", d).e("imgbox", IMG + "ep/" + it.id + "/" + k + ".jpg").c("foobar");
                } else {
                    p.o("foobar").e("name", k).e("url", playUrl(it, n, k)).c("foobar");
                }
            }
            p.c("site");
        }
        return p.c("url").c("media").toString();
    }

    /** An open element with attributes (in the given order: the detail parsers read them by position). */
    private Pages a0(String tag, String... kv) {
        a(tag, kv);
        sb.setLength(sb.length() - 2);
        sb.append('>');
        return this;
    }

    /** PlayerUrlXmlPullParser / VersionPlayerUrlXmlPullParser: fragments, then the clarity keys of multi-clarity sites. */
    static String play(Catalogue cat, Item it, int site, int ep, String st) {
        Pages p = new Pages().o("video").o("url");
        String suffix = st == null || st.isEmpty() ? "" : "-" + st;
        for (int f = 1; f <= it.frags; f++)
            p.e("foobar", MEDIA + it.id + "/" + site + "/" + ep + "/" + f + suffix + ".mp4");
        p.c("url");
        for (String k : cat.clarity.getOrDefault(it.sites.get(site - 1), List.of())) p.e("clarity", k);
        return p.c("video").toString();
    }

    // ---- search, hot lists -----------------------------------------------------------------
    /** SearchInfoXmlPullParser(_new): items whose initials start with the keyword or whose name contains it. */
    static String search(Catalogue cat, String keyword) {
        String k = keyword == null ? "" : keyword.trim().toUpperCase(Locale.ROOT);
        Pages p = new Pages().o("list").o("ROWS");
        int n = 0;
        if (!k.isEmpty())
            for (Item it : cat.byId.values())
                if (it.ini.startsWith(k) || it.name.toUpperCase(Locale.ROOT).contains(k)) {
                    n++;
                    p.o("foobar").e("id", it.id).e("name", it.name).e("img", img(it)).e("link", link(it))
                            .e("type", cat.channels.get(it.kind).title).c("foobar");
                }
        if (n == 0) p.o("foobar").e("id", 0).c("foobar");   // the parsers' "no result"
        return p.c("ROWS").c("list").toString();
    }

    /** HotMediasInfoXmlPullParser: hot items of the given kinds, cid = kind. */
    static String hot(Catalogue cat, Set<String> kinds) {
        Pages p = new Pages().o("list").o("ROWS");
        for (Item it : cat.byId.values())
            if (it.hot && kinds.contains(it.kind))
                p.o("foobar").e("id", it.id).e("name", it.name).e("img", img(it)).e("link", link(it)).e("cid", it.kind).c("foobar");
        return p.c("ROWS").c("list").toString();
    }

    // ---- other-version on-demand browser ---------------------------------------------------
    /** ResourceXmlPullParser: the five channels. */
    static String resources(Catalogue cat) {
        Pages p = new Pages().o("list");
        for (Channel ch : cat.channels.values()) p.o("foobar").e("name", ch.title).e("url", GUOZI + ch.id + "/").c("foobar");
        return p.c("list").toString();
    }

    /** ResourceClassInSortXmlPullParser: categories grouped by filter; the group name is the first attribute. */
    static String inSort(Catalogue cat, Channel ch) {
        Pages p = new Pages().o("list");
        for (String f : Catalogue.FILTERS) {
            p.a0("class", "name", FILTER_NAMES.get(f), "filter", f);
            for (Cat c : cat.cats(ch, f)) p.o("foobar").e("name", c.name()).e("url", GUOZI + ch.id + "/" + c.slug() + "/1").c("foobar");
            p.c("class");
        }
        return p.c("list").toString();
    }

    // ---- users -----------------------------------------------------------------------------
    /** LoginResponseXmlPullParser: channel 0 = live favourites URL, channel 1 = on-demand favourites URL. */
    static String login(User u) {
        Pages p = new Pages().o("response");
        if (u == null) return p.a("header", "flag", "false").c("response").toString();
        return p.a("header", "flag", "true").a("channel", "uid", u.uid(), "type", "zhibo", "url", FAV + u.uid() + "/live")
                .a("channel", "uid", u.uid(), "type", "dianbo", "url", FAV + u.uid() + "/vod").c("response").toString();
    }

    /** UserFavoriteOnlineXmlPullParser. */
    static String favVod(List<Map<String, String>> favs) {
        Pages p = new Pages().o("content");
        synchronized (favs) {
            for (Map<String, String> f : favs)
                p.a("channel", "tid", f.get("tid"), "name", f.get("name"), "img", f.get("img"), "type", f.get("type"), "createtime", f.get("createtime"));
        }
        return p.c("content").toString();
    }

    /** UserFavoriteRadioXmlPullParser: favourite TV categories; src gets "&classes=<id>" appended by the app. */
    static String favLive(Catalogue cat, User u) {
        Pages p = new Pages().o("content");
        if (u != null)
            for (String id : u.lives())
                p.a("channel", "id", id, "name", cat.tvClasses.getOrDefault(id, id), "img", cat.tvServer + "icon/class" + id + ".png",
                        "src", cat.tvServer + "interface.php?mod=Android");
        return p.c("content").toString();
    }

    // ---- live TV ---------------------------------------------------------------------------
    /** TvListXmlPullParser: header, all categories, then the selected channels (relative URLs). */
    static String tvList(Catalogue cat, java.util.function.Predicate<TvChannel> keep) {
        Pages p = new Pages().o("tvlist").a("header", "server", cat.tvServer);
        cat.tvClasses.forEach((id, name) -> p.a("class", "id", id, "name", name));
        for (TvChannel c : cat.tv)
            if (keep.test(c))
                p.a("channel", "id", c.id(), "cid", c.cls(), "type", c.cls(), "name", c.name(), "src", "live.php?id=" + c.id(),
                        "icon", "icon/" + c.id() + ".png", "epg", "epg.php?id=" + c.id(), "himg", "img/" + c.id() + ".jpg", "tn", c.tn());
        return p.c("tvlist").toString();
    }

    /** listXmlPullParser (other version): header plus channels with replay. */
    static String myList(Catalogue cat) {
        Pages p = new Pages().o("list").a("header", "server", cat.tvServer);
        for (TvChannel c : cat.tv)
            p.a("channel", "id", c.id(), "cid", c.cls(), "name", c.name(), "icon", "icon/" + c.id() + ".png",
                    "epg", "epg.php?id=" + c.id(), "src", "live.php?id=" + c.id(), "replay", "replay.php?id=" + c.id());
        return p.c("list").toString();
    }

    static String epg(List<String[]> guide) {
        Pages p = new Pages().o("epg");
        for (String[] g : guide) p.a("program", "time", g[0], "name", g.length > 1 ? g[1] : "");
        return p.c("epg").toString();
    }

    static String update(int version, String name) {
        return new Pages().o("update").e("versioncode", version).e("name", name).e("url", APK + name + ".apk").c("update").toString();
    }

    static String ok() { return new Pages().e("result", "ok").toString(); }
}

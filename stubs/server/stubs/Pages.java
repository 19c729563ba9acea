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

    private Pages open(String tag) { sb.append('<').append(tag).append('>'); return this; }
    private Pages close(String tag) { sb.append("</").append(tag).append('>'); return this; }
    private Pages element(String tag, Object text) { return open(tag).text(String.valueOf(text)).close(tag); }
    private Pages text(String s) { sb.append(esc(s, false)); return this; }

    /** An empty element with attributes given as name, value pairs. */
    private Pages empty(String tag, String... kv) {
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
        Pages p = new Pages().open("list");
        ch.items.stream().filter(it -> it.hot).limit(10).forEach(it -> p.open("foobar").element("id", it.id).element("name", it.name)
                .element("himg", himg(it)).element("img", img(it)).element("link", link(it)).element("type", it.kind).close("foobar"));
        return p.close("list").toString();
    }

    /** SubjectListSAX. */
    static String subjects(Catalogue cat) {
        Pages p = new Pages().open("list");
        for (Subject s : cat.subjects) {
            Channel ch = cat.channels.get(s.ch());
            p.open("foobar").element("id", s.id()).element("name", s.name()).element("url", LIST + s.ch() + "/" + s.filter() + "/" + s.slug() + "/1")
                    .element("classid", ch.classid).element("img", IMG + "subject/" + s.id() + ".jpg").close("foobar");
        }
        return p.close("list").toString();
    }

    /** All*XmlUtils / ResourceClassXmlPullParser: categories (name, url) in positions from..to inclusive. */
    static String categories(List<Cat> cats, int from, int to, java.util.function.Function<Cat, String> url) {
        Pages p = new Pages().open("list");
        for (int i = Math.max(from, 0); i <= to && i < cats.size(); i++)
            p.open("foobar").element("name", cats.get(i).name()).element("url", url.apply(cats.get(i))).close("foobar");
        return p.close("list").toString();
    }

    /** *TypeXmlUtils, RecommedTypeUtils, PageInfoXmlPullParser: one page of an item list. */
    static String itemList(List<Item> all, int page, int size) {
        size = Math.max(size, 1);
        page = Math.max(page, 1);
        int count = all.size(), pages = Math.max(1, (count + size - 1) / size);
        Pages p = new Pages().open("list").element("COUNT", count).element("PAGECOUNT", pages).element("PAGE", page).element("PAGESIZE", size).open("ROWS");
        for (int i = (page - 1) * size; i < count && i < page * size; i++) {
            Item it = all.get(i);
            p.open("foobar").element("id", it.id).element("name", it.name).element("img", img(it)).element("himg", himg(it))
                    .element("link", link(it)).element("type", it.kind).close("foobar");
        }
        return p.close("ROWS").close("list").toString();
    }

    // ---- details and play addresses ---------------------------------------------------------
    static String playUrl(Item it, int site, int ep) { return PLAY + "?id=" + it.id + "&site=" + site + "&ep=" + ep; }

    static String detail(Catalogue cat, Item it) {
        String actor = cat.names(it, "star"), type = cat.names(it, "type"), region = cat.names(it, "area");
        String year = it.cats.get("year").isEmpty() ? "" : it.cats.get("year").get(0);
        String desc = it.attr("desc", it.name + "：" + year + "年" + region + type + "作品。");
        Pages p = new Pages().open("media").element("did", it.id).element("name", it.name);
        switch (it.kind) {
            case "film" -> {
                p.element("actor", actor).element("director", it.attr("dir", "佚名")).element("myear", year).element("mcomm", it.attr("comm", ""))
                        .element("score", it.attr("score", "")).element("anothername", it.ini).element("lanage", it.attr("lang", "国语"))
                        .element("mlong", it.attr("len", "90分钟")).element("type", type).element("region", region)
                        .element("desc", desc).element("mimg", img(it));
                for (int n = 1; n <= it.sites.size(); n++)
                    p.open("foobar").element("name", it.sites.get(n - 1)).element("url", playUrl(it, n, 1))
                            .element("mid", "m" + it.id + "-" + n).close("foobar");
                return p.close("media").toString();
            }
            case "music" -> {
                p.element("myear", year).element("actor", actor).element("director", "").element("mimg", img(it))
                        .element("type", type).element("region", region).open("url");
                for (int n = 1; n <= it.sites.size(); n++)
                    p.open("site", "n", it.sites.get(n - 1), "mid", "m" + it.id + "-" + n).open("foobar").element("name", it.name)
                            .element("url", playUrl(it, n, 1)).close("foobar").close("site");
                return p.close("url").close("media").toString();
            }
            case "arts" -> p.element("drama", it.attr("drama", "每周更新")).element("actor", actor);
            case "drama" -> p.element("titletype", "全" + it.eps + "集").element("defaultnum", 1).element("myear", year)
                    .element("actor", actor).element("director", it.attr("dir", "佚名"));
            default -> p.element("defaultnum", 1).element("myear", year).element("actor", actor).element("director", it.attr("dir", "佚名"));
        }
        p.element("mimg", img(it)).element("type", type).element("region", region).element("desc", desc).open("url");
        for (int n = 1; n <= it.sites.size(); n++) {
            p.open("site", "n", it.sites.get(n - 1), "all", String.valueOf(it.eps), "mid", "m" + it.id + "-" + n);
            for (int k = 1; k <= it.eps; k++) {
                if (it.kind.equals("arts")) {
                    String d = it.date(k).toString();
                    p.open("foobar").element("name", d).element("url", playUrl(it, n, k)).element("namedesc", d)
                            .element("imgbox", IMG + "ep/" + it.id + "/" + k + ".jpg").close("foobar");
                } else {
                    p.open("foobar").element("name", k).element("url", playUrl(it, n, k)).close("foobar");
                }
            }
            p.close("site");
        }
        return p.close("url").close("media").toString();
    }

    /** An open element with attributes (in the given order: the detail parsers read them by position). */
    private Pages open(String tag, String... kv) {
        empty(tag, kv);
        sb.setLength(sb.length() - 2);
        sb.append('>');
        return this;
    }

    /** PlayerUrlXmlPullParser / VersionPlayerUrlXmlPullParser: fragments, then the clarity keys of multi-clarity sites. */
    static String play(Catalogue cat, Item it, int site, int ep, String st) {
        Pages p = new Pages().open("video").open("url");
        String suffix = st == null || st.isEmpty() ? "" : "-" + st;
        for (int f = 1; f <= it.frags; f++)
            p.element("foobar", MEDIA + it.id + "/" + site + "/" + ep + "/" + f + suffix + ".mp4");
        p.close("url");
        for (String k : cat.clarity.getOrDefault(it.sites.get(site - 1), List.of())) p.element("clarity", k);
        return p.close("video").toString();
    }

    // ---- search, hot lists -----------------------------------------------------------------
    /** SearchInfoXmlPullParser(_new): items whose initials start with the keyword or whose name contains it. */
    static String search(Catalogue cat, String keyword) {
        String k = keyword == null ? "" : keyword.trim().toUpperCase(Locale.ROOT);
        Pages p = new Pages().open("list").open("ROWS");
        int n = 0;
        if (!k.isEmpty())
            for (Item it : cat.byId.values())
                if (it.ini.startsWith(k) || it.name.toUpperCase(Locale.ROOT).contains(k)) {
                    n++;
                    p.open("foobar").element("id", it.id).element("name", it.name).element("img", img(it)).element("link", link(it))
                            .element("type", cat.channels.get(it.kind).title).close("foobar");
                }
        if (n == 0) p.open("foobar").element("id", 0).close("foobar");   // the parsers' "no result"
        return p.close("ROWS").close("list").toString();
    }

    /** HotMediasInfoXmlPullParser: hot items of the given kinds, cid = kind. */
    static String hot(Catalogue cat, Set<String> kinds) {
        Pages p = new Pages().open("list").open("ROWS");
        for (Item it : cat.byId.values())
            if (it.hot && kinds.contains(it.kind))
                p.open("foobar").element("id", it.id).element("name", it.name).element("img", img(it)).element("link", link(it))
                        .element("cid", it.kind).close("foobar");
        return p.close("ROWS").close("list").toString();
    }

    // ---- other-version on-demand browser ---------------------------------------------------
    /** ResourceXmlPullParser: the five channels. */
    static String resources(Catalogue cat) {
        Pages p = new Pages().open("list");
        for (Channel ch : cat.channels.values()) p.open("foobar").element("name", ch.title).element("url", GUOZI + ch.id + "/").close("foobar");
        return p.close("list").toString();
    }

    /** ResourceClassInSortXmlPullParser: categories grouped by filter; the group name is the first attribute. */
    static String inSort(Catalogue cat, Channel ch) {
        Pages p = new Pages().open("list");
        for (String f : Catalogue.FILTERS) {
            p.open("class", "name", FILTER_NAMES.get(f), "filter", f);
            for (Cat c : cat.cats(ch, f)) p.open("foobar").element("name", c.name()).element("url", GUOZI + ch.id + "/" + c.slug() + "/1").close("foobar");
            p.close("class");
        }
        return p.close("list").toString();
    }

    // ---- users -----------------------------------------------------------------------------
    /** LoginResponseXmlPullParser: channel 0 = live favourites URL, channel 1 = on-demand favourites URL. */
    static String login(User u) {
        Pages p = new Pages().open("response");
        if (u == null) return p.empty("header", "flag", "false").close("response").toString();
        return p.empty("header", "flag", "true").empty("channel", "uid", u.uid(), "type", "zhibo", "url", FAV + u.uid() + "/live")
                .empty("channel", "uid", u.uid(), "type", "dianbo", "url", FAV + u.uid() + "/vod").close("response").toString();
    }

    /** UserFavoriteOnlineXmlPullParser. */
    static String favVod(List<Map<String, String>> favs) {
        Pages p = new Pages().open("content");
        synchronized (favs) {
            for (Map<String, String> f : favs)
                p.empty("channel", "tid", f.get("tid"), "name", f.get("name"), "img", f.get("img"), "type", f.get("type"), "createtime", f.get("createtime"));
        }
        return p.close("content").toString();
    }

    /** UserFavoriteRadioXmlPullParser: favourite TV categories; src gets "&classes=<id>" appended by the app. */
    static String favLive(Catalogue cat, User u) {
        Pages p = new Pages().open("content");
        if (u != null)
            for (String id : u.lives())
                p.empty("channel", "id", id, "name", cat.tvClasses.getOrDefault(id, id), "img", cat.tvServer + "icon/class" + id + ".png",
                        "src", cat.tvServer + "interface.php?mod=Android");
        return p.close("content").toString();
    }

    // ---- live TV ---------------------------------------------------------------------------
    /** TvListXmlPullParser: header, all categories, then the selected channels (relative URLs). */
    static String tvList(Catalogue cat, java.util.function.Predicate<TvChannel> keep) {
        Pages p = new Pages().open("tvlist").empty("header", "server", cat.tvServer);
        cat.tvClasses.forEach((id, name) -> p.empty("class", "id", id, "name", name));
        for (TvChannel c : cat.tv)
            if (keep.test(c))
                p.empty("channel", "id", c.id(), "cid", c.cls(), "type", c.cls(), "name", c.name(), "src", "live.php?id=" + c.id(),
                        "icon", "icon/" + c.id() + ".png", "epg", "epg.php?id=" + c.id(), "himg", "img/" + c.id() + ".jpg", "tn", c.tn());
        return p.close("tvlist").toString();
    }

    /** listXmlPullParser (other version): header plus channels with replay. */
    static String myList(Catalogue cat) {
        Pages p = new Pages().open("list").empty("header", "server", cat.tvServer);
        for (TvChannel c : cat.tv)
            p.empty("channel", "id", c.id(), "cid", c.cls(), "name", c.name(), "icon", "icon/" + c.id() + ".png",
                    "epg", "epg.php?id=" + c.id(), "src", "live.php?id=" + c.id(), "replay", "replay.php?id=" + c.id());
        return p.close("list").toString();
    }

    static String epg(List<String[]> guide) {
        Pages p = new Pages().open("epg");
        for (String[] g : guide) p.empty("program", "time", g[0], "name", g.length > 1 ? g[1] : "");
        return p.close("epg").toString();
    }

    static String update(int version, String name) {
        return new Pages().open("update").element("versioncode", version).element("name", name).element("url", APK + name + ".apk").close("update").toString();
    }

    static String ok() { return new Pages().element("result", "ok").toString(); }
}

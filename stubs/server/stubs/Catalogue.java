// Stand-in for the vendor's content servers: the catalogue (read from stubs/catalogue.xml) that
// every answer of ContentServer is computed from. Immutable once loaded.
package stubs;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class Catalogue {
    static final List<String> FILTERS = List.of("type", "year", "area", "star");

    record Cat(String filter, String slug, String name) {}

    static final class Item {
        String id, kind, name, ini;
        final Map<String, List<String>> cats = new HashMap<>();   // filter -> slugs
        final Map<String, String> attrs = new HashMap<>();        // remaining attributes
        List<String> sites;
        int eps, frags;
        boolean hot;
        LocalDate start;
        int step;

        String attr(String k, String def) { String v = attrs.get(k); return v == null || v.isEmpty() ? def : v; }
        LocalDate date(int ep) { return start.plusDays((long) step * (ep - 1)); }
    }

    static final class Channel {
        String id, title;
        int classid;
        final List<Cat> declared = new ArrayList<>();
        final List<Item> items = new ArrayList<>();
    }

    record Subject(String id, String name, String ch, String filter, String slug) {}
    record User(String name, String pwd, String uid, List<String[]> favs, List<String> lives) {}
    record TvChannel(String id, String cls, String name, String tn, boolean rec, List<String[]> guide) {}

    final Map<String, Channel> channels = new LinkedHashMap<>();
    final Map<String, Item> byId = new LinkedHashMap<>();
    final List<Subject> subjects = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, List<String>> clarity = new HashMap<>();
    final Map<String, String> tvClasses = new LinkedHashMap<>();
    final List<TvChannel> tv = new ArrayList<>();
    String tvServer, apk;
    int versionCode;

    static Catalogue load(Path file) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).getDocumentElement();
        Catalogue c = new Catalogue();
        c.versionCode = Integer.parseInt(attr(root, "versioncode", "1"));
        c.apk = attr(root, "apk", "update");
        int frags = Integer.parseInt(attr(root, "frags", "2"));
        for (Element e : kids(root, "clarity")) c.clarity.put(e.getAttribute("site"), words(e.getAttribute("keys")));
        for (Element ce : kids(root, "channel")) {
            Channel ch = new Channel();
            ch.id = ce.getAttribute("id");
            ch.title = ce.getAttribute("title");
            ch.classid = Integer.parseInt(ce.getAttribute("classid"));
            c.channels.put(ch.id, ch);
            for (Element e : kids(ce, "c")) ch.declared.add(new Cat(e.getAttribute("f"), e.getAttribute("s"), e.getAttribute("n")));
            for (Element ie : kids(ce, "item")) {
                int count = Integer.parseInt(attr(ie, "count", "0"));
                for (int i = 0; i < Math.max(count, 1); i++) {
                    Item it = new Item();
                    it.kind = ch.id;
                    it.id = count == 0 ? ie.getAttribute("id") : String.valueOf(Long.parseLong(ie.getAttribute("id")) + i);
                    it.name = ie.getAttribute("name") + (count == 0 ? "" : " " + (i + 1));
                    it.ini = ie.getAttribute("ini") + (count == 0 ? "" : String.valueOf(i + 1));
                    for (String f : FILTERS) it.cats.put(f, words(ie.getAttribute(f)));
                    it.hot = "1".equals(ie.getAttribute("hot"));
                    it.sites = words(attr(ie, "sites", ce.getAttribute("sites")));
                    it.eps = Integer.parseInt(attr(ie, "eps", attr(ce, "eps", "1")));
                    it.frags = Integer.parseInt(attr(ie, "frags", ch.id.equals("film") ? String.valueOf(frags) : "1"));
                    String start = attr(ie, "start", ce.getAttribute("start"));
                    if (!start.isEmpty()) {
                        it.start = LocalDate.parse(start);
                        it.step = Integer.parseInt(attr(ie, "step", attr(ce, "step", "7")));
                    }
                    for (String k : List.of("score", "dir", "len", "comm", "lang", "drama", "desc")) it.attrs.put(k, ie.getAttribute(k));
                    ch.items.add(it);
                    if (c.byId.put(it.id, it) != null) throw new IllegalStateException("duplicate item id " + it.id);
                }
            }
        }
        for (Element e : kids(root, "subject"))
            c.subjects.add(new Subject(e.getAttribute("id"), e.getAttribute("name"), e.getAttribute("ch"), e.getAttribute("f"), e.getAttribute("s")));
        for (Element ue : kids(root, "user")) {
            List<String[]> favs = new ArrayList<>();
            for (Element f : kids(ue, "fav")) favs.add(new String[] {f.getAttribute("tid"), f.getAttribute("time")});
            List<String> lives = new ArrayList<>();
            for (Element l : kids(ue, "live")) lives.add(l.getAttribute("id"));
            c.users.put(ue.getAttribute("name"), new User(ue.getAttribute("name"), ue.getAttribute("pwd"), ue.getAttribute("uid"), favs, lives));
        }
        for (Element te : kids(root, "tv")) {
            c.tvServer = te.getAttribute("server");
            for (Element e : kids(te, "class")) c.tvClasses.put(e.getAttribute("id"), e.getAttribute("name"));
            Map<String, List<String[]>> guides = new HashMap<>();
            for (Element g : kids(te, "guide")) {
                List<String[]> progs = new ArrayList<>();
                for (String p : g.getTextContent().split("\\|"))
                    if (!p.isBlank()) progs.add(p.trim().split(" ", 2));
                guides.put(g.getAttribute("id"), progs);
            }
            for (Element e : kids(te, "ch")) {
                int count = Integer.parseInt(attr(e, "count", "0")), first = Integer.parseInt(attr(e, "first", "1"));
                for (int i = 0; i < Math.max(count, 1); i++) {
                    String id = String.valueOf(Integer.parseInt(e.getAttribute("id")) + i);
                    String name = e.getAttribute("name") + (count == 0 ? "" : String.valueOf(first + i));
                    List<String[]> guide = e.hasAttribute("guide") ? guides.getOrDefault(e.getAttribute("guide"), List.of()) : null;
                    c.tv.add(new TvChannel(id, e.getAttribute("cls"), name, attr(e, "tn", "1"), "1".equals(e.getAttribute("rec")), guide));
                }
            }
        }
        return c;
    }

    /** The categories of a channel's items for one filter: declared ones in order, then the others by first use. */
    List<Cat> cats(Channel ch, String filter) {
        Set<String> used = new LinkedHashSet<>();
        for (Item it : ch.items) used.addAll(it.cats.getOrDefault(filter, List.of()));
        List<Cat> out = new ArrayList<>();
        for (Cat c : ch.declared)
            if (c.filter.equals(filter) && used.remove(c.slug)) out.add(c);
        for (String s : used) out.add(new Cat(filter, s, s));
        return out;
    }

    Cat cat(Channel ch, String filter, String slug) {
        for (Cat c : cats(ch, filter)) if (c.slug.equals(slug)) return c;
        return null;
    }

    /** Display names of an item's categories of one filter, space separated. */
    String names(Item it, String filter) {
        Channel ch = channels.get(it.kind);
        StringBuilder sb = new StringBuilder();
        for (String s : it.cats.getOrDefault(filter, List.of())) {
            Cat c = cat(ch, filter, s);
            sb.append(sb.length() > 0 ? " " : "").append(c == null ? s : c.name);
        }
        return sb.toString();
    }

    List<Item> items(Channel ch, String filter, String slug) {
        List<Item> out = new ArrayList<>();
        for (Item it : ch.items) if (it.cats.getOrDefault(filter, List.of()).contains(slug)) out.add(it);
        return out;
    }

    /** Fresh favourites state, uid -> records (tid, name, img, type, createtime), as kept in memory by the server. */
    Map<String, List<Map<String, String>>> initialFavourites() {
        Map<String, List<Map<String, String>>> m = new java.util.concurrent.ConcurrentHashMap<>();
        for (User u : users.values()) {
            List<Map<String, String>> l = Collections.synchronizedList(new ArrayList<>());
            for (String[] f : u.favs) {
                Item it = byId.get(f[0]);
                if (it != null) l.add(Map.of("tid", it.id, "name", it.name, "img", Pages.img(it), "type", it.kind, "createtime", f[1]));
            }
            m.put(u.uid, l);
        }
        return m;
    }

    private static String attr(Element e, String k, String def) { String v = e.getAttribute(k); return v.isEmpty() ? def : v; }

    private static List<String> words(String s) { return s == null || s.isBlank() ? List.of() : List.of(s.trim().split("\\s+")); }

    private static List<Element> kids(Element e, String tag) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element el && el.getTagName().equals(tag)) out.add(el);
        return out;
    }
}

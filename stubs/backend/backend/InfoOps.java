package backend;

import static backend.Backend.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * News, freehold and upcoming projects (GetFeedDetails) and public notifications (GETSPFM_NOTIFICATIONS_GET).
 * Data: data/info.xml, News rows (Date "today-N", Image a name served at /images/NAME), Project rows
 * (Feed freehold|upcoming, Show N hides one, Gallery names, Units "KEY=VALUE;...", GPoint "lat,long")
 * and Notification rows (Scheduled "today-N"; ones scheduled later than today are not yet sent).
 * Projects keep the indentation the screens read by position (ITEM and GPOINT children 1 and 3).
 */
final class InfoOps {
    static void register(Map<String, Op> ops) {
        ops.put("GetFeedDetails", InfoOps::feed);
        ops.put("GETSPFM_NOTIFICATIONS_GET", InfoOps::notifications);
    }

    static final String DAY = "yyyy-MM-dd";

    /** Rows of table whose date field is today or earlier, newest first. */
    static List<Map<String, String>> sent(Req r, String table, String field) {
        String today = date("today", DAY);
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> row : r.data("info").rows(table)) if (date(row.get(field), DAY).compareTo(today) <= 0) l.add(row);
        l.sort(Comparator.comparing((Map<String, String> row) -> date(row.get(field), DAY)).reversed());
        return l;
    }

    static String image(Req r, String name) { return name == null || name.isEmpty() ? "" : r.backend.base() + "/images/" + name; }

    static String feed(Req r) {
        String option = r.p("sOption").trim().toLowerCase();
        StringBuilder b = new StringBuilder("\n<ROOT>\n");
        int n = 0;
        if (option.equals("news")) {
            for (Map<String, String> row : sent(r, "News", "Date")) {
                b.append("  <ITEM>").append(el("TITLE", row.get("Title"))).append(el("DESCRIPTION", row.get("Description")))
                        .append(el("IMAGE", image(r, row.get("Image")))).append(el("DATE", date(row.get("Date"), "dd MMM yyyy"))).append("</ITEM>\n");
                n++;
            }
        } else if (option.equals("freehold") || option.equals("upcoming")) {
            for (Map<String, String> p : r.data("info").where("Project", "Feed", option)) {
                if ("N".equalsIgnoreCase(p.get("Show"))) continue;
                b.append("  <PROJECT>\n    ").append(el("TITLE", p.get("Title"))).append(el("SUMMARY", p.get("Summary")))
                        .append(el("DESCRIPTION", p.get("Description"))).append(el("LINK", p.get("Link")))
                        .append(el("IMAGE", image(r, p.get("Image")))).append(el("SHOW", p.getOrDefault("Show", "Y")))
                        .append(el("BUILDING_NAME", p.get("Building"))).append(el("LEAD_TYPE", p.get("LeadType")))
                        .append(el("PROJECT_TYPE", p.get("ProjectType"))).append(el("CURRENT_USAGE", p.get("Usage")))
                        .append(el("LOCATION", p.get("Location"))).append(el("CATEGORY", p.get("Category"))).append("\n    <GALLERY>");
                for (String g : p.getOrDefault("Gallery", "").split("\\s+")) if (!g.isEmpty()) b.append(el("IMG", image(r, g)));
                b.append("</GALLERY>\n    <UNIT_TYPE>\n");
                for (String u : p.getOrDefault("Units", "").split(";")) {
                    int i = u.indexOf('=');
                    if (i > 0) b.append(pair("      ", "ITEM", "KEY", u.substring(0, i).trim(), "VALUE", u.substring(i + 1).trim()));
                }
                b.append("    </UNIT_TYPE>\n");
                String[] g = p.getOrDefault("GPoint", "").split(",");
                if (g.length == 2) b.append(pair("    ", "GPOINT", "LAT", g[0].trim(), "LONG", g[1].trim()));
                b.append("  </PROJECT>\n");
                n++;
            }
        } else {
            return table1("Invalid feed option " + r.p("sOption"));
        }
        if (n == 0) return table1(option.equals("news") ? "No news found" : "No projects found");
        return b.append("</ROOT>\n").toString();
    }

    /** &lt;tag&gt; with two children, each on its own indented line (read by childNodes.item(1) and item(3)). */
    static String pair(String in, String tag, String k1, String v1, String k2, String v2) {
        return in + "<" + tag + ">\n" + in + "  " + el(k1, v1) + "\n" + in + "  " + el(k2, v2) + "\n" + in + "</" + tag + ">\n";
    }

    /** The notifications sent so far (scheduled today or earlier), newest first; none is an empty result. */
    static String notifications(Req r) {
        StringBuilder b = new StringBuilder();
        for (Map<String, String> row : sent(r, "Notification", "Scheduled"))
            b.append("<Return>").append(el("NOTIF_DESCR", row.get("Text"))).append(el("SCHEDULE_DATE", date(row.get("Scheduled"), "yyyy-MM-dd'T'09:30:00+0400")))
                    .append(el("TITLE", row.get("Title"))).append("</Return>");
        return b.toString();
    }
}

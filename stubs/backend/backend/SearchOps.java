/*
 * Registers handlers that answer the property-search operations from the rows of data/search.xml
 * and write prospects and enquiries back into that data. Each building's units are grouped by unit
 * type into one row per group. It also imitates the Google Maps Directions API over plain HTTP,
 * with a route built only from the two coordinates rather than a route on real roads.
 */
package backend;

import static backend.Backend.*;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Property search: area counts and special offers, the filter parameters, building lists (by area,
 * special offers, filter), unit details, the properties map, the e-mail enquiry (prospect partner and
 * enquiry), and the directions service the directions map reads (plain HTTP, see {@link #directions}).
 * Data: data/search.xml (and the freehold and upcoming projects of data/info.xml, which enquiries may
 * name). Lists group a building's units by unit type (one BldgList row per group).
 */
final class SearchOps {
    static void register(Map<String, Op> ops) {
        ops.put("GetMS_PrSearchAreaCountNSpecialOffers", r -> areas(r, false));
        ops.put("GetMS_PrSearchSpecialOffers", r -> areas(r, true));
        ops.put("GetMS_PrSearchAreaBldgList", r -> areaList(r, false));
        ops.put("GetMS_PrSearchSpecialOfferBldgList", r -> areaList(r, true));
        ops.put("GetMS_PrSearchAreaBldgListFilter", SearchOps::filter);
        ops.put("GetMS_PropertySearchParameter", SearchOps::parameters);
        ops.put("GetMS_PrSearchUnitInfo", SearchOps::unitInfo);
        ops.put("GetMS_PrSearchMapDetails", SearchOps::mapDetails);
        ops.put("SetSPFM_CreateProspectPartner", SearchOps::prospect);
        ops.put("SetSPFM_CreateEnquiryOfPartner", SearchOps::enquiry);
    }

    static final String[] ROW = {"Id", "Intreno", "Xwetext", "ZzcurrUsageEn", "ZzunitType", "UnitDesc", "NoRooms", "Unitprice", "Measvalue",
            "EsrvStat", "GrpSgenr", "GrpNamEn", "GrpGisInfo", "Doctype", "Component", "Url", "OfferEn", "MinMeasvalue", "MaxMeasvalue",
            "MinUnitprice", "MaxUnitprice", "ZzflUnitNo", "MinOldPrice", "MaxOldPrice", "DealPriceDisplay", "CreatedDate", "ZzRank", "Sgenr",
            "Bukrs", "Swenr", "ZzcurrUsage", "Invalid"};

    /** "Res"/"RES" → RES, "Com"/"COM" → COM, anything else "" (both). */
    static String type(String t) {
        t = t.trim().toUpperCase(Locale.ROOT);
        return t.equals("RES") || t.equals("COM") ? t : "";
    }

    static Data d(Req r) { return r.data("search"); }

    static String link(Req r, String v) { return v != null && v.startsWith("/") ? r.backend.base() + v : v == null ? "" : v; }

    static List<Map<String, String>> buildings(Req r, String type) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> b : d(r).rows("Building")) if (type.isEmpty() || type.equals(b.get("Zzrotype"))) l.add(b);
        return l;
    }

    static List<Map<String, String>> units(Req r, Map<String, String> building) { return d(r).where("Unit", "GrpSgenr", building.get("GrpSgenr")); }

    static Map<String, String> unitType(Req r, String code) { return d(r).find("UnitType", "UnitType", code); }

    static boolean offer(Map<String, String> u) { return !u.get("OfferEn").isEmpty(); }

    static double num(String s) { return Backend.num(s); }

    static String n(double v) { return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v); }

    /** Area rows with their building counts, and the special offers; offersOnly counts just the buildings with offers. */
    static String areas(Req r, boolean offersOnly) {
        String type = type(r.p("sPrType"));
        StringBuilder areas = new StringBuilder(), offers = new StringBuilder();
        List<Map<String, String>> sorted = new ArrayList<>(d(r).rows("Area"));
        sorted.sort(Comparator.comparing(a -> a.get("Xwetext")));
        for (Map<String, String> a : sorted) {
            int count = 0;
            for (Map<String, String> b : buildings(r, type))
                if (b.get("Swenr").equals(a.get("Swenr")) && units(r, b).stream().anyMatch(u -> !offersOnly || offer(u))) count++;
            if (count > 0) areas.append("<AreaCounts>").append(el("bldgcount", String.valueOf(count))).append(el("Xwetext", a.get("Xwetext")))
                    .append(el("Swenr", a.get("Swenr"))).append("</AreaCounts>");
        }
        for (Map<String, String> b : buildings(r, type))
            for (Map<String, String> u : units(r, b))
                if (offer(u)) offers.append(xml("SpecialOffers", row(r, b, List.of(u), u.get("Intreno")), null, "Intreno", "Xwetext",
                        "ZzcurrUsageEn", "ZzunitType", "UnitDesc", "NoRooms", "Unitprice", "Measvalue", "EsrvStat", "GrpSgenr", "GrpNamEn", "GrpGisInfo",
                        "Doctype", "Component", "Url", "OfferEn", "ZzflUnitNo", "MinOldPrice", "MaxOldPrice", "DealPriceDisplay", "Swenr"));
        return areas.toString() + offers;
    }

    /** One BldgList row for a group of units of one type in one building. */
    static Map<String, String> row(Req r, Map<String, String> b, List<Map<String, String>> us, String id) {
        Map<String, String> u = us.get(0), t = unitType(r, u.get("UnitType")), a = d(r).find("Area", "Swenr", b.get("Swenr"));
        double minP = Double.MAX_VALUE, maxP = 0, minS = Double.MAX_VALUE, maxS = 0, minO = Double.MAX_VALUE, maxO = 0;
        String offer = "", created = "", deal = "";
        for (Map<String, String> x : us) {
            double p = num(x.get("Unitprice")), s = num(x.get("Measvalue")), o = x.get("OldPrice").isEmpty() ? p : num(x.get("OldPrice"));
            minP = Math.min(minP, p); maxP = Math.max(maxP, p); minS = Math.min(minS, s); maxS = Math.max(maxS, s);
            minO = Math.min(minO, o); maxO = Math.max(maxO, o);
            if (offer.isEmpty()) offer = x.get("OfferEn");
            if (!x.get("OldPrice").isEmpty()) deal = "X";
            if (x.get("CreatedDate").compareTo(created) > 0) created = x.get("CreatedDate");
        }
        List<Map<String, String>> images = d(r).where("Image", "GrpSgenr", b.get("GrpSgenr"));
        return Data.row("Id", id, "Intreno", u.get("Intreno"), "Xwetext", a.get("Xwetext"), "ZzcurrUsageEn", t.get("ZzcurrUsageEn"),
                "ZzunitType", t.get("UnitType"), "UnitDesc", t.get("UnitDescription"), "NoRooms", t.get("ZznoRooms"), "Unitprice", n(minP),
                "Measvalue", n(minS), "EsrvStat", u.get("EsrvStat"), "GrpSgenr", b.get("GrpSgenr"), "GrpNamEn", b.get("GrpNamEn"),
                "GrpGisInfo", b.get("GrpGisInfo"), "Doctype", images.isEmpty() ? "" : images.get(0).get("Doctype"),
                "Component", images.isEmpty() ? "" : images.get(0).get("Component"), "Url", link(r, b.get("Url")), "OfferEn", offer,
                "MinMeasvalue", n(minS), "MaxMeasvalue", n(maxS), "MinUnitprice", n(minP), "MaxUnitprice", n(maxP), "ZzflUnitNo", u.get("ZzflUnitNo"),
                "MinOldPrice", n(minO), "MaxOldPrice", n(maxO), "DealPriceDisplay", deal, "CreatedDate", created + "T10:00:00+0400",
                "ZzRank", t.get("ZzRank"), "Sgenr", b.get("Sgenr"), "Bukrs", b.get("Bukrs"), "Swenr", b.get("Swenr"),
                "ZzcurrUsage", t.get("ZzcurrUsage"), "Invalid", "", "EnglishText", b.get("EnglishText"), "ZbookStatus", u.get("ZbookStatus"));
    }

    /** BldgList rows: the units that pass the test, grouped per building and unit type, in data order. */
    static String list(Req r, String type, java.util.function.BiPredicate<Map<String, String>, Map<String, String>> keep) {
        StringBuilder out = new StringBuilder();
        int id = 0;
        for (Map<String, String> b : buildings(r, type)) {
            Map<String, List<Map<String, String>>> groups = new LinkedHashMap<>();
            for (Map<String, String> u : units(r, b)) if (keep.test(b, u)) groups.computeIfAbsent(u.get("UnitType"), k -> new ArrayList<>()).add(u);
            for (List<Map<String, String>> g : groups.values()) out.append(xml("BldgList", row(r, b, g, String.valueOf(++id)), null, ROW));
        }
        return out.toString();
    }

    static String areaList(Req r, boolean offersOnly) {
        String swenr = r.p("Swenr").trim();
        return list(r, type(r.p("sPrType")), (b, u) -> b.get("Swenr").equals(swenr) && (!offersOnly || offer(u)));
    }

    /** Texts of the descendants named tag of the parameter element (e.g. oGrpSgenr/clsGrpSgenr/GrpSgenr). */
    static Set<String> codes(Req r, String param, String tag) {
        Set<String> s = new HashSet<>();
        Element e = r.el(param);
        if (e == null) return s;
        NodeList l = e.getElementsByTagNameNS("*", tag);
        for (int i = 0; i < l.getLength(); i++) if (!l.item(i).getTextContent().trim().isEmpty()) s.add(l.item(i).getTextContent().trim());
        return s;
    }

    static boolean in(String v, String min, String max) {
        double x = num(v);
        return (min.trim().isEmpty() || x >= num(min)) && (max.trim().isEmpty() || x <= num(max));
    }

    /** Usage, unit types, projects, areas, price and size ranges (empty = any) and special offers only. */
    static String filter(Req r) {
        String usage = r.p("ZzcurrUsage").trim();
        Set<String> types = codes(r, "oZzunitType", "UnitType"), groups = codes(r, "oGrpSgenr", "GrpSgenr"), areas = codes(r, "oSwenr", "Swenr");
        boolean offers = "true".equalsIgnoreCase(r.p("SpecialOffer").trim());
        return list(r, type(r.p("sPrType")), (b, u) -> (usage.isEmpty() || usage.equals(unitType(r, u.get("UnitType")).get("ZzcurrUsage")))
                && (types.isEmpty() || types.contains(u.get("UnitType"))) && (groups.isEmpty() || groups.contains(b.get("GrpSgenr")))
                && (areas.isEmpty() || areas.contains(b.get("Swenr"))) && in(u.get("Unitprice"), r.p("MinUnitprice"), r.p("MaxUnitprice"))
                && in(u.get("Measvalue"), r.p("MinAreavalue"), r.p("MaxAreavalue")) && (!offers || offer(u)));
    }

    /** The filter screen's choices for a property type; a signed-in header must be a valid session. */
    static String parameters(Req r) {
        if (!r.anonymous()) r.session();
        String type = type(r.p("propertyType"));
        StringBuilder out = new StringBuilder();
        Set<String> areas = new LinkedHashSet<>();
        for (Map<String, String> b : buildings(r, type)) {
            areas.add(b.get("Swenr"));
            out.append("<Building>").append(el("GrpNameArb", b.get("GrpNameArb"))).append(el("GrpNameEng", b.get("GrpNamEn")))
                    .append(el("GrpSgenr", b.get("GrpSgenr"))).append(el("Sgenr", b.get("Sgenr"))).append(el("Swenr", b.get("Swenr")))
                    .append(el("Xgetxt", b.get("GrpNamEn"))).append("</Building>");
        }
        for (Map<String, String> a : d(r).rows("Area"))
            if (areas.contains(a.get("Swenr"))) out.append("<Location>").append(el("Xwetext", a.get("Xwetext"))).append(el("Swenr", a.get("Swenr"))).append("</Location>");
        for (Map<String, String> t : d(r).rows("ROType"))
            if (type.isEmpty() || type.equals(t.get("Zzrotype"))) out.append(xml("ROType", t, null, "Description", "DescriptionAr", "Zzrotype"));
        out.append(xml("Status", d(r).rows("Status"), null, "Bukrs", "EsrvStat", "EsrvStatAr", "Estat"));
        Set<String> usages = new LinkedHashSet<>();
        for (Map<String, String> t : d(r).rows("UnitType"))
            if (type.isEmpty() || type.equals(t.get("Zzrotype"))) {
                out.append("<Unit>").append(el("UnitDescAr", t.get("UnitDescAr"))).append(el("UnitDescription", t.get("UnitDescription")))
                        .append(el("UnitType", t.get("UnitType"))).append(el("ZzcurrUsage", t.get("ZzcurrUsage"))).append(el("ZzcurrUsageAr", t.get("ZzcurrUsageAr")))
                        .append(el("ZzcurrUsageEn", t.get("ZzcurrUsageEn"))).append(el("ZznoRooms", t.get("ZznoRooms"))).append(el("Zzrotype", t.get("Zzrotype"))).append("</Unit>");
                usages.add(t.get("ZzcurrUsage") + "|" + t.get("Zzrotype"));
            }
        for (String u : usages)
            out.append("<UnitType_curr>").append(el("ZzcurrUsage", u.split("\\|")[0])).append(el("Zztype", u.split("\\|")[1])).append("</UnitType_curr>");
        return out.toString();
    }

    /** The unit type group of a building (Intreno names the unit shown first), its building's images and agents. */
    static String unitInfo(Req r) {
        String type = type(r.p("sPrType"));
        Map<String, String> b = d(r).find("Building", "GrpSgenr", r.p("GrpSgenr").trim());
        List<Map<String, String>> us = new ArrayList<>();
        if (b != null && (type.isEmpty() || type.equals(b.get("Zzrotype"))))
            for (Map<String, String> u : units(r, b)) if (u.get("UnitType").equals(r.p("ZzunitType").trim())) us.add(u);
        if (us.isEmpty()) return table1("The unit details are not available");
        us.sort(Comparator.comparing(u -> !u.get("Intreno").equals(r.p("Intreno").trim())));
        StringBuilder out = new StringBuilder(xml("UnitInfo", row(r, b, us, us.get(0).get("Intreno")), null, "Id", "Intreno", "Xwetext",
                "ZzcurrUsageEn", "ZzunitType", "UnitDesc", "NoRooms", "Unitprice", "Measvalue", "EsrvStat", "GrpSgenr", "GrpNamEn", "GrpGisInfo",
                "EnglishText", "OfferEn", "MinMeasvalue", "MaxMeasvalue", "MinUnitprice", "MaxUnitprice", "ZzflUnitNo", "MinOldPrice", "MaxOldPrice",
                "DealPriceDisplay", "Sgenr", "Bukrs", "ZbookStatus"));
        for (Map<String, String> i : d(r).where("Image", "GrpSgenr", b.get("GrpSgenr")))
            out.append("<ImageList>").append(el("Doctype", i.get("Doctype"))).append(el("Component", i.get("Component"))).append(el("Url", link(r, i.get("Url")))).append("</ImageList>");
        for (Map<String, String> a : d(r).where("Agent", "Sgenr", b.get("Sgenr"))) out.append(xml("AgentInfo", a, null, "Id", "Swenr", "EmpResp", "Sgenr", "Name", "Mobile", "Link1", "Link2"));
        return out.toString();
    }

    /** One PropertyMap row per building of the type: its place, image and cheapest / dearest unit type. */
    static String mapDetails(Req r) {
        StringBuilder out = new StringBuilder();
        for (Map<String, String> b : buildings(r, type(r.p("sPrType")))) {
            List<Map<String, String>> us = new ArrayList<>(units(r, b));
            if (us.isEmpty()) continue;
            us.sort(Comparator.comparingDouble(u -> num(u.get("Unitprice"))));
            Map<String, String> lo = us.get(0), hi = us.get(us.size() - 1);
            out.append(xml("PropertyMap", Data.row("Xwetext", d(r).find("Area", "Swenr", b.get("Swenr")).get("Xwetext"), "GrpSgenr", b.get("GrpSgenr"),
                    "Swenr", b.get("Swenr"), "GrpNamEn", b.get("GrpNamEn"), "GrpGisInfo", b.get("GrpGisInfo"), "Url", link(r, b.get("Url")),
                    "MinUnitDesc", unitType(r, lo.get("UnitType")).get("UnitDescription"), "MaxUnitDesc", unitType(r, hi.get("UnitType")).get("UnitDescription"),
                    "MinZzunitType", lo.get("UnitType"), "MaxZzunitType", hi.get("UnitType"), "MinUnitprice", lo.get("Unitprice"),
                    "MaxUnitprice", hi.get("Unitprice")), null));
        }
        return out.toString();
    }

    // ---- e-mail enquiry ---------------------------------------------------------------------------

    /** A visitor's prospect partner; the enquiry captcha (sTag "enquiry") is checked. A refusal keeps an empty Enquiry row. */
    static String prospect(Req r) {
        String first = r.p("sFirstName").trim(), last = r.p("sLastName").trim(), email = r.p("sEmail").trim(), mobile = r.p("sMobile").trim(), msg = null;
        if (!r.backend.checkCaptcha(r.p("sDeviceID").trim(), "enquiry", r.p("sCaptcha"))) msg = "Enquire@Invalid captcha, please try again";
        else if (first.isEmpty() || last.isEmpty()) msg = "Enquire@Please enter your name";
        else if (!email.matches("[A-Za-z0-9._-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) msg = "Enquire@Please provide a valid Email id";
        else if (!mobile.matches("[0-9]{12}")) msg = "Enquire@Please provide a valid Mobile number";
        if (msg != null) return "<Enquiry>" + el("sEnquiryRequest", "") + "</Enquiry>" + error(msg);
        String partner = String.valueOf(5000001 + d(r).rows("Prospect").size()), sid = random("0123456789abcdef", 32);
        d(r).add("Prospect", Data.row("Partner", partner, "FirstName", first, "LastName", last, "EMail", email, "Mobile", mobile, "SID", sid,
                "Created", date("now", "yyyy-MM-dd HH:mm:ss")));
        return "<Enquiry>" + el("sEnquiryRequest", partner) + "</Enquiry><Session>" + el("SID", sid) + "</Session>";
    }

    /**
     * An enquiry on a unit by a tenant (signed-in header) or a prospect (PartnerID only); the unit's building and area must match,
     * or, for a freehold or upcoming project, its building name, location and unit type.
     */
    static String enquiry(Req r) {
        String partner;
        if (!r.user.isEmpty() || !r.password.isEmpty()) partner = r.session().get("Partner");
        else {
            Map<String, String> p = r.partner.trim().isEmpty() ? null : d(r).find("Prospect", "Partner", r.partner.trim());
            if (p == null) return error("Enquire@Partner not found");
            partner = p.get("Partner");
        }
        if (!partner.equals(r.p("sPartnerID").trim())) throw new Raw("251");
        Map<String, String> b = d(r).find("Building", "GrpSgenr", r.p("sBldgNo").trim());
        if (b == null ? !project(r, r.p("sBldgNo").trim(), r.p("sLocation").trim(), r.p("sUnitType").trim())
                : !b.get("Swenr").equals(r.p("sLocation").trim()) || unitType(r, r.p("sUnitType").trim()) == null)
            return error("Enquire@The property of the enquiry is not known");
        String message = r.p("sMessage").trim().replaceAll("^\\[(.*)\\]$", "$1");
        if (message.isEmpty()) return error("Enquire@Please enter Message");
        String no = String.valueOf(7000001 + d(r).rows("Enquiry").size());
        d(r).add("Enquiry", Data.row("EnquiryNo", no, "Partner", partner, "ROType", r.p("sROType"), "Usage", r.p("sCurUasge"), "UnitType", r.p("sUnitType"),
                "Location", r.p("sLocation"), "Building", r.p("sBldgNo").trim(), "FlatUnit", r.p("sFlatUnit"), "Message", message, "UnitPrice", r.p("sUnitPrice"),
                "LoggedIn", r.p("bUserAlreadyLoggedIn"), "Created", date("now", "yyyy-MM-dd HH:mm:ss")));
        return esc(no);
    }

    /** A shown freehold or upcoming project (data/info.xml) named by its building, at its location, offering the unit type (a key of its Units). */
    static boolean project(Req r, String building, String location, String unit) {
        for (Map<String, String> p : r.data("info").where("Project", "Building", building))
            if (p.get("Location").equals(location) && !"N".equalsIgnoreCase(p.get("Show")))
                for (String u : p.getOrDefault("Units", "").split(";")) if (u.split("=")[0].trim().equals(unit)) return true;
        return false;
    }

    // ---- directions (GET /maps/api/directions/xml?origin=lat,lng&destination=lat,lng&mode=driving) ----------

    /** A route of three steps: along the latitude, then the longitude, then the last stretch; addresses from the nearest building or area. */
    static String directions(Backend backend, String query) {
        Map<String, String> q = new HashMap<>();
        // Only origin and destination are read from the query, and mode and any other parameter
        // are ignored. The reply is therefore always a driving route, whereas the Google service
        // also honours modes such as walking or transit.
        if (query != null) for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        // Origin and destination must each be a "lat,lng" pair. The Google service also accepts
        // addresses or place names and geocodes them, but here any text that does not parse as two
        // numbers gives INVALID_REQUEST.
        double[] from = point(q.get("origin")), to = point(q.get("destination"));
        if (from == null || to == null) return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><DirectionsResponse><status>INVALID_REQUEST</status></DirectionsResponse>";
        // Instead of following roads, the path is an L: north or south to the destination's
        // latitude at the origin's longitude, then east or west. The last step covers the final
        // tenth of the longitude gap. For example, from (25.0, 55.0) to (25.1, 55.2) the turn is
        // (25.1, 55.0) and near is (25.1, 55.18).
        double[] turn = {to[0], from[1]}, near = {to[0], from[1] + (to[1] - from[1]) * 0.9};
        String dest = place(backend, to);
        StringBuilder steps = new StringBuilder();
        steps.append(step(from, turn, "Head <b>" + (to[0] >= from[0] ? "north" : "south") + "</b>"));
        steps.append(step(turn, near, "Turn <b>" + ((to[0] >= from[0]) == (to[1] >= from[1]) ? "right" : "left") + "</b> and continue <b>"
                + (to[1] >= from[1] ? "east" : "west") + "</b>"));
        steps.append(step(near, to, "Continue to <b>" + esc(dest.split(",")[0]) + "</b><div>Destination will be on the right</div>"));
        // Distance is the sum of the two legs of the L, and duration assumes a fixed 40 km/h (90
        // s, or 1.5 minutes, per km) with no traffic. For example, 2 km gives a distance value of
        // 2000, a duration value of 180 and the text "3 mins", and the minutes text is never below
        // 1.
        double km = km(from, turn) + km(turn, to);
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><DirectionsResponse><status>OK</status><route><summary>" + esc(dest.split(",")[0])
                + "</summary><leg>" + steps + "<duration><value>" + Math.round(km * 90) + "</value><text>" + Math.max(1, Math.round(km * 1.5))
                + " mins</text></duration><distance><value>" + Math.round(km * 1000) + "</value><text>" + String.format(Locale.ROOT, "%.1f km", km)
                + "</text></distance>" + loc("start_location", from) + loc("end_location", to) + el("start_address", place(backend, from))
                + el("end_address", dest) + "</leg></route></DirectionsResponse>";
    }

    static double[] point(String s) {
        try {
            String[] p = s.split(",");
            return new double[] {Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (RuntimeException e) { return null; }
    }

    static double km(double[] a, double[] b) {
        double dy = (a[0] - b[0]) * 111.2, dx = (a[1] - b[1]) * 111.2 * Math.cos(Math.toRadians((a[0] + b[0]) / 2));
        return Math.sqrt(dx * dx + dy * dy);
    }

    /** "Building, Area, Dubai" within 300 m of a building, "Area, Dubai" within 5 km, else the coordinates. */
    static String place(Backend backend, double[] p) {
        // Addresses come from the nearest building in data/search.xml, not from reverse geocoding
        // as in the Google service. Buildings whose GrpGisInfo does not parse as a point are
        // skipped, and if none is left the coordinates are returned, just as for a point more than
        // 5 km from every building.
        Map<String, String> best = null;
        double dist = Double.MAX_VALUE;
        for (Map<String, String> b : backend.data("search").rows("Building")) {
            double[] at = point(b.get("GrpGisInfo"));
            if (at != null && km(p, at) < dist) { dist = km(p, at); best = b; }
        }
        if (best == null || dist > 5) return String.format(Locale.ROOT, "%.4f, %.4f", p[0], p[1]);
        String area = backend.data("search").find("Area", "Swenr", best.get("Swenr")).get("Xwetext");
        return (dist <= 0.3 ? best.get("GrpNamEn") + ", " : "") + area + ", Dubai";
    }

    static String loc(String tag, double[] p) {
        return "<" + tag + "><lat>" + String.format(Locale.ROOT, "%.6f", p[0]) + "</lat><lng>" + String.format(Locale.ROOT, "%.6f", p[1]) + "</lng></" + tag + ">";
    }

    static String step(double[] a, double[] b, String html) {
        double km = km(a, b);
        // travel_mode is always DRIVING and the instructions are fixed phrases such as "Head
        // north", whatever the request asked for.
        return "<step><travel_mode>DRIVING</travel_mode>" + loc("start_location", a) + loc("end_location", b) + "<duration><value>"
                + Math.round(km * 90) + "</value><text>" + Math.max(1, Math.round(km * 1.5)) + " mins</text></duration>" + el("html_instructions", html)
                + "<distance><value>" + Math.round(km * 1000) + "</value><text>" + String.format(Locale.ROOT, "%.1f km", km) + "</text></distance></step>";
    }
}

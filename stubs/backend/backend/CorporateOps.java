package backend;

import static backend.Backend.*;

import java.text.SimpleDateFormat;
import java.util.*;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Service requests of units: corporate sign-in by unit (captcha tag "corp"), request list, catalogue,
 * new request, attachments/messages of a request and a new message. The app sends these without a
 * session (visitors); a signed-in tenant reaches them with the functional location of a lease.
 * Data: data/corporate.xml (Unit, Categories, Request, Attachment, Message rows).
 */
final class CorporateOps {
    static final String[] LIST = {"REQUEST_NO", "PROCESS_TYPE", "POSTING_DATE", "PROCESS_TYPE_DESC", "CATEGORY_CODE", "CATEGORY_DESC",
            "SUB_CATEGORY_CODE", "SUB_CATEGORY_DESC", "BUILDING_NO", "RENTAL_UNIT", "MOBILE_NO", "CALLER_NO", "STATUS", "PRIORITY", "FEEDBACK",
            "REOPEN", "FEEDBACK_VALUE", "NOC_INOC_AMT", "SD_PAID"};
    static final String[] CAT = {"MANDT", "SEGMENT_TYPE", "PROCESS_TYPE", "TYPE_DESC_EN", "TYPE_DESC_AR", "CATEGORY1", "CAT1_DESC_EN",
            "CAT1_DESC_AR", "CATEGORY2", "CAT2_DESC_EN", "CAT2_DESC_AR", "NOC_FEE_X", "NO_DISPLAY", "EMP_RESP"};
    static final String[] ATT = {"FILE_NAME", "MIMETYPE", "FILE_SIZE", "OBJTYPE", "CLASS", "OBJID", "FILE_CONTENT", "FILE_DESC"};

    static void register(Map<String, Op> ops) {
        ops.put("GETSPFM_VALIDATE_CORP_TENANT", CorporateOps::validate);
        ops.put("GETSPFM_CORP_TENANT_SRLIST", CorporateOps::list);
        ops.put("GetSPFM_CategoriesMaintenance", CorporateOps::categories);
        ops.put("SetSPFM_CreateSRCorpTenant", CorporateOps::create);
        ops.put("GetSPFM_AttachmentsOfSRCorpTenant", CorporateOps::attachments);
        ops.put("SetSPFM_UpdateSPOfCorpTenant", CorporateOps::update);
    }

    static Data d(Req r) { return r.data("corporate"); }

    static boolean sameMobile(String a, String b) {
        String x = a.replaceAll("\\D", ""), y = b.replaceAll("\\D", "");
        return y.length() >= 7 && (x.endsWith(y.length() > 9 ? y.substring(y.length() - 9) : y) || y.endsWith(x.length() > 9 ? x.substring(x.length() - 9) : x));
    }

    /** Captcha, then the unit by building and flat, then its e-mail and mobile; a refusal is Table1/Message only. */
    static String validate(Req r) {
        if (!r.backend.checkCaptcha(r.p("sDeviceID").trim(), "corp", r.p("sCaptcha"))) return table1("Invalid captcha, please try again");
        Map<String, String> u = null;
        for (Map<String, String> x : d(r).rows("Unit"))
            if (x.get("Building").equalsIgnoreCase(r.p("sBuilding").trim()) && x.get("RentalUnit").equalsIgnoreCase(r.p("sRentalUnit").trim())) u = x;
        if (u == null) return table1("No unit was found for this building and flat number");
        if (!u.get("Email").equalsIgnoreCase(r.p("sEmail").trim()) || !sameMobile(u.get("Mobile"), r.p("sMobile")))
            return table1("The e-mail ID or mobile number does not match our records for this unit");
        // A valid unit: the Error column is null, so the row has no Error element.
        return "<ValidationTable>" + el("Name", u.get("Name")) + el("FnLoc", u.get("FnLoc")) + "</ValidationTable>";
    }

    static String list(Req r) {
        return xml("list", d(r).where("Request", "FnLoc", r.p("sFunLoc").trim()), "yyyy-MM-dd", LIST);
    }

    /** The catalogue (filtered by sSegmentType when given) and the server clock the app checks appointments against. */
    static String categories(Req r) {
        String seg = r.p("sSegmentType").trim();
        StringBuilder b = new StringBuilder();
        for (Map<String, String> c : d(r).rows("Categories"))
            if (seg.isEmpty() || seg.equalsIgnoreCase(c.get("SEGMENT_TYPE")) || "ALL".equals(c.get("SEGMENT_TYPE"))) b.append(xml("Categories", c, null, CAT));
        return b + "<CurrentDateTime>" + el("Today", date("now", "MM/dd/yyyy hh:mm:ss a")) + "</CurrentDateTime>";
    }

    /** The catalogue row of a type and sub-category (CATEGORY2), or of a category without sub-categories (CATEGORY1). */
    static Map<String, String> category(Req r, String type, String code) {
        for (Map<String, String> c : d(r).rows("Categories"))
            if (c.get("PROCESS_TYPE").equals(type) && !code.isEmpty() && code.equals(c.get("CATEGORY2"))) return c;
        for (Map<String, String> c : d(r).rows("Categories"))
            if (c.get("PROCESS_TYPE").equals(type) && code.equals(c.get("CATEGORY1")) && c.get("CATEGORY2").isEmpty()) return c;
        return null;
    }

    /** AttachFile items of FileAttach as Attachment rows; null when one is not valid Base64 or empty. */
    static List<Map<String, String>> files(Req r, String no) {
        List<Map<String, String>> l = new ArrayList<>();
        Element fa = r.el("FileAttach");
        for (Node n = fa == null ? null : fa.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element f = (Element) n;
            String name = text(child(f, "FileName")).trim(), type = text(child(f, "FileType")).trim().toLowerCase(Locale.ROOT);
            byte[] bytes;
            try { bytes = java.util.Base64.getMimeDecoder().decode(text(child(f, "FileContent")).trim()); } catch (IllegalArgumentException e) { return null; }
            if (bytes.length == 0 || name.isEmpty()) return null;
            String mime = type.equals("pdf") ? "application/pdf" : type.equals("png") ? "image/png" : type.startsWith("jp") ? "image/jpeg" : "application/octet-stream";
            l.add(Data.row("REQUEST_NO", no, "FILE_NAME", name, "MIMETYPE", mime, "FILE_SIZE", String.valueOf(bytes.length), "OBJTYPE", "BUS2000116",
                    "CLASS", "ZCRM_ATT", "OBJID", random("0123456789", 7), "FILE_CONTENT", java.util.Base64.getEncoder().encodeToString(bytes), "FILE_DESC", name));
        }
        return l;
    }

    static void message(Req r, String no, String who, String text) {
        boolean first = true;
        for (String line : text.trim().split("\\r?\\n")) {
            if (line.trim().isEmpty()) continue;
            d(r).add("Message", Data.row("REQUEST_NO", no, "TDLINE", (first ? who + ": " : "") + line.trim()));
            first = false;
        }
    }

    /** A new request on a unit (sBldg_UnitNo = functional location); the appointment must lie within the next 49 hours. */
    static String create(Req r) {
        Map<String, String> u = d(r).find("Unit", "FnLoc", r.p("sBldg_UnitNo").trim());
        if (u == null) return error("Request New Service@Unknown unit");
        Map<String, String> c = category(r, r.p("sCategoryID").trim(), r.p("sSubCategory").trim());
        if (c == null) return error("Request New Service@Please select a valid category and sub-category");
        if (r.p("sMobile").replaceAll("\\D", "").length() < 7) return error("Request New Service@Please provide a valid mobile number");
        String when = r.p("sAppointmentDate").trim() + " " + r.p("sAppointmentTime").trim();
        if (c.get("TYPE_DESC_EN").equals("Maintenance")) {
            Date t;
            try { t = new SimpleDateFormat("M/d/yyyy hh:mm:ss a", Locale.US).parse(when); } catch (Exception e) { t = null; }
            long now = System.currentTimeMillis();
            if (t == null) return error("Request New Service@Please select the preferred date and time");
            if (t.getTime() < now || t.getTime() > now + 49 * 3600_000L) return error("Request New Service@The appointment must be within the next 48 hours");
        }
        long max = 8000010000L;
        for (Map<String, String> q : d(r).rows("Request")) max = Math.max(max, Long.parseLong(q.get("REQUEST_NO")));
        String no = String.valueOf(max + 1);
        List<Map<String, String>> files = files(r, no);
        if (files == null) return error("Request New Service@An attachment could not be read");
        boolean sub = !c.get("CATEGORY2").isEmpty();
        d(r).add("Request", Data.row("FnLoc", u.get("FnLoc"), "REQUEST_NO", no, "PROCESS_TYPE", c.get("PROCESS_TYPE"), "POSTING_DATE", date("today", "yyyy-MM-dd"),
                "PROCESS_TYPE_DESC", c.get("TYPE_DESC_EN"), "CATEGORY_CODE", c.get("CATEGORY1"), "CATEGORY_DESC", c.get("CAT1_DESC_EN"),
                "SUB_CATEGORY_CODE", sub ? c.get("CATEGORY2") : "", "SUB_CATEGORY_DESC", sub ? c.get("CAT2_DESC_EN") : "", "BUILDING_NO", u.get("Building"),
                "RENTAL_UNIT", u.get("RentalUnit"), "MOBILE_NO", r.p("sMobile").trim(), "CALLER_NO", r.p("sCallerID").trim(), "STATUS", "New", "PRIORITY", "3",
                "FEEDBACK", "", "REOPEN", "", "FEEDBACK_VALUE", "", "NOC_INOC_AMT", "0.00", "SD_PAID", "", "Partner", r.p("sPartnerID").trim(), "Appointment", when));
        for (Map<String, String> f : files) d(r).add("Attachment", f);
        message(r, no, u.get("Name"), r.p("sMessage"));
        return esc(no);
    }

    static String attachments(Req r) {
        Map<String, String> q = d(r).find("Request", "REQUEST_NO", r.p("sServiceRequest").trim());
        String type = r.p("sProcessType").trim();
        if (q == null || (!type.isEmpty() && !type.equals(q.get("PROCESS_TYPE")))) return error("Ticket Details@Service request not found");
        return xml("Attachments", d(r).where("Attachment", "REQUEST_NO", q.get("REQUEST_NO")), null, ATT)
                + xml("Message", d(r).where("Message", "REQUEST_NO", q.get("REQUEST_NO")), null, "TDLINE");
    }

    /** A new message (and files) on an open request; a signed-in caller's header must be valid. */
    static String update(Req r) {
        Map<String, String> t = r.anonymous() ? null : r.tenant();
        Map<String, String> q = d(r).find("Request", "REQUEST_NO", r.p("sTransactionID").trim());
        if (q == null) return error("Request Service@Service request not found");
        if ("Closed".equalsIgnoreCase(q.get("STATUS"))) return error("Request Service@This service request is closed");
        List<Map<String, String>> files = files(r, q.get("REQUEST_NO"));
        if (files == null) return error("Request Service@An attachment could not be read");
        if (r.p("sMessage").trim().isEmpty() && files.isEmpty()) return error("Request Service@Please enter a message");
        for (Map<String, String> f : files) d(r).add("Attachment", f);
        Map<String, String> u = d(r).find("Unit", "FnLoc", q.get("FnLoc"));
        message(r, q.get("REQUEST_NO"), t != null ? t.get("BpName") : u != null ? u.get("Name") : "Customer", r.p("sMessage"));
        return esc(q.get("REQUEST_NO"));
    }
}

package backend;

import static backend.Backend.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Partner details: read, contact-detail update and identity-document change requests.
 * Data: data/profile.xml Profile rows (one per partner) plus the users.xml Partner row (name, type,
 * e-mail, mobile); ChangeRequest rows are added to data/profile.xml by SetSPFM_ChangeRequest.
 */
final class ProfileOps {
    /** The Table1 fields, in the order of the app's own SetSPFM_UpdatePartnerDetails record. */
    static final String[] FIELDS = {"PARTNER", "BP_NAME", "ARABIC_NAME", "TYPE", "TITLE_MEDI", "NATIONALITY", "NATIO_TEXT", "EMIRATES_NO",
            "EMIRATES_EXP_DATE", "VISA_NO", "VISA_EXP_DATE", "PASSPORT_NO", "PASSPORT_EXP_DATE", "TRADE_NO", "TRADE_EXP_DATE", "SOCIAL_NO",
            "SOCIAL_EXP_DATE", "TAX_NUMBER", "ADDRESS1", "ADDRESS2", "CITY", "POSTAL_CODE", "COUNTRY", "MOBILE_NO", "HOME_NO", "OFFICE_NO",
            "LANDLINE_NO", "FAX_NO", "EMAIL_ID", "PREF_LANG", "PREF_LANG_TEXT", "EMER_CONT_NO", "ZZEMER_CONT_NM", "ZZCONT_MODE", "CONT_MODE_TEXT"};
    /** What a tenant may change through SetSPFM_UpdatePartnerDetails (identity data goes through a change request). */
    static final String[] CONTACT = {"ADDRESS1", "ADDRESS2", "CITY", "POSTAL_CODE", "HOME_NO", "OFFICE_NO", "FAX_NO", "PREF_LANG_TEXT",
            "EMER_CONT_NO", "ZZEMER_CONT_NM"};
    static final String[] MODES = {"", "Mobile Phone", "Email", "Mobile Phone and Email"};
    static final String EMAIL = "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}";

    static void register(Map<String, Op> ops) {
        ops.put("GetSPFM_PartnerDetails", ProfileOps::details);
        ops.put("SetSPFM_UpdatePartnerDetails", ProfileOps::update);
        ops.put("SetSPFM_ChangeRequest", ProfileOps::changeRequest);
    }

    /** The signed-in partner's rows (users Partner, profile Profile); another partner's number answers "251". */
    static Map<String, String>[] rows(Req r, String partner) {
        Map<String, String> u = r.session();
        if (!partner.trim().isEmpty() && !partner.trim().equals(u.get("Partner"))) throw new Raw("251");
        @SuppressWarnings("unchecked")
        Map<String, String>[] rows = new Map[] {r.backend.partner(u.get("Partner")), r.data("profile").find("Profile", "PARTNER", u.get("Partner"))};
        if (rows[1] == null) rows[1] = r.data("profile").add("Profile", Data.row("PARTNER", u.get("Partner")));
        return rows;
    }

    static String details(Req r) {
        Map<String, String>[] p = rows(r, r.p("sPartnerID"));
        Map<String, String> row = new LinkedHashMap<>();
        for (String f : FIELDS) row.put(f, p[1].getOrDefault(f, ""));
        row.put("BP_NAME", p[0].get("BpName"));
        row.put("ARABIC_NAME", p[0].get("ArabicName"));
        row.put("TYPE", p[0].get("Type"));
        row.put("TITLE_MEDI", p[0].get("Title"));
        row.put("MOBILE_NO", p[0].get("Mobile"));
        row.put("EMAIL_ID", p[0].get("EMail"));
        row.put("PREF_LANG", "Arabic".equals(row.get("PREF_LANG_TEXT")) ? "A" : "E");
        row.put("ZZCONT_MODE", String.valueOf(Math.max(0, java.util.Arrays.asList(MODES).indexOf(row.get("CONT_MODE_TEXT")))));
        return xml("Table1", row, "yyyy-MM-dd");
    }

    static boolean expired(String date) {
        String d = date(date, "yyyy-MM-dd");
        return d != null && !d.isEmpty() && LocalDate.parse(d).isBefore(LocalDate.now());
    }

    /** Stores the contact details of the xmlPartner record; "false" while the stored identity documents have expired. */
    static String update(Req r) {
        Element t;
        try {
            Element set = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(r.p("xmlPartner").trim().getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            t = child(set, "Table1");
        } catch (Exception e) {
            return error("The partner details could not be read");
        }
        if (t == null) return error("The partner details could not be read");
        Map<String, String> in = new LinkedHashMap<>();
        for (Node n = t.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) in.put(name((Element) n), n.getTextContent().trim());
        Map<String, String>[] p = rows(r, in.getOrDefault("PARTNER", ""));
        String email = in.getOrDefault("EMAIL_ID", ""), mobile = in.getOrDefault("MOBILE_NO", "");
        int mode = (int) num(in.get("ZZCONT_MODE"));
        if (in.getOrDefault("ADDRESS1", "").isEmpty() || in.getOrDefault("CITY", "").isEmpty()) return error("Please provide the address and city");
        if (!mobile.matches("\\+?[0-9 -]{7,15}")) return error("Please provide a valid mobile number");
        if (!email.isEmpty() ? !email.matches(EMAIL) : mode >= 2) return error("Please provide a valid e-mail ID");
        if ("1".equals(p[0].get("Type")) ? expired(p[1].get("PASSPORT_EXP_DATE")) || expired(p[1].get("VISA_EXP_DATE"))
                : expired(p[1].get("TRADE_EXP_DATE"))) return "false";
        for (String f : CONTACT) if (in.containsKey(f) && !"null".equals(in.get(f))) p[1].put(f, in.get(f));
        if (mode >= 1 && mode <= 3) p[1].put("CONT_MODE_TEXT", MODES[mode]);
        p[0].put("Mobile", mobile);
        p[0].put("EMail", email);
        p[1].put("Updated", date("now", "yyyy-MM-dd HH:mm:ss"));
        return "true";
    }

    static final String[] CR_PARAMS = {"sEmiratesID", "sEmiratesExpiry", "sPassportNo", "sPassportExpiry", "sVisaNo", "sVisaExpiry"};
    static final String[] CR_FIELDS = {"EMIRATES_NO", "EMIRATES_EXP_DATE", "PASSPORT_NO", "PASSPORT_EXP_DATE", "VISA_NO", "VISA_EXP_DATE"};
    static final String[] CR_NAMES = {"Emirates ID", "Emirates ID expiry", "Passport number", "Passport expiry", "Visa number", "Visa expiry"};

    /** Records a request to change the identity documents; changed expiry dates must be real dates after today. */
    static String changeRequest(Req r) {
        Map<String, String>[] p = rows(r, r.p("sPartnerID"));
        Map<String, String> cr = Data.row("Partner", p[0].get("Partner"));
        boolean changed = false;
        for (int i = 0; i < 6; i++) {
            String v = r.p(CR_PARAMS[i]).trim(), old = date(p[1].getOrDefault(CR_FIELDS[i], ""), "yyyy-MM-dd");
            if (v.equals(old)) continue;
            if (i % 2 == 1 && !v.isEmpty()) {
                try {
                    if (!LocalDate.parse(v).isAfter(LocalDate.now())) return error("The new " + CR_NAMES[i] + " must be a date after today");
                } catch (Exception e) {
                    return error("Please enter " + CR_NAMES[i] + " as a valid date");
                }
            }
            cr.put(CR_FIELDS[i] + "_OLD", old);
            cr.put(CR_FIELDS[i], v);
            changed = true;
        }
        if (!changed) return error("The details are the same as those on record; nothing to change");
        String no = "CR-" + String.format("%06d", r.data("profile").rows("ChangeRequest").size() + 1);
        cr.put("Number", no);
        cr.put("Status", "Pending");
        cr.put("Created", date("now", "yyyy-MM-dd HH:mm:ss"));
        r.data("profile").add("ChangeRequest", cr);
        return esc("Your change request " + no + " has been submitted. Please bring the original documents to our customer service centre.");
    }
}

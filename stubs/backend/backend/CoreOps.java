package backend;

import static backend.Backend.*;

import java.util.Map;

/** Service status, push-device registration, logout and captchas. Data: data/core.xml (Status, Device rows). */
final class CoreOps {
    static void register(Map<String, Op> ops) {
        ops.put("GET_SERVICE_STATUS", CoreOps::status);
        ops.put("SETSPFM_NOTIFICAIONS_DEVICE_IDS", CoreOps::device);
        ops.put("setAD_logoutUser", CoreOps::logout);
        ops.put("generateCaptcha", CoreOps::captcha);
    }

    /** Status row of data/core.xml; code "2" with UpdateMsg when sVersion is older than MinVersion; NotificationStatus per sMacID. */
    static String status(Req r) {
        Map<String, String> s = r.data("core").first("Status");
        String code = s.get("StatusCode"), msg = s.get("StatusMsg"), min = s.getOrDefault("MinVersion", ""), v = r.p("sVersion").trim();
        if ("1".equals(code) && !min.isEmpty() && !v.isEmpty() && older(v, min)) {
            code = "2";
            msg = s.get("UpdateMsg");
        }
        Map<String, String> dev = r.p("sMacID").isEmpty() ? null : r.data("core").find("Device", "MacID", r.p("sMacID"));
        String notify = dev == null ? s.get("NotificationStatus") : "X".equalsIgnoreCase(dev.get("PrivateMsgAllowed")) ? "1" : "0";
        String base = r.backend.base();
        return "<Status>" + el("StatusCode", code) + el("StatusMsg", msg) + el("NotificationStatus", notify) + el("WSPath", link(base, s.get("WSPath")))
                + el("SV", s.get("SV")) + el("SurveyStatus", s.get("SurveyStatus")) + el("SurveyMsg", s.get("SurveyMsg"))
                + el("SurveyPath", link(base, s.get("SurveyPath"))) + el("LiveChatStatus", s.get("LiveChatStatus"))
                + el("LiveChatMsg", s.get("LiveChatMsg")) + el("LiveChatPathAndroid", link(base, s.get("LiveChatPathAndroid")))
                + el("FAQStatus", s.get("FAQStatus")) + el("FAQLink", link(base, s.get("FAQLink"))) + el("TNCStatus", s.get("TNCStatus"))
                + el("TNCLink", link(base, s.get("TNCLink"))) + "</Status>";
    }

    /** Paths in the data starting with "/" are served by this backend. */
    static String link(String base, String v) { return v != null && v.startsWith("/") ? base + v : v; }

    static boolean older(String v, String min) {
        String[] a = v.split("\\."), b = min.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            double x = i < a.length ? num(a[i]) : 0, y = i < b.length ? num(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    /** Stores sPrivateMsgAllowed per sMACID; anonymous calls register the device, signed-in ones also link the partner. */
    static String device(Req r) {
        Map<String, String> u = r.anonymous() ? null : r.session();
        String mac = r.p("sMACID").trim();
        if (mac.isEmpty()) return error("Device ID is required");
        Map<String, String> d = r.data("core").find("Device", "MacID", mac);
        if (d == null) d = r.data("core").add("Device", Data.row("MacID", mac, "Partner", ""));
        d.put("DeviceID", r.p("sDeviceID"));
        d.put("Platform", r.p("sPlatform"));
        d.put("PrivateMsgAllowed", r.p("sPrivateMsgAllowed").trim());
        if (u != null) d.put("Partner", u.get("Partner"));
        d.put("Updated", date("now", "yyyy-MM-dd HH:mm:ss"));
        return "Device Information is Updated Successfully";
    }

    static String logout(Req r) {
        Map<String, String> u = r.session();
        u.remove("SID");
        u.put("LastLogout", date("now", "yyyy-MM-dd HH:mm:ss"));
        return esc("User " + u.get("UserID") + " logged out successfully");
    }

    /** A new captcha text per sDeviceID and sTag (forgotPass, reg, corp, login, enquiry); checked by Backend.checkCaptcha. */
    static String captcha(Req r) {
        String dev = r.p("sDeviceID").trim();
        if (dev.isEmpty()) return error("Captcha@Device ID is required");
        return esc(r.backend.issueCaptcha(dev, r.p("sTag").trim()));
    }
}

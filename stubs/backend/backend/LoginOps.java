package backend;

import static backend.Backend.*;

import java.util.Map;

/**
 * Sign-in, forgotten user ID / password (captcha + OTP), registration and password change.
 * Data: data/users.xml, Partner rows (tenants) and User rows (accounts, one per partner).
 * State in Backend.memo: "otp:P" / "otpAt:P" / "otpTries:P" per partner, "valid:P" after GetSPWS_ValidateUser.
 */
final class LoginOps {
    static final long OTP_MS = 10 * 60_000, VALID_MS = 15 * 60_000;

    static void register(Map<String, Op> ops) {
        ops.put("GetAD_AuthenticateUser", LoginOps::authenticate);
        ops.put("GETSPFM_SAVE_LOGIN_CHK_BROWSER", LoginOps::browser);
        ops.put("SetAD_ForgotUserID", LoginOps::forgotUser);
        ops.put("SetAD_ForgotPassword", LoginOps::forgotPassword);
        ops.put("SetAD_ForgotPasswordOTP_PartnerID", LoginOps::otpPassword);
        ops.put("GetSPWS_ValidateUser", LoginOps::validate);
        ops.put("SetAD_CheckAndCreateUser", LoginOps::create);
        ops.put("SetAD_ChangePassword", LoginOps::changePassword);
    }

    static String now() { return date("now", "yyyy-MM-dd HH:mm:ss"); }

    static String p(Req r, String... names) {
        for (String n : names) if (!r.p(n).trim().isEmpty()) return r.p(n).trim();
        return r.partner.trim();
    }

    static Map<String, String> userOf(Req r, String partner) { return r.data("users").find("User", "Partner", partner); }

    static void mail(Req r, Map<String, String> partner, String subject, String text) {
        r.backend.mails.add(Data.row("To", partner.get("EMail"), "Mobile", partner.get("Mobile"), "Subject", subject, "Text", text));
        // A person running the app reads the OTP and the user ID here.
        System.out.println("Mail to " + partner.get("EMail") + " (" + partner.get("Mobile") + "): " + subject + "\n" + text);
    }

    static String mask(String email) {
        int at = email.indexOf('@');
        return at < 2 ? email : email.charAt(0) + "****" + email.substring(at - 1);
    }

    /** Server password policy: 8+ chars, upper, lower, digit, special, no space; not the user ID, not the current one. */
    static boolean policy(String pw, Map<String, String> u, String userId) {
        return pw.matches("(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])(?=.*[#?!@$%^&*-])\\S{8,}") && !pw.equalsIgnoreCase(userId)
                && (u == null || !pw.equals(u.get("Password")));
    }

    static String authenticate(Req r) {
        String id = r.p("sUserID").isEmpty() ? r.user : r.p("sUserID"), pw = r.p("sPassword").isEmpty() ? r.password : r.p("sPassword");
        Map<String, String> u = r.backend.user(id);
        if (u == null || !u.get("Password").equals(pw)) return error("Sign in@Invalid user ID or password");
        // The enquiry's registered tab signs in with the captcha it was shown (tag "login").
        if (!r.p("sCaptcha").isEmpty() && !r.backend.checkCaptcha(r.p("sDeviceID"), "login", r.p("sCaptcha"))) return error("Sign in@Invalid captcha");
        if ("X".equals(u.get("Locked"))) return error("Sign in@Your account is locked, please contact customer service");
        Map<String, String> t = r.backend.partner(u.get("Partner"));
        String sid = random("0123456789abcdef", 32);
        u.put("SID", sid);
        u.put("LastLogin", now());
        u.put("LastDevice", r.p("sDeviceID"));
        return "<User>" + el("ArabicName", t.get("ArabicName")) + el("BpName", t.get("BpName")) + el("PrefLang", t.get("PrefLang"))
                + el("Title", t.get("Title")) + el("Type", t.get("Type")) + el("DgUser", u.get("DgUser")) + el("EMail", t.get("EMail"))
                + el("LmUser", u.get("LmUser")) + el("Mobile", t.get("Mobile")) + el("pmUser", u.get("pmUser"))
                + el("tenantNumber", t.get("Partner")) + el("EidPassport", t.get("EidPassport")) + "</User><Session>" + el("SID", sid) + "</Session>";
    }

    /** Records the device/browser of the sign-in (users data, Login rows) and answers a BAPI-style Return row. */
    static String browser(Req r) {
        Map<String, String> u = r.session();
        String partner = r.p("sPartnerID").trim().isEmpty() ? u.get("Partner") : r.p("sPartnerID").trim();
        if (!partner.equals(u.get("Partner"))) throw new Raw("251");
        Data d = r.data("users");
        d.add("Login", Data.row("Partner", partner, "UserID", u.get("UserID"), "UserAgent", r.p("sUserAgent"), "Browser", r.p("sBrowser"),
                "Version", r.p("sVersion"), "OS", r.p("sOS"), "OSBit", r.p("sOSBit"), "Time", now()));
        String n = String.valueOf(d.rows("Login").size());
        return xml("Return", Data.row("TYPE", "S", "ID", "ZESRV", "NUMBER", "000", "MESSAGE", "Login details saved for partner " + partner,
                "LOG_NO", n, "LOG_MSG_NO", "000000", "MESSAGE_V1", r.p("sUserAgent"), "MESSAGE_V2", r.p("sBrowser"), "MESSAGE_V3", r.p("sVersion"),
                "MESSAGE_V4", r.p("sOS"), "PARAMETER", "", "ROW", "0", "FIELD", "", "SYSTEM", "ESRV"), null);
    }

    /** Mails the user ID to the partner's registered e-mail. */
    static String forgotUser(Req r) {
        String pid = p(r, "sPartnerID");
        Map<String, String> t = r.backend.partner(pid), u = t == null ? null : userOf(r, pid);
        if (t == null) return error("Forgot User ID@Tenant Id does not exists");
        if (u == null) return error("Forgot User ID@No user is registered for this Tenant Number");
        mail(r, t, "Your User ID", "Your User ID is " + u.get("UserID"));
        return "<MailSent>" + el("Status", "Forgot User ID@Your User ID has been sent to your registered e-mail address") + "</MailSent>";
    }

    /** Checks partner, e-mail and the forgotPass captcha (not on a resend), then issues an OTP. */
    static String forgotPassword(Req r) {
        String pid = p(r, "sPartnerID"), email = r.p("sEMailID").trim();
        boolean resend = "true".equalsIgnoreCase(r.p("bResend").trim());
        Map<String, String> t = r.backend.partner(pid);
        if (t == null) return error("Forgot Password@Tenant Number does not exist");
        if (!email.equalsIgnoreCase(t.get("EMail"))) return error("Forgot Password@The e-mail ID does not match our records");
        if (userOf(r, pid) == null) return error("Forgot Password@No user is registered for this Tenant Number");
        if (resend ? r.backend.memo.get("otpAt:" + pid) == null : !r.backend.checkCaptcha(r.p("sDeviceID").trim(), "forgotPass", r.p("sCaptcha")))
            return error(resend ? "Forgot Password@Please request a new OTP" : "Forgot Password@Invalid captcha, please try again");
        String otp = random("0123456789", 6);
        r.backend.memo.put("otp:" + pid, otp);
        r.backend.memo.put("otpAt:" + pid, String.valueOf(System.currentTimeMillis()));
        r.backend.memo.put("otpTries:" + pid, "0");
        mail(r, t, "Password reset OTP", "Your one time password is " + otp);
        return "<MailSent>" + el("Status", "An OTP has been sent to your registered e-mail address " + mask(t.get("EMail")) + " and mobile number") + "</MailSent>";
    }

    /** Checks the OTP issued by SetAD_ForgotPassword (10 minutes, 3 tries) and sets the new password. */
    static String otpPassword(Req r) {
        String pid = p(r, "sPartnerID"), otp = r.backend.memo.get("otp:" + pid), pw = r.p("sNewPassword");
        Map<String, String> u = r.backend.partner(pid) == null ? null : userOf(r, pid);
        if (u == null) return error("Invalid Tenant Number");
        long at = Long.parseLong(r.backend.memo.getOrDefault("otpAt:" + pid, "0"));
        if (otp == null || System.currentTimeMillis() - at > OTP_MS) return error("The OTP has expired, please request a new one");
        if (!otp.equals(r.p("sOTP").trim())) {
            int tries = Integer.parseInt(r.backend.memo.getOrDefault("otpTries:" + pid, "0")) + 1;
            r.backend.memo.put("otpTries:" + pid, String.valueOf(tries));
            if (tries >= 3) r.backend.memo.remove("otp:" + pid);
            return error(tries >= 3 ? "Invalid OTP. Please request a new one" : "Invalid OTP");
        }
        if (!policy(pw, u, u.get("UserID"))) return error("The password does not meet the password policy requirements");
        r.backend.memo.remove("otp:" + pid);
        r.backend.memo.remove("otpAt:" + pid);
        u.put("Password", pw);
        return "<PasswordChanged>" + el("Status", "Password has been changed successfully") + "</PasswordChanged>";
    }

    /** validate: 0 = unknown partner or bad captcha, 1 = partner known but details refused, 2 = valid (then SetAD_CheckAndCreateUser may run). */
    static String validate(Req r) {
        String pid = p(r, "sPartner", "sPartnerID"), email = r.p("sEMail").trim(), mobile = r.p("sMobile").replaceAll("\\D", "");
        Map<String, String> t = r.backend.partner(pid);
        String v = "0", msg = null;
        if (!r.backend.checkCaptcha(r.p("sDeviceID").trim(), "reg", r.p("sCaptcha"))) msg = "Register@Invalid captcha, please try again";
        else if (t == null) msg = "Register@Tenant Number does not exist";
        else {
            v = "1";
            String tm = t.get("Mobile").replaceAll("\\D", "");
            if (userOf(r, pid) != null) msg = "Register@A user is already registered for this Tenant Number";
            else if (email.isEmpty() && mobile.isEmpty()) msg = "Register@Please provide your registered e-mail ID or mobile number";
            else if (!email.isEmpty() && !email.equalsIgnoreCase(t.get("EMail"))) msg = "Register@The e-mail ID does not match our records";
            else if (!mobile.isEmpty() && !(mobile.length() >= 7 && tm.endsWith(mobile.length() > 9 ? mobile.substring(mobile.length() - 9) : mobile)))
                msg = "Register@The mobile number does not match our records";
            else v = "2";
        }
        String out = "<Validation>" + el("validate", v) + "</Validation>";
        if (msg != null) return out + error(msg);
        String sid = random("0123456789abcdef", 32);
        r.backend.memo.put("valid:" + pid, System.currentTimeMillis() + "|" + sid);
        return out + "<Session>" + el("SID", sid) + "</Session>";
    }

    /** Creates the account of a partner validated in the last 15 minutes; the new user can then sign in. */
    static String create(Req r) {
        String pid = p(r, "sPartner", "sPartnerID"), id = r.p("sUserID").trim(), pw = r.p("sPwd"), valid = r.backend.memo.get("valid:" + pid);
        Map<String, String> t = r.backend.partner(pid);
        String msg = null;
        if (t == null) msg = "Register@Tenant Number does not exist";
        else if (valid == null || System.currentTimeMillis() - Long.parseLong(valid.split("\\|")[0]) > VALID_MS) msg = "Register@Please validate your details first";
        else if (!id.matches("[A-Za-z][A-Za-z0-9_.-]{4,24}")) msg = "Register@Invalid User ID";
        else if (r.backend.user(id) != null) msg = "Register@User ID already exists, please choose another one";
        else if (userOf(r, pid) != null) msg = "Register@A user is already registered for this Tenant Number";
        else if (!policy(pw, null, id)) msg = "Register@The password does not meet the password policy requirements";
        // Partner-level refusals come as Table1/Message, the directory's own (user ID, password) as Error/ErrorMsg.
        if (msg != null) return msg.contains("User ID") || msg.contains("password") ? error(msg) : table1(msg);
        r.backend.memo.remove("valid:" + pid);
        r.data("users").add("User", Data.row("UserID", id, "Password", pw, "Partner", pid, "pmUser", "", "DgUser", "", "LmUser", "", "Created", now()));
        mail(r, t, "Registration", "Your user " + id + " has been created");
        return "User Created Successfully";
    }

    /** Checks the session and the current password; policy failures come back as Table1/InnerException. */
    static String changePassword(Req r) {
        Map<String, String> u = r.session();
        if (!r.p("sUserID").trim().isEmpty() && !r.p("sUserID").trim().equalsIgnoreCase(u.get("UserID"))) throw new Raw("251");
        String pw = r.p("sNewPassword");
        if (!u.get("Password").equals(r.p("sOldPassword"))) return table1("Invalid Current Password");
        if (!policy(pw, u, u.get("UserID")))
            return "<Table1>" + el("InnerException", "The password does not meet the password policy requirements") + "</Table1>";
        u.put("Password", pw);
        return "<PasswordChanged>" + el("Status", "Password has been changed successfully") + "</PasswordChanged>";
    }
}

package backend;

import static backend.Backend.*;
import static backend.ContractOps.amt;
import static backend.ContractOps.items;
import static backend.ContractOps.partner;
import static backend.ContractOps.strip;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.*;

/**
 * Cheques (list, replacement by card, postponement), standing instructions (list, card change) and
 * ancillary units (offer, lock, rent, add to a contract). Data: data/cheques.xml (see its header);
 * leases from data/contracts.xml; payment references, confirmations and texts are ContractOps'
 * (data/tenancy.xml). A "Set" that needs a payment runs only when the reference was confirmed and
 * the gateway's own record for it is ACCEPT for the amount asked; it then marks the reference PAID.
 * Also the generic address, dynamic-table and posting-activity look-ups (registered if absent).
 */
final class ChequeOps {
    static void register(Map<String, Op> ops) {
        ops.put("GetSPFM_ChequeDetailsofCustomer", ChequeOps::cheques);
        ops.put("CHQ_REPLACE_CHARGE_AMT", ChequeOps::charges);
        ops.put("SETSPFM_PM_CHEQUE_REPLACE", ChequeOps::replace);
        ops.put("GET_PM_CHEQUE_POSTPONE", ChequeOps::postpone);
        ops.put("GetSPFM_SI_GET_LIST", ChequeOps::siList);
        ops.put("SETSPFM_PM_SI_MODIFY", ChequeOps::siModify);
        ops.put("GetSPFM_PM_GET_ANCILLARY_UNITS", ChequeOps::ancillary);
        ops.put("GETSPFM_GET_RENTCALC_ONETIME_POST", ChequeOps::rent);
        ops.put("SETSPFM_ENQ_DEQUE_Rental_Unit", ChequeOps::lock);
        ops.put("SetSPFM_PM_ANCILLARY_UNIT", ChequeOps::addUnits);
        ops.putIfAbsent("GetSPFM_RFC_COMM_ADDRESS_GET", ChequeOps::address);
        ops.putIfAbsent("GetSPFM_Get_Dyn_Table_Info", ChequeOps::dyn);
        ops.putIfAbsent("GETSPFM_GET_Post_Activity_Amount", ChequeOps::postActivity);
    }

    static Data d(Req r) { return r.data("cheques"); }

    static String number(Req r, String table, String prefix) { return prefix + (1001 + d(r).rows(table).size()); }

    /** The partner's cheque named by a ZESRV_CHEQUES_LIST item (ChqNum, ContractNo), or null. */
    static Map<String, String> cheque(Req r, String p, Map<String, String> item) {
        for (Map<String, String> c : d(r).where("Cheque", "Partner", p))
            if (c.get("CHQ_NUM").equals(item.get("ChqNum")) && strip(c.get("RECNNR")).equals(strip(item.get("ContractNo")))) return c;
        return null;
    }

    /** Null when the reference is the partner's, confirmed, and ACCEPTed by the gateway for amount; else why not. */
    static String paid(Req r, String p, String ref, double amount) {
        Map<String, String> pay = r.data("tenancy").find("Payment", "Ref", ref), gw = r.backend.payment(ref);
        if (pay == null || !pay.get("Partner").equals(p)) return "Payment reference " + ref + " is not valid";
        if (!"CONFIRMED".equals(pay.get("Status"))) return "Payment " + ref + " is not confirmed";
        if (gw == null || !"ACCEPT".equals(gw.get("decision"))) return "Payment " + ref + " was not authorised";
        if (amount >= 0 && Math.abs(num(gw.get("auth_amount")) - amount) >= 0.005) return "Paid amount does not match the request";
        pay.put("Status", "PAID");
        return null;
    }

    static String ret(String type, String msg, String v1) { return xml("Return", Data.row("TYPE", type, "MESSAGE", msg, "MESSAGE_V1", v1), null); }

    // ---- cheques ------------------------------------------------------------------------------

    static final String[] CHEQUE_KEYS = {"RECNNR_TEXT", "CHQ_NUM", "BANK_NAME", "CHQ_DATE", "CHQ_AMT", "STATUS", "INTER_NO", "BANK_AC_NO", "ROUTE_NO",
            "CURR", "BUKRS", "RECNNR", "REPLACE_FLAG", "SELECT", "SELECT_READ_ONLY", "OBJECT_ID", "NO_SR_X", "NO_SR_TEXT"};

    static String cheques(Req r) { return xml("Cheque", d(r).where("Cheque", "Partner", partner(r, "sPartnerID")), "yyyy-MM-dd", CHEQUE_KEYS); }

    /** Fee amount of a dynamic-table posting activity (PostActivity rows). */
    static double fee(Req r, String desc) {
        Map<String, String> a = d(r).find("PostActivity", "Code", dynValue(r, "ZESRV_PM_CHEQUE", "POSTING_ACTIVITY", desc));
        return a == null ? 0 : num(a.get("Amount"));
    }

    /** What a card replacement of the contract's PDC cheque of that amount costs: the cheque amount, the fees and, for delivery to an address (R, N), the courier. */
    static String charges(Req r) {
        String p = partner(r, ""), name = r.backend.partner(p).get("BpName");
        Map<String, String> c = null;
        for (Map<String, String> x : d(r).where("Cheque", "Partner", p))
            if (strip(x.get("RECNNR_TEXT")).equals(strip(r.p("sRecnnr"))) && "PDC".equals(x.get("STATUS")) && Math.abs(num(x.get("CHQ_AMT")) - num(r.p("sAmount"))) < 0.005) c = x;
        if (c == null || !c.get("BUKRS").equals(r.p("sBurks").trim())) return error("Contract not found");
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[] {"", "Cheque amount", amt(num(c.get("CHQ_AMT")))});
        rows.add(new String[] {dynValue(r, "ZESRV_PM_CHEQUE", "POSTING_ACTIVITY", "CHEQUE_REP_FEE"), "Cheque replacement fee", amt(fee(r, "CHEQUE_REP_FEE"))});
        if (r.p("sAddressType").trim().matches("[RN]"))
            rows.add(new String[] {"COURIER", "Courier charges", amt(num(dynValue(r, "ZESRV_PM_CHEQUE", "COURIER", "COURIER CHARGES")))});
        rows.add(new String[] {dynValue(r, "ZESRV_PM_CHEQUE", "POSTING_ACTIVITY", "KD"), "Knowledge dirham", amt(fee(r, "KD"))});
        rows.add(new String[] {dynValue(r, "ZESRV_PM_CHEQUE", "POSTING_ACTIVITY", "INNOVATION DIRHAM"), "Innovation dirham", amt(fee(r, "INNOVATION DIRHAM"))});
        StringBuilder out = new StringBuilder();
        for (String[] x : rows)
            out.append(xml("AMOUNT_DETAILS", Data.row("POST_ACTVT", x[0], "POST_ACTVT_DESC", x[1], "AMOUNT", x[2], "BELNR", "", "GJAHR",
                    date("today", "yyyy"), "AMOUNT_RONLY", "X", "CHGREASON", "", "PARTNER", p, "NAME", name), null));
        return out.toString();
    }

    /** Replaces a PDC cheque paid by card: the cheque amount plus its fees (and the courier unless collected from a branch, B) must have been paid. */
    static String replace(Req r) {
        String p = partner(r, "sPartnerId"), ref = r.p("sPaymentRefNo").trim();
        Map<String, String> item = items(r, "ZESRV_CHEQUES_LIST").stream().findFirst().orElse(new HashMap<>()), c = cheque(r, p, item);
        if (c == null || !"PDC".equals(c.get("STATUS")) || "X".equals(c.get("SELECT_READ_ONLY"))) return ret("E", "This cheque cannot be replaced", "");
        String addr = r.p("sAddrType").trim();
        double sum = num(c.get("CHQ_AMT")) + fee(r, "CHEQUE_REP_FEE") + fee(r, "KD") + fee(r, "INNOVATION DIRHAM")
                + ("B".equals(addr) ? 0 : num(dynValue(r, "ZESRV_PM_CHEQUE", "COURIER", "COURIER CHARGES")));
        if ("B".equals(addr) && d(r).find("Branch", "BRANCH_CODE", r.p("sBranchCode").trim()) == null)
            return ret("E", "Please choose the branch where the replaced cheque will be collected", "");
        String why = paid(r, p, ref, sum);
        if (why != null) return ret("E", why, "");
        String no = number(r, "Replace", "5000");
        d(r).add("Replace", Data.row("Request", no, "Partner", p, "Ref", ref, "ChqNum", c.get("CHQ_NUM"), "RECNNR", c.get("RECNNR"), "Amount", amt(sum),
                "AddrType", addr, "BranchCode", r.p("sBranchCode").trim(), "Name", r.p("sName").trim(), "Addr1", r.p("sAddr1").trim(),
                "Addr2", r.p("sAddr2").trim(), "City", r.p("sCity").trim(), "PostalCode", r.p("sPostalCode").trim(), "Phone", r.p("sPhone").trim(),
                "Time", date("now", "yyyy-MM-dd HH:mm:ss")));
        c.put("STATUS", "REPLACED");
        c.put("REPLACE_FLAG", "X");
        c.put("SELECT_READ_ONLY", "X");
        return ret("S", "Cheque " + c.get("CHQ_NUM") + " has been replaced by your card payment. Request number ", no);
    }

    /** Postpones a PDC cheque to a date at most 31 days from today, for a known reason (notes for Others), with a document. */
    static String postpone(Req r) {
        String p = partner(r, "sPartner"), reason = r.p("sReason").trim(), why = null;
        Map<String, String> c = cheque(r, p, items(r, "ZESRV_CHEQUES_LIST").stream().findFirst().orElse(new HashMap<>()));
        Map<String, String> rs = null;
        for (Map<String, String> x : d(r).where("Reason", "Process", "PM_CHQ")) if (x.get("DOMVALUE_L").equals(reason)) rs = x;
        long days = -1;
        try {
            days = ChronoUnit.DAYS.between(LocalDate.now(), new SimpleDateFormat("M/d/yyyy").parse(r.p("sDate").trim()).toInstant()
                    .atZone(java.time.ZoneId.systemDefault()).toLocalDate());
        } catch (Exception ignored) { }
        if (c == null || !"PDC".equals(c.get("STATUS")) || "X".equals(c.get("SELECT_READ_ONLY"))) why = "This cheque cannot be postponed";
        else if (days < 0 || days > 31) why = "The new date must be within 31 days from today";
        else if (rs == null) why = "Please select a reason";
        else if ("Others".equalsIgnoreCase(rs.get("DDTEXT")) && r.p("sNotes").trim().isEmpty()) why = "Please enter notes";
        else if (r.p("sContent").trim().isEmpty() || r.p("sFileName").trim().isEmpty()) why = "Please attach a document";
        if (why != null) return error(why) + table1(why);
        String no = number(r, "Postpone", "8000");
        String to = date("today+" + days, "yyyy-MM-dd");
        d(r).add("Postpone", Data.row("Request", no, "Partner", p, "ChqNum", c.get("CHQ_NUM"), "RECNNR", c.get("RECNNR"), "NewDate", to,
                "Reason", reason, "Notes", r.p("sNotes").trim(), "FileName", r.p("sFileName").trim(), "FileSize", String.valueOf(r.p("sContent").trim().length())));
        c.put("SELECT_READ_ONLY", "X");
        c.put("NO_SR_X", "X");
        c.put("NO_SR_TEXT", "Postponement to " + to + " requested (" + no + ")");
        return "<OBJECT>" + el("EV_OBJECT_ID", no) + "</OBJECT>";
    }

    // ---- standing instructions ----------------------------------------------------------------

    static final String[] SI_KEYS = {"BUKRS", "RECNNR", "RECEIPT_NO", "SI_PAYMT_TOKEN", "SI_RECURR_AMT", "SI_RECURR_FREQ", "SI_RECURR_SDATE",
            "SI_RECURR_NOI", "SI_START_DATE", "SI_DUE_DATE", "PAYMT_COMP", "PAYMT_PEND", "STATUS", "SELECTED", "ENABLE_X", "SI_PAYMT_TN_DIS",
            "WAERS", "CELL_COLOR", "SI_STATUS_HEADER", "READ_ONLY"};

    static String siList(Req r) {
        List<Map<String, String>> si = d(r).where("SI", "Partner", partner(r, "sPartnerID"));
        StringBuilder out = new StringBuilder(xml("SIList", si, "yyyy-MM-dd", SI_KEYS));
        for (Map<String, String> s : si)
            out.append(xml("PaymentDates", d(r).where("PaymentDate", "SI_PAYMT_TOKEN", s.get("SI_PAYMT_TOKEN")), "yyyy-MM-dd",
                    "SI_PAYMT_TOKEN", "INTER_NO", "PAYMT_NO", "SI_RECURR_AMT", "SI_DUE_DATE", "EVENT", "STATUS"));
        return out.toString();
    }

    /** Moves an instruction's scheduled payments to the card token registered at the gateway for the reference. */
    static String siModify(Req r) {
        String p = partner(r, "sPartnerID"), ref = r.p("sPaymentRefNo").trim(), token = r.p("sTokenNo").trim();
        Map<String, String> old = null, gw = r.backend.payment(ref);
        for (Map<String, String> s : d(r).where("SI", "Partner", p)) if (s.get("SI_PAYMT_TOKEN").equals(r.p("sPrevTokenNo").trim())) old = s;
        String why = old == null || "Modified".equals(old.get("STATUS")) ? "This standing instruction cannot be modified"
                : gw == null || token.isEmpty() || !token.equals(gw.get("payment_token")) || !gw.get("auth_code").equals(r.p("sAuthCode").trim())
                ? "The card could not be registered for reference " + ref : paid(r, p, ref, -1);
        if (why != null) return ret("E", why, "");
        String receipt = number(r, "SIChange", "RC7");
        Map<String, String> neu = new LinkedHashMap<>(old);
        old.put("STATUS", "Modified");
        old.put("SI_STATUS_HEADER", "Modified");
        old.put("READ_ONLY", "X");
        int pending = 0;
        for (Map<String, String> pd : new ArrayList<>(d(r).where("PaymentDate", "SI_PAYMT_TOKEN", old.get("SI_PAYMT_TOKEN"))))
            if ("Scheduled".equals(pd.get("EVENT"))) {
                Map<String, String> copy = new LinkedHashMap<>(pd);
                copy.put("SI_PAYMT_TOKEN", token);
                d(r).add("PaymentDate", copy);
                pd.put("EVENT", "Modified");
                pending++;
            }
        neu.putAll(Data.row("SI_PAYMT_TOKEN", token, "RECEIPT_NO", receipt, "SI_START_DATE", date("today", "yyyy-MM-dd"), "PAYMT_COMP", "0",
                "PAYMT_PEND", String.valueOf(pending), "SI_PAYMT_TN_DIS", "XXXX" + token.substring(token.length() - 4)));
        d(r).add("SI", neu);
        d(r).add("SIChange", Data.row("Receipt", receipt, "Ref", ref, "Partner", p, "Old", old.get("SI_PAYMT_TOKEN"), "New", token));
        return ret("S", "Standing instruction of contract " + strip(old.get("RECNNR")) + " now charges the new card", receipt)
                + "<PDFReceipt>" + el("PDFReceiptNO", "PDF" + receipt) + "</PDFReceipt><TransactionID>" + el("ReceiptNO", receipt) + "</TransactionID>";
    }

    // ---- ancillary units ----------------------------------------------------------------------

    static boolean flat(Map<String, String> l) { return !l.get("UNIT_TYPE").matches("Parking|Storage") && !"Inactive".equals(l.get("STATUS")); }

    /** The contract header, the partner's flats in its building and the units there that are free (not occupied, not locked by another). */
    static String ancillary(Req r) {
        String p = partner(r, "sPartnerId");
        Map<String, String> l = ContractOps.lease(r, p, r.p("sContractNo"));
        if (l == null) return ContractOps.ret("E", "Contract not found");
        boolean posted = false;
        for (Map<String, String> a : d(r).where("AncRequest", "RECNNR", l.get("RECNNR"))) posted |= num(a.get("KWD")) > 0;
        StringBuilder out = new StringBuilder(xml("Header", Data.row("BUKRS", l.get("BUKRS"), "PARTNER", p, "RECNNR", l.get("RECNNR"),
                "FROM_DATE", date(l.get("STDATE"), "yyyy-MM-dd"), "RU_DATE", date("today", "yyyy-MM-dd"), "TO_DATE", date(l.get("ENDATE"), "yyyy-MM-dd"),
                "KWD", amt(fee(r, "KD")), "KWD_POSTED", posted ? "X" : ""), null));
        for (Map<String, String> f : ContractOps.leasesOf(r, p))
            if (f.get("SGENR").equals(l.get("SGENR")) && flat(f)) out.append(xml("FlatNo", Data.row("KEY", f.get("RECNNR"), "VALUE", f.get("UNIT_NO")), null));
        Set<String> types = new LinkedHashSet<>();
        StringBuilder units = new StringBuilder();
        for (Map<String, String> u : d(r).where("AncUnit", "SGENR", l.get("SGENR")))
            if (u.get("OCCUPANT").isEmpty() && (u.get("LockedBy").isEmpty() || u.get("LockedBy").equals(p))) {
                units.append(xml("AncillaryUnits", u, null, "BUKRS", "SWENR", "SMENR", "IMKEY", "SGENR", "UNIT_TYPE", "UNIT_DESCRIPTION",
                        "ZZFL_UNIT_NO", "ZZMINAMT", "OCCUPANT", "ZZASSO_FLAT_NO", "OBJECT_ID", "ZZROTYPE"));
                if (types.add(u.get("UNIT_TYPE"))) out.append(xml("UnitType", Data.row("KEY", u.get("UNIT_TYPE"), "VALUE", u.get("UNIT_DESCRIPTION")), null));
            }
        return out.append(units).toString();
    }

    /** Rent of the remaining contract days (start to end, both included) for an annual rent of one of the partner's contracts (sRecnnr, sBukrs), and VAT on it at the renewal Terms rate. */
    static String rent(Req r) {
        Map<String, String> l = ContractOps.lease(r, partner(r, ""), r.p("sRecnnr"));
        if (l == null || !l.get("BUKRS").equals(r.p("sBukrs").trim())) return error("Contract not found");
        long days;
        try {
            days = ChronoUnit.DAYS.between(LocalDate.parse(r.p("sStartDate").trim()), LocalDate.parse(r.p("sEndDate").trim())) + 1;
        } catch (Exception e) { return error("Invalid period"); }
        double lease = Math.max(0, Math.round(num(r.p("dAnnualRent")) * days / 365.0 * 100) / 100.0);
        return "<AMOUNT>" + el("E_LEASE_AMOUNT", amt(lease)) + el("E_TAX_AMOUNT", amt(Math.round(lease * num(r.data("renewal").first("Terms").get("VatPercent"))) / 100.0)) + "</AMOUNT>";
    }

    static String msg(String type, String text) {
        return xml("Message", Data.row("TYPE", type, "ID", "ZESRV", "NUMBER", type.equals("S") ? "000" : "001", "MESSAGE", text, "LOG_NO", "",
                "LOG_MSG_NO", "000000", "MESSAGE_V1", "", "MESSAGE_V2", "", "MESSAGE_V3", "", "MESSAGE_V4", "", "PARAMETER", "", "ROW", "0",
                "FIELD", "", "SYSTEM", "ESRV"), null);
    }

    /** Locks (X) a free unit for the partner, or releases (blank) the partner's lock. */
    static String lock(Req r) {
        String p = partner(r, "sPartnerID"), lock = r.p("sLockOrUnlock").trim();
        Map<String, String> u = null;
        for (Map<String, String> x : d(r).where("AncUnit", "SWENR", r.p("sEntityNo").trim())) if (x.get("SMENR").equals(r.p("sRentalUnit").trim())) u = x;
        if (u == null) return msg("E", "Rental unit not found");
        if (!u.get("OCCUPANT").isEmpty() || !u.get("LockedBy").isEmpty() && !u.get("LockedBy").equals(p)) return msg("E", "Rental unit " + u.get("ZZFL_UNIT_NO") + " is not available");
        u.put("LockedBy", "X".equals(lock) ? p : "");
        return msg("S", "Rental unit " + u.get("ZZFL_UNIT_NO") + ("X".equals(lock) ? " locked" : " released"));
    }

    /** Adds the paid units to the contract, each associated with the flat named; the knowledge dirham (KD fee) is posted once per contract, decided by the contract's earlier requests. */
    static String addUnits(Req r) {
        String p = partner(r, "sPartnerId"), ref = r.p("sRefNo").trim();
        Map<String, String> l = ContractOps.lease(r, p, r.p("sContractNo"));
        List<Map<String, String>> list = items(r, "ZESRV_PM_ANCILLARY_UNIT");
        if (l == null || list.isEmpty()) return ContractOps.ret("E", "Contract or units not found");
        List<Map<String, String>> units = new ArrayList<>();
        for (Map<String, String> i : list) {
            Map<String, String> u = null;
            for (Map<String, String> x : d(r).where("AncUnit", "SMENR", i.get("RentalObject"))) if (x.get("SWENR").equals(i.get("SAPLocationNo"))) u = x;
            Map<String, String> f = null;
            for (Map<String, String> x : ContractOps.leasesOf(r, p)) if (x.get("UNIT_NO").equals(i.get("AssoFlatNo")) && x.get("SGENR").equals(l.get("SGENR")) && flat(x)) f = x;
            if (u == null || !u.get("OCCUPANT").isEmpty() || !u.get("LockedBy").equals(p)) return ContractOps.ret("E", "Unit " + i.get("UnitNo") + " is not reserved for you");
            if (f == null) return ContractOps.ret("E", "Flat " + i.get("AssoFlatNo") + " is not one of your flats in " + l.get("SGENR"));
            units.add(u);
        }
        String why = paid(r, p, ref, num(r.p("sChqAmount")));
        if (why != null) return ContractOps.ret("E", why);
        boolean posted = false;
        for (Map<String, String> a : d(r).where("AncRequest", "RECNNR", l.get("RECNNR"))) posted |= num(a.get("KWD")) > 0;
        StringBuilder out = new StringBuilder();
        for (int k = 0; k < units.size(); k++) {
            Map<String, String> u = units.get(k);
            String no = number(r, "AncRequest", "6000"), flatNo = list.get(k).get("AssoFlatNo");
            d(r).add("AncRequest", Data.row("Request", no, "Partner", p, "RECNNR", l.get("RECNNR"), "Unit", u.get("ZZFL_UNIT_NO"), "Flat", flatNo,
                    "Ref", ref, "KWD", k == 0 && !posted ? amt(fee(r, "KD")) : "0", "From", r.p("sFromDate").trim(), "To", r.p("sToDate").trim(),
                    "RUDate", r.p("sRUDate").trim(), "PaymentType", r.p("sPaymentType").trim(), "Amount", r.p("sChqAmount").trim()));
            u.putAll(Data.row("OCCUPANT", p, "ZZASSO_FLAT_NO", flatNo, "LockedBy", ""));
            out.append(ContractOps.ret("S", u.get("UNIT_DESCRIPTION") + " " + u.get("ZZFL_UNIT_NO") + " added to contract " + strip(l.get("RECNNR"))
                    + " for flat " + flatNo + ", request " + no));
        }
        return out.toString();
    }

    // ---- look-ups shared with other areas (registered only when no other area did) ----------------

    static String dynValue(Req r, String business, String field, String desc) {
        for (Map<String, String> x : d(r).where("Dyn", "Business", business))
            if (x.get("Field").equals(field) && x.get("Desc").equals(desc)) return x.get("Value");
        return "";
    }

    static String dyn(Req r) {
        partner(r, "sPartnerID");
        return esc(dynValue(r, r.p("sBusiness").trim(), r.p("sField").trim(), r.p("sDesc").trim()));
    }

    static String postActivity(Req r) {
        partner(r, "sPartnerID");
        Map<String, String> a = d(r).find("PostActivity", "Code", r.p("sPostingActivity").trim());
        return a == null ? "" : a.get("Amount");
    }

    /** The partner's address (profile data), the branches, and the reasons of the process type. */
    static String address(Req r) {
        String p = partner(r, "sPartnerID");
        Map<String, String> t = r.backend.partner(p), pr = r.data("profile").find("Profile", "PARTNER", p);
        Map<String, String> a = Data.row("NAME", t.get("BpName"), "ADDRESS1", pr == null ? "" : pr.get("ADDRESS1"), "ADDRESS2", pr == null ? "" : pr.get("ADDRESS2"),
                "CITY", pr == null ? "" : pr.get("CITY"), "POSTAL_CODE", pr == null ? "" : pr.get("POSTAL_CODE"), "PHONE_NO", t.get("Mobile"),
                "WORKING_HOURS", "", "LOCATION_MAP_UR", "", "ADDRESS_TYPE", "R", "BRANCH_CODE", "");
        String[] keys = {"NAME", "ADDRESS1", "ADDRESS2", "CITY", "POSTAL_CODE", "PHONE_NO", "WORKING_HOURS", "LOCATION_MAP_UR", "ADDRESS_TYPE", "BRANCH_CODE"};
        return xml("BranchAdress", d(r).rows("Branch"), null, keys) + xml("CommAdress", a, null, keys)
                + xml("Reason", d(r).where("Reason", "Process", r.p("sProcessType").trim()), null, "DOMNAME", "VALPOS", "DDLANGUAGE", "DOMVALUE_L",
                "DOMVALUE_H", "DDTEXT", "DOMVAL_LD", "DOMVAL_HD", "APPVAL");
    }
}

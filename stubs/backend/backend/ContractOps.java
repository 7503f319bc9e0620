package backend;

import static backend.Backend.*;

import java.util.*;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Contracts, contract details and outstanding invoices, the online payment steps shared by every
 * payment screen (reference, backup, confirm, cancel, global payment) and the tenant's inbox.
 * Leases: data/contracts.xml (Lease rows). The rest: data/tenancy.xml (BtnVis per partner Type,
 * LeaseDetail and Unit per contract, Invoice, Text per alias, Inbox per partner); at run time it
 * also gets Payment (one per issued reference), Backup (one per contract of a reference) and
 * Receipt rows. A payment is applied to the leases only when the gateway's own record for the
 * reference is ACCEPT, the confirmation arrived and the amounts and auth code match.
 */
final class ContractOps {
    static final long OPEN_MS = 20 * 60_000;

    static void register(Map<String, Op> ops) {
        ops.put("GetSPFM_BTN_VIS", ContractOps::buttons);
        ops.put("GetSPFM_LeaseOfCustomer", ContractOps::leases);
        ops.put("SNAG_STATUS_UPDATE", ContractOps::snag);
        ops.put("GetSPFM_LeaseDetailsOfCustomer", ContractOps::details);
        ops.put("GetSPFM_GetOutstandingDetailsOfPartner", ContractOps::outstanding);
        ops.put("GETSPFM_CHECK_TRANSACTION_EXIST", ContractOps::openTransaction);
        ops.put("GetSPFM_SOTR_GET_TEXT_KEY", ContractOps::text);
        ops.put("GETSPFM_PM_PAYMENT_NO_GENERATE", ContractOps::reference);
        ops.put("SETSPFM_CREATE_BACKUP", ContractOps::backup);
        ops.put("SETSPFM_UPDATE_PAYMENT_CONFIRM", ContractOps::confirm);
        ops.put("SETSPFM_CREATE_GLOBAL_PAYMENT", ContractOps::globalPayment);
        ops.put("SETSPFM_UPDATE_CANCELLED_REQUEST", ContractOps::cancel);
        ops.put("GETSPFM_INBOX_GET", ContractOps::inbox);
    }

    /** Gateway check (Backend.gatewayChecks): ref_no must be an open reference issued here, for the amount posted. */
    static String issued(Backend b, Map<String, String> q) {
        Map<String, String> p = b.data("tenancy").find("Payment", "Ref", q.getOrDefault("ref_no", ""));
        if (p == null) return "Unknown reference number";
        if (!open(p)) return "Reference number already used";
        double a = num(p.get("Amount"));
        return Math.abs(num(q.get("amt")) - a) < 0.005 || Math.abs(num(q.get("recurring_amount")) - a) < 0.005 ? null : "Amount does not match the reference";
    }

    static final String[] LEASE_KEYS = {"BUKRS", "RECNNR", "STATUS", "STATUS_ICON", "SGENR", "XMBEZ", "UNIT_NO", "STDATE", "ENDATE", "DURATION",
            "LEASE_AMT", "TER_PENTY_AMT", "TER_FIN_AMT", "TER_UNUSED_AMT", "TER_OPN_AMT", "SORTBY", "SELECT", "OBJECT_ID", "INSTALLMENTS",
            "VACATING_DATE", "BUTTON_PAY", "BUTTON_RWN", "BUTTON_TER", "NO_RENEW_X", "NO_TERNT_X", "NO_RUADD_X", "NO_GOPAY_X", "NO_RENEW_TEXT",
            "NO_TERNT_TEXT", "NO_RUADD_TEXT", "NO_GOPAY_TEXT", "SNAG_STATUS", "REQUEST_ON", "TPLNR", "WHATSAPP_URL"};

    static String strip(String s) { return s == null ? "" : s.trim().replaceFirst("^0+(?!$)", ""); }

    static String amt(double d) { return String.format(Locale.US, "%.2f", d); }

    /** The signed-in partner; a partner parameter naming another one is a bad session ("251"). */
    static String partner(Req r, String param) {
        String p = r.session().get("Partner"), sent = r.p(param).trim();
        if (!sent.isEmpty() && !sent.equals(p)) throw new Raw("251");
        return p;
    }

    static List<Map<String, String>> leasesOf(Req r, String partner) { return r.data("contracts").where("Lease", "Partner", partner); }

    static Map<String, String> lease(Req r, String partner, String contract) {
        for (Map<String, String> l : leasesOf(r, partner)) if (strip(l.get("RECNNR")).equals(strip(contract))) return l;
        return null;
    }

    /** Each descendant element named tag of the request body, as a map of its children's texts. */
    static List<Map<String, String>> items(Req r, String tag) {
        List<Map<String, String>> l = new ArrayList<>();
        NodeList n = r.body.getElementsByTagNameNS("*", tag);
        for (int i = 0; i < n.getLength(); i++) {
            Map<String, String> m = new LinkedHashMap<>();
            for (Node c = n.item(i).getFirstChild(); c != null; c = c.getNextSibling())
                if (c instanceof Element) m.put(name((Element) c), c.getTextContent().trim());
            l.add(m);
        }
        return l;
    }

    static boolean open(Map<String, String> p) {
        return ("ISSUED".equals(p.get("Status")) || "CONFIRMED".equals(p.get("Status")));
    }

    static String ret(String type, String msg) { return xml("Return", Data.row("TYPE", type, "MESSAGE", msg), null); }

    // ---- contracts ----------------------------------------------------------------------------

    /** Buttons of the partner's Type row, each shown only while one of the partner's leases allows it (BUTTON_RWN/TER/PAY). */
    static String buttons(Req r) {
        String p = partner(r, "sPartnerID"), type = r.backend.partner(p).get("Type");
        Map<String, String> b = new LinkedHashMap<>(r.data("tenancy").find("BtnVis", "Type", type));
        String[][] gate = {{"RENEWAL", "BUTTON_RWN"}, {"TERMINATION", "BUTTON_TER"}, {"MAKE_PAYMENT", "BUTTON_PAY"}};
        for (String[] g : gate) {
            boolean any = false;
            for (Map<String, String> l : leasesOf(r, p)) any |= "X".equals(l.get(g[1]));
            if (!any) b.put(g[0], "");
        }
        b.put("TYPE", type);
        return xml("BPList", b, null, "ANCILLARY_UNIT", "RENEWAL", "TERMINATION", "MAKE_PAYMENT", "TYPE", "NOC", "CREATE_SUB_LEASE",
                "RENEW_SUB_LEASE", "TERM_SUB_LEASE", "CHQ_REPALCEMENT", "PAY_SUB_LEASE", "MODIFY_SI");
    }

    /** The partner's leases; NO_*_X/NO_*_TEXT come from the row when set, else from its BUTTON_* flags. */
    static String leases(Req r) {
        StringBuilder out = new StringBuilder();
        for (Map<String, String> l : leasesOf(r, partner(r, "sPartnerID"))) {
            Map<String, String> m = new LinkedHashMap<>();
            for (String k : LEASE_KEYS) m.put(k, date(l.getOrDefault(k, ""), "yyyy-MM-dd"));
            String[][] no = {{"RENEW", "BUTTON_RWN", "Renewal is not available for this contract."},
                    {"TERNT", "BUTTON_TER", "Termination is not available for this contract."},
                    {"GOPAY", "BUTTON_PAY", "Online payment is not available for this contract."}};
            for (String[] n : no) if (!l.containsKey("NO_" + n[0] + "_X") && !"X".equals(l.get(n[1]))) {
                m.put("NO_" + n[0] + "_X", "X");
                m.put("NO_" + n[0] + "_TEXT", n[2]);
            }
            for (Map.Entry<String, String> e : l.entrySet()) if (!m.containsKey(e.getKey()) && !e.getKey().equals("Partner")) m.put(e.getKey(), date(e.getValue(), "yyyy-MM-dd"));
            out.append(xml("Lease", m, null));
        }
        return out.toString();
    }

    static String snag(Req r) {
        Map<String, String> l = lease(r, partner(r, ""), r.p("sRecnnr"));
        if (l == null || !l.get("BUKRS").equals(r.p("sBurks").trim())) return ret("E", "Contract not found");
        l.put("SNAG_STATUS", r.p("sSnagStat").trim());
        return ret("S", "Snag status of contract " + l.get("RECNNR") + " updated");
    }

    /** Header (tenant, Ejari, location, amounts) and rental units of one of the partner's contracts. */
    static String details(Req r) {
        String p = partner(r, "");
        Map<String, String> l = lease(r, p, r.p("sContractID")), d = l == null ? null : r.data("tenancy").find("LeaseDetail", "RECNNR", l.get("RECNNR"));
        if (d == null) return "";
        StringBuilder out = new StringBuilder(xml("RetalUnits", r.data("tenancy").where("Unit", "RECNNR", l.get("RECNNR")), null, "ZZFL_UNIT_NO",
                "OCCUPANT", "OCCUP_NAME", "ZZASSO_FLAT_NO", "ZZUNIT_TYPE", "UNIT_DESCRN", "DEWA_ACC1", "RENTPA_AMT", "DISCNT_AMT", "ANNUAL_AMT",
                "LCOMMN_AMT", "SECDEP_AMT"));
        double rent = num(d.get("RENT")), fee = num(d.get("LEASE_FEE")), disc = num(d.get("DISCOUNT")), tax = num(d.get("TOTAL_TAX"));
        out.append(xml("HeaderDetails", Data.row("BP_NAME", r.backend.partner(p).get("BpName"), "PARTNER", p, "EJARI_NO", d.get("EJARI_NO"),
                "XWETEXT", d.get("XWETEXT"), "LEASE_AMT", amt(rent), "SD_AMT", d.get("SD_AMT"), "LEASE_FEE", amt(fee), "DISCOUNT", amt(disc),
                "CONTR_AMT", amt(rent - disc + fee + tax), "TOTAL_TAX", amt(tax)), null));
        return out.toString();
    }

    /** Open invoices of one of the partner's contracts, by due date. */
    static String outstanding(Req r) {
        Map<String, String> l = lease(r, partner(r, ""), r.p("sContract"));
        if (l == null) return "";
        StringBuilder out = new StringBuilder();
        for (Map<String, String> i : openInvoices(r, l.get("RECNNR"))) {
            String budat = date(i.get("BUDAT"), "yyyy-MM-dd");
            out.append(xml("Invoice", Data.row("BLART", i.get("BLART"), "BUDAT", budat, "ZFBDT", date(i.get("ZFBDT"), "yyyy-MM-dd"),
                    "LTEXT", i.get("LTEXT"), "AMOUNT", i.get("AMOUNT"), "XBLNR", i.get("XBLNR"), "BELNR", i.get("BELNR"),
                    "GJAHR", budat.substring(0, 4), "KUNNR", l.get("Partner"), "SHKZG", "S"), null));
        }
        return out.toString();
    }

    static List<Map<String, String>> openInvoices(Req r, String recnnr) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> i : r.data("tenancy").where("Invoice", "RECNNR", recnnr)) if (num(i.get("AMOUNT")) > 0) l.add(i);
        l.sort(Comparator.comparing(i -> date(i.get("ZFBDT"), "yyyy-MM-dd")));
        return l;
    }

    // ---- payment steps ------------------------------------------------------------------------

    /** "X" while a reference issued in the last 20 minutes for this contract and process is still open. */
    static String openTransaction(Req r) {
        String p = partner(r, "sPartnerID"), c = strip(r.p("sReccner")), proc = r.p("sProcessID").trim();
        long now = System.currentTimeMillis();
        for (Map<String, String> b : r.data("tenancy").where("Backup", "Partner", p)) {
            Map<String, String> pay = r.data("tenancy").find("Payment", "Ref", b.get("Ref"));
            if (b.get("ContractNo").equals(c) && b.get("ProcessID").equals(proc) && open(pay) && now - Long.parseLong(pay.get("Issued")) < OPEN_MS) return "X";
        }
        return "";
    }

    static String text(Req r) {
        partner(r, "sPartnerID");
        String lang = r.p("sLanguage").trim().isEmpty() ? "EN" : r.p("sLanguage").trim();
        for (Map<String, String> t : r.data("tenancy").where("Text", "Alias", r.p("sAlias").trim()))
            if (lang.equalsIgnoreCase(t.get("Lang"))) return esc(t.get("Text"));
        return "";
    }

    /** Issues a payment reference for the partner and amount (dAmount as sent, e.g. "85000.0"). */
    static String reference(Req r) {
        String p = partner(r, "sPartner");
        if (num(r.p("dAmount")) <= 0 && r.p("sSI_Recurr_Freq").trim().isEmpty()) return "";
        String ref;
        do ref = "4" + random("0123456789", 9); while (r.data("tenancy").find("Payment", "Ref", ref) != null);
        r.data("tenancy").add("Payment", Data.row("Ref", ref, "Partner", p, "Amount", r.p("dAmount").trim(), "Currency", r.p("sCurrency").trim(),
                "Issued", String.valueOf(System.currentTimeMillis()), "Status", "ISSUED", "RecurrFreq", r.p("sSI_Recurr_Freq").trim(),
                "RecurrDate", r.p("sSI_Recurr_Date").trim(), "RecurrNOI", r.p("sSI_Recurr_NOI").trim(), "PDCRenewal", r.p("sPDCRenewal").trim(),
                "SIModifRef", r.p("sSI_modif_pay_ref").trim()));
        return ref;
    }

    /** Records the contracts (log headers) of a reference issued to the partner. */
    static String backup(Req r) {
        String p = partner(r, "sPartnerId");
        List<Map<String, String>> heads = items(r, "ZESRV_LOG_HEADER");
        String ref = heads.isEmpty() ? "" : heads.get(0).getOrDefault("PaymtRefno", "");
        Map<String, String> pay = r.data("tenancy").find("Payment", "Ref", ref);
        String log = String.valueOf(r.data("tenancy").rows("Backup").size() + 1);
        if (pay == null || !pay.get("Partner").equals(p) || !open(pay))
            return xml("Results", Data.row("TYPE", "E", "ID", "ZESRV", "NUMBER", "001", "MESSAGE", "Payment reference " + ref + " is not valid",
                    "LOG_NO", "", "LOG_MSG_NO", "000000", "MESSAGE_V1", ref, "MESSAGE_V2", "", "MESSAGE_V3", "", "MESSAGE_V4", "", "PARAMETER", "",
                    "ROW", "0", "FIELD", "", "SYSTEM", "ESRV"), null);
        for (Map<String, String> h : heads)
            r.data("tenancy").add("Backup", Data.row("Ref", ref, "Partner", p, "ContractNo", strip(h.get("ContractNo")),
                    "ProcessID", h.getOrDefault("ProcessID", ""), "Amount", h.getOrDefault("LeaseAmount", ""), "Log", log));
        return xml("Results", Data.row("TYPE", "S", "ID", "ZESRV", "NUMBER", "000", "MESSAGE", "Backup " + log + " created for payment reference " + ref,
                "LOG_NO", log, "LOG_MSG_NO", "000001", "MESSAGE_V1", ref, "MESSAGE_V2", String.valueOf(heads.size()), "MESSAGE_V3", "", "MESSAGE_V4", "",
                "PARAMETER", "", "ROW", "0", "FIELD", "", "SYSTEM", "ESRV"), null);
    }

    /** Accepts the confirmation of a reference only when the gateway's record for it is ACCEPT with the same transaction. */
    static String confirm(Req r) {
        String p = partner(r, "sPartnerId");
        Map<String, String> o = items(r, "ZESRV_OL_PAYMT").stream().findFirst().orElse(new HashMap<>());
        String ref = o.getOrDefault("PAYMT_REFNO", "");
        Map<String, String> pay = r.data("tenancy").find("Payment", "Ref", ref), gw = r.backend.payment(ref);
        if (pay == null || !pay.get("Partner").equals(p) || !open(pay)) return ret("E", "Payment reference " + ref + " is not valid");
        if (gw == null || !"ACCEPT".equals(gw.get("decision")) || !gw.get("transaction_id").equals(o.get("TRANSACTION_ID")))
            return ret("E", "Payment " + ref + " was not authorised by the gateway");
        pay.put("Status", "CONFIRMED");
        pay.put("TransactionID", gw.get("transaction_id"));
        pay.put("AuthCode", gw.get("auth_code"));
        return ret("S", "Payment " + ref + " confirmed");
    }

    static String cancel(Req r) {
        String p = partner(r, "sPartnerId");
        Map<String, String> o = items(r, "ZESRV_CANCEL_PAYMENT").stream().findFirst().orElse(new HashMap<>());
        Map<String, String> pay = r.data("tenancy").find("Payment", "Ref", o.getOrDefault("ReqRefNumber", ""));
        if (pay == null || !pay.get("Partner").equals(p) || !open(pay)) return ret("E", "Payment reference is not valid");
        pay.put("Status", "CANCELLED");
        pay.put("Decision", o.getOrDefault("Decision", ""));
        pay.put("ReasonCode", o.getOrDefault("ReasonCode", ""));
        return ret("S", "Payment request " + pay.get("Ref") + " cancelled");
    }

    /**
     * Posts a confirmed, gateway-accepted payment to the contracts it names: each lease's LEASE_AMT
     * and open invoices go down by the amount paid for it; a receipt and an inbox message are added.
     */
    static String globalPayment(Req r) {
        String p = partner(r, "sPartnerId"), ref = r.p("sRefNo").trim();
        Map<String, String> pay = r.data("tenancy").find("Payment", "Ref", ref), gw = r.backend.payment(ref);
        List<Map<String, String>> parts = items(r, "ZESRV_CONTRACT_RENEWAL_PAYMODE");
        double sum = 0;
        for (Map<String, String> c : parts) sum += num(c.get("Amount"));
        String why = null;
        if (pay == null || !pay.get("Partner").equals(p)) why = "Payment reference " + ref + " is not valid";
        else if (!"CONFIRMED".equals(pay.get("Status"))) why = "Payment " + ref + " is not confirmed";
        else if (gw == null || !"ACCEPT".equals(gw.get("decision")) || !gw.get("auth_code").equals(r.p("sAuthCode").trim())) why = "Payment " + ref + " was not authorised";
        else if (parts.isEmpty() || Math.abs(sum - num(gw.get("req_amount"))) >= 0.005) why = "Paid amount does not match the contracts";
        else for (Map<String, String> c : parts) if (lease(r, p, c.get("ContractNo")) == null) why = "Contract " + c.get("ContractNo") + " not found";
        if (why != null) return "<RETURN>" + el("TYPE", "E") + el("MESSAGE", why) + "</RETURN>";
        String no = "RC" + random("0123456789", 8);
        StringBuilder list = new StringBuilder();
        for (Map<String, String> c : parts) {
            Map<String, String> l = lease(r, p, c.get("ContractNo"));
            double paid = num(c.get("Amount"));
            l.put("LEASE_AMT", amt(Math.max(0, num(l.get("LEASE_AMT")) - paid)));
            for (Map<String, String> i : openInvoices(r, l.get("RECNNR"))) {
                double a = num(i.get("AMOUNT")), take = Math.min(a, paid);
                i.put("AMOUNT", amt(a - take));
                paid -= take;
            }
            list.append(xml("LEASE_LIST", Data.row("RECNNR", l.get("RECNNR"), "OBJECT_ID", l.get("OBJECT_ID")), null));
        }
        pay.put("Status", "PAID");
        pay.put("ReceiptNo", no);
        String now = date("now", "yyyy-MM-dd HH:mm:ss");
        r.data("tenancy").add("Receipt", Data.row("ReceiptNo", no, "Ref", ref, "Partner", p, "Amount", amt(sum), "Time", now));
        String slNo = String.valueOf(r.data("tenancy").rows("Inbox").size() + 1);
        r.data("tenancy").add("Inbox", Data.row("Partner", p, "SL_NO", slNo, "TITLE", "Payment received", "TXT_CONTENT", "", "PDF_EXIST", "X",
                "TEXT_EXIST", "X", "HEX_LINE", "", "CONTENT", "We have received your payment of AED " + amt(sum) + " (reference " + ref + "). Receipt number: " + no + ".",
                "HEX_CONTENT", "", "NOTIF_DATE", now.substring(0, 10), "NOTIF_TIME", now.substring(11), "TITLE_FULL", "Payment received - receipt " + no,
                "NOT_TYPE", "Payment"));
        String pdf = Base64.getEncoder().encodeToString(("%PDF-1.4\n% Receipt " + no + " reference " + ref + " AED " + amt(sum) + "\n%%EOF").getBytes());
        return "<PDFReceipt>" + el("PDFRecipt", pdf) + "</PDFReceipt><ReceiptHeader>" + el("ReceiptNo", no) + el("Amount", amt(sum)) + "</ReceiptHeader>"
                + list + "<RETURN>" + el("TYPE", "S") + el("MESSAGE", "Payment posted, receipt " + no) + "</RETURN>";
    }

    // ---- inbox --------------------------------------------------------------------------------

    /** The partner's messages, newest first. */
    static String inbox(Req r) {
        List<Map<String, String>> l = new ArrayList<>(r.data("tenancy").where("Inbox", "Partner", partner(r, "sPartnerID")));
        l.sort(Comparator.comparing((Map<String, String> m) -> date(m.get("NOTIF_DATE"), "yyyy-MM-dd") + " " + m.get("NOTIF_TIME")).reversed());
        StringBuilder out = new StringBuilder();
        for (Map<String, String> m : l) {
            Map<String, String> row = new LinkedHashMap<>(m);
            row.put("NOTIF_DATE", date(m.get("NOTIF_DATE"), "yyyy-MM-dd"));
            out.append(xml("Inbox", row, null, "SL_NO", "TITLE", "TXT_CONTENT", "PDF_EXIST", "TEXT_EXIST", "HEX_LINE", "CONTENT", "HEX_CONTENT",
                    "NOTIF_DATE", "NOTIF_TIME", "TITLE_FULL", "NOT_TYPE"));
        }
        return out.toString();
    }
}

package backend;

import static backend.Backend.*;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Lease renewal (details, installment plans, creation), termination (penalty figures, reasons,
 * refund bank and documents, creation) and prior notice of termination. Data: data/renewal.xml;
 * leases from contracts.xml (Lease rows, whose NO_RENEW_X/NO_TERNT_X and texts are set when a
 * request is created), units, open invoices and payments from tenancy.xml, the registered address
 * from profile.xml. Renewal, Termination and Notice rows are added to data/renewal.xml.
 * GetSPFM_PM_Lease_Renewal may also be written by the contracts area: it is registered with putIfAbsent.
 * Branches (for a refund cheque) are those GetSPFM_RFC_COMM_ADDRESS_GET offers: data/cheques.xml Branch rows.
 */
final class RenewalOps {
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd.MM.yyyy"), SHOW = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final String[] UNIT_KEYS = {"RECNNR", "BUKRS", "SWENR", "SMENR", "OBJNR", "SGENR", "ZZUNIT_TYPE", "UNIT_DESCR", "ZZFL_UNIT_NO",
            "ZZASSO_FLAT_NO", "TPLNR", "PARKING", "ANCILLARY", "OCCUPANT", "OBJECT_ID", "UNIT_PRICE", "OCCUP_NAME", "LEASE_AMOUNT", "DISCOUNT"};
    static final String[] PAY_KEYS = {"RECNNR", "INSTALLMENTS", "PAYMENT_TYPE", "PAYMENT_STATUS", "PAYMENT_DUE_DATE", "PROPOSED_DATE", "AMOUNT",
            "READ_ONLY", "PROPOSED_DATE_READ_ONLY", "PAYMENT_TYPE_TEMP", "CELL_VARIANT", "PAYMENT_TYPE_CA_CQ", "PAYMENT_TYPE_READ_ONLY"};
    static final String[] BANK_KEYS = {"BANKS", "BANKL", "BANKN", "IBAN", "SWIFT", "IFSCODE", "BANKA", "BRNCH", "ADDRESS", "KOINH", "BANK_REF"};

    static void register(Map<String, Op> ops) {
        ops.putIfAbsent("GetSPFM_PM_Lease_Renewal", RenewalOps::renewal);
        ops.put("GETSPFM_LEASE_TERMS_CONDITIONS", RenewalOps::leaseTerms);
        ops.put("SetSPFM_Create_PM_Lease_Renewal", RenewalOps::createRenewal);
        ops.put("GetSPFM_DOC_REQ", RenewalOps::documents);
        ops.put("GetSPFM_PM_TERMINATE_GET", RenewalOps::terminateGet);
        ops.put("GETSPFM_TERMINATION_POPUP_MSG_TEXT", RenewalOps::popup);
        ops.put("GETSPFM_TERMINATION_REASONS", RenewalOps::reasons);
        ops.put("GETSPFM_Get_Customer_Bank_Detail", RenewalOps::bankDetail);
        ops.put("GETSPFM_GET_Country_Table", r -> { partner(r, "sPartnerID"); return xml("Country", data(r).rows("Country"), null, "NAME", "VALUE"); });
        ops.put("GET_BANK_DETAILS", r -> { r.session(); return xml("BANKLIST", data(r).rows("Bank"), null, "MANDT", "BANK_CODE", "BANK_KEY", "BANK_NAME", "BANK_NO"); });
        ops.put("UPDATE_CUSTOMER_BANK_DETAILS", RenewalOps::updateBank);
        ops.put("SETSPFM_PM_TERMINATE_CREATE", RenewalOps::createTermination);
        ops.put("PRIOR_TERMINATE_CREATE", RenewalOps::createNotice);
    }

    // ---- helpers --------------------------------------------------------------------------------

    static Data data(Req r) { return r.data("renewal"); }

    static String strip(String s) { return s == null ? "" : s.trim().replaceFirst("^0+(?!$)", ""); }

    static String amt(double d) { return String.format(Locale.US, "%.2f", d); }

    static double round(double d) { return Math.round(d * 100) / 100.0; }

    static LocalDate day(String v) { return LocalDate.parse(date(v, "yyyy-MM-dd")); }

    /** yyyy-MM-dd or M/d/yyyy (the prior notice sends the picked date as shown), else null. */
    static LocalDate parse(String v) {
        try {
            v = v.trim();
            if (v.contains("/")) { String[] p = v.split("/"); return LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[0]), Integer.parseInt(p[1])); }
            return LocalDate.parse(v);
        } catch (Exception e) { return null; }
    }

    /** The signed-in partner; a partner parameter naming another one is a bad session ("251"). */
    static String partner(Req r, String param) {
        String p = r.session().get("Partner"), sent = r.p(param).trim();
        if (!sent.isEmpty() && !sent.equals(p)) throw new Raw("251");
        return p;
    }

    static Map<String, String> lease(Req r, String partner, String contract) {
        for (Map<String, String> l : r.data("contracts").where("Lease", "Partner", partner)) if (strip(l.get("RECNNR")).equals(strip(contract))) return l;
        return null;
    }

    /** Descendant elements named tag of the request body, each as a map of its children's texts. */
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

    static String ret(String type, String msg, String v1) {
        return xml("Return", Data.row("TYPE", type, "ID", "ZPM", "NUMBER", "E".equals(type) ? "001" : "000", "MESSAGE", msg, "LOG_NO", "",
                "LOG_MSG_NO", "000000", "MESSAGE_V1", v1, "MESSAGE_V2", "", "MESSAGE_V3", "", "MESSAGE_V4", "", "PARAMETER", "", "ROW", "0",
                "FIELD", "", "SYSTEM", "ESRV"), null);
    }

    static String text(Req r, String field, Map<String, String> l, String penalty) {
        Map<String, String> t = data(r).find("Popup", "Field", field);
        if (t == null) return "";
        return t.get("Text").replace("{contract}", strip(l.get("RECNNR"))).replace("{end}", day(l.get("ENDATE")).format(SHOW)).replace("{penalty}", penalty);
    }

    static String msg(String html) { return "<MsgFormattedText>" + el("MsgText", html) + "</MsgFormattedText>"; }

    /** The newest open request (Renewal, Termination, Notice) of a contract, or null. */
    static Map<String, String> open(Req r, String table, Map<String, String> l) {
        Map<String, String> f = null;
        for (Map<String, String> x : data(r).where(table, "Contract", l.get("RECNNR"))) if (!"Cancelled".equals(x.get("Status"))) f = x;
        return f;
    }

    static String number(Req r, String prefix) {
        String no;
        do no = prefix + random("0123456789", 8); while (data(r).find("Renewal", "No", no) != null || data(r).find("Termination", "No", no) != null
                || data(r).find("Notice", "No", no) != null);
        return no;
    }

    static List<Map<String, String>> units(Req r, Map<String, String> l) { return r.data("tenancy").where("Unit", "RECNNR", l.get("RECNNR")); }

    static boolean ancillary(Map<String, String> u) { return u.get("ZZUNIT_TYPE").matches("Parking|Storage"); }

    /** The RentalUnit / ETRentalUnit row of a unit of the lease. */
    static Map<String, String> unit(Req r, Map<String, String> l, Map<String, String> u) {
        String[] loc = l.getOrDefault("TPLNR", "").split("-");
        return Data.row("RECNNR", l.get("RECNNR"), "BUKRS", l.get("BUKRS"), "SWENR", loc.length > 1 ? loc[1] : "", "SMENR", u.get("ZZFL_UNIT_NO"),
                "OBJNR", "IM" + l.get("RECNNR"), "SGENR", l.get("SGENR"), "ZZUNIT_TYPE", u.get("ZZUNIT_TYPE"), "UNIT_DESCR", u.get("UNIT_DESCRN"),
                "ZZFL_UNIT_NO", u.get("ZZFL_UNIT_NO"), "ZZASSO_FLAT_NO", u.get("ZZASSO_FLAT_NO"), "TPLNR", l.get("TPLNR"),
                "PARKING", "Parking".equals(u.get("ZZUNIT_TYPE")) ? "X" : "", "ANCILLARY", ancillary(u) ? "X" : "", "OCCUPANT", u.get("OCCUPANT"),
                "OBJECT_ID", l.get("OBJECT_ID"), "UNIT_PRICE", u.get("RENTPA_AMT"), "OCCUP_NAME", u.get("OCCUP_NAME"),
                "LEASE_AMOUNT", u.get("ANNUAL_AMT"), "DISCOUNT", u.get("DISCNT_AMT"));
    }

    static double annual(Req r, Map<String, String> l) {
        double a = 0;
        for (Map<String, String> u : units(r, l)) a += num(u.get("ANNUAL_AMT"));
        return a;
    }

    static double outstanding(Req r, Map<String, String> l) {
        double o = 0;
        for (Map<String, String> i : r.data("tenancy").where("Invoice", "RECNNR", l.get("RECNNR"))) o += Math.max(0, num(i.get("AMOUNT")));
        return o;
    }

    static boolean active(Map<String, String> l) { return "Active".equals(l.get("STATUS")) || "Pending for Renewal".equals(l.get("STATUS")); }

    // ---- renewal --------------------------------------------------------------------------------

    /** Why the lease cannot be renewed now, or null. */
    static String notRenewable(Req r, Map<String, String> l, String contract) {
        if (l == null) return "Contract " + strip(contract) + " was not found.";
        String c = strip(l.get("RECNNR"));
        if (!active(l)) return "Contract " + c + " is not active.";
        Map<String, String> x = open(r, "Renewal", l);
        if (x != null) return "Renewal request " + x.get("No") + " for contract " + c + " is already in progress.";
        if ((x = open(r, "Notice", l)) != null) return "A prior notice of termination (" + x.get("No") + ") was given for contract " + c + ".";
        if ((x = open(r, "Termination", l)) != null) return "Termination request " + x.get("No") + " is in progress for contract " + c + ".";
        LocalDate from = day(l.get("ENDATE")).minusDays((long) num(data(r).first("Terms").get("WindowDays")));
        if (LocalDate.now().isBefore(from)) return "Contract " + c + " can be renewed from " + from.format(SHOW) + ".";
        return null;
    }

    static int months(Map<String, String> l) {
        int m = (int) num(l.getOrDefault("DURATION", "").replaceAll("[^0-9]", ""));
        return m > 0 ? m : 12;
    }

    /** The installment counts allowed for the lease's term: by month count, and 1 when every unit is ancillary. */
    static List<Integer> allowed(Req r, Map<String, String> l) {
        boolean anc = !units(r, l).isEmpty();
        for (Map<String, String> u : units(r, l)) anc &= ancillary(u);
        String plan = "1";
        for (Map<String, String> p : data(r).rows("Plan"))
            if (anc ? "X".equals(p.get("Ancillary")) : !"X".equals(p.get("Ancillary")) && months(l) - 1 <= num(p.get("MaxMonths"))) { plan = p.get("Installments"); break; }
        List<Integer> n = new ArrayList<>();
        for (String s : plan.split(",")) n.add(Integer.parseInt(s.trim()));
        return n;
    }

    /** The renewal figures of a lease for n installments: header, payments, fees, taxes. */
    static Map<String, Object> plan(Req r, Map<String, String> l, int n) {
        Map<String, String> terms = data(r).first("Terms");
        double vat = num(terms.get("VatPercent")) / 100;
        int months = months(l);
        LocalDate st = day(l.get("ENDATE")).plusDays(1), en = st.plusMonths(months).minusDays(1);
        double rent = round(annual(r, l) * months / 12), fees = 0, tax = 0, out = outstanding(r, l);
        List<Map<String, String>> feeRows = new ArrayList<>(), taxRows = new ArrayList<>();
        for (Map<String, String> f : data(r).rows("Fee")) {
            fees += num(f.get("VALUE"));
            feeRows.add(Data.row("RECNNR", l.get("RECNNR"), "KEY", f.get("KEY"), "VALUE", f.get("VALUE"), "NO_DISPLAY", ""));
            if ("X".equals(f.get("VAT"))) {
                tax += round(num(f.get("VALUE")) * vat);
                taxRows.add(Data.row("RECNNR", l.get("RECNNR"), "KEY", "VAT on " + f.get("KEY"), "VALUE", amt(round(num(f.get("VALUE")) * vat)), "NO_DISPLAY", ""));
            }
        }
        boolean commercial = false;
        for (Map<String, String> u : units(r, l)) commercial |= u.get("ZZUNIT_TYPE").matches("Office|Shop");
        if (commercial) {
            tax += round(rent * vat);
            taxRows.add(Data.row("RECNNR", l.get("RECNNR"), "KEY", "VAT on Rent", "VALUE", amt(round(rent * vat)), "NO_DISPLAY", ""));
        }
        double total = round(rent + fees + tax + out);
        List<Map<String, String>> pays = new ArrayList<>();
        double each = Math.floor(rent / n * 100) / 100;
        for (int k = 0; k < n; k++) {
            double a = (k == n - 1 ? round(rent - each * (n - 1)) : each) + (k == 0 ? fees + tax + out : 0);
            String due = (k == 0 ? LocalDate.now() : st.plusMonths((long) months * k / n)).toString();
            pays.add(Data.row("RECNNR", l.get("RECNNR"), "INSTALLMENTS", String.valueOf(k + 1), "PAYMENT_TYPE", k == 0 ? "CA" : "SI", "PAYMENT_STATUS", "",
                    "PAYMENT_DUE_DATE", due, "PROPOSED_DATE", due, "AMOUNT", amt(round(a)), "READ_ONLY", k == 0 ? "X" : "", "PROPOSED_DATE_READ_ONLY", "",
                    "PAYMENT_TYPE_TEMP", "", "CELL_VARIANT", "", "PAYMENT_TYPE_CA_CQ", "", "PAYMENT_TYPE_READ_ONLY", ""));
        }
        Map<String, String> head = Data.row("PARTNER", l.get("Partner"), "RECNNR", l.get("RECNNR"), "UNIT_NO", l.get("UNIT_NO"),
                "BP_NAME", r.backend.partner(l.get("Partner")).get("BpName"), "STDATE", st.toString(), "ENDATE", en.toString(),
                "DURATION", st.format(DMY) + " to " + en.format(DMY), "STATUS", l.get("STATUS"), "XMBEZ", l.get("XMBEZ"), "SGENR", l.get("SGENR"),
                "LEASE_AMT", amt(rent), "LEASE_FEE", amt(fees), "CONTR_AMT", amt(rent + fees + tax), "DISCOUNT", "0.00", "OUTSTD_AMT", amt(out),
                "SD_AMT", "0.00", "PAYMENTS", String.valueOf(n), "EJARI_NO", "", "OFFER_MONTHS", "0", "DISCOUNT_VISIBILITY", "", "TOTAL", amt(total),
                "OFFER_VISI", "", "PENALTY", "0.00", "TOTAL_TAX", amt(tax));
        Map<String, Object> p = new HashMap<>();
        p.put("head", head);
        p.put("payments", pays);
        p.put("fees", feeRows);
        p.put("taxes", taxRows);
        return p;
    }

    /** Renewal details of one of the partner's leases for iNop installments; Return TYPE "E" when it cannot be renewed. */
    @SuppressWarnings("unchecked")
    static String renewal(Req r) {
        String p = partner(r, "sPartnerID");
        Map<String, String> l = lease(r, p, r.p("sContract"));
        String why = notRenewable(r, l, r.p("sContract"));
        if (why != null) return ret("E", why, "");
        int n = (int) num(r.p("iNop"));
        if (!allowed(r, l).contains(n)) return ret("E", "Contract " + strip(l.get("RECNNR")) + " can be renewed in " + allowed(r, l) + " installments only.", "");
        Map<String, Object> plan = plan(r, l, n);
        Map<String, String> head = (Map<String, String>) plan.get("head");
        List<Map<String, String>> pays = (List<Map<String, String>>) plan.get("payments");
        StringBuilder out = new StringBuilder(xml("RenewalData", head, null));
        out.append(xml("Payments", pays, null, PAY_KEYS)).append(xml("ContractPayments", pays, null, PAY_KEYS));
        for (Map<String, String> u : units(r, l)) {
            out.append(xml("LeaseConditions", Data.row("RECNNR", l.get("RECNNR"), "ZZFL_UNIT_NO", u.get("ZZFL_UNIT_NO"), "CONDTYPE", "RENT",
                    "UNITPRICE", u.get("ANNUAL_AMT")), null));
            out.append(xml("RentalUnit", unit(r, l, u), null, UNIT_KEYS));
        }
        out.append(xml("ContractFee", (List<Map<String, String>>) plan.get("fees"), null)).append(xml("ContractTax", (List<Map<String, String>>) plan.get("taxes"), null));
        for (Map<String, String> i : data(r).rows("Instruction"))
            out.append(xml("Instructions", Data.row("KEY", i.get("KEY"), "VALUE", i.get("VALUE").replace("{contract}", strip(l.get("RECNNR")))
                    .replace("{unit}", l.get("UNIT_NO")).replace("{start}", LocalDate.parse(head.get("STDATE")).format(SHOW))
                    .replace("{end}", LocalDate.parse(head.get("ENDATE")).format(SHOW))), null));
        out.append("<CHEQUE>").append(el("STATUS", data(r).first("Terms").get("Cheque"))).append("</CHEQUE>");
        return out.append(ret("S", "Renewal details of contract " + strip(l.get("RECNNR")), "")).toString();
    }

    /** The lease terms in force on sCurrDate (M/d/yyyy as the app sends it): the LeaseTerms clauses of the latest From not after it, as a PDF. */
    static String leaseTerms(Req r) {
        r.session();
        LocalDate on = parse(r.p("sCurrDate"));
        if (on == null) return error("Please send the date of the terms and conditions");
        String from = null;
        for (Map<String, String> t : data(r).rows("LeaseTerms"))
            if (!LocalDate.parse(t.get("From")).isAfter(on) && (from == null || t.get("From").compareTo(from) > 0)) from = t.get("From");
        if (from == null) return error("No lease terms and conditions are in force on " + on.format(SHOW));
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n% Lease terms and conditions in force from " + LocalDate.parse(from).format(SHOW)
                + ", as of " + on.format(SHOW) + "\n");
        int n = 0;
        for (Map<String, String> t : data(r).where("LeaseTerms", "From", from)) pdf.append("% ").append(++n).append(". ").append(t.get("Clause")).append('\n');
        pdf.append("%%EOF");
        return "<pdfTnC>" + el("pdf", java.util.Base64.getEncoder().encodeToString(pdf.toString().getBytes(StandardCharsets.UTF_8))) + "</pdfTnC>";
    }

    static int mandatory(Req r, String process, String partner) {
        int n = 0;
        for (Map<String, String> d : data(r).where("Document", "PROCESS_ID", process))
            if (d.get("BP_TYPE").equals(r.backend.partner(partner).get("Type")) && "X".equals(d.get("MANDATORY"))) n++;
        return n;
    }

    static int attached(Req r) {
        int n = 0;
        for (Map<String, String> f : items(r, "AttachFile")) if (!f.getOrDefault("FileContent", "").isEmpty() && !f.getOrDefault("FileName", "").isEmpty()) n++;
        return n;
    }

    static String names(Req r) {
        StringJoiner j = new StringJoiner(", ");
        for (Map<String, String> f : items(r, "AttachFile")) j.add(f.getOrDefault("FileName", ""));
        return j.toString();
    }

    /** Creates the renewal request once the plan, address, documents and payment (card: confirmed; cheque: reference issued) check out. */
    @SuppressWarnings("unchecked")
    static String createRenewal(Req r) {
        String p = partner(r, "sPartnerId");
        List<Map<String, String>> heads = items(r, "ZESRV_PM_LEASE_HEADER"), pays = items(r, "ZESRV_CONTRACT_RENEWAL_PAYMODE");
        String contract = heads.isEmpty() ? "" : heads.get(0).getOrDefault("ContractNo", "");
        Map<String, String> l = lease(r, p, contract), pay = r.data("tenancy").find("Payment", "Ref", r.p("sRefDocNo").trim());
        String why = notRenewable(r, l, contract), type = pays.isEmpty() ? "" : pays.get(0).getOrDefault("PaymentType", "");
        if (why == null && !allowed(r, l).contains(pays.size())) why = "The payment plan of " + pays.size() + " installments is not allowed.";
        if (why == null) {
            double sum = 0;
            for (Map<String, String> x : pays) sum += num(x.get("Amount"));
            if (Math.abs(sum - num(((Map<String, String>) plan(r, l, pays.size()).get("head")).get("TOTAL"))) >= 0.005) why = "The payment plan does not match the renewal amount.";
        }
        if (why == null && (r.p("sAddress1").trim().isEmpty() || r.p("sCity").trim().isEmpty())) why = "Please provide the address for the renewal documents.";
        if (why == null && attached(r) < mandatory(r, "RN", p)) why = "Please attach the required documents.";
        if (why == null) {
            boolean backedUp = false;
            for (Map<String, String> b : r.data("tenancy").where("Backup", "Ref", r.p("sRefDocNo").trim()))
                backedUp |= b.get("ContractNo").equals(strip(contract)) && "PM_RNW".equals(b.get("ProcessID"));
            Map<String, String> gw = r.backend.payment(r.p("sRefDocNo").trim());
            if (pay == null || !pay.get("Partner").equals(p) || !backedUp) why = "Payment reference " + r.p("sRefDocNo").trim() + " is not valid.";
            else if ("CQ".equals(type) ? !"true".equals(data(r).first("Terms").get("Cheque")) || !"ISSUED".equals(pay.get("Status"))
                    : !"CONFIRMED".equals(pay.get("Status")) || gw == null || !"ACCEPT".equals(gw.get("decision")) || !gw.get("auth_code").equals(r.p("sAuthCode").trim()))
                why = "The first installment of the renewal is not paid.";
        }
        if (why != null) return ret("E", "An error occurred: " + why, "");
        String no = number(r, "RN");
        data(r).add("Renewal", Data.row("No", no, "Contract", l.get("RECNNR"), "Partner", p, "Installments", String.valueOf(pays.size()), "PaymentType", type,
                "Ref", pay.get("Ref"), "Address1", r.p("sAddress1").trim(), "City", r.p("sCity").trim(), "Files", names(r),
                "Status", "Submitted", "Created", date("now", "yyyy-MM-dd HH:mm:ss")));
        pay.put("Status", "PAID");
        l.put("NO_RENEW_X", "X");
        l.put("NO_RENEW_TEXT", "Renewal request " + no + " for this contract is in progress.");
        return ret("S", "Renewal request created", no);
    }

    static String documents(Req r) {
        String p = partner(r, "sPartnerID"), type = r.backend.partner(p).get("Type"), process = r.p("sProcessID").trim();
        StringBuilder out = new StringBuilder();
        for (Map<String, String> d : data(r).where("Document", "PROCESS_ID", process))
            if (d.get("BP_TYPE").equals(type))
                out.append(xml("Documents", Data.row("BUKRS", "", "BP_TYPE", type, "PROCESS_ID", process, "DOC_LEVEL", "C", "RECNTYPE", r.p("sContractType").trim(),
                        "COUNTER", d.get("COUNTER"), "DOC_NAME", d.get("DOC_NAME"), "CATEGORY", d.get("CATEGORY"), "SUB_CATEGORY", d.get("SUB_CATEGORY"),
                        "NO_DISPLAY", "", "MANDATORY", d.get("MANDATORY"), "NO_MULTIPLE_FILE", "X"), null));
        return out.toString();
    }

    // ---- termination ----------------------------------------------------------------------------

    static String notTerminable(Req r, Map<String, String> l, String contract) {
        if (l == null) return "Contract " + strip(contract) + " was not found.";
        if (!active(l)) return "Contract " + strip(l.get("RECNNR")) + " is not active.";
        Map<String, String> x = open(r, "Termination", l);
        return x == null ? null : "Termination request " + x.get("No") + " for contract " + strip(l.get("RECNNR")) + " is already in progress.";
    }

    /** Penalty, unused rent, open amount and final amount of terminating the lease on vac. */
    static Map<String, String> figures(Req r, Map<String, String> l, LocalDate vac) {
        LocalDate st = day(l.get("STDATE")), en = day(l.get("ENDATE"));
        double year = annual(r, l), monthly = year / 12, open = outstanding(r, l), term = Math.max(1, ChronoUnit.DAYS.between(st, en) + 1);
        double penalty = vac.isBefore(en) ? round(monthly * num(data(r).first("Terms").get("PenaltyMonths"))) : 0;
        double rentOfTerm = year * term / 365, paid = Math.max(0, rentOfTerm - open);
        double unused = vac.isBefore(en) ? round(Math.min(paid, rentOfTerm * ChronoUnit.DAYS.between(vac, en) / term)) : 0;
        return Data.row("TER_PENTY_AMT", amt(penalty), "TER_UNUSED_AMT", amt(unused), "TER_OPN_AMT", amt(open), "TER_FIN_AMT", amt(round(open + penalty - unused)));
    }

    /** Termination figures of the leases listed in oLeaseList (VacatingDate, else today); Return TYPE "E" when one cannot be terminated. */
    static String terminateGet(Req r) {
        String p = partner(r, "sPartnerId");
        List<Map<String, String>> list = items(r, "ZESRV_PM_LEASE_LIST");
        if (list.isEmpty()) return ret("E", "Please select a contract.", "");
        StringBuilder leases = new StringBuilder(), units = new StringBuilder();
        for (Map<String, String> in : list) {
            Map<String, String> l = lease(r, p, in.getOrDefault("ContractNo", ""));
            String why = notTerminable(r, l, in.getOrDefault("ContractNo", ""));
            if (why != null) return ret("E", why, "");
            LocalDate vac = parse(in.getOrDefault("VacatingDate", ""));
            if (vac == null) vac = LocalDate.now();
            Map<String, String> m = new LinkedHashMap<>();
            for (String k : new String[] {"BUKRS", "RECNNR", "STATUS", "STATUS_ICON", "SGENR", "XMBEZ", "UNIT_NO", "STDATE", "ENDATE", "DURATION", "LEASE_AMT"})
                m.put(k, date(l.getOrDefault(k, ""), "yyyy-MM-dd"));
            m.putAll(figures(r, l, vac));
            for (String k : new String[] {"SORTBY", "SELECT", "OBJECT_ID", "INSTALLMENTS"}) m.put(k, l.getOrDefault(k, ""));
            m.put("VACATING_DATE", vac.toString());
            for (String k : new String[] {"BUTTON_PAY", "BUTTON_RWN", "BUTTON_TER", "NO_RENEW_X", "NO_TERNT_X", "NO_RUADD_X", "NO_GOPAY_X",
                    "NO_RENEW_TEXT", "NO_TERNT_TEXT", "NO_RUADD_TEXT", "NO_GOPAY_TEXT"}) m.put(k, l.getOrDefault(k, ""));
            leases.append(xml("ETLeaseList", m, null));
            for (Map<String, String> u : units(r, l)) units.append(xml("ETRentalUnit", unit(r, l, u), null, UNIT_KEYS));
        }
        return leases.append(units).append(ret("S", "Termination details", "")).toString();
    }

    static String popup(Req r) {
        String p = partner(r, "sPartnerID");
        Map<String, String> l = lease(r, p, r.p("sContractNo"));
        if (l == null) return "";
        String t = text(r, r.p("sPopupFeild").trim(), l, "AED " + String.format(Locale.US, "%,.2f", num(figures(r, l, LocalDate.now()).get("TER_PENTY_AMT"))));
        return t.isEmpty() ? "" : msg(t);
    }

    static String reasons(Req r) {
        partner(r, "sPartnerID");
        return xml("MsgReasonList", data(r).rows("Reason"), null, "MANDT", "SPRAS", "NTREASON", "XNTREASON", "XSNTREASON");
    }

    static String bankDetail(Req r) {
        Map<String, String> b = data(r).find("BankDetail", "Partner", partner(r, "sPartnerID"));
        return b == null ? "" : xml("BankDetail", b, null, BANK_KEYS);
    }

    /** Null when the IBAN is a UAE IBAN of a listed bank, else the refusal. */
    static String badIban(Req r, String iban, String bankName) {
        iban = iban.trim();
        if (!iban.matches("AE[0-9]{21}")) return "The IBAN must be AE followed by 21 digits.";
        Map<String, String> bank = data(r).find("Bank", "BANK_CODE", iban.substring(4, 7));
        if (bank == null || (!bankName.trim().isEmpty() && !bank.get("BANK_NAME").equals(bankName.trim()))) return "The IBAN does not belong to the selected bank.";
        return null;
    }

    static String updateBank(Req r) {
        String p = partner(r, "sPartner"), why = badIban(r, r.p("sIBAN"), r.p("sBank"));
        if (why != null) return ret("E", why, "");
        Map<String, String> bank = data(r).find("Bank", "BANK_CODE", r.p("sIBAN").trim().substring(4, 7)), b = data(r).find("BankDetail", "Partner", p);
        if (b == null) b = data(r).add("BankDetail", Data.row("Partner", p, "BANK_REF", "BR-" + p + "-01", "KOINH", r.backend.partner(p).get("BpName")));
        b.put("BANKS", "AE");
        b.put("BANKL", bank.get("BANK_KEY"));
        b.put("BANKA", bank.get("BANK_NAME"));
        b.put("SWIFT", bank.get("BANK_NO"));
        b.put("IBAN", r.p("sIBAN").trim());
        b.put("BANKN", r.p("sIBAN").trim().substring(7).replaceFirst("^0+(?!$)", ""));
        return ret("S", "Bank details updated", b.get("BANK_REF"));
    }

    /** Creates the termination request: reason, documents and a refund by bank transfer or cheque from a branch. */
    static String createTermination(Req r) {
        String p = partner(r, "sPartnerId"), why;
        Map<String, String> l = lease(r, p, r.p("sContractNO"));
        why = notTerminable(r, l, r.p("sContractNO"));
        if (why == null && data(r).find("Reason", "NTREASON", r.p("sReasonCode").trim()) == null) why = "Please select a termination reason.";
        if (why == null && r.p("sReasonNote").trim().isEmpty()) why = "Please enter the notes.";
        if (why == null && attached(r) < mandatory(r, "TE", p)) why = "Please attach the required documents.";
        String country = r.p("sBankCntryKey").trim(), refund = country.isEmpty() ? "Cheque from branch " + r.p("sBranchCode").trim() : "Bank transfer";
        if (why == null && !country.isEmpty()) {
            if (data(r).find("Country", "NAME", country) == null) why = "Please select the country of the bank.";
            else if (country.equals("AE")) why = badIban(r, r.p("sIBAN"), r.p("sBankName"));
            else if (r.p("sAccNo").trim().isEmpty() || r.p("sBankName").trim().isEmpty() || r.p("sAccHolderName").trim().isEmpty()) why = "Please enter the bank account details.";
        } else if (why == null && (!"B".equals(r.p("sAddressType").trim()) || r.data("cheques").find("Branch", "BRANCH_CODE", r.p("sBranchCode").trim()) == null))
            why = "Please choose the branch where the refund cheque will be collected.";
        if (why != null) return ret("E", why, "") + msg(why);
        List<Map<String, String>> list = items(r, "ZESRV_PM_LEASE_LIST");
        LocalDate vac = list.isEmpty() ? null : parse(list.get(0).getOrDefault("VacatingDate", ""));
        if (vac == null) vac = LocalDate.now();
        String no = number(r, "TR");
        Map<String, String> f = figures(r, l, vac);
        data(r).add("Termination", Data.row("No", no, "Contract", l.get("RECNNR"), "Partner", p, "Reason", r.p("sReasonCode").trim(), "Note", r.p("sReasonNote").trim(),
                "VacatingDate", vac.toString(), "Refund", refund, "IBAN", r.p("sIBAN").trim(), "BankCountry", country, "BankName", r.p("sBankName").trim(),
                "AccNo", r.p("sAccNo").trim(), "AccHolder", r.p("sAccHolderName").trim(), "SWIFT", r.p("sSWIFT").trim(), "IFSCode", r.p("sIFSCode").trim(),
                "BranchCode", r.p("sBranchCode").trim(), "Penalty", f.get("TER_PENTY_AMT"), "Files", names(r),
                "Status", "Submitted", "Created", date("now", "yyyy-MM-dd HH:mm:ss")));
        l.put("VACATING_DATE", vac.toString());
        l.put("NO_TERNT_X", "X");
        l.put("NO_TERNT_TEXT", "Termination request " + no + " for this contract is in progress.");
        l.put("NO_RENEW_X", "X");
        l.put("NO_RENEW_TEXT", "Termination request " + no + " for this contract is in progress.");
        StringBuilder units = new StringBuilder();
        for (Map<String, String> u : units(r, l)) units.append(xml("ETRentalUnit", unit(r, l, u), null, UNIT_KEYS));
        return ret("S", "Termination request created", no) + units + msg(text(r, "CREATED", l, ""));
    }

    /** Records a prior notice: planned vacating date not in the past, reason, notes, the refund bank details on record (BANK_REF). */
    static String createNotice(Req r) {
        String p = partner(r, "sPartner"), why;
        Map<String, String> l = lease(r, p, r.p("sContractNO")), x;
        why = notTerminable(r, l, r.p("sContractNO"));
        if (why == null && (x = open(r, "Notice", l)) != null) why = "A prior notice of termination (" + x.get("No") + ") was already given for contract " + strip(l.get("RECNNR")) + ".";
        List<Map<String, String>> list = items(r, "ZESRV_PM_LEASE_LIST"), banks = items(r, "ZESRV_BANK_DETAILS"), addr = items(r, "ZESRV_COMM_ADDRESS");
        LocalDate vac = list.isEmpty() ? null : parse(list.get(0).getOrDefault("VacatingDate", ""));
        if (why == null && (vac == null || vac.isBefore(LocalDate.now()))) why = "Please select a planned vacating date from today on.";
        if (why == null && data(r).find("Reason", "NTREASON", r.p("sTerminateReason").trim()) == null) why = "Please select a termination reason.";
        if (why == null && r.p("sTerminateNote").trim().isEmpty()) why = "Please enter the notes.";
        Map<String, String> bank = data(r).find("BankDetail", "Partner", p);
        String ref = banks.isEmpty() ? "" : banks.get(0).getOrDefault("BANK_REF", "");
        if (why == null && bank != null && !bank.get("BANK_REF").equals(ref)) why = "The refund bank details do not match our records (bank reference " + ref + ").";
        if (why == null && (addr.isEmpty() || addr.get(0).getOrDefault("Address1", "").isEmpty())) why = "Your registered address is missing.";
        if (why != null) return ret("E", why, "") + msg(why);
        String no = number(r, "PN");
        data(r).add("Notice", Data.row("No", no, "Contract", l.get("RECNNR"), "Partner", p, "VacatingDate", vac.toString(), "Reason", r.p("sTerminateReason").trim(),
                "Note", r.p("sTerminateNote").trim(), "BankRef", ref, "Status", "Submitted", "Created", date("now", "yyyy-MM-dd HH:mm:ss")));
        l.put("VACATING_DATE", vac.toString());
        l.put("NO_RENEW_X", "X");
        l.put("NO_RENEW_TEXT", "Prior notice " + no + " was given: the contract ends on " + vac.format(SHOW) + " and will not be renewed.");
        return ret("S", "Prior notice of termination recorded", no) + msg(text(r, "NOTICE", l, ""));
    }
}

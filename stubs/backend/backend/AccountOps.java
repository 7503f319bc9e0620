package backend;

import java.util.*;

/**
 * The account home (TransactionsScreenActivity): which tiles a signed-in tenant gets. Derived from
 * the tenant's leases (data/contracts.xml): 1 Services always, 2 Contracts when the tenant has a
 * lease, 3 Recurring payments and 4 Cheques when one of them is not inactive. The app appends Inbox.
 */
final class AccountOps {
    static void register(Map<String, Op> ops) {
        ops.put("GET_ButtonsEnabled", AccountOps::buttons);
    }

    static String buttons(Req r) {
        Map<String, String> t = r.tenant();
        if (t == null) return "";
        List<String> on = new ArrayList<>(List.of("1"));
        List<Map<String, String>> leases = r.data("contracts").where("Lease", "Partner", t.get("Partner"));
        if (!leases.isEmpty()) on.add("2");
        if (leases.stream().anyMatch(l -> !"Inactive".equalsIgnoreCase(l.get("STATUS")))) { on.add("3"); on.add("4"); }
        return String.join(",", on);
    }
}

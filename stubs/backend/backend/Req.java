package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** One SOAP request: operation name, SecuredWebServiceHeader values, the body's parameters. */
public final class Req {
    public final Backend backend;
    public final String op, user, password, partner;
    /** The operation element (for nested XML such as oPayment) and the client's whole request text. */
    public final Element body;
    public final String text;
    /** Text of each direct child of the operation element, by local name. */
    public final Map<String, String> params = new LinkedHashMap<>();

    Req(Backend backend, String op, String user, String password, String partner, Element body, String text) {
        this.backend = backend;
        this.op = op;
        this.user = user;
        this.password = password;
        this.partner = partner;
        this.body = body;
        this.text = text;
        for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) params.put(Backend.name((Element) n), n.getTextContent());
    }

    /** Parameter text, "" when absent. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** Parameter element (nested XML), or null. */
    public Element el(String name) { return Backend.child(body, name); }

    /** True when Username, Password and PartnerID are all empty (public operations). */
    public boolean anonymous() { return user.isEmpty() && password.isEmpty() && partner.isEmpty(); }

    /** The signed-in user's row (data/users.xml User) for the header's Username/Password/PartnerID; else the reply is "251". */
    public Map<String, String> session() {
        Map<String, String> u = backend.user(user);
        if (u == null || !u.get("Password").equals(password) || !u.get("Partner").equals(partner.trim())) throw new Backend.Raw("251");
        return u;
    }

    /** The signed-in user's partner (tenant) row; "251" like session(). */
    public Map<String, String> tenant() { return backend.partner(session().get("Partner")); }

    public Data data(String area) { return backend.data(area); }
}

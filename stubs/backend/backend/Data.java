package backend;

import java.io.InputStream;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * The in-memory data of one area, loaded from data/NAME.xml. Each element directly under the root
 * is a row of the table named by its tag; its fields are its attributes plus the text of its
 * child elements. Rows are plain mutable maps: "Set" operations change them in place.
 */
public final class Data {
    public final String name;
    final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();

    public Data(String name) { this.name = name; }

    static Data load(String name) {
        Data d = new Data(name);
        try (InputStream in = Backend.open(name + ".xml")) {
            if (in == null) return d;
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element)) continue;
                Map<String, String> row = new LinkedHashMap<>();
                NamedNodeMap a = n.getAttributes();
                for (int i = 0; i < a.getLength(); i++) row.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
                for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
                    if (c instanceof Element) row.put(c.getNodeName(), c.getTextContent().trim());
                d.rows(n.getNodeName()).add(row);
            }
        } catch (Exception e) {
            throw new IllegalStateException("data/" + name + ".xml: " + e, e);
        }
        return d;
    }

    /** The live list of rows of a table (created empty when absent). */
    public synchronized List<Map<String, String>> rows(String table) { return tables.computeIfAbsent(table, t -> new ArrayList<>()); }

    public Map<String, String> first(String table) {
        List<Map<String, String>> l = rows(table);
        return l.isEmpty() ? null : l.get(0);
    }

    /** First row whose key equals value, or null. */
    public Map<String, String> find(String table, String key, String value) {
        for (Map<String, String> r : rows(table)) if (Objects.equals(r.get(key), value)) return r;
        return null;
    }

    /** All rows whose key equals value. */
    public List<Map<String, String>> where(String table, String key, String value) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> r : rows(table)) if (Objects.equals(r.get(key), value)) l.add(r);
        return l;
    }

    public Map<String, String> add(String table, Map<String, String> row) {
        rows(table).add(row);
        return row;
    }

    /** row("K1", "v1", "K2", "v2", ...) as an ordered mutable map. */
    public static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}

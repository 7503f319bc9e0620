package com.braleria.properties;

import com.google.android.gms.maps.model.LatLng;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads a route from a directions service that answers in the directions XML format
 * (DirectionsResponse/route/leg with start_address, end_address and step elements, each with
 * start_location, end_location and html_instructions).
 */
public class GMapV2Direction {

    /** The directions service; the backend stand-in on this machine answers it. */
    public static String url = "http://127.0.0.1:18080/maps/api/directions/xml";

    public Document getDocument(LatLng start, LatLng end, String mode) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + "?origin=" + start.latitude + "," + start.longitude
                    + "&destination=" + end.latitude + "," + end.longitude + "&sensor=false&units=metric&mode=" + mode).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            InputStream in = connection.getInputStream();
            try {
                return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getStartAddress(Document doc) {
        return text(doc.getDocumentElement(), "start_address");
    }

    public String getEndAddress(Document doc) {
        return text(doc.getDocumentElement(), "end_address");
    }

    /** The route's points: the start of each step, then the end of the last one. */
    public ArrayList<LatLng> getDirection(Document doc) {
        ArrayList<LatLng> points = new ArrayList<LatLng>();
        NodeList steps = doc.getElementsByTagName("step");
        for (int i = 0; i < steps.getLength(); i++) {
            Element step = (Element) steps.item(i);
            points.add(location(step, "start_location"));
            if (i == steps.getLength() - 1) {
                points.add(location(step, "end_location"));
            }
        }
        return points;
    }

    /** Each step's instruction, as the HTML text the service gives. */
    public ArrayList<String> getInstructions(Document doc) {
        ArrayList<String> instructions = new ArrayList<String>();
        NodeList steps = doc.getElementsByTagName("step");
        for (int i = 0; i < steps.getLength(); i++) {
            instructions.add(text((Element) steps.item(i), "html_instructions"));
        }
        return instructions;
    }

    private static LatLng location(Element step, String tag) {
        Element location = (Element) step.getElementsByTagName(tag).item(0);
        return new LatLng(Double.parseDouble(text(location, "lat")), Double.parseDouble(text(location, "lng")));
    }

    private static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }
}

/*
 * Turns a Directions-style JSON response into lists of map points for drawing routes. parse walks
 * routes, legs and steps, passes each step's encoded polyline to decodePoly, and stores every
 * decoded point as a map with "lat" and "lng" strings. Points from all steps of a route accumulate
 * in one path list in step order.
 */
package com.braleria.properties.unregistered;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionsJSONParser {
    /**
     * Returns whatever was collected before any parse error; exceptions are caught here, so a
     * missing key or bad polyline stops parsing without reaching the caller.
     */
    public List<List<HashMap<String,String>>> parse(JSONObject jObject){
        List<List<HashMap<String,String>>> routes=new ArrayList<>();
        JSONArray jRoutes;
        JSONArray jLegs;
        JSONArray jSteps;
        try{
            jRoutes=jObject.getJSONArray("routes");
            /*Traversing all routes*/
            for(int i=0;i<jRoutes.length();i++){
                jLegs=((JSONObject)jRoutes.get(i)).getJSONArray("legs");
                // One list per route; it gathers the points of every leg and step of that route.
                List path=new ArrayList();
                /*Traversing all legs*/
                for(int j=0;j<jLegs.length();j++){
                    jSteps=((JSONObject)jLegs.get(j)).getJSONArray("steps");
                    /*Traversing all steps*/
                    for(int k=0;k<jSteps.length();k++){
                        // Each step must have polyline.points as a string, or the cast or lookup
                        // throws and parsing stops.
                        String polyline=(String)((JSONObject)((JSONObject)jSteps.get(k))
                                .get("polyline")).get("points");
                        List list=decodePoly(polyline);
                        /*Traversing all points*/
                        for(int l=0;l<list.size();l++){
                            HashMap<String,String> hm=new HashMap<String,String>();
                            // Coordinates are stored as strings from Double.toString, so callers
                            // must parse them back to numbers.
                            hm.put("lat",
                                    Double.toString(((LatLng)list.get(l)).latitude));
                            hm.put("lng",
                                    Double.toString(((LatLng)list.get(l)).longitude));
                            path.add(hm);
                        }
                    }
                    routes.add(path);
                }
            }
        }
        catch (JSONException e){
            // Parsing stops at the first JSON error; routes added before it are still returned.
            e.printStackTrace();
        }catch(Exception e){
        }
        // Empty when the input has no "routes" array or fails on the first route.
        return routes;
    }

    /*Method to decode polyline points*/
    private List decodePoly(String encoded){
        // Decodes the encoded polyline format: each coordinate is a delta from the previous point,
        // packed in 5-bit chunks offset by 63.
        List poly=new ArrayList();
        int index=0,len=encoded.length();
        int lat=0,lng=0;
        // Each pass reads one latitude and one longitude delta; a truncated string makes charAt
        // throw, which parse's catch absorbs.
        while(index<len){
            int b,shift=0,result=0;
            do{
                // Subtracting 63 gives a 6-bit value; bit 0x20 says more chunks follow, and the
                // low 5 bits are added at increasing shifts.
                b=encoded.charAt(index++)-63;
                result|=(b & 0x1f)<<shift;
                shift+=5;
            }while(b>=32);
            // The lowest bit carries the sign: 'A' (65) gives b = 2, so +1, and '@' (64) gives b =
            // 1, so ~0 = -1.
            int dlat=((result & 1)!=0? ~(result >> 1):(result>>1));
            // Deltas add up to running totals, so each point is relative to the one before it.
            lat+=dlat;
            shift=0;
            result=0;
            do{
                b=encoded.charAt(index++)-63;
                result|=(b&0x1f)<<shift;
                shift+=5;
            }while(b>=32);
            int dlng=(((result & 1)!=0) ? ~(result>>1):(result>>1));
            lng+=dlng;
            // Totals are in units of 1e-5 degrees, so "A@" decodes to one point (0.00001,
            // -0.00001).
            LatLng p=new LatLng((((double)lat/1E5)),
                    (((double)lng)/1E5));
            poly.add(p);
        }
        return poly;
    }

}

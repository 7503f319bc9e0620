package com.braleria.properties.unregistered;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braleria.properties.LandingScreen;
import com.braleria.properties.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared helpers: the SOAP call to the web service, fonts, the survey/chat popup and small
 * formatting utilities.
 */
public class CommonFunction {

    private static final int CONNECT_TIMEOUT = 20000, READ_TIMEOUT = 60000;
    private static final Pattern ROOT_ELEMENT = Pattern.compile("<\\s*(?:[A-Za-z_][\\w.\\-]*:)?([A-Za-z_][\\w.\\-]*)");
    private static final HashMap<String, Typeface> fonts = new HashMap<>();

    /**
     * Wraps header and body in a SOAP envelope and posts it to the web service. Returns the reply
     * text (trimmed; "251" for an invalid session), or "" when the call fails.
     */
    public static String CommonRequest(String header, String body, Context context) {
        HttpURLConnection con = null;
        try {
            String envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Header><SecuredWebServiceHeader xmlns=\"http://tempuri.org/\">" + (header == null ? "" : header)
                    + "</SecuredWebServiceHeader></soap:Header><soap:Body>" + body + "</soap:Body></soap:Envelope>";
            Matcher m = ROOT_ELEMENT.matcher(body);
            String action = "http://tempuri.org/" + (m.find() ? m.group(1) : "");
            byte[] data = envelope.getBytes("UTF-8");

            con = (HttpURLConnection) new URL(getServiceUrl(context)).openConnection();
            con.setConnectTimeout(CONNECT_TIMEOUT);
            con.setReadTimeout(READ_TIMEOUT);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            con.setRequestProperty("SOAPAction", action);
            con.setFixedLengthStreamingMode(data.length);
            OutputStream out = con.getOutputStream();
            out.write(data);
            out.close();

            int code = con.getResponseCode();
            if (code >= 200 && code < 300) {
                return readAll(con.getInputStream()).trim();
            }
            // An error status only counts when it carries the invalid-session code.
            InputStream err = con.getErrorStream();
            String reply = err == null ? "" : readAll(err).trim();
            return reply.equals("251") ? reply : "";
        } catch (Exception e) {
            return "";
        } finally {
            if (con != null) con.disconnect();
        }
    }

    /** The stored WSURLPath (from GET_SERVICE_STATUS) when it is a URL, else the built-in address. */
    private static String getServiceUrl(Context context) {
        String path = ObscuredSharedPreferences.getPrefs(context, "WEBSERVICEURLPATHPREFERENCES", Context.MODE_PRIVATE)
                .getString("WSURLPath", "");
        if (path != null && path.trim().toLowerCase(Locale.US).startsWith("http")) return path.trim();
        return context.getString(R.string.ws_url);
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) bos.write(buf, 0, n);
            return bos.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** Typeface from assets/fonts/&lt;name&gt;.ttf, cached; a default face when it cannot be loaded. */
    public static Typeface font(Context context, String name) {
        synchronized (fonts) {
            Typeface tf = fonts.get(name);
            if (tf == null) {
                try {
                    tf = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/" + name + ".ttf");
                } catch (Exception e) {
                    tf = null;
                }
                if (tf == null) {
                    tf = name != null && name.contains("bold") ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
                }
                fonts.put(name, tf);
            }
            return tf;
        }
    }

    /** A random id made once per installation and kept in preferences. */
    public static String getUUIDVal(Context context) {
        SharedPreferences sp = context.getSharedPreferences("DEVICEIDPREFERENCES", Context.MODE_PRIVATE);
        synchronized (CommonFunction.class) {
            String id = sp.getString("UUID", "");
            if (id.equals("")) {
                id = UUID.randomUUID().toString();
                sp.edit().putString("UUID", id).commit();
            }
            return id;
        }
    }

    public static boolean hasMarshMellow() {
        return LandingScreen.hasMarshMellow();
    }

    public static void showServey(View anchor, Context context, String url) {
        SharedPreferences sp = context.getSharedPreferences("feedback_Prefs", Context.MODE_PRIVATE);
        showWebPopup(anchor, context, url, sp.getString("SurveyStatus", ""), sp.getString("SurveyMsg", ""));
    }

    public static void showLiveChat(View anchor, Context context, String url) {
        SharedPreferences sp = context.getSharedPreferences("feedback_Prefs", Context.MODE_PRIVATE);
        showWebPopup(anchor, context, url, sp.getString("LiveChatStatus", ""), sp.getString("LiveChatMsg", ""));
    }

    /** The chat page in the same popup; a value that is not a URL falls back to the stored LiveChatPath. */
    public static void loadJavaScriptChat(View anchor, Context context, String url) {
        if (url == null || !url.contains("://")) {
            url = context.getSharedPreferences("feedback_Prefs", Context.MODE_PRIVATE).getString("LiveChatPath", "");
        }
        showWebPopup(anchor, context, url, "", "");
    }

    /**
     * Bottom popup of survey_dialog: status "2" shows the message instead of the page, otherwise
     * the page loads with JavaScript and DOM storage. The close icon dismisses it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private static void showWebPopup(final View anchor, final Context context, String url, String status, String msg) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        View popupView = LayoutInflater.from(context).inflate(R.layout.survey_dialog, null);
        int screenHeight = (int) (context.getResources().getDisplayMetrics().density * 320);
        final PopupWindow pw = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, screenHeight);
        pw.setFocusable(true);

        TextView tv_surveymsg = (TextView) popupView.findViewById(R.id.tv_surveymsg);
        WebView webView = (WebView) popupView.findViewById(R.id.wv_survey);
        if ("2".equals(status)) {
            webView.setVisibility(View.GONE);
            tv_surveymsg.setText(msg);
        } else {
            webView.setVisibility(View.VISIBLE);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url == null ? "" : url);
        }
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pw.setAnimationStyle(R.style.popwin_anim_style);
        popupView.findViewById(R.id.iv_surveyclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboardFrom(context, anchor);
                pw.dismiss();
            }
        });
        pw.setOutsideTouchable(true);
        pw.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /** The captcha text drawn centred on a light background, with a few strike lines. */
    public static Bitmap drawText(String text, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(235, 235, 235));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(height * 0.6f);
        paint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD_ITALIC));
        paint.setTextAlign(Paint.Align.CENTER);
        String s = text == null ? "" : text;
        canvas.drawText(s, width / 2f, height / 2f - (paint.ascent() + paint.descent()) / 2f, paint);
        paint.setStrokeWidth(2);
        canvas.drawLine(0, height * 0.3f, width, height * 0.7f, paint);
        canvas.drawLine(0, height * 0.75f, width, height * 0.25f, paint);
        return bitmap;
    }

    /** e.g. 85000.0 -> "85,000". */
    public static String doubleToStringNoDecimal(double d) {
        return new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US)).format(d);
    }

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static void hideKeyboardFrom(Context context, View view) {
        SharedMethods.hideKeyboard(context, view);
    }

    /** Now as yyyy-MM-dd'T'HH:mm:ssZ, e.g. 2024-05-01T10:15:00+0400. */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date());
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The DOM parser plus a plain GET of the document text. */
    public static class XMLParser extends com.braleria.properties.unregistered.XMLParser {

        /** The text at url, or "" when it cannot be read. */
        public String getXml(String url) {
            try {
                URLConnection con = new URL(url).openConnection();
                con.setConnectTimeout(CONNECT_TIMEOUT);
                con.setReadTimeout(READ_TIMEOUT);
                if (con instanceof HttpURLConnection && ((HttpURLConnection) con).getResponseCode() >= 300) {
                    return "";
                }
                return readAll(con.getInputStream());
            } catch (Exception e) {
                return "";
            }
        }
    }
}

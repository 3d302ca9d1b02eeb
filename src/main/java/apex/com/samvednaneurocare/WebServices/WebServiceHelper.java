/*
 * Sends GET or POST form requests, each on its own new thread, and reports the parsed JSON object
 * or a failure back on the main thread through OnWebServiceListener. getInstance keeps one shared
 * helper and sets the context each time it is called. request copies that context when it starts,
 * so the loader it shows is hidden on the same screen even if another screen calls getInstance
 * meanwhile. Both public methods go through request, which builds the form with encode and reads
 * the body with read. Any non-2xx status, I/O error or body that is not a JSON object ends in
 * failureResponse.
 */
package apex.com.samvednaneurocare.WebServices;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import apex.com.samvednaneurocare.rest.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends key-value requests on a background thread and answers the listener on the main thread.
 */
public class WebServiceHelper {
    private static WebServiceHelper instance;
    /**
     * Bound to the main looper, so listener callbacks always run on the UI thread, whatever thread
     * finished the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Overwritten by every getInstance call, so it holds the context of the latest caller.
     */
    private Context context;

    public interface OnWebServiceListener {
        void successResponse(JSONObject object);

        // An HTTP error, an I/O error or no JSON object; code is the HTTP status, or 0.
        void failureResponse(String message, int code);
    }

    // The context is the asking screen, where the loader shows.
    public static synchronized WebServiceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WebServiceHelper();
        }
        // Set on every call, not only on creation, so a request made right after getInstance uses
        // that caller's context.
        instance.context = context;
        return instance;
    }

    public void getKeyValueToJsonObject(String url, Map<String, String> params, boolean showLoader,
                                        OnWebServiceListener listener) {
        request(url, params, false, showLoader, listener);
    }

    public void postKeyValueToJsonObject(String url, Map<String, String> params, boolean showLoader,
                                         OnWebServiceListener listener) {
        request(url, params, true, showLoader, listener);
    }

    /**
     * Joins the pairs in the map's iteration order, e.g. {q: "a b", n: "1"} gives "q=a+b&n=1". An
     * empty map gives "". A null key or value makes URLEncoder throw inside request's try, which
     * ends as failureResponse with code 0.
     */
    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return form.toString();
    }

    // A GET sends the params as the query string, a POST as a form body.
    private void request(final String url, final Map<String, String> params, final boolean post,
                         final boolean showLoader, final OnWebServiceListener listener) {
        // Copied at call time. Both the loader shown here and the one hidden in the posted
        // callback use this copy, not the shared field.
        final Context caller = context;
        if (showLoader) {
            Utils.showLoader(caller);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = null;
                String message = null;
                int code = 0;
                try {
                    String form = encode(params);
                    // A POST keeps the URL bare and sends the form as the body. A GET with no
                    // params also keeps it bare, so no lone "?" is added.
                    HttpURLConnection connection = (HttpURLConnection) new URL(post || form.isEmpty()
                            ? url : url + "?" + form).openConnection();
                    if (post) {
                        // Must be set before getOutputStream. The body is written and closed
                        // before getResponseCode, which then sends the request and reads the
                        // status.
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = connection.getOutputStream();
                        out.write(form.getBytes("UTF-8"));
                        out.close();
                    }
                    // Kept even when the request then fails, so a 404, or a 200 with a body that
                    // is not JSON, reaches failureResponse with that status. If the connection
                    // fails before any status arrives, code stays 0.
                    code = connection.getResponseCode();
                    // Integer division takes the first digit, so 200–299 pass and, e.g., 301 or
                    // 404 are thrown as failures.
                    if (code / 100 != 2) {
                        throw new IOException("HTTP " + code);
                    }
                    // JSONObject throws on text that is not an object, such as "not json" or a
                    // JSON array, which turns a 2xx answer into a failure.
                    object = new JSONObject(read(connection.getInputStream()));
                } catch (Exception e) {
                    // The message is the exception's toString, e.g. "java.io.IOException: HTTP
                    // 404".
                    message = e.toString();
                }
                final JSONObject result = object;
                final String error = message;
                final int status = code;
                // Exactly one of the two listener methods is called per request, always after the
                // loader (if any) is hidden.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (showLoader) {
                            Utils.hideLoader(caller);
                        }
                        if (result != null) {
                            listener.successResponse(result);
                        } else {
                            listener.failureResponse(error, status);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads in 4096-byte chunks until -1, then decodes all bytes as UTF-8 at once, so a multibyte
     * character split across two chunks still decodes whole.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count; (count = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, count);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}

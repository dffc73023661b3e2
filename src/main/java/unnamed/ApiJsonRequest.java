/*
 * Volley calls parseNetworkResponse off the main thread with the raw reply, and the JSONObject it
 * returns reaches the listener passed to the constructor.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * A JSON request whose body is given as a String and whose reply is read as a JSONObject.
 */
public class ApiJsonRequest extends JsonRequest<JSONObject> {

    public ApiJsonRequest(int method, String url, String requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, else PROTOCOL_CHARSET; the parsed
            // cache headers let Volley cache the reply.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // A reply that is not a JSON object, such as an array or an empty body, reaches the
            // error listener as a ParseError instead of throwing.
            return Response.error(new ParseError(e));
        }
    }
}

package tv.solvalin.hbtv.ui;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONObject;

/**
 * A JSON-body request like Volley's JsonObjectRequest, except that a response body that is empty
 * or is not a JSON object (many endpoints answer that way on success) is delivered as an empty
 * JSONObject.
 */
public class JsonObjectRequestHBTV extends JsonRequest<JSONObject> {

    public JsonObjectRequestHBTV(int method, String url, JSONObject jsonRequest,
                                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers)).trim();
            JSONObject result = json.startsWith("{") ? new JSONObject(json) : new JSONObject();
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}

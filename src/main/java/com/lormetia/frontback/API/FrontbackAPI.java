/*
 * Makes blocking HTTP calls to the Frontback API server, passing the access token as an auth_token
 * query parameter, and reads each reply as a JSON object. A reply carrying a message, a
 * meta.error, or (for password changes) an errors list becomes a MessageException holding that
 * text. getS3Signature returns its information object, or null when the call fails or the reply
 * has none of the expected keys. The other two methods return normally only when nothing throws
 * and the reply has no error key.
 */
package com.lormetia.frontback.API;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class FrontbackAPI {

    /**
     * Read once when the class loads, so every request uses the same base address.
     */
    private static final String URL = RequestUtils.getFrontbackAPIServer();

    /**
     * Keeps its text in its own field and returns it from getMessage, so the server's message
     * reaches callers unchanged.
     */
    public static class MessageException extends Exception {

        private static final long serialVersionUID = 1L;
        private String msg;

        public MessageException(String msg) {
            this.msg = msg;
        }

        @Override
        public String getMessage() {
            return msg;
        }

    }

    public static JSONObject getS3Signature(String access_token) throws MessageException {
        Log.i("FrontbackAPI", "getS3Signature()");

        JSONObject jsonobj = null;
        String serverErrorMessage = null;
        try {
            String urlS = URL + "/s3/signature?auth_token=" + access_token;

            URL u = new URL(urlS);
            BufferedReader in = new BufferedReader(new InputStreamReader(u.openStream()));

            String result = "";
            String inputLine;
            try {
                // Lines are joined without separators, which leaves the JSON content intact.
                while ((inputLine = in.readLine()) != null)
                    result += inputLine;
            } finally {
                in.close();
            }

            jsonobj = new JSONObject(result);
            // information is checked first, so it wins over any error keys in the same reply.
            if (jsonobj.has("information"))
                return jsonobj.getJSONObject("information");
            if (jsonobj.has("message"))
                serverErrorMessage = jsonobj.getString("message");
            else if(jsonobj.has("meta"))
                serverErrorMessage = jsonobj.getJSONObject("meta").getString("error");
        } catch (Exception e) {}
        if (serverErrorMessage != null)
            throw new MessageException(serverErrorMessage);
        return null;
    }

    public static void postMePassword(String access_token, String old_password, String password, String password_confirmation) throws MessageException {
        Log.i("FrontbackAPI", "postMePassword()");

        String serverErrorMessage = null;
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPut request = new HttpPut(URL + "/me/password?auth_token=" + access_token);

            // JSONObject.quote adds the surrounding quotes and escapes quotes and backslashes
            // inside the value, so a password containing a quote still yields valid JSON.
            String entityP = "{\"user\":{\"current_password\":" + JSONObject.quote(old_password) + ",";
            entityP += "\"password\":" + JSONObject.quote(password) + ",";
            entityP += "\"password_confirmation\":" + JSONObject.quote(password_confirmation);
            entityP += "}}";

            StringEntity params = new StringEntity(entityP, "UTF-8");
            request.addHeader("content-type", "application/json");
            request.addHeader("charset", "utf-8");
            request.setEntity(params);

            HttpResponse response = httpClient.execute(request);

            String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");

            JSONObject obj = new JSONObject(responseString);

            Log.i("debug","obj : " + obj);

            // Each error becomes one line: for [{field: password, message: too short}, {field:
            // email, message: taken}] the text is Field password too short, a newline, then Field
            // email taken. An empty errors array leaves an empty string, which is not null and
            // still throws.
            if (obj.has("errors")) {
                serverErrorMessage = "";
                JSONArray errors = obj.getJSONArray("errors");
                for (int i = 0; i < errors.length(); i++) {
                    JSONObject error = errors.getJSONObject(i);
                    serverErrorMessage += "Field " + error.getString("field");
                    serverErrorMessage += " " + error.getString("message");
                    if (i < errors.length() - 1)
                        serverErrorMessage += "\n";
                }
            } else if (obj.has("message"))
                serverErrorMessage = obj.getString("message");
            else if(obj.has("meta"))
                serverErrorMessage = obj.getJSONObject("meta").getString("error");

        } catch (Exception e) {
            // Network errors and a body that is not JSON are reported the same way as server
            // errors; toString is used when the exception carries no message.
            serverErrorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
        } finally {
            // Each call builds its own client and shuts its connection manager down on every path,
            // so no connection outlives the request.
            httpClient.getConnectionManager().shutdown();
        }

        if (serverErrorMessage != null)
            throw new MessageException(serverErrorMessage);
    }

    public static void deleteAuthentication(String access_token, String provider) throws MessageException {
        Log.i("FrontbackAPI", "deleteAuthentication(" + provider + ")");

        String serverErrorMessage = null;
        HttpClient httpClient = new DefaultHttpClient();
        try {
            // provider goes into the path as given, without URL encoding.
            HttpDelete request = new HttpDelete(URL + "/me/authentications/" + provider + "?auth_token=" + access_token);
            request.addHeader("charset", "utf-8");

            HttpResponse response = httpClient.execute(request);

            String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");

            JSONObject obj = new JSONObject(responseString);

            if (obj.has("message"))
                serverErrorMessage = obj.getString("message");
            else if(obj.has("meta"))
                serverErrorMessage = obj.getJSONObject("meta").getString("error");

        } catch (Exception e) {
            serverErrorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        if (serverErrorMessage != null)
            throw new MessageException(serverErrorMessage);
    }
}

// Stand-in for com.facebook.GraphResponse: the JSON of a stand-in Graph call.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;

    public GraphResponse(JSONObject json) { this.json = json; }
}

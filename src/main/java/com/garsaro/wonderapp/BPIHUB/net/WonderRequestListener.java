/*
 * Callbacks for a request: its start, a JSON reply with its URL, or an error code.
 */
package com.garsaro.wonderapp.BPIHUB.net;

import org.json.JSONObject;

public interface WonderRequestListener  {
    public void OnDataReceived(String url , JSONObject response);
    public void OnError(int error );
    public void OnRequestBegin();
}

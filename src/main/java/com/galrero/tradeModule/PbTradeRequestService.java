package com.galrero.tradeModule;

/**
 * The trade module, registered as "PbModuleTrade". It answers later on the main looper with a
 * Message: what 1000, a Bundle holding moduleId 90002, reservId (the cid), requestNO,
 * functionNO and jData (a json-smart JSONObject: "1" return code, "2" error text, "data" rows).
 */
public interface PbTradeRequestService {

    /**
     * Sends request functionNo for account cid with its fields in json (numeric field keys; ""
     * for none). owner and receiver identify the asking page. Returns the request number that the
     * reply carries as requestNO, negative when nothing was sent.
     */
    int WTRequest(int owner, int receiver, int cid, int functionNo, String json);
}

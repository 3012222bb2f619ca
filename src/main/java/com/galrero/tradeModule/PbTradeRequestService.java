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

    /**
     * Signs in connection cid with json {"51": fund account, "58": password, "59": login type},
     * answered at once since the pages read the signed-in account as they are built. Returns the
     * reply as JSON text: "1" return code, "2" error text, "51" fund account, "55" name, "59"
     * login type, "56" cloud user id, "57" cloud token, "168" market-order protection permission
     * ("1" granted), "data" the shareholder accounts (52 account, 54 trade market, 161 seat).
     */
    String Login(int cid, String json);
}

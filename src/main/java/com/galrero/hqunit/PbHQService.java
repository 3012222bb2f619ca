package com.galrero.hqunit;

/**
 * The quote module, registered as "PbModuleHQ". Replies come on the main looper as a Message of
 * what 1000 (pushes of subscribed quotes as what 1002) with moduleId 90000 and the requestNO
 * returned here.
 */
public interface PbHQService {

    /**
     * Subscribes to the quotes of the codes in json, {"1":[{"2":"market","3":"code"},...]}.
     * Returns the request number.
     */
    int HQSubscribe(int owner, int receiver, int flag, String json);

    /** Asks for the intraday trend of one code; json holds the query's fields. Returns the request number. */
    int HQQueryTrend(int owner, int receiver, short market, String code, String json);
}

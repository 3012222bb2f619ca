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

    /**
     * The name table of a market, answered at once since pages read it as they are built: JSON
     * text {"1": return code, "2": error text, "50": trade date yyyyMMdd, "55": session starts,
     * "56": session ends (HHMM), "data": rows of "9" market, "10" code, "12" name, "11" group flag,
     * "13" pinyin initials, "16" units per lot, "19" price decimals}.
     */
    String HQGetNameTable(short market);
}

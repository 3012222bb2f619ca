package com.galrero.yuntzmodule;

/**
 * The cloud push module, registered as "PbModuleYunTZ".
 */
public interface PbYunTZRequestService {

    /** Sets the service parameters from json, {"public":{...},"private":{...}}. */
    void ModifyParam(String json);

    /** Whether the service is ready to push. */
    boolean IsServiceReady();

    /** Sets the ring of one message type. */
    void UpdateRing(int msgType, int ringType, int isMute, String ringName);

    /** Starts pushing for the user in json; returns the push handle. */
    int StartPushService(String json);

    /** Stops pushing; returns the result code. */
    int StopPushService();
}

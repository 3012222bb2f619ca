package com.galrero.platform;

import com.galrero.commutils.platModule.PbModuleObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The registry of the program's modules ("PbModuleTrade", "PbModuleHQ", "PbModuleYunTZ"). The
 * program's start registers them; the code looks them up by name.
 */
public class PbPlatMainController {
    private static final PbPlatMainController instance = new PbPlatMainController();
    private final Map<String, Object> modules = new HashMap<>();

    public static PbPlatMainController getInstance() {
        return instance;
    }

    /** Registers module under name, replacing any earlier one. */
    public synchronized void registerModule(String name, Object module) {
        modules.put(name, module);
    }

    /** Puts the module registered under name in out.mModuleObj, null when none. flag is unused. */
    public synchronized void queryModule(String name, int flag, PbModuleObject out) {
        out.mModuleObj = modules.get(name);
    }
}

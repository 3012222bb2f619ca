package com.galrero.h5browser.engine.impl;

import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.platform.PbPlatMainController;

/**
 * Module lookup for the web-page side.
 */
public class PbH5Utils {

    /** The module registered with PbPlatMainController under name, or null. */
    public static Object queryModule(String name) {
        PbModuleObject out = new PbModuleObject();
        PbPlatMainController.getInstance().queryModule(name, 0, out);
        return out.mModuleObj;
    }
}

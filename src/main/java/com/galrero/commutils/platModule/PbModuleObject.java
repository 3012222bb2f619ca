package com.galrero.commutils.platModule;

/**
 * Out-parameter of PbPlatMainController.queryModule: holds the module found, or null.
 */
public class PbModuleObject {
    public Object mModuleObj;
}

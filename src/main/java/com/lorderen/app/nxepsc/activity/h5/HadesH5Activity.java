package com.lorderen.app.nxepsc.activity.h5;

/**
 * Shows the H5 page named by the "url" extra (pushed pages, menu links).
 */
public class HadesH5Activity extends JSbridgeH5Activity {
}

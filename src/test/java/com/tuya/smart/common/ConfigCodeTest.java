/*
 * Checks ConfigCode's text for a pairing status and its mapping to panel codes.
 * getStatusDescription gives the status name, followed by a hint where one exists, and
 * getStatusName gives "unknown " plus the number for a status with no name. toPanelCode gives the
 * code as a string, or "unknown[n]" for a status without a mapping.
 */
package com.tuya.smart.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConfigCodeTest {

    @Test
    public void namesAStatusForTheLogAndAddsTheHintWhereOneIsGiven() {
        assertEquals("CONFIG_TIME_OUT", ConfigCode.getStatusDescription(ConfigCode.CONFIG_TIME_OUT));
        assertEquals("CONFIG_DEVICE_NOT_FOUND you need request scan before config,or uuid is wrong",
                ConfigCode.getStatusDescription(ConfigCode.CONFIG_DEVICE_NOT_FOUND));
        assertEquals("unknown 409", ConfigCode.getStatusName(ConfigCode.CODE_409));
    }

    @Test
    public void mapsAStatusToItsPanelCode() {
        assertEquals("104", ConfigCode.toPanelCode(ConfigCode.CONFIG_DEVICE_INFO_GET_ERROR));
        // CODE_409 has no name for the log, yet it still maps to panel code "1".
        assertEquals("1", ConfigCode.toPanelCode(ConfigCode.CODE_409));
        // This status has a name but no panel mapping, so its number 102 shows inside
        // "unknown[...]".
        assertEquals("unknown[102]", ConfigCode.toPanelCode(ConfigCode.CONFIG_DEVICE_INFO_GET_SUCCESS));
    }
}

/*
 * Checks that RCAppUtils.intToIp reads the lowest byte first: 0xC0, 0xA8, 0x01 and 0x14 give
 * 192.168.1.20.
 */
package com.nordetix.moreapp.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RCAppUtilsTest {

  /** WifiInfo.getIpAddress() holds the first octet in its lowest byte. */
  @Test
  public void intToIpReadsLittleEndian() {
    assertEquals("192.168.1.20", RCAppUtils.intToIp(0x1401A8C0));
  }
}

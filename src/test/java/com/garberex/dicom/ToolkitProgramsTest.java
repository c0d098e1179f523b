/*
 * Runs two command-line programs, each in its own JVM through LaunchedContainer, and checks their
 * exit codes and output. The UID generator must print a UID made of the given prefix, digits taken
 * from this host's Ethernet address, fourteen more digits and "000". The license checker must exit
 * with 0 and report that its key file is missing.
 */
package com.garberex.dicom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ccg.net.ethernet.EthernetAddress;
import com.syvetia.icomp.core.launch.LaunchedContainer;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The toolkit's programs, each in its own JVM.
 */
public class ToolkitProgramsTest
{
  @Test
  public void uidGeneratorPrintsAUidOfThePrefixAndTheEthernetAddress() throws Exception
  {
    // the replacement of the ethernet address library needs no native library: the generator is
    // given one of the JDK's to load
    String nativeLib = "-Djdt.uid.nativelib=" + new File(System.getProperty("java.home"), "lib/libzip.so");
    try (LaunchedContainer generator = LaunchedContainer.run(null, Arrays.asList(nativeLib),
        "com.garberex.dicom.uid.UIDGenerator", Arrays.asList("1.2.826.0.1.3680043.9")))
    {
      assertEquals(Integer.valueOf(0), generator.waitForExit(20000));
      long node = 0;
      for (byte b : EthernetAddress.if_().a())
      {
        // Folds the address bytes, most significant first, into one number; the 0xFF mask stops
        // negative bytes from sign-extending. For example, bytes 0x01 and 0xFF give 0x01FF, which
        // is 511.
        node = node << 8 | (b & 0xFF);
      }
      // Right-pads the decimal node with zeros and keeps the first 15 digits, the form in which it
      // must appear in the UID.
      String nodeDigits = (node + "000000000000000").substring(0, 15);
      // The UID is the last line of the output; the DOTALL pattern strips everything up to and
      // including the final newline.
      String uid = generator.getOutput().trim().replaceAll("(?s).*\n", "");
      assertTrue(uid, uid.matches("1\\.2\\.826\\.0\\.1\\.3680043\\.9\\." + nodeDigits + "\\.\\d{14}000"));
      // DICOM caps a UID at 64 characters.
      assertTrue(uid.length() <= 64);
    }
  }

  @Test
  public void licenseCheckerEndsWithoutItsKey() throws Exception
  {
    try (LaunchedContainer checker = LaunchedContainer.run(null, Collections.<String>emptyList(),
        "com.garberex.dicom.LicenseChecker", Collections.<String>emptyList()))
    {
      assertEquals(Integer.valueOf(0), checker.waitForExit(20000));
      assertEquals("Unable to find key file 'jdt.key' in classpath", checker.getOutput().trim());
    }
  }
}

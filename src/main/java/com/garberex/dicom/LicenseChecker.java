/*
 * Decides at start-up whether the program may run, based on a key resource read from the
 * classpath. checkLicense opens the resource, reads an expiry time from its first 19 lines and a
 * three-character version from the next 3, then checks the version and the expiry. Each failed
 * check prints a message and ends the process with System.exit(0). The order of reads matters
 * because both readers consume the same BufferedReader.
 */
package com.garberex.dicom;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

class LicenseChecker {
   /**
    * Each line read from the key is reduced modulo this value.
    */
   private long modulus = 122L;
   /**
    * Long.MAX_VALUE means no expiry; 0 marks a key whose expiry could not be read.
    */
   private long expiryTime = Long.MAX_VALUE;

   /**
    * Accumulates result = result * 10 + (line % modulus) over 19 lines; any failure, a missing
    * line included (parseLong on null), returns 0, which isLicenseValid rejects.
    */
   private long readExpiryTime(BufferedReader reader) {
      long result = 0L;

      try {
         for(int i = 0; i < 19; ++i) {
            result = result * 10L + Long.parseLong(reader.readLine()) % this.modulus;
         }
      } catch (Throwable e) {
         e.printStackTrace();
         return 0L;
      }

      return result;
   }

   /**
    * Turns three lines into three characters, each the line's number modulo modulus; returns null
    * if a line is missing or cannot be parsed.
    */
   private String readKeyString(BufferedReader reader) {
      String result = "";

      try {
         for(int i = 0; i < 3; ++i) {
            String nextChar = reader.readLine();
            if(nextChar == null) {
               return null;
            }

            long key = Long.parseLong(nextChar) % this.modulus;
            result = result + (char)((int)key);
         }

         return result;
      } catch (Throwable e) {
         e.printStackTrace();
         return null;
      }
   }

   private long daysRemaining() {
      // Integer division by the milliseconds in a day truncates, so 1.5 days left is reported as
      // 1.
      return (this.expiryTime - System.currentTimeMillis()) / 86400000L;
   }

   /**
    * Treats Long.MAX_VALUE as unlimited and 0 as invalid; any other expiry is valid while it lies
    * in the future, and in that case the days left are printed.
    */
   private boolean isLicenseValid() {
      if(this.expiryTime == Long.MAX_VALUE) {
         return true;
      } else if(this.expiryTime == 0L) {
         return false;
      } else if(this.expiryTime > System.currentTimeMillis()) {
         System.out.println("Your evaluation copy of JDT expires in " + this.daysRemaining() + " days.");
         return true;
      } else {
         return false;
      }
   }

   private void printExpiredMessage() {
      System.out.println("Your evaluation copy of Examplesoft JDT has expired.");
      System.out.println("Please contact Examplesoft (www.examplesoft.example) for a license.");
   }

   private void printMissingKeyMessage() {
      System.out.println("Unable to find key file 'jdt.key' in classpath");
   }

   private void printLegacyVersionMessage() {
      System.out.println("Key is for JDT version < 1.19. This is JDT version: " + Jdt.getVersion());
      System.out.println("Please contact Examplesoft (www.examplesoft.example) for a new key.");
   }

   private void printVersionMismatch(String keyVersion) {
      System.out.println("Key is for JDT version " + keyVersion + ". This is JDT version " + Jdt.getVersion());
      System.out.println("Please contact Examplesoft (www.examplesoft.example) for a new key.");
   }

   void checkLicense() {
      InputStream in = this.getClass().getResourceAsStream("/jdt.key");
      if(in == null) {
         this.printMissingKeyMessage();
         System.exit(0);
      }

      BufferedReader keyBuffer = new BufferedReader(new InputStreamReader(in));
      this.expiryTime = this.readExpiryTime(keyBuffer);
      String keyVersion = this.readKeyString(keyBuffer);

      // The version must parse as a number; a null or non-numeric value is set to null and
      // reported as a key for an older release.
      try {
         Long.parseLong(keyVersion);
      } catch (NumberFormatException e) {
         keyVersion = null;
      }

      if(keyVersion == null) {
         this.printLegacyVersionMessage();
         System.exit(0);
      } else if(!keyVersion.equals("000") && !keyVersion.equals("" + Jdt.MAJOR_VERSION + Jdt.MINOR_VERSION)) {
         this.printVersionMismatch(keyVersion);
         System.exit(0);
      }

      if(!this.isLicenseValid()) {
         this.printExpiredMessage();
         System.exit(0);
      }

   }

   public static void main(String[] args) {
      new LicenseChecker().checkLicense();
   }
}

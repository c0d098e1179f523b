/*
 * Gives checkers of a property set a template method. checkViolations() runs the subclass's checks
 * against a result and turns any exception they throw into one "unreadable" violation. The helpers
 * read mProperties, which setProperties must fill before checking. Each helper compares one
 * property with an expected value or a bound, and adds a violation tagged with the subclass's
 * group tag when the comparison fails.
 */
package com.syvetia.pts.bms.common;

import java.util.Properties;

public abstract class PropertiesSafetyParameterChecker implements SafetyParameterChecker
{

   /**
    * This field stays null until setProperties is called.
    */
   protected Properties mProperties;

   /** The name of the properties set. */
   private String mName;

   /** The tag used if the properties haven't been read. */
   public static final String TAG_UNREADABLE = "bms.violation.resource.unreadable";


   /**
    * Constructor.
    *
    * @param pName the name of the properties set.
    */
   protected PropertiesSafetyParameterChecker(String pName)
   {
      mName = pName;
   }


   /**
    * To get the violation group tag.
    */
   protected abstract String getGroupTag();


   /**
    * To check the input parameters validity .
    */
   protected abstract void checkViolations(SafetyParameterCheckerResult pResult);


   @Override
   public SafetyParameterCheckerResult checkViolations()
   {
      // A new result is created for every call, so violations never carry over between check
      // passes.
      SafetyParameterCheckerResult r = new SafetyParameterCheckerResult();

      try
      {
         // Violations added before an exception stay in the result, and the unreadable violation
         // is appended after them.
         checkViolations(r);
      }
      catch (Exception e)
      {
         // This catches any exception, including a NumberFormatException from asDouble, and
         // reports it with the set's name and the exception message.
         r.addViolation(getGroupTag(), TAG_UNREADABLE, mName, e.getMessage());
      }

      return r;
   }


   public void setProperties(Properties pProperties)
   {
      // The properties are copied into a new Properties object, so later puts or removes on the
      // caller's instance do not change what gets checked.
      mProperties = new Properties();
      mProperties.putAll(pProperties);
   }


   protected void checkEqual(SafetyParameterCheckerResult pResult,
                             String pTag,
                             String pPropertyName,
                             String pExpectedValue)
   {
      String value = mProperties.getProperty(pPropertyName);
      // A missing property gives a null value, which never equals the expected string, so it is
      // reported as a violation with value null.
      if (!pExpectedValue.equals(value))
      {
         pResult.addViolation(getGroupTag(), pTag, pPropertyName, value, pExpectedValue);
      }
   }


   protected void checkNotEqual(SafetyParameterCheckerResult pResult,
                                String pTag,
                                String pPropertyName,
                                String pExpectedValue)
   {
      String value = mProperties.getProperty(pPropertyName);
      // This is the reverse of checkEqual: a missing property (null) passes, because it never
      // equals the expected string.
      if (pExpectedValue.equals(value))
      {
         pResult.addViolation(getGroupTag(), pTag, pPropertyName, value, pExpectedValue);
      }
   }


   protected void checkEqual(SafetyParameterCheckerResult pResult,
                             String pTag,
                             String pPropertyName,
                             double pExpectedValue)
   throws NumberFormatException
   {
      double value = asDouble(pPropertyName);
      // The comparison is exact, with no tolerance: "1.0" passes against 1.0, but "1.0000001" adds
      // a violation.
      if (value != pExpectedValue)
      {
         pResult.addViolation(getGroupTag(), pTag, pPropertyName, value, pExpectedValue);
      }
   }


   protected void checkEqual(SafetyParameterCheckerResult pResult,
                             String pTag,
                             String pPropertyName,
                             boolean pExpectedValue)
   {
      // Boolean.valueOf yields true only for "true" in any case. Missing or other text yields
      // false, so it passes when false is expected.
      boolean value = Boolean.valueOf(mProperties.getProperty(pPropertyName));
      if (value != pExpectedValue)
      {
         pResult.addViolation(getGroupTag(), pTag, pPropertyName, value, pExpectedValue);
      }
   }


   protected void checkLower(SafetyParameterCheckerResult pResult,
                             String pTag,
                             String pPropertyName,
                             double pMax)
   throws NumberFormatException
   {
      double value = asDouble(pPropertyName);
      // The bound is inclusive: with max 10.0, the value 10.0 passes and 10.5 fails.
      if (value > pMax)
      {
         pResult.addViolation(getGroupTag(), pTag, pPropertyName, value, pMax);
      }
   }


   protected void checkLower(SafetyParameterCheckerResult pResult,
                             String pTag,
                             String pPropertyName1,
                             String pPropertyName2)
   throws NumberFormatException
   {
      double value1 = asDouble(pPropertyName1);
      double value2 = asDouble(pPropertyName2);
      // Equal values pass. For example, 3.0 and 3.0 add nothing, but 4.0 and 3.0 add a violation
      // that carries both names and values.
      if (value1 > value2)
      {
         pResult.addViolation(getGroupTag(), pTag, pPropertyName1, value1, pPropertyName2, value2);
      }
   }


   protected void checkHigher(SafetyParameterCheckerResult pResult,
                              String pTag,
                              String pPropertyName,
                              double pMin)
   throws NumberFormatException
   {
      double value = asDouble(pPropertyName);
      // The bound is inclusive: with min 0.0, the value 0.0 passes and -0.1 fails.
      if (value < pMin)
      {
         pResult.addViolation(getGroupTag(), pTag, pPropertyName, value, pMin);
      }
   }


   protected double asDouble(String pPropertyName)
   throws NumberFormatException
   {
      // When the property is missing, getProperty returns null, and parseDouble then throws
      // NullPointerException.
      String value = mProperties.getProperty(pPropertyName);
      try
      {
         return Double.parseDouble(value);
      }
      catch (NumberFormatException | NullPointerException e)
      {
         // Both parse failures become a NumberFormatException that names the property and its raw
         // value. checkViolations() then reports that message as the unreadable violation.
         throw new NumberFormatException("Cannot convert property to float: "
                                         + pPropertyName
                                         + " (value: "
                                         + value
                                         + ')');
      }
   }


   protected void checkRange(SafetyParameterCheckerResult pResult,
                             String pTag,
                             String pPropertyName,
                             double pMin,
                             double pMax)
   {
      // Unlike asDouble, a missing or non-numeric value here throws directly from Double.valueOf,
      // and only checkViolations() catching it turns it into an unreadable violation.
      double value = Double.valueOf(mProperties.getProperty(pPropertyName));
      if ((value < pMin) || (value > pMax))
      {
         pResult.addViolation(getGroupTag(), pTag, pPropertyName, value, pMin, pMax);
      }
   }


   protected void checkRangeMinExcluded(SafetyParameterCheckerResult pResult,
                                        String pTag,
                                        String pPropertyName,
                                        double pMin,
                                        double pMax)
   {
      double value = Double.valueOf(mProperties.getProperty(pPropertyName));
      // The Double.compare test excludes the minimum itself. With min 0.0 and max 10.0, the value
      // 0.0 fails, 0.1 passes, and 10.0 still passes.
      if ((Double.compare(value, pMin) == 0) || (value < pMin) || (value > pMax))
      {
         pResult.addViolation(getGroupTag(), pTag, pPropertyName, value, pMin, pMax);
      }
   }
}

package com.syvetia.icomp.core.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Class referring to the version consists the Maven version
 * and information about the Scm repository, i. e. the scm identifier
 * and the scm date.
 * 
 */
public final class Version
{
  /**
   * The version resource used to generate the assembly version.
   */
  public static final String ASSEMBLY_VERSION = "META-INF/assembly.version";

  /**
   * The continuous version.
   */
  public static final String CONTINUOUS_VERSION = "-SNAPSHOT";

  /**
   * The pattern the version line resource must use.
   */
  private static final Pattern LINE_PATTERN =
    Pattern.compile("^([^:]*):([^:]*):(.*)$");

  /**
   * The index of the group id within the line pattern.
   */
  private static final int LINE_GROUP_INDEX = 1;

  /**
   * The index of the artifact id within the line pattern.
   */
  private static final int LINE_ARTIFACT_INDEX = 2;

  /**
   * The index of the version within the line pattern.
   */
  private static final int LINE_VERSION_INDEX = 3;

  /**
   * The pattern the version within the version line resource must use.
   */
  private static final Pattern VERSION_PATTERN =
    Pattern.compile("^([^|]*)-([^-|]*)\\|([^|]*)$");

  /**
   * The index of the Maven version within the version pattern.
   */
  private static final int VERSION_MAVEN_INDEX = 1;

  /**
   * The index of the scm id within the version pattern.
   */
  private static final int VERSION_SCM_INDEX = 2;

  /**
   * The index of the scm date within the version pattern.
   */
  private static final int VERSION_SCM_DATE_INDEX = 3;

  /**
   * The group identifier of the artifact this version belongs to.
   */
  private final String mGroupId;

  /**
   * The artifact identifier of the artifact this version belongs to.
   */
  private final String mArtifactId;

  /**
   * The version of the artifact this version belongs to.
   */
  private final String mVersion;

  /**
   * The scm instance configured.
   */
  private final String mScmIdentifier;

  /**
   * The date of the scm version.
   */
  private final Date mScmDate;

  /**
   * Group, artifact and version are required, while the scm identifier and scm date are both null
   * for a plain Maven version line.
   */
  private Version(String pGroupId, String pArtifactId, String pVersion,
    String pScmIdentifier, Date pScmDate)
  {
    super();
    Assert.notNull(pGroupId, "The group identifier may not be null.");
    Assert.notNull(pArtifactId, "The artifact identifier may not be null.");
    Assert.notNull(pVersion, "The version may not be null.");

    mGroupId = pGroupId;
    mArtifactId = pArtifactId;
    mVersion = pVersion;
    mScmIdentifier = pScmIdentifier;
    mScmDate = pScmDate;
  }

  /**
   * Returns the identifier of group the version belongs to.
   * 
   * @return The identifier of the group the version belongs to.
   */
  public String getGroupId()
  {
    return mGroupId;
  }

  /**
   * Returns the artifact the version belongs to.
   * 
   * @return The artifact the version belongs to.
   */
  public String getArtifactId()
  {
    return mArtifactId;
  }

  /**
   * Returns the version.
   * 
   * @return The version.
   */
  public String getVersion()
  {
    return mVersion;
  }

  /**
   * Returns whether this version is a released version.
   * 
   * @return Whether this version is a released version.
   */
  public boolean isReleased()
  {
    return !mVersion.endsWith(CONTINUOUS_VERSION);
  }

  /**
   * Returns the identifier of the scm repository.
   * 
   * @return The identifier of the scm repository. May be <code>null</code>.
   */
  public String getScmIdentifier()
  {
    return mScmIdentifier;
  }

  /**
   * Returns the scm date.
   * 
   * @return The scm date. May be <code>null</code>.
   */
  public Date getScmDate()
  {
    // The date is cloned because Date is mutable, so a caller changing the returned copy cannot
    // alter this instance.
    return mScmDate == null ? null :  // NOPMD
      (Date)mScmDate.clone();
  }

  /**
   * Returns a version of the given resource.
   * 
   * @param pFile
   *          The file to read the version from.
   * 
   * @return A corresponding version, or <code>null</code> if the resource could
   *         not be read.
   */
  public static Version versionOf(String pFile)
  {
    ClassLoader cl = Version.class.getClassLoader();
    // A missing resource gives a null stream, which the stream overload turns into a null result.
    return versionOf(cl.getResourceAsStream(pFile));
  }
  
  /**
   * Returns a version of the given resource file within a zip file
   * 
   * @param pZipFile
   *          The name of the zip file to read the version from.
   * @param pFile
   *          The name of the file within the file to get the version.
   * 
   * @return A corresponding version, or <code>null</code> if the resource could
   *         not be read.
   */
  public static Version versionOfZip(String pZipFile, String pFile)
  {
    InputStream zf;
    try
    {
      // The stream is closed in the finally block, and any I/O failure, including a missing file,
      // yields null instead of an exception.
      zf = new FileInputStream(pZipFile);

      try
      {
        return versionOfZip(zf, pFile);
      }
      finally
      {
        zf.close();
      }
    }
    catch (IOException ex)
    {
      return null; // NOPMD
    }
  }
  
  
  /**
   * Returns a version of the given resource file within a zip file
   * 
   * @param pZipFile
   *          inputstream of the zip file to read the version from.
   * @param pFile
   *          The name of the file within the file to get the version.
   * 
   * @return A corresponding version, or <code>null</code> if the resource could
   *         not be read.
   */
  public static Version versionOfZip(InputStream pZipFile, String pFile)
  {
    try
    {
      ZipInputStream zf = new ZipInputStream(pZipFile);

      try
      {
        // Only the first entry whose name equals the given path is read, and if no entry matches
        // the result is null.
        for (ZipEntry ze = zf.getNextEntry(); ze != null; ze = zf.getNextEntry())
        {
          if (pFile.equals(ze.getName()))
          {
            // The entry is read straight from the zip stream, so the version line comes from that
            // entry's data only.
            return versionOf(zf);
          }
        }
        return null; // NOPMD
      }
      finally
      {
        zf.close();
      }
    }
    catch (IOException ex)
    {
      return null; // NOPMD
    }
  }

  /**
   * Returns a version read from the passed stream.
   * 
   * @param pInput
   *          The stream to read the version from. This stream is closed by
   *          invoking this method.
   * 
   * @return A corresponding version, or <code>null</code> if the stream was
   *         <code>null</code>, or the stream could not be read.
   */
  public static Version versionOf(final InputStream pInput)
  {
    if (pInput == null)
    {
      return null;
    }

    try
    {
      try
      {
        // ISO-8859-1 maps every byte to one character, so no input can fail to decode.
        BufferedReader br =
          new BufferedReader(new InputStreamReader(pInput, "ISO-8859-1"));

        // Only the first line is read, and any further lines are ignored.
        String line = br.readLine();

        if (line == null)
        {
          // Missing the version information.
          return null;
        }
        else
        {
          // The line must be "group:artifact:version", and the version part may itself contain
          // colons since the last group is ".*".
          Matcher m = LINE_PATTERN.matcher(line);
          // Check whether the line matches the pattern.
          if (m.matches())
          {
            String version = m.group(LINE_VERSION_INDEX);
            // A version such as "1.2-SNAPSHOT-abc123|2010-05-01_12:00:00_+0100" splits at the last
            // '-' before '|' into Maven version "1.2-SNAPSHOT", scm id "abc123" and that date.
            Matcher mv = VERSION_PATTERN.matcher(version);
            // Check whether the version matches the SCM pattern.
            if (mv.matches())
            {
              // SimpleDateFormat is not thread safe, so a new one is made on each call and never
              // shared.
              DateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss_Z");

              return new Version(
                m.group(LINE_GROUP_INDEX),
                m.group(LINE_ARTIFACT_INDEX),
                mv.group(VERSION_MAVEN_INDEX),
                mv.group(VERSION_SCM_INDEX),
                df.parse(mv.group(VERSION_SCM_DATE_INDEX)));
            }
            else
            {
              // Plain Maven version.
              return new Version(
                m.group(LINE_GROUP_INDEX),
                m.group(LINE_ARTIFACT_INDEX),
                version,
                null,
                null);
            }
          }
          else
          {
            // Matching problem.
            return null;
          }
        }
      }
      finally
      {
        // The caller's stream is always closed here, whether parsing succeeds or fails.
        pInput.close();
      }
    }
    catch (ParseException ex)
    {
      // A scm date not matching the format makes the whole version unreadable and gives null
      // instead of a version without a date.
      return null;
    }
    catch (IOException ex)
    {
      return null;
    }
  }

  /**
   * Returns the version of the assembly.
   * 
   * @return The version of the assembly, or <code>null</code> if not present.
   */
  public static Version versionOfAssembly()
  {
    return versionOf(ASSEMBLY_VERSION);
  }

  /**
   * Returns the version of the provided artifact, taken of incluse resource.
   * 
   * @param pGroupId
   *          The identifier of the group of the artifact.
   * @param pArtifactId
   *          The identifier of the artifact.
   * 
   * @return The version of the artifact, or <code>null</code> if not present.
   */
  public static Version versionOf(String pGroupId, String pArtifactId)
  {
    Assert.notNull(pGroupId, "The group identifier may not be null.");
    Assert.notNull(pArtifactId, "The artifact identifier may not be null.");

    Version v =
      versionOf(
        "META-INF/" + pGroupId + "/" + pArtifactId + ".version");

    // Check whether the sub artifact was requested.
    if (v == null
      || !pGroupId.equals(v.getGroupId())
      || !pArtifactId.equals(v.getArtifactId()))
    {
      return null;
    }
    else
    {
      return v;
    }
  }

  /**
   * Returns the version of the site.
   * 
   * @return The site's version, <code>null</code> if not present.
   */
  public static Version getSiteVersion()
  {
    String[] classPath =
      Strings.split(File.pathSeparatorChar, 
        System.getProperty("java.class.path"));
    
    for (String cp : classPath)
    {
      // Only the first matching class path entry is used, even if more than one matches.
      if (cp.contains("sites-processConfig") && cp.endsWith(".jar"))
      {
        return versionOfZip(cp, ASSEMBLY_VERSION);
      }
    }
    return null; // NOPMD
  }

  /**
   * Returns the version of the process test system.
   * 
   * @return The PTS' version, <code>null</code> if not present.
   */
  public static Version getPtsVersion()
  {
    String[] classPath =
      Strings.split(File.pathSeparatorChar, 
        System.getProperty("java.class.path"));
    
    for (String cp : classPath)
    {
      if (cp.contains("pts-") && cp.endsWith(".jar"))
      {
        return versionOfZip(cp, ASSEMBLY_VERSION);
      }
    }
    return null; // NOPMD
  }
}

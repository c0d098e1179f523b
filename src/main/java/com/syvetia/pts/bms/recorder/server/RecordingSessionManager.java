package com.syvetia.pts.bms.recorder.server;

import com.syvetia.icomp.core.container.Container;
import com.syvetia.icomp.core.timer.Scheduled;
import com.syvetia.icomp.core.timer.Timer;
import com.syvetia.icomp.core.timer.TimerFactory;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.core.util.text.FileNameEncoder;
import com.syvetia.pts.bms.data.recorder.api.BeamInfo;
import com.syvetia.pts.bms.data.recorder.api.DataRecorder;
import com.syvetia.pts.bms.data.recorder.api.MapRecordSummary;
import com.syvetia.pts.bms.recorder.server.util.ArchiveUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.io.FileSystemUtils;
import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.InitializingBean;

/**
 * Bean used to open active/orphan session for a specific beam delivery point.
 * An ExecutorService is used to asynchronously close sessions in a separate thread.
 */
public final class RecordingSessionManager implements InitializingBean
{
  public void setRootDirectory(String pRootDirectory)
  {
    mRootDirectory = new File(pRootDirectory);
    // Fails at configuration time, so a missing root directory stops the bean from being built
    // instead of failing on the first recording.
    Assert.isTrue(mRootDirectory.exists() && mRootDirectory.isDirectory(),
        "DataRecorder root directory specified does not exist or is not a directory: '%s'. Please create it first and then restart DataRecorder.", //$NON-NLS-1$
        pRootDirectory);
  }

  public void setFtpRootDirectory(String pFtpRootDirectory)
  {
    mFtpRootDirectory = pFtpRootDirectory;
  }

  public void setMinFreeDiskSpace(long pValue)
  {
    // The configured value is stored divided by 1024, so it is compared in the same unit as the
    // free space polled by the disk space task; 10485760 becomes 10240.
    this.mMinFreeDiskSpace = pValue / 1024; // kb
  }

  public void setCheckDiskSpacePeriod(int pCheckDiskSpacePeriod)
  {
    this.mCheckDiskSpacePeriod = pCheckDiskSpacePeriod;
  }

  public void setTimerFactory(TimerFactory pTimerFactory)
  {
    this.mTimerFactory = pTimerFactory;
  }

  public void setContainer(Container pContainer)
  {
    // The disk space timer and the resend to SMI start only once the container reports STARTED, so
    // both run after every setter has been applied.
    pContainer.addPropertyChangeListener(pEvt -> {
      if (pEvt.getPropertyName().equals("state") && pEvt.getNewValue() == Container.State.STARTED)
      {
        Timer timer = mTimerFactory.create(new CheckDiskSpaceTask(mRootDirectory));
        // The first check runs immediately; until it completes the available space stays 0 and
        // create() refuses to open a session unless the minimum is 0 or less.
        timer.schedule(0, mCheckDiskSpacePeriod);
        ArchiveUtils.resendToSmi();
      }
    });
  }

  @Override
  public void afterPropertiesSet()
  {
    // A state file left by a crash or power-off restores the session that was open. Only when none
    // is restored are leftover files archived, so the files of a restored session are not archived
    // under it.
    loadRecordingSessionFromDisk();
    if (mRecordingSession == null)
    {
      ArchiveUtils.recursiveArchiveFiles(mRootDirectory);
    }
  }

  /**
   * This method creates a new 'active' (not orphan) RecordingSession based on the specified
   * BeamInfo. If there was an existing session, it will be closed. A check on available disk space is performed,
   * IOException is thrown if already very low. It also throws IOException if directories could not be created.
   *
   * @return a RecordingSession that the caller should not close.
   */
  public RecordingSession create(DataRecorder.Client pClient, BeamInfo pBeamInfo)
      throws IOException
  {
    // close old session
    if (mRecordingSession != null)
    {
      // The previous session is detached and persisted as closed before the new one replaces it;
      // its files are closed later on the executor.
      closeRecordingSessionAsynchronously();
    }
    // create new and setup
    mRecordingSession = new RecordingSession();
    mRecordingSession.setBeamDeliveryPointId(pBeamInfo.getBeamDeliveryPointId());
    mRecordingSession.setTreatmentMode(pBeamInfo.getTreatmentMode());
    mRecordingSession.setOrphan(false);
    // Each id becomes one encoded path level, giving for example /patient/plan/beam/fraction under
    // the user-dependent base directory.
    String subdir = File.separatorChar
        + FileNameEncoder.encodeName(pBeamInfo.getPatientId()) + File.separatorChar
        + FileNameEncoder.encodeName(pBeamInfo.getPlanId()) + File.separatorChar
        + FileNameEncoder.encodeName(pBeamInfo.getBeamId()) + File.separatorChar
        + FileNameEncoder.encodeName(pBeamInfo.getFractionId());
    File baseDirectory;
    String ftpDirectory;
    // Only treatment process clients running as the clinical or trial user write outside the test
    // tree; any other client or user goes under test/<user name>.
    if (CLINICAL_USER && (DataRecorder.Client.TreatmentProcess == pClient))
    {
      baseDirectory = new File(mRootDirectory.getPath() + File.separatorChar + CLINICAL_NAME + subdir);
      ftpDirectory = mFtpRootDirectory + File.separatorChar + CLINICAL_NAME + subdir;
    }
    else if (TRIAL_USER && (DataRecorder.Client.TreatmentProcess == pClient))
    {
      baseDirectory = new File(mRootDirectory.getPath() + File.separatorChar + TRIAL_NAME + subdir);
      ftpDirectory = mFtpRootDirectory + File.separatorChar + TRIAL_NAME + subdir;
    }
    else
    {
      baseDirectory = new File(mRootDirectory.getPath() + File.separatorChar + TEST_SUBDIR + subdir);
      ftpDirectory = mFtpRootDirectory + File.separatorChar + TEST_SUBDIR + subdir;
    }
    mRecordingSession.setBaseDirectory(baseDirectory);
    mRecordingSession.setFtpDirectory(ftpDirectory);
    LOGGER.info("New session for beam delivery point %s (%s)",
      mRecordingSession.getBeamDeliveryPointId(), mRecordingSession.getAbsoluteArchiveLocation());
    // Create files and directories
    FileUtils.forceMkdir(baseDirectory);
    // forceMkdir creates the directory but does not make it writable, so writability is checked
    // separately.
    if (!baseDirectory.canWrite())
    {
      mRecordingSession = null;
      throw new IOException("Directory not writable: " + baseDirectory); //$NON-NLS-1$
    }
    // Check disk space
    long freeKb = mAvailableDiskSpace.get();
    // Uses the last value polled by the timer rather than querying the disk here; a failed poll
    // sets it to 0, which blocks new sessions.
    if (freeKb < mMinFreeDiskSpace)
    {
      mRecordingSession = null;
      throw new IOException("Not enough disk space [actual = " + freeKb + ", required = " +
          mMinFreeDiskSpace + "]");
    }
    // The state is saved only after every check has passed. If a check throws, the field is
    // cleared so that, like the file, it records no session.
    saveCurrentRecordingSessionToDisk();
    return mRecordingSession;
  }

  public RecordingSessionInterface getActiveSession()
  {
    // Orphan sessions are never reported as active.
    return mRecordingSession == null || mRecordingSession.isOrphan() ? null : mRecordingSession;
  }

  /**
   * Retrieves the active or orphan session corresponding to the specified DeliveryPointId.
   * If the active session differs from the requested one, and if there is no "orphan" session
   * currently open for this beam delivery point id, a fresh new one is created. Note that the caller
   * should not close this session directly but rather ask the RecordingSessionManager to close it using
   * {@link #close(String)} when it is not needed anymore.
   *
   * @param pBeamDeliveryPointId the beam delivery point id
   * @return a RecordingSession object, possibly a newly created orphan session,never null.
   * @throws IOException if any IO error creating directories or files occurs.
   */
  public RecordingSessionInterface get(String pBeamDeliveryPointId)
      throws IOException
  {
    // A call for the same delivery point returns the current session unchanged, active or orphan,
    // without rewriting the state file.
    if (mRecordingSession == null || !mRecordingSession.getBeamDeliveryPointId().equals(pBeamDeliveryPointId))
    {
      // close old session
      if (mRecordingSession != null)
      {
        closeRecordingSessionAsynchronously();
      }
      // open new orphan session
      mRecordingSession = new RecordingSession();
      mRecordingSession.setOrphan(true);
      mRecordingSession.setBeamDeliveryPointId(pBeamDeliveryPointId);
      // Orphan data is grouped per delivery point only, with no patient, plan or beam levels,
      // because no BeamInfo is available here.
      File dir = new File(mRootDirectory.getPath(), ORPHANS_SUBDIR + File.separatorChar + pBeamDeliveryPointId);
      String ftpDirectory = mFtpRootDirectory + File.separatorChar + ORPHANS_SUBDIR + File.separatorChar + pBeamDeliveryPointId;
      // Create files and directories
      if (dir.exists() || dir.mkdirs())
      {
        mRecordingSession.setBaseDirectory(dir);
        mRecordingSession.setFtpDirectory(ftpDirectory);
        // Logged as a warning because data is arriving for a delivery point that has no active
        // session.
        LOGGER.warn("Orphan session for beam delivery point %s (%s). Current active session: %s%s", pBeamDeliveryPointId,
            mRecordingSession.getAbsoluteArchiveLocation(), createActiveSessionName(), createActiveSessionLocation());
      }
      else
      {
        throw new IOException("Couldn't create directories " + dir.getPath()); //$NON-NLS-1$
      }
      saveCurrentRecordingSessionToDisk();
    }
    return mRecordingSession;
  }

  private String createActiveSessionLocation()
  {
    RecordingSessionInterface activeSession = getActiveSession();
    return null != activeSession ? (" (" + activeSession.getAbsoluteArchiveLocation() + ")") : ""; // $NON-NLS-N$
  }

  private String createActiveSessionName()
  {
    RecordingSessionInterface activeSession = getActiveSession();
    return null != activeSession ? activeSession.getBeamDeliveryPointId() : "none";
  }

  public void resetMappingElementIdToSpotId()
  {
    // Assumes a session is open; this and the following mutators dereference the field without a
    // null check. Each change is persisted at once so it survives a crash.
    mRecordingSession.setMappingElementIdToSpotId(null);
    saveCurrentRecordingSessionToDisk();
  }

  public void saveMapRecord(MapRecordSummary pSummary)
  {
    mRecordingSession.setMapRecordSummary(pSummary);
    saveCurrentRecordingSessionToDisk();
  }

  public void selectMap(int[] pMappingElementIdToSpotId)
  {
    mRecordingSession.setMappingElementIdToSpotId(pMappingElementIdToSpotId);
    // Selecting a new map clears the summary of the previous one.
    mRecordingSession.setMapRecordSummary(null);
    saveCurrentRecordingSessionToDisk();
  }

  public Writer getMapWriter(int pMapId, String pLogSuffix) throws IOException
  {
    // The writer is created before the save, so the persisted state includes any map writer the
    // session registers.
    Writer writer = mRecordingSession.getMapWriter(pMapId, pLogSuffix);
    saveCurrentRecordingSessionToDisk();
    return writer;
  }

  /**
   * Closes (asynchronously in an other thread) the active recordingSession associated with
   * specified beam delivery point id, if it exists.
   */
  public void close(String pBeamDeliveryPointId)
  {
    if (mRecordingSession != null && mRecordingSession.getBeamDeliveryPointId().equals(pBeamDeliveryPointId))
    {
      closeRecordingSessionAsynchronously();
    }
  }

  /**
   * Clears and persists the field before the close is queued, so a crash during the close does not
   * restore a session that was closing.
   */
  private void closeRecordingSessionAsynchronously()
  {
    /** detach the current session and persist that no session is open */
    RecordingSession openSession = mRecordingSession;
    mRecordingSession = null;
    saveCurrentRecordingSessionToDisk();
    /** close asynchronously the previous session */
    mExecutor.submit(openSession::close);
  }

  /**
   * Saves local recording session state to disk.
   */
  private void saveCurrentRecordingSessionToDisk()
  {
    File file = new File(mRootDirectory, STATE_FILE_NAME);
    // A state file that exists but is not writable is deleted and recreated; if deletion fails,
    // the save is skipped and the previous state stays on disk.
    if (!file.canWrite())
    {
      try
      {
        Files.deleteIfExists(file.toPath());
      }
      catch (IOException pE)
      {
        LOGGER.error("Cannot release recording session files! " + pE); //$NON-NLS-1$
        return;
      }
      file = new File(mRootDirectory, STATE_FILE_NAME);
    }
    try (ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file))))
    {
      // Writing null records that no session is open; loading treats a null object the same as a
      // missing file.
      oos.writeObject(mRecordingSession);
    }
    catch (IOException | SecurityException e)
    {
      LOGGER.error("Cannot save current recording session to disk !"); // NON-NLS-N$
    }
  }

  /** Loads recording session state from disk */
  private void loadRecordingSessionFromDisk()
  {
    final File f = new File(mRootDirectory, STATE_FILE_NAME);
    if (!f.exists())
    {
      mRecordingSession = null;
      return;
    }
    // The object stream is closed in finally because it sits outside the try-with-resources, which
    // closes only the file stream.
    ObjectInputStream ois = null;
    try (FileInputStream fis = new FileInputStream(f))
    {
      ois = new ObjectInputStream(fis);
      Object obj = ois.readObject();
      // Any content other than a RecordingSession or null is logged and discarded, so startup
      // continues with no session.
      if (obj instanceof RecordingSession)
      {
        mRecordingSession = (RecordingSession) obj;
      }
      else if (obj == null)
      {
        mRecordingSession = null;
      }
      else
      {
        LOGGER.error("Impossible to load .state.data, wrong class: %s", obj.getClass()); // NON-NLS-N$
        mRecordingSession = null;
      }
    }
    catch (IOException | ClassNotFoundException e)
    {
      LOGGER.error("Cannot load saved recording session !", e);
      mRecordingSession = null;
    }
    catch (Exception e)
    {
      LOGGER.error("Unexpected exception while loading saved recording session !", e);
      mRecordingSession = null;
    }
    finally
    {
      if (ois != null)
      {
        try
        {
          ois.close();
        }
        catch (IOException e)
        {
          LOGGER.error("Could not close the ObjectInputStream!", e);
        }
      }
    }
  }

  // ------------------ Private variables ----------------------------------------------------------------------------------------------

  /** Timer factory */
  private TimerFactory mTimerFactory;

  /** This field saves the state of recording session so it can be recovered from crash/power-off */
  private RecordingSession mRecordingSession;

  /** The root directory of the Data Recorder */
  private File mRootDirectory;

  /** The root directory of the Data Recorder for FTP access (mapping) */
  private String mFtpRootDirectory;

  /** Disk space admin */
  private long mMinFreeDiskSpace;
  private int mCheckDiskSpacePeriod;
  /**
   * Free space in kilobytes, written by the timer thread and read by create().
   */
  private AtomicLong mAvailableDiskSpace = new AtomicLong(0);

  private static final Logger LOGGER = Logger.getLogger(RecordingSessionManager.class);

  /**
   * Static, so every instance shares one pool of three threads for closing sessions; those closes
   * can run concurrently with each other.
   */
  private static ExecutorService mExecutor = Executors.newFixedThreadPool(3);

  //==================== Values to determine sub-directories for sorted directories =========================================
  /** System user name. */
  private static final String USERNAME = System.getProperty("user.name"); //$NON-NLS-1$

  private static final String CLINICAL_NAME = "clinical"; //$NON-NLS-1$

  /** Whether the process runs as the clinical user. */
  private static final boolean CLINICAL_USER = USERNAME.equalsIgnoreCase(CLINICAL_NAME);

  private static final String TRIAL_NAME = "trial"; //$NON-NLS-1$

  /** Whether the process runs as the trial user. */
  private static final boolean TRIAL_USER = USERNAME.equalsIgnoreCase(TRIAL_NAME);

  /** Test sub-directory. */
  static final String TEST_SUBDIR = "test" + File.separatorChar + USERNAME;

  /** Orphans sub-directory, depending upon user. */
  private static String ORPHANS_SUBDIR;

  /** File for handling consistency when the Data Recorder crashes */
  private static final String STATE_FILE_NAME = ".state.data";

  private static final String ORPHANS = "orphans";

  //========================================================================================================================

  static
  {
    // The orphan directory follows the same user split as active sessions, but it does not depend
    // on the client type.
    if (CLINICAL_USER)
    {
      ORPHANS_SUBDIR = CLINICAL_NAME + File.separatorChar + ORPHANS;
    }
    else if (TRIAL_USER)
    {
      ORPHANS_SUBDIR = TRIAL_NAME + File.separatorChar + ORPHANS;
    }
    else
    {
      ORPHANS_SUBDIR = TEST_SUBDIR + File.separatorChar + ORPHANS;
    }
  }

  /** TimerTask that checks for free disk space */
  private class CheckDiskSpaceTask implements Scheduled
  {
    private File mRootDirectory;

    public CheckDiskSpaceTask(File pRootDirectory)
    {
      mRootDirectory = pRootDirectory;
    }

    @Override
    public void onTimer(Timer pTimer)
    {
      long freeKb;
      try
      {
        // Returns kilobytes, the unit setMinFreeDiskSpace converts to.
        freeKb = FileSystemUtils.freeSpaceKb(mRootDirectory.getCanonicalPath());
      }
      catch (IOException e)
      {
        LOGGER.error("Unable to retrieve available disk space: %s", e.getMessage());
        // Treating an unreadable disk as full blocks new sessions rather than allowing them
        // without a check.
        freeKb = 0;
      }
      mAvailableDiskSpace.set(freeKb);
    }
  }
}

/*
 * Writes a minimal DICOMDIR whose record sequence is empty and finds where its first-record link
 * lies. It then appends a patient, a study and an RT plan through JITDirectoryRecord objects that
 * share one DirectoryRecordWriter, and commits. The file must pass dcmdump and hold three records
 * when read whole. Following the links from the root must reach patient, study and plan with the
 * values set here.
 */
package com.garberex.dicom.dir.jit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garberex.dicom.DDict;
import com.garberex.dicom.DataElement;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.DicomReader;
import com.garberex.dicom.TagReadEvent;
import com.garberex.dicom.TagReadListener;
import com.garberex.dicom.dir.DirectoryRecord;
import com.garberex.dicom.dir.DirectoryRecordType;
import com.syvetia.icompx.dicom.Dcmtk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A DICOMDIR made by the toolkit, its records appended through a DirectoryRecordWriter and read
 * back just in time.
 */
public class DirectoryRecordWriterTest
{
  @Rule
  public TemporaryFolder mFolder = new TemporaryFolder();

  @Test
  public void recordsAppendedToADicomdirAreLinkedAndReadBack() throws Exception
  {
    // Group 0x0002 elements are set by group and element, the rest by numeric index. Index 44, set
    // to null here, is the one whose size is later checked to be three, so the file starts with no
    // records.
    DicomObject header = new DicomObject();
    header.set_ge(0x0002, 0x0001, new byte[] { 0, 1 });
    header.set_ge(0x0002, 0x0002, "1.2.840.10008.1.3.10");
    header.set_ge(0x0002, 0x0003, "1.2.3.7.1");
    header.set(38, "TESTSET");
    header.set(41, Long.valueOf(0));
    header.set(42, Long.valueOf(0));
    header.set(43, Integer.valueOf(0));
    header.set(44, null);
    File dicomdir = mFolder.newFile("DICOMDIR");
    FileOutputStream out = new FileOutputStream(dicomdir);
    // The file is written with the same transfer syntax code, 8194, and the same undefined-length
    // setting that the writer is given below, so the appended records use the file's encoding.
    header.write(out, true, 8194, true);
    out.close();

    // the root of the records is the file-set header: its "next" is the offset of the first record
    final long[] firstRecordOffset = new long[1];
    DicomReader reader = new DicomReader();
    reader.addTagReadListener(new TagReadListener()
    {
      public void afterReadHeader(TagReadEvent pEvent)
      {
        // Element (0004,1200) is matched by group and element, and the offset of its header is
        // recorded. That offset is passed below as the place of the root's "next" link.
        if (pEvent.getElement().getGroup() == 0x0004 && pEvent.getElement().getElement() == 0x1200)
        {
          firstRecordOffset[0] = pEvent.getOffset();
        }
      }

      public void afterReadData(TagReadEvent pEvent)
      {
      }

      public void afterReadSequenceItem(DataElement pSequence, DicomObject pItem)
      {
      }
    });
    reader.read(new FileInputStream(dicomdir));
    // The writer is given the file's current length, the point after the existing bytes.
    DirectoryRecordWriter writer = new DirectoryRecordWriter(dicomdir.length());
    writer.setFile(dicomdir);
    writer.setTransferSyntax(8194);
    writer.setUndefinedLength(true);
    // Both link offsets of the root start at zero: there is no next record and no lower-level
    // record yet.
    DicomObject rootReferences = new DicomObject();
    rootReferences.set(DDict.dOffsetOfTheNextDirectoryRecord, Long.valueOf(0));
    rootReferences.set(DDict.dOffsetOfReferencedLowerLevelDirectoryEntity, Long.valueOf(0));
    JITDirectoryRecord root = new JITDirectoryRecord(writer, rootReferences, firstRecordOffset[0], 0);

    JITDirectoryRecord patient = new JITDirectoryRecord(DirectoryRecordType.PATIENT, true);
    patient.getDicomObject().set(DDict.dDirectoryRecordType, "PATIENT");
    patient.getDicomObject().set(DDict.dPatientID, "PID-1");
    // The three appends build the chain: the patient becomes the root's next record, the study the
    // patient's child, and the plan the study's child; every call passes the same 0 and -1.
    root.appendNext(patient, 0, -1);
    JITDirectoryRecord study = new JITDirectoryRecord(DirectoryRecordType.STUDY, true);
    study.getDicomObject().set(DDict.dDirectoryRecordType, "STUDY");
    study.getDicomObject().set(DDict.dStudyInstanceUID, "1.2.3.7.2");
    patient.appendChild(study, 0, -1);
    JITDirectoryRecord plan = new JITDirectoryRecord(DirectoryRecordType.RT_PLAN, true);
    plan.getDicomObject().set(DDict.dDirectoryRecordType, "RT PLAN");
    // The referenced file ID gets two values by index, which are read back joined as
    // "PLANS/PLAN1".
    plan.getDicomObject().set(DDict.dReferencedFileID, "PLANS", 0);
    plan.getDicomObject().set(DDict.dReferencedFileID, "PLAN1", 1);
    study.appendChild(plan, 0, -1);
    // Nothing is checked before commit. A dcmdump exit code of 0 then shows an independent parser
    // accepts the written file.
    writer.commit();

    assertEquals(0, Dcmtk.run("dcmdump", dicomdir.getPath()));
    DicomObject whole = new DicomReader().read(new FileInputStream(dicomdir));
    // The three items are one per appended record.
    assertEquals(3, whole.getSize(44));

    // Walking from the root follows the links that were written. A null next on the patient shows
    // it is the only top-level record.
    DirectoryRecord first = root.getNext();
    assertEquals(DirectoryRecordType.PATIENT, first.getDirectoryRecordType());
    assertEquals("PID-1", first.getDicomObject().getS(DDict.dPatientID));
    assertNull(first.getNext());
    DirectoryRecord child = first.getChild();
    assertEquals("1.2.3.7.2", child.getDicomObject().getS(DDict.dStudyInstanceUID));
    DirectoryRecord leaf = child.getChild();
    assertEquals(DirectoryRecordType.RT_PLAN, leaf.getDirectoryRecordType());
    assertEquals("PLANS/PLAN1", leaf.getReferencedFileId().toString());
  }
}

/*
 * Writes and reads a whole layer: two ids, a counted list of events, five ints, a counted list of
 * layer samples, and three trailing nested blocks. Each variable-length array goes out as its
 * element count followed by the elements. Decoding reads that count first to size a new array, so
 * encoder and decoder must handle the two lists the same way. The only shared state is the stream
 * position, which every nested constructor moves forward.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class PbsDataRecorderRpcLayerRecord
    implements XdrAble
{
    public int beamlineId;
    public int layerId;
    public PbsDataRecorderRpcLayerEvent[] events;
    public int acquisitionPeriod;
    public int sgcuLastElementId;
    public int rcuLastElementId;
    public int fcuLastElementId;
    public int necuLastElementId;
    public PbsDataRecorderRpcLayerData[] data;
    public OptionalScanningControllerBeamDataAtNozzleEntranceMulti nozzleEntranceLastElementData;
    public ScanningControllerBeamDataMulti lastElementData;
    public ScanningControllerFailureCause failureCause;

    public PbsDataRecorderRpcLayerRecord() {
    }

    public PbsDataRecorderRpcLayerRecord(XdrDecodingStream $xdr) throws OncRpcException, IOException {
        xdrDecode($xdr);
    }

    public void xdrEncode(XdrEncodingStream $xdr) throws OncRpcException, IOException {
        $xdr.xdrEncodeInt(beamlineId);
        $xdr.xdrEncodeInt(layerId);
        {
            // For example, two events are written as the int 2 followed by both event encodings,
            // and an empty array writes just 0. A null array throws NullPointerException before
            // anything for the list is written.
            int $size = events.length;
            $xdr.xdrEncodeInt($size);
            for (int $idx = 0; $idx < $size; ++$idx) {
                events[$idx].xdrEncode($xdr);
            }
        }
        $xdr.xdrEncodeInt(acquisitionPeriod);
        $xdr.xdrEncodeInt(sgcuLastElementId);
        $xdr.xdrEncodeInt(rcuLastElementId);
        $xdr.xdrEncodeInt(fcuLastElementId);
        $xdr.xdrEncodeInt(necuLastElementId);
        {
            // Uses the same count-then-elements layout as events; each element must be non-null,
            // since it is encoded by calling its own method.
            int $size = data.length;
            $xdr.xdrEncodeInt($size);
            for (int $idx = 0; $idx < $size; ++$idx) {
                data[$idx].xdrEncode($xdr);
            }
        }
        nozzleEntranceLastElementData.xdrEncode($xdr);
        lastElementData.xdrEncode($xdr);
        failureCause.xdrEncode($xdr);
    }

    public void xdrDecode(XdrDecodingStream $xdr) throws OncRpcException, IOException {
        beamlineId = $xdr.xdrDecodeInt();
        layerId = $xdr.xdrDecodeInt();
        {
            // The count comes straight from the stream: a negative value makes the array
            // allocation throw NegativeArraySizeException, and zero gives an empty array with no
            // event reads.
            int $size = $xdr.xdrDecodeInt();
            events = new PbsDataRecorderRpcLayerEvent[$size];
            for (int $idx = 0; $idx < $size; ++$idx) {
                events[$idx] = new PbsDataRecorderRpcLayerEvent($xdr);
            }
        }
        acquisitionPeriod = $xdr.xdrDecodeInt();
        sgcuLastElementId = $xdr.xdrDecodeInt();
        rcuLastElementId = $xdr.xdrDecodeInt();
        fcuLastElementId = $xdr.xdrDecodeInt();
        necuLastElementId = $xdr.xdrDecodeInt();
        {
            int $size = $xdr.xdrDecodeInt();
            data = new PbsDataRecorderRpcLayerData[$size];
            for (int $idx = 0; $idx < $size; ++$idx) {
                data[$idx] = new PbsDataRecorderRpcLayerData($xdr);
            }
        }
        nozzleEntranceLastElementData = new OptionalScanningControllerBeamDataAtNozzleEntranceMulti($xdr);
        lastElementData = new ScanningControllerBeamDataMulti($xdr);
        failureCause = new ScanningControllerFailureCause($xdr);
    }
}
// End of PbsDataRecorderRpcLayerRecord.java

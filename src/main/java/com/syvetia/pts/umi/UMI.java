package com.syvetia.pts.umi;

import org.apache.log4j.Logger;

public class UMI
{
    private static final String LoggerPrefix = "com.syvetia.pts.umi.";

    private UMI()
    {
    }

    public static Logger getLogger(String pRoomId, String pComponentId)
    {
        // A null room id is skipped, giving "com.syvetia.pts.umi.<component>"; with room "R1" and
        // component "X" the logger is "com.syvetia.pts.umi.R1.X".
        return Logger.getLogger(LoggerPrefix + (pRoomId == null ? "" : pRoomId + ".") + pComponentId);
    }
}

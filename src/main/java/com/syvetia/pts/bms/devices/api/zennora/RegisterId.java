/*
 * Gives each named Zennora register a fixed integer address, which the constant passes to the
 * constructor and getAddress hands back. The enum holds no other state, and nothing is computed at
 * run time. Constants are grouped by function rather than sorted by address. Five addresses are
 * each named by two constants from different groups, so a lookup from address back to constant can
 * find two matches. Every address lies between 0x0000 and 0x3FC6.
 */
package com.syvetia.pts.bms.devices.api.zennora;

/**
 * There is a list of all specified Zennora Registers
 * including proper address.
 */

public enum RegisterId
{
    /**
     * Declaration order and ordinal() do not follow address: DefaultNetmaskAddress (0x00B0) is
     * declared before PtpMode (0x00A2) and HostIpAddress (0x009E). Where address order matters,
     * sort by getAddress(), not by compareTo or ordinal.
     */
    EquipmentCode(0x0000),
    SoftwareVersionRevision(0x0002),
    FirmwareVersionRevision(0x0004),
    HardwareRevision(0x0006),
    BootloaderInfo(0x000C),
    MacAddress(0x0090),
    HostMacAddress(0x0093),
    DefaultIpAddress(0x0096),
    DefaultNetmaskAddress(0x00B0),
    PtpMode(0x00A2),    //read only
    HostIpAddress(0x009E),
    SyslogIpAddress(0x00A8),
    SyslogSeverity(0x00AC),
    SynchroStatus(0x02B0),
    OperationalMode(0x02CC),
    OperationalState(0x02CD),
    GeneralSystemState(0x02D4),
    SwEventDataInterval(0x02E5),
    SwEventDataIpAddr(0x02E6),

    // ERROR AND STATUS FLAGS
    RuntimeErrorExtFlags(0x0FE8),  // 4072
    /**
     * Together with ModuleState (0x0FE9, declared further down), these flag words fill every
     * address from 0x0FE8 to 0x0FEE with no gap.
     */
    NotificationFlags(0x0FEA),     // 4074
    RuntimeWarningFlags(0x0FEB),   // 4075
    HardwareErrorFlags(0x0FEC),	   // 4076
    RuntimeErrorFlags(0x0FED),     // 4077
    StatusCodes(0x0FEE),           // 4078
    /**
     * Although Switches is declared among the flag words, its address 0x208D lies between IcTemp
     * (0x208C) and HighVoltageFeedback (0x208E).
     */
    Switches(0x208D),

    DefaultGatewayAddress(0x00B8),  // 184
    EmioPeerIpAB(0x0220),           // 544
    BeamDeliveryPointInfo(0x0221),  // 545
    DdrAccessConfigSc(0x022A),      // 554
    DdrAccessConfigSt(0x022D),      // 557    
    LogFeaturesConfig(0x02B9),      // 697
    FpgaRtcbControl(0x02BD),        // 701
    FpgaMezzanineType(0x02BF),      // 703
    FpgaSynchroConfig(0x02C5),      // 709
    RealtimeDataUpiConfiguration(0x02C7),      // 711
    SysSanInfo(0x02C8),             // 712
    EnableBeamTimeout(0x02CE),      // 718
    ReadyTimeout(0x02CF),           // 719
    IdleEnabledTimeout(0x02D0),     // 720
    ScanningTimeout(0x02D1),        // 721
    PacketForwarding(0x02D5),       // 725
    RealtimeLogConfiguration(0x02D6), // 726
    LastElementExecuted(0x02DA),    // 730
    ReceivedPacketTime(0x02DC),     // 732
    EmioPeerIpC(0x02E3),            // 739
    EmioPeerIpD(0x02E4),            // 740
    SyncCheckPeriodWindowLow(0x02EA),         // 746
    SyncCheckPeriodWindowHigh(0x02EB),        // 747
    SyncCheckPeriodSkippedTime(0x02EC),       // 748
    SyncPacketsDisable(0x02ED),               // 749
    RtcbControlRegister1(0x02EF),             // 751
    RtcbControlRegister2(0x02F0),             // 752
    FpgaStatus1(0x02F1),                      // 753
    FpgaStatus2(0x02F2),                      // 754
    BurstLogCtrl(0x02F3),                     // 755
    BurstLogStat(0x02F4),                     // 756
    FpgaSyncTimeout(0x02F7),                  // 759
    BeamGatingConfig(0x02FA), // 762
    RawMapLogDownloadAddress(0x0307),  // 775
    RawMapLogDownloadSize(0x0309),     // 777
    NoBeamDebounceTime(0x030B),        // 779
    RtcbEthLimiterSynchroOffset(0x0317), //791

    // _SYS_ ModBus Registers
    DisableMbTcp(0x0007),           // 7
    UdpDestinationPort(0x00A6),     // 166   
    DhcpEnabled(0x00A7),            // 167
    UseLargeTimeout(0x00AE),        // 174   
    SynchroConfig(0x0201),          // 513
    UdpEnabled(0x0217),             // 535   ## SYS_Enabled ##

    SynchroOffset(0x0290),          // 656

    // RO registers:
    ModuleState(0x0FE9),            // 4073
    AcquisitionTime(0x0FF0),        // 4080
    InternalFrequency(0x0FF3),      // 4083
    ExternalSampleRate(0x0FF4),     // 4084
    AutoStartOnReboot(0x0FF7),      // 4087

    // Swell Event Frame Parameters
    EmioEthLimiterSynchroOffset(0x0330), // 816
    SwEventFrameSettings(0x0332),        // 818


    // MEZZ Configuration Registers
    MEZZ1_ConfigByte(0x0008),  // 8
    MEZZ2_ConfigByte(0x0009),  // 9
    Range(0x000A),             // 10

    /**
     * Each DDC width and position block starts 0x20 (32) addresses after the one before it, e.g.
     * 0x0030 - 0x0010 = 0x20. Only the start of each block has a constant.
     */
    MEZZ1_DDC_ChannelWidths(0x0010),      // 16
    MEZZ2_DDC_ChannelWidths(0x0030),      // 48
    MEZZ1_DDC_ChannelPositions(0x0050),   // 80
    MEZZ2_DDC_ChannelPositions(0x0070),   // 112
    DosimetryChannels(0x0202),            // 514
    NoBeamChannels(0x02C3),               // 707

    // EMIO Registers
    DosePresetValue(0x0204), // 516
    BeamOffOnDebounceTime(0x0207), // 519 0 - 60 s
    BeamOnOffDebounceTime(0x0208), // 520 0 - 3000 s
    ThresholdBeamDetection(0x0209), //521 nA
    MEZZ1_DDC_FastAbortLimit(0x020A), //522 ? nA *s
    MEZZ2_DDC_FastAbortLimit(0x020C), //524 ? A *s
    FastAbortLimitMezz1And2(0x020E), //526 ? plain prefac *s
    ChannelFastAbortLimit(0x0210), //528 nC
    FastAbortDebounceTime(0x0212), //530 s
    DceuBaseCharge(0x0213), //531 ? charge
    DceuPacketTimeout(0x032C), //812 ? 16µs
    CdfZeroPosition(0x032E), //814 ? counter
    DosiBeamTurnoffTime(0x0215), //533 ms
    DosiPredictionTimeSlices(0x0216), //534 ms
    UseAccumulatedCharges(0x02AC), //684 bool
    UseCdfMultiplexedStrips(0x02AD), //685 bool
    CommandEnhDosimetry(0x02B6), //694 bool
    SettingsEnhDosimetryCfR(0x02BE), //702 bool
    SettingsEnhDosimetryThreshold(0x02C0), //704 counter
    CdfTimeout(0x02C2), //706 0,5 µs
    /**
     * OcOverflowDebounce uses 0x02EA, the same address as SyncCheckPeriodWindowLow, so both
     * constants resolve to one register number.
     */
    OcOverflowDebounce(0x02EA), //746 0 - 50000 s

    // Offset Compensation Registers
    IntThresholdAValue(0x0310), //  784
    IntThresholdASwitches(0x0312), //  786
    IntThresholdBValue(0x0316), //  790
    IntThresholdBSwitches(0x0318), //  792
    IntThresholdCValue(0x031C), //  796
    IntThresholdCSwitches(0x031E), //  798
    IntThresholdDebounceTimeout(0x0322), //   802
    IntThresholdIntegratorTimeout(0x0324), //   804
    NoBeamThresholdAbnormalBeamSideA(0x0326), //  806
    NoBeamThresholdAbnormalBeamSideB(0x0328), //  808
    SideAAdditionalOffsetCompensationFactor(0x032A), //  810
    SideBAdditionalOffsetCompensationFactor(0x032B), //  811

    GainCorrectionEnabled(0x0FF1),        // 4081
    OffsetCompensationEnabled(0x0FF2),    // 4082
    ChannelMaxCurrent(0x0FF5),            // 4085

    // Values:
    Ddc316IntegratedValue(0x2000),        // 8192 Per change int32
    IntegratedCharge(0x2080),             // 8320
    //(Also (MEZZ1 ONLY) « Fast Abort Feedback (see section Fast Abort Feedback))
    MEZZ1_DDC_BeamSigma1(0x2083),         // 8323
    MEZZ1_DDC_BeamSigma2(0x2084),         // 8324
    MEZZ2_DDC_BeamSigma1(0x2085),         // 8325
    MEZZ2_DDC_BeamSigma2(0x2086),         // 8326
    MEZZ1_DDC_BeamPosition1(0x2087),      // 8327
    MEZZ1_DDC_BeamPosition2(0x2088),      // 8328
    MEZZ2_DDC_BeamPosition1(0x2089),      // 8329
    MEZZ2_DDC_BeamPosition2(0x208A),      // 8330
    MEZZ1_DDC_Sum1(0x2090),               // 8336
    MEZZ1_DDC_Sum2(0x2092),               // 8338
    MEZZ2_DDC_Sum1(0x2094),               // 8340
    MEZZ2_DDC_Sum2(0x2096),               // 8342
    /**
     * ChannelComputedOffset starts 0x40 (64) addresses after ChannelCalibrationFactor: 0x20E1 -
     * 0x20A1 = 0x40.
     */
    ChannelCalibrationFactor(0x20A1),     // 8353
    ChannelComputedOffset(0x20E1),        // 8417
    /**
     * The addresses 0x02F0, 0x02F2 and 0x02F4 used by the next three constants are also used by
     * RtcbControlRegister2, FpgaStatus2 and BurstLogStat.
     */
    NoBeamIntegralChannelsErrorChannel0To31(0x02F0),   // 752
    NoBeamIntegralChannelsErrorChannel32To63(0x02F2),  // 754
    NoBeamIntegralChannelsErrorValue(0x02F4),          // 756
    NoBeamIntegralChannelsMeasuredTime(0x02F6),  // 758
    NoBeamIntegralDceuErrorValue(0x02F8),  // 760
    /**
     * 0x02FA is also the address of BeamGatingConfig.
     */
    NoBeamIntegralDceuMeasuredTime(0x02FA),  // 762
    NoBeamIntegralCdfErrorValue(0x02FC),   // 764
    NoBeamIntegralCdfMeasuredTime(0x02FE),  //766

    // High Voltage
    HighVoltagePsType(0x000B),           // 11
    HighVoltage(0x0200),                 // 512
    HighVoltageMaxError(0x0214),         // 532
    HighVoltageFeedback(0x208E),         // 8334

    // Temperatures
    DisableTempSensor(0x00AD),           // 173
    IcTemp(0x208C),                      // 8332
    // Mezz measurements and sensors
    MEZZ1_Ana1(0x029D),                  // 669
    MEZZ1_Ana2(0x029E),                  // 670
    MEZZ1_Ana3(0x029F),                  // 671
    MEZZ1_Ana4(0x02A0),                  // 672
    MEZZ2_Ana1(0x02A1),                  // 673
    MEZZ2_Ana2(0x02A2),                  // 674
    MEZZ2_Ana3(0x02A3),                  // 675
    MEZZ2_Ana4(0x02A4),                  // 676

    // Communication settings
    SpiClockPeriod(0x0292),              // 658
    MEZZ1_SPI1_DataCount(0x0293),        // 659
    MEZZ1_SPI2_DataCount(0x0294),        // 660
    MEZZ2_SPI1_DataCount(0x0295),        // 661
    MEZZ2_SPI2_DataCount(0x0296),        // 662
    MEZZ1_SPI1_Flags(0x0297),            // 663
    MEZZ1_SPI2_Flags(0x0298),            // 664
    MEZZ2_SPI1_Flags(0x0299),            // 665
    MEZZ2_SPI2_Flags(0x029A),            // 666

    // SPI MISO Data Registers (each block spans eight consecutive registers)
    MEZZ1_SPI1_MisoBytesIn(0x0270),      // 624
    MEZZ1_SPI2_MisoBytesIn(0x0278),      // 632
    MEZZ2_SPI1_MisoBytesIn(0x0280),      // 640
    MEZZ2_SPI2_MisoBytesIn(0x0288),      // 648

    // SPI Write Registers
    // DAC Slew Rate Registers
    MEZZ1_DAC1_Slew(0x0218),  // 536
    MEZZ1_DAC2_Slew(0x0219),  // 537
    MEZZ2_DAC1_Slew(0x021A),  // 538
    MEZZ2_DAC2_Slew(0x021B),  // 539

    // DAC Control Registers
    MEZZ1_DAC1_Value(0x021C), // 540
    MEZZ1_DAC2_Value(0x021D), // 541
    MEZZ2_DAC1_Value(0x021E), // 542
    MEZZ2_DAC2_Value(0x021F), // 543

    // DECIMO Board specific registers
    // DICOM Control Registers
    // Section 1: BCM-CHECK parameters
    BireuMode(0x2E00),                                   //11776
    
    /**
     * From BireuMode on, these parameters step by 2 (0x2E00, 0x2E02, 0x2E04 and so on). 0x2E0E is
     * left unnamed between GradientToleranceZone (0x2E0C) and TimeStartLocalBcmCheck (0x2E10).
     */
    CurrentThresholdBcmCheck(0x2E02),                    //11778
    TimeStartGlobalBcmCheck(0x2E04),                     //11780
    TimeFullGlobalBcmCheck(0x2E06),                      //11782
    ToleranceStartGlobalBcmCheckHigh(0x2E08),            //11784
    ToleranceFullGlobalBcmCheckHigh(0x2E0A),             //11786
    GradientToleranceZone(0x2E0C),                       //11788
    TimeStartLocalBcmCheck(0x2E10),                      //11792
    TimeFullLocalBcmCheck(0x2E12),                       //11794
    ToleranceStartLocalBcmCheckHigh(0x2E14),             //11796
    ToleranceStartLocalBcmCheckLow(0x2E16),              //11798
    ToleranceFullLocalBcmCheckHigh(0x2E18),              //11800
    ToleranceFullLocalBcmCheckLow(0x2E1A),               //11802
    TimeStartWidthCheck(0x2E1C),                         //11804
    ToleranceBcmWidthError(0x2E1E),                      //11806
    EnableBcmCheck(0x2E20),                              //11808
    EnableBcmLocalCheck(0x2E22),                         //11810
    
    AcceptedDistanceFromEdge(0x2E24),                    //11812
    
    NoBeamThreshold1(0x2E26),                            //11814
    NoBeamThreshold2(0x2E28),                            //11816
    NoBeamIntegrationTime1(0x2E2A),                      //11818
    NoBeamIntegrationTime2(0x2E2C),                      //11820
    
    NumberBins(0x2E2E),                                  //11822
    ChamberGainsGic0(0x2E30),                            //11824
    ChamberGainsGic1(0x2E32),                            //11826
    ChamberGainsGic2(0x2E34),                            //11828
    DistBinsMovingAverage(0x2E36),                        //11830
    ToleranceDiscardWidth(0x2E38),                       //11832
    MaxDiscardSamples(0x2E3A),                           //11834
    
    SyncDecay(0x2E3C),                                   //11836
    
    CommandFlagsFunctionalBlock1(0x2E3E),                //11838
    CommandFlagsFunctionalBlock2(0x2E40),                //11840
    
    /**
     * From BcmRaw250 to RawIcWidth, each constant starts 0x1F4 (500) addresses after the previous
     * one, e.g. 0x31F4 - 0x3000 = 0x1F4. The enum names only the start of each block.
     */
    BcmRaw250(0x3000),                                   //12288
    BcmNormalized250(0x31F4),                            //12788
    IcCycloCurrentCumulative250(0x33E8),                 //13288
    IcCycloCurrentNormalized250(0x35DC),                 //13788
    BcmErrorNBin(0x37D0),                                //14288
    IcCycloRaw250(0x39C4),                               //14788
    RawIcWidth(0x3BB8),                                  //15288
    /**
     * BcmNBin and IcCycloCurrentNBin are each followed by a 0x1F4 gap before the next constant:
     * 0x3BBA + 0x1F4 = 0x3DAE, and 0x3DC2 + 0x1F4 = 0x3FB6.
     */
    BcmNBin(0x3BBA),                                     //15290
    IcCycloNormalizationFactor(0x3DAE),                  //15790
    BcmTotalError(0x3DB0),                               //15792
    TimeBcmCheck(0x3DB2),                                //15794
    WidthError(0x3DB4),                                  //15796
    TimeOffset(0x3DB6),                                  //15798
    TimeSync(0x3DB8),                                    //15800
    BcmRisingEdgePosition(0x3DBA),                       //15802
    BcmFallingEdgePosition(0x3DBC),                      //15804
    IcRisingEdgePosition(0x3DBE),                        //15806
    IcFallingEdgePosition(0x3DC0),                       //15808
    IcCycloCurrentNBin(0x3DC2),                          //15810
    
    DiscardedSample(0x3FB6),                             //16310
    
    ErrWrnFlagsFunctionalBlock1(0x3FB8),                 //16312
    ErrWrnFlagsFunctionalBlock2(0x3FBA),                 //16314
    
    StatusFlagsFunctionalBlock1(0x3FBC),                 //16316
    StatusFlagsFunctionalBlock2(0x3FBE),                 //16318
    
    SampleCounter1(0x3FC0),                              //16320
    SampleCounter2(0x3FC2),                              //16322
    NoBeamIntegratedCurrent1(0x3FC4),                    //16324
    /**
     * 0x3FC6 is the highest address in the enum.
     */
    NoBeamIntegratedCurrent2(0x3FC6);                    //16326
    
    /**
     * Assigned once by the constructor and final, so a constant's address cannot change at run
     * time. It is a plain int with no range check.
     */
    private final int mAddress;

    /**
     * Enum constructors are implicitly private, so the constants above are the only instances.
     * pAddress is stored exactly as given.
     */
    RegisterId (int pAddress)
    {
        mAddress = pAddress;
    }

    /**
     * Returns the number given in the constant's declaration, e.g. HighVoltage.getAddress() yields
     * 0x0200 (512).
     */
    public int getAddress()
    {
        return mAddress;
    }
}

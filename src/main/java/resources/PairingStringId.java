/*
 * Copies string ids from R.string into public static fields, which are assigned in declaration
 * order when the class is first initialized. Each field keeps the resource's exact name, leading
 * capital included.
 */
package resources;

import com.cysarex.envisionai.R;

/**
 * Ids of the string resources its readers use; not final, so they are read at run time.
 */
public abstract class PairingStringId {
    /**
     * Fields sort by spelling, so names sharing a prefix such as Heading or Title stay together. A
     * new id goes where its name sorts.
     */
    public static int Attach = R.string.Attach;
    public static int AttachHardwareMessage = R.string.AttachHardwareMessage;
    public static int BluetoothTurnedOffErrorMessage = R.string.BluetoothTurnedOffErrorMessage;
    public static int ConnectToGlassesMessage = R.string.ConnectToGlassesMessage;
    public static int HardwareTroubleshootingMessage = R.string.HardwareTroubleshootingMessage;
    public static int HeadingAlmostDone = R.string.HeadingAlmostDone;
    public static int HeadingAttachFrame = R.string.HeadingAttachFrame;
    public static int HeadingConnectToGlasses = R.string.HeadingConnectToGlasses;
    /**
     * HeadingConnectToGlasses comes before HeadingConnectionErrorOccurred because capital T sorts
     * ahead of lowercase i.
     */
    public static int HeadingConnectionErrorOccurred = R.string.HeadingConnectionErrorOccurred;
    public static int IntroductionMessage = R.string.IntroductionMessage;
    public static int TitleAttachHardwareFrame = R.string.TitleAttachHardwareFrame;
    public static int TitleGlassesReadyForConfiguration = R.string.TitleGlassesReadyForConfiguration;
    public static int TitleHardwareConnectionFailed = R.string.TitleHardwareConnectionFailed;
    public static int TitleSearchingForGlasses = R.string.TitleSearchingForGlasses;
    /**
     * Any code can assign these public, non-final fields. The new id then holds for every later
     * reader, and the R.string value is no longer seen.
     */
    public static int UsbConnectionInProgressMessage = R.string.UsbConnectionInProgressMessage;
}

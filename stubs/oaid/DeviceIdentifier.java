package oaid;

/**
 * Stand-in for the device identifier (OAID) service, a device service that is not rebuilt: it
 * reports no OAID unless a test's own call has given one.
 */
public class DeviceIdentifier {

    private static String oaid;

    public static String getOAID() {
        return oaid;
    }

    /** For a test's own call only. */
    public static void setOAID(String value) {
        oaid = value;
    }
}

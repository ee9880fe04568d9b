package sync;

/**
 * The status column of the files table: 1 = made on the device, still to upload; 2 = known from
 * the server, still to download; 3 = stored on the device.
 */
public final class SyncStatusCodes
{
    public static String toName(int status)
    {
        switch (status)
        {
            case 1:
                return "upload";
            case 2:
                return "download";
            case 3:
                return "synced";
            default:
                throw new NullPointerException("No file status");
        }
    }

    public static int fromName(String name)
    {
        switch (name)
        {
            case "upload":
                return 1;
            case "download":
                return 2;
            case "synced":
                return 3;
            default:
                throw new IllegalArgumentException("Unknown file status " + name);
        }
    }
}

package app.notification;

/**
 * Names of the notification type codes that NotificationEntity.parseType reads back: 1 = info,
 * 2 = success, 3 = warning, 4 = critical.
 */
public final class NotificationType
{
    public static String toName(int type)
    {
        switch (type)
        {
            case 2:
                return "SUCCESS";
            case 3:
                return "WARNING";
            case 4:
                return "CRITICAL";
            default:
                return "INFO";
        }
    }
}

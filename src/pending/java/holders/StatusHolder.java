/*
 * Declares a final, empty subclass of ConditionalEventParcel that adds no members.
 */
package holders;

public final class StatusHolder extends ConditionalEventParcel
{
}

/*
 * Maps scale mode codes 1 to 6 to their names; any other code throws a NullPointerException, since
 * throw null does so.
 */
package app.sync2;

public final class ScaleMode
{
	public static String nameOf(int scaleMode) {
		if (scaleMode == 1) {
			return "Pad";
		}
		else if (scaleMode == 2) {
			return "Stretch";
		}
		else if (scaleMode == 3) {
			return "Crop";
		}
		else if (scaleMode == 4) {
			return "Max";
		}
		else if (scaleMode == 5) {
			return "Min";
		}
		else if (scaleMode == 6) {
			return "BoxPad";
		}
		else {
			throw null;
		}
	}
}

/*
 * Implements l_2.a_2 and keeps a BottomSheetBehavior in a public final field.
 */
package app.bottomsheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import t8.l_2;

public final class SheetStateAdapter implements l_2.a_2 {
    public final BottomSheetBehavior behavior;

    public SheetStateAdapter(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }
}

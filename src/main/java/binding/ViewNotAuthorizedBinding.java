/*
 * Holds the not-authorized view's root ConstraintLayout and its action button, set once by the
 * constructor and final afterwards.
 */
package binding;

import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ViewNotAuthorizedBinding 

{
    public final ConstraintLayout rootLayout;
    public final Button actionButton;

    public ViewNotAuthorizedBinding(ConstraintLayout rootLayout, Button actionButton) 
    {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
    }
}

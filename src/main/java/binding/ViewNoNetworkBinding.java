/*
 * Binds the no-network screen's root layout, back button, error image, message and title. bind
 * looks up the four child views by id inside a given root and builds an instance with layoutMode
 * 1. The second constructor sets layoutMode 2 and accepts other view classes for the same fields.
 * getRoot returns rootLayout as a ConstraintLayout.
 */
package binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.ixtadex.inspect4all.R;

public final class ViewNoNetworkBinding 
{
    public final ViewGroup rootLayout;
    public final ImageView errorImage;
    public final View backButton;
    public final TextView messageText;
    public final View titleText;

    /**
     * Set to 1 by bind, to 2 by the second constructor and to any caller value by the first;
     * getRoot treats every value the same.
     */
    public final int layoutMode;

    public ViewNoNetworkBinding(ConstraintLayout rootLayout, View backButton, ImageView errorImage, TextView messageText, TextView titleText, int layoutMode) 
    {
        this.layoutMode = layoutMode;
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.errorImage = errorImage;
        this.messageText = messageText;
        this.titleText = titleText;
    }
    
    /**
     * Accepts a RecyclerView as backButton and a RelativeLayout as titleText, which is why those
     * fields are typed View.
     */
    public ViewNoNetworkBinding(LinearLayout rootLayout, RecyclerView backButton, RelativeLayout titleText, TextView messageText, ImageView errorImage) 
    {
        this.layoutMode = 2;
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.errorImage = errorImage;
        this.messageText = messageText;
        this.titleText = titleText;
    }

    public static ViewNoNetworkBinding bind(View rootView) 
    {
        // missingId always holds the id being looked up, so when a lookup returns null the
        // exception names that view. Example: if the back button and error image are found but
        // textTextView is not, the message names textTextView.
        int missingId = R.id.backButton;
        Button backButton = (Button) ViewBindings.findChildViewById(rootView, R.id.backButton);
        if (backButton != null) 
        {
            missingId = R.id.errorImageView;
            ImageView errorImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.errorImageView);
            if (errorImage != null) 
            {
                missingId = R.id.textTextView;
                TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, R.id.textTextView);
                if (messageText != null) 
                {
                    missingId = R.id.titleTextView;
                    TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.titleTextView);
                    if (titleText != null) 
                    {
                        // rootLayout view is present and ready
                        return new ViewNoNetworkBinding((ConstraintLayout) rootView, backButton, errorImage, messageText, titleText, 1);
                    } 
                } 
            } 
        } 

        // Missing required id message
        String missingName = rootView.getResources().getResourceName(missingId);
        // The message ends with the full resource name from getResourceName, in the
        // package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }

    public final ConstraintLayout getRoot() 
    {
        // Casts for every layoutMode, so it needs rootLayout to be a ConstraintLayout, as bind and
        // the first constructor supply.
        switch (this.layoutMode) {
            case 0:
            case 1:
            default:
                return (ConstraintLayout) rootLayout;
        }
    }
}

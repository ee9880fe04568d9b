/*
 * Holds the views of one task item, filled by either of two constructors that take different view
 * classes for the same fields. Each field is therefore typed by the widest class that both
 * constructors pass. errorView and noNetworkView are plain Object because one constructor passes
 * widgets, while the other passes MultiStateBinding and ViewNoNetworkBinding objects.
 */
package binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.MultiStateBinding;

public final class TaskItemBinding
{
   public final LinearLayout avatar;
   public final ImageView icon;
   public final ViewGroup rootView;
   public final View container;
   public final TextView titleText;
   public final View footer;
   /**
    * Holds a TextView or a MultiStateBinding depending on the constructor, so callers must check
    * the class before casting.
    */
   public final Object errorView;
   public final Object noNetworkView;
   public final View progress;
   public final TextView input;

   public TaskItemBinding( LinearLayout avatar, ImageView icon,
                           LinearLayout rootView, ImageView container,
                           TextView titleText,
                           TextView footer,
                           TextView errorView,
                           ImageView noNetworkView,
                           View progress,
                           TextView input ) 
   {
      this.avatar = avatar;
      this.icon = icon;
      this.rootView = rootView;
      this.container = container;
      this.titleText = titleText;
      this.footer = footer;
      this.errorView = errorView;
      this.noNetworkView = noNetworkView;
      this.progress = progress;
      this.input = input;
   }

   /**
    * Here container is a ConstraintLayout, footer a RecyclerView and input an EditText, where the
    * other constructor passes an ImageView and two TextViews.
    */
   public TaskItemBinding(ConstraintLayout rootView,
		    RecyclerView footer, LinearLayout avatar,
		    ImageView icon, MultiStateBinding errorView,
		    TextView titleText,
		    ViewNoNetworkBinding noNetworkView,
		    ProgressBar progress, EditText input,
		    ConstraintLayout container) 
    {
      this.rootView = rootView;
      this.footer = footer;
      this.avatar = avatar;
      this.icon = icon;
      this.errorView = errorView;
      this.titleText = titleText;
      this.noNetworkView = noNetworkView;
      this.progress = progress;
      this.input = input;
      this.container = container;
    }
}

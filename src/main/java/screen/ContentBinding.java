/*
 * Holds content views behind one set of fields for two layouts, one rooted in a LinearLayout and
 * one in a ScrollView. Fields use general types such as View and ViewGroup so each constructor can
 * store different widget classes in the same slot. For example, container is a LinearLayout in the
 * first constructor and an EditText in the second, and actionView is a TextView or an ImageButton.
 * Callers that need the concrete class must cast according to which constructor built the
 * instance.
 */
package screen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Content views with a {@link LinearLayout} or {@link ScrollView} root.
 */
public final class ContentBinding {

  @NonNull
  public final View bottomLayout;

  @NonNull
  public final View container;

  /***
   * Icon View
   */
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView actionIcon;

  /**
   * Title.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Subtitle.
   */
  @NonNull
  public final TextView subtitleText;

  /***
   * Action View
   */
  @NonNull
  public final View actionView;

  @NonNull
  public final View extraView;

  public ContentBinding(LinearLayout root, ImageView iconView, LinearLayout container, ImageView actionIcon,
      TextView titleText, TextView subtitleText, TextView actionView, View bottomLayout, TextView extraView) {
    this.root = root;
    this.iconView = iconView;
    this.container = container;
    this.actionIcon = actionIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionView = actionView;
    this.bottomLayout = bottomLayout;
    this.extraView = extraView;
  }

  /**
   * In the ScrollView layout bottomLayout is a RelativeLayout and extraView an ImageView, whereas
   * the other constructor stores a plain View and a TextView in those slots.
   */
  public ContentBinding(ScrollView root, EditText container, ImageButton actionView,TextView titleText
  , TextView subtitleText, ImageView iconView,ImageView actionIcon, ImageView extraView, RelativeLayout bottomLayout ) {
    this.root = root;
    this.container = container;
    this.actionView = actionView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.iconView = iconView;
    this.actionIcon = actionIcon;
    this.extraView = extraView;
    this.bottomLayout = bottomLayout;
  }

  @NonNull
  public final ViewGroup root;

}

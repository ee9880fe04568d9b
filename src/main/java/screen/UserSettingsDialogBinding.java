/*
 * Binds the user settings dialog layout to typed fields. inflate creates the layout and hands its
 * root to bind. bind looks up nine child views by id in a fixed order, then calls the private
 * constructor. All ten fields are final and set once, so a binding describes the view tree as it
 * was at bind time, and a re-inflated layout needs a new binding.
 */
package screen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ixtadex.inspect4all.R;

/**
 * View binding of layout user_settings_dialog: the user's header and the settings entries.
 */
public final class UserSettingsDialogBinding {

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout userSettingsDialogAccountDeletion;

  @NonNull
  public final TextView userSettingsDialogEmail;

  @NonNull
  public final RelativeLayout userSettingsDialogHeader;

  @NonNull
  public final LinearLayout userSettingsDialogHelp;

  @NonNull
  public final ImageView userSettingsDialogImage;

  @NonNull
  public final LinearLayout userSettingsDialogLicences;

  @NonNull
  public final LinearLayout userSettingsDialogLogout;

  @NonNull
  public final LinearLayout userSettingsDialogSupport;

  @NonNull
  public final TextView userSettingsDialogTitle;

  /**
   * Private, so bind is the only way to build a binding, and only after every view has been found.
   */
  private UserSettingsDialogBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout userSettingsDialogAccountDeletion, @NonNull TextView userSettingsDialogEmail,
      @NonNull RelativeLayout userSettingsDialogHeader, @NonNull LinearLayout userSettingsDialogHelp,
      @NonNull ImageView userSettingsDialogImage, @NonNull LinearLayout userSettingsDialogLicences,
      @NonNull LinearLayout userSettingsDialogLogout, @NonNull LinearLayout userSettingsDialogSupport,
      @NonNull TextView userSettingsDialogTitle) {
    this.root = root;
    this.userSettingsDialogAccountDeletion = userSettingsDialogAccountDeletion;
    this.userSettingsDialogEmail = userSettingsDialogEmail;
    this.userSettingsDialogHeader = userSettingsDialogHeader;
    this.userSettingsDialogHelp = userSettingsDialogHelp;
    this.userSettingsDialogImage = userSettingsDialogImage;
    this.userSettingsDialogLicences = userSettingsDialogLicences;
    this.userSettingsDialogLogout = userSettingsDialogLogout;
    this.userSettingsDialogSupport = userSettingsDialogSupport;
    this.userSettingsDialogTitle = userSettingsDialogTitle;
  }

  /**
   * Returns a binding whether or not the root is attached; the returned root is always the
   * inflated layout, never the parent.
   */
  @NonNull
  public static UserSettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout's own root. The layout
    // params still come from parent, when there is one.
    View root = inflater.inflate(R.layout.user_settings_dialog, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first missing view throws, named by its resource name.
   */
  @NonNull
  public static UserSettingsDialogBinding bind(@NonNull View root) {
    // id always holds the last id tried, so when a lookup fails the exception below names exactly
    // that view.
    int id = R.id.user_settings_dialog_account_deletion;
    // Each lookup searches under root. A null result skips every later lookup and falls through to
    // the throw.
    LinearLayout accountDeletion = ViewBindings.findChildViewById(root, id);
    if (accountDeletion != null) {
      id = R.id.user_settings_dialog_email;
      TextView email = ViewBindings.findChildViewById(root, id);
      if (email != null) {
        id = R.id.user_settings_dialog_header;
        RelativeLayout header = ViewBindings.findChildViewById(root, id);
        if (header != null) {
          id = R.id.user_settings_dialog_help;
          LinearLayout help = ViewBindings.findChildViewById(root, id);
          if (help != null) {
            id = R.id.user_settings_dialog_image;
            ImageView image = ViewBindings.findChildViewById(root, id);
            if (image != null) {
              id = R.id.user_settings_dialog_licences;
              LinearLayout licences = ViewBindings.findChildViewById(root, id);
              if (licences != null) {
                id = R.id.user_settings_dialog_logout;
                LinearLayout logout = ViewBindings.findChildViewById(root, id);
                if (logout != null) {
                  id = R.id.user_settings_dialog_support;
                  LinearLayout support = ViewBindings.findChildViewById(root, id);
                  if (support != null) {
                    id = R.id.user_settings_dialog_title;
                    TextView title = ViewBindings.findChildViewById(root, id);
                    if (title != null) {
                      // root is cast to LinearLayout, so binding a root of another type throws
                      // ClassCastException even when all nine children are present.
                      return new UserSettingsDialogBinding((LinearLayout) root, accountDeletion, email,
                          header, help, image, licences, logout, support, title);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null. getResourceName turns id into its full resource
    // name for the message, so the missing view can be found in the layout.
    throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
  }
}

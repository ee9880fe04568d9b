/*
 * Holds a form's views in generic View, ViewGroup and TextView fields so two layouts with
 * different widgets can fill the same slots. The first constructor takes a RelativeLayout root and
 * the second any View root. Their parameter names do not match the fields they fill, so the
 * assignments, not the names, define each slot.
 */
package screen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtadex.inspect4all.common.ui.themed.ThemedButton;
import com.ixtadex.inspect4all.common.ui.view.I4AProgressBar;

/**
 * Binding holding the views of a form.
 */
public final class FormBinding {

  @NonNull
  public final View root;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ViewGroup container;

  @NonNull
  public final View editField;

  @NonNull
  public final View spinnerA;

  @NonNull
  public final View spinnerB;

  @NonNull
  public final View spinnerC;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final View progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView valueText;

  public FormBinding(@NonNull RelativeLayout root, @NonNull LinearLayout secondText,
      @NonNull TextView spinnerA, @NonNull ImageView progressBarA,
      @NonNull I4AProgressBar editLayout, @NonNull LinearLayout editText,
      @NonNull TextView spinnerB, @NonNull ImageView spinnerC,
      @NonNull TextView hintTextView, @NonNull ImageView labelText, @NonNull ImageView divider,
      @NonNull TextView titleText) {
    // Example mapping: the third argument, a TextView, becomes titleText; the fourth, an
    // ImageView, becomes spinnerA; the I4AProgressBar becomes progressBar; and the second
    // argument, a LinearLayout, becomes divider.
    this.titleText = spinnerA;
    this.spinnerA = progressBarA;
    this.progressBar = editLayout;
    this.container = editText;
    this.labelText = spinnerB;
    this.editField = spinnerC;
    this.hintText = hintTextView;
    this.spinnerB = labelText;
    this.spinnerC = divider;
    this.valueText = titleText;
    this.divider = secondText;
    this.root = root;
  }

  public FormBinding(@NonNull View rootView, @NonNull TextView subtitle, @NonNull ThemedButton dividerA,
                      @NonNull Spinner dividerB, @NonNull TextView editValueField,
                      @NonNull EditText textView, @NonNull Spinner passwordEditText,
                      @NonNull EditText saveAction, @NonNull Spinner cancelAction,
                      @NonNull Spinner editValue, @NonNull Spinner editText, @NonNull TextView dividerC) {
    // In this layout container is a Spinner, divider a ThemedButton, editField an EditText and
    // progressBar a Spinner, so any cast on these fields must match the constructor that ran.
    this.root = rootView;
    this.titleText = subtitle;
    this.divider = dividerA;
    this.container = dividerB;
    this.labelText = editValueField;
    this.valueText = textView;
    this.editField = saveAction;
    this.spinnerA = passwordEditText;
    this.spinnerB = cancelAction;
    this.spinnerC = editValue;
    this.hintText = dividerC;
    this.progressBar = editText;
  }

}

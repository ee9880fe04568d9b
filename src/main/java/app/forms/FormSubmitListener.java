/*
 * Forwards the bound form's uuid to the holder's delete listener on click; the listener is read at
 * click time, so one set or cleared after binding takes effect, and with none the click does
 * nothing.
 */
package app.forms;

import android.view.View;

import expanded.Form;
import app.model.Entity;

public final class FormSubmitListener implements View.OnClickListener {
    public final FormViewHolder holder;
    public final Form form;

    public FormSubmitListener(FormViewHolder formViewHolder, Form form) {
        this.holder = formViewHolder;
        this.form = form;
    }

    @Override
    public final void onClick(View view) {
        FormViewHolder formViewHolder = this.holder;
        Entity entity = this.form;
        FormViewHolder.DeleteListener deleteListener = formViewHolder.listener;
        if (deleteListener != null) {
            deleteListener.onDeleteRequested(entity.uuid);
        }
    }
}

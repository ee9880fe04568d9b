/*
 * ButterKnife creates this binding for BrataTraChildFragment when onCreateView calls
 * ButterKnife.bind. Its constructor looks up each view by id, failing if a view is missing or of
 * another type, and stores it in the fragment's field. It then wires the listeners: the image
 * container and the plus button go to onAddImageClicked, send goes to onSendClicked and cancel to
 * onCancelClicked. Each edit of the note text reaches onTextChanged through NoteTextWatcher.
 * unbind does nothing, so the fragment keeps its view fields and listeners.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.R;

public class BrataTraChildFragment_ViewBinding implements Unbinder {

	/**
	 * The watcher attached to the note field, kept by the binding.
	 */
	public NoteTextWatcher textWatcher;


	public BrataTraChildFragment_ViewBinding(BrataTraChildFragment fragment, View source) {
		// The image container is both a field and a click target, so one lookup serves both.
		View viewSource = Utils.findRequiredView(source, R.id.image_container, "field 'imageContainer' and method 'onAddImageClicked'");
		fragment.imageContainer = Utils.castView(viewSource, R.id.image_container, "field 'imageContainer'", RelativeLayout.class);
		viewSource.setOnClickListener(new AddImageClickListener(fragment));
		fragment.imageRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.image_recycler_view, "field 'imageRecyclerView'"), R.id.image_recycler_view, "field 'imageRecyclerView'", RecyclerView.class);
		fragment.caseImageEmptyTextView = Utils.castView(Utils.findRequiredView(source, R.id.image_empty_info_label, "field 'caseImageEmptyTextView'"), R.id.image_empty_info_label, "field 'caseImageEmptyTextView'", TextView.class);
		fragment.newNoteContainer = Utils.castView(Utils.findRequiredView(source, R.id.new_note_container, "field 'newNoteContainer'"), R.id.new_note_container, "field 'newNoteContainer'", LinearLayout.class);
		fragment.recyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
		// Every text change reaches updateSendButton, including the setText("") in clearNewNote.
		viewSource = Utils.findRequiredView(source, R.id.new_note_text, "field 'noteEditText' and method 'onTextChanged'");
		fragment.noteEditText = Utils.castView(viewSource, R.id.new_note_text, "field 'noteEditText'", EditText.class);
		textWatcher = new NoteTextWatcher(fragment);
		((TextView) viewSource).addTextChangedListener(textWatcher);
		fragment.documentButton = Utils.castView(Utils.findRequiredView(source, R.id.origin_document_button, "field 'documentButton'"), R.id.origin_document_button, "field 'documentButton'", Button.class);
		fragment.snippetButton = Utils.castView(Utils.findRequiredView(source, R.id.document_snippet_button, "field 'snippetButton'"), R.id.document_snippet_button, "field 'snippetButton'", Button.class);
		fragment.noteMessage = Utils.castView(Utils.findRequiredView(source, R.id.note_start_message, "field 'noteMessage'"), R.id.note_start_message, "field 'noteMessage'", TextView.class);
		viewSource = Utils.findRequiredView(source, R.id.send_note_button, "field 'sendButton' and method 'onSendClicked'");
		fragment.sendButton = Utils.castView(viewSource, R.id.send_note_button, "field 'sendButton'", Button.class);
		viewSource.setOnClickListener(new SendClickListener(fragment));
		fragment.initials = Utils.castView(Utils.findRequiredView(source, R.id.initials, "field 'initials'"), R.id.initials, "field 'initials'", TextView.class);
		// The plus and cancel buttons get only click listeners and no fields.
		Utils.findRequiredView(source, R.id.plus_button, "method 'onAddImageClicked'").setOnClickListener(new PlusButtonClickListener(fragment));
		Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelClicked'").setOnClickListener(new CancelClickListener(fragment));
	}

    @Override
    public void unbind() {
    }
}

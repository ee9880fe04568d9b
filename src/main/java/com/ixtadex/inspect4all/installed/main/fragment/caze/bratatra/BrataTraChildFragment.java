/*
 * Shows a case's notes and a composer for a new note with attached images, along with buttons for
 * the case's origin document and its document snippet. onCreate builds the notes adapter and the
 * image adapter. onCreateView binds the views and restores pending images, and onViewCreated reads
 * the case from the arguments and fills the header, buttons and initials; onResume reloads the
 * notes. A picked image (request 10001) goes through the image editor (request 10002), is written
 * to image storage, and is added to both images and the image adapter. A send runs on its own
 * thread, which stores the note, requests a sync and clears the composer on the main thread, while
 * EventBus connectivity events between attach and detach refresh the snippet button.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.editor.image.ImageEditorActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.database.FileDao;
import app.database.QueryBuilders;
import app.database.AttachmentRelationDao;
import app.database.CaseDao;
import app.database.ProfileDao;
import app.database.TaskDao;
import app.database.VariantListingDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import app.model.CaseNoteEntity;
import app.model.FileEntity;
import app.model.FileEntity2;
import app.model.DocumentEntity;
import app.storage.PdfStorage;
import app.callbacks2.ActionCallback;
import app.model.UserEntity;

import app.model.CaseEntity;
import expanded.ExpandedCase;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import app.storage.ImageStorage;
import app.storage.HtmlStorage;
import app.storage.TempStorage;

import app.bratatra.BrataTraAdapter;

import download.DocumentCallback;
import app.download.DocumentDownloader;
import app.download.InternetChecker;
import download.SnippetCallback;

import network.ConnectivityEvent;

import app.sync.SyncScheduler;

import app.common.BrataTraTable;
import query.CursorQuery;
import query.OrderedQuery;
import app.cursor.Loader;
import app.sort.AscSortOrder;

import app.helper.endpoints.IntentHelper;
import app.helper.endpoints.PermissionFragment;

import base.BaseActivity;

import caseimage.CaseNewImageAdapter;

import settings.PrefUtils;

import ui.decoration.ImageOffsetDecoration;

public class BrataTraChildFragment extends Fragment
		implements BrataTraAdapter.Listener, CaseNewImageAdapter.ImageClickListener {

	@BindView(R.id.recycler_view)
	public RecyclerView recyclerView;
	@BindView(R.id.image_container)
	public RelativeLayout imageContainer;
	@BindView(R.id.image_recycler_view)
	public RecyclerView imageRecyclerView;
	@BindView(R.id.image_empty_info_label)
	public TextView caseImageEmptyTextView;


	@BindView(R.id.note_start_message)
	public TextView noteMessage;
	@BindView(R.id.new_note_text)
	public EditText noteEditText;
	@BindView(R.id.initials)
	public TextView initials;


	@BindView(R.id.origin_document_button)
	public Button documentButton;
	@BindView(R.id.document_snippet_button)
	public Button snippetButton;

	@BindView(R.id.send_note_button)
	public Button sendButton;

	@BindView(R.id.new_note_container)
	public LinearLayout newNoteContainer;

	/**
	 * Threshold for the image count: the strip shows only when images holds more than this many
	 * entries.
	 */
	public static final int DEFAULT_VALUE = 0;
	public CaseNewImageAdapter imageAdapter;
	/**
	 * Images picked for the note and not yet sent. They are kept in step with imageAdapter.items
	 * by hand and saved across recreation under the "images" key.
	 */
	public ArrayList<FileEntity> images = new ArrayList<>();

	/**
	 * Notes list adapter: it runs the notes query through this fragment's LoaderManager and
	 * reports back to the fragment as its Listener.
	 */
	public BrataTraAdapter presenter;
	public CaseEntity caseEntity;
	/**
	 * False when the case is missing or closed, in which case the composer is hidden.
	 */
	public boolean canAddNote = true;
	/**
	 * Receives image taps, document openings and snippet openings. It is set in onAttach when the
	 * host activity implements the interface, or directly by the parent fragment.
	 */
	@Nullable
	public BrataTraListener listener;
	/**
	 * Thread of the latest send. A new send starts only when this is null or finished, so a double
	 * tap does not store the note twice.
	 */
	public Thread sendThread;
	/**
	 * Set true when a snippet download starts; loadDocumentSnippet returns early while it is true.
	 */
	public boolean sending = false;

	@Override
	public void onDetach() {
		super.onDetach();
		// Guarded so it pairs with the guarded register in onAttach.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads the notes with loader id 17 on every resume, filtered by the current case uuid.
		if (presenter != null) {
			presenter.load(17, buildNotesQuery());
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		Bundle arguments = getArguments();

		// Without arguments nothing is set up, so the header, buttons and initials stay as
		// inflated.
		if (arguments != null) {
			// The key must match the one BrataTraFragment puts into the arguments.
			caseEntity = arguments.getParcelable("argument_key_case_entity");

			// Example: a closed case gives false here, and the new-note container below is set to
			// GONE.
			canAddNote = caseEntity != null && !caseEntity.isClosed();

			// Loads the notes now that caseEntity is known, so the query filters on its uuid.
			if (presenter != null) {
				presenter.load(17, buildNotesQuery());
			}

			newNoteContainer.setVisibility(canAddNote
					? View.VISIBLE : View.GONE);

			// The document button shows only when hasDocument finds the origin document row
			// through FileDao.
			if (hasDocument()) {
				documentButton.setOnClickListener(v -> onDocumentClicked());
				documentButton.setVisibility(View.VISIBLE);
			}
			else {
				documentButton.setVisibility(View.GONE);
			}

			// Passes true through to SnippetCallback when the snippet is not stored yet.
			updateSnippetButton(true);

			// The header joins up to three sentences, and each is added only when its value is
			// present. Example: a case with a creation time and a creator but no document name
			// gives the start message, a space, then the creator sentence.
			StringBuilder message = new StringBuilder();

			if (caseEntity != null) {
				DateTime created = caseEntity.created;

				if (created != null) {
					message.append(getString(
							R.string.view_main_case_detail_notes_start_message,
							created.toString("dd-MM-yyyy"),
							created.toString(DateTimeFormat.shortTime().withLocale(Locale.getDefault())),
							caseEntity.name));
				}

				// Creator and document names exist only on ExpandedCase; a plain CaseEntity yields
				// null, so that sentence is skipped.
				String creatorName = caseEntity instanceof ExpandedCase ? ((ExpandedCase) caseEntity).creatorName : null;
				if (creatorName != null) {
					message.append(' ').append(getString(
							R.string.view_main_case_detail_notes_start_message_creator,
							creatorName));
				}

				String documentName = caseEntity instanceof ExpandedCase ? ((ExpandedCase) caseEntity).documentName : null;
				if (documentName != null) {
					message.append(' ').append(getString(
							R.string.view_main_case_detail_notes_start_message_document,
							documentName));
				}
			}

			noteMessage.setText(message.toString());

			UserEntity user = new VariantListingDao(
					getContext(), 1).asCaseItem();
			// Initials are the uppercased first letters of the first and last name, and an empty
			// name adds nothing. For example, first name "jo" with an empty last name gives "J",
			// and no user clears the text.
			initials.setText(user == null ? null : String.format("%s%s",
					(TextUtils.isEmpty(user.firstName)) ? "" : user.firstName.charAt(0),
					(TextUtils.isEmpty(user.lastName)) ? "" : user.lastName.charAt(0)
			).toUpperCase());
		}
	}

	@Override
	public void onImageClick(String imageUrl) {
		// Hands the tapped image's URL to the listener as a message; the tap is dropped when no
		// listener is set.
		if (listener == null)
			return;
		listener.onMessageSent(imageUrl);
	}


	@OnClick(R.id.plus_button)
	public void onAddImageClicked() {
		// The picker opens only after the camera permission is granted, and its result comes back
		// to onActivityResult under request 10001. The host activity must be a BaseActivity or the
		// cast fails.
		PermissionFragment.requestPermission(
				(BaseActivity) getActivity(),
				Manifest.permission.CAMERA, () -> {
					Intent intent = IntentHelper.createImagePickerIntent(getContext(), "new_case_image_temp");
					startActivityForResult(intent, 10001);
				});
	}

	@OnClick(R.id.cancel_button)
	public void onCancelClicked() {
		clearNewNote();
	}

	/**
	 * Clears the text and both image lists, images and imageAdapter.items. It then redraws the
	 * strip, and updateImageVisibility shows the empty label again.
	 */
	public final void clearNewNote() {
		noteEditText.setText("");
		images.clear();
		imageAdapter.items.clear();
		imageAdapter.notifyDataSetChanged();
		updateImageVisibility();
	}

	@OnTextChanged(R.id.new_note_text)
	public void onTextChanged() {
		updateSendButton();
	}

	@OnClick(R.id.send_note_button)
	public void onSendClicked() {
		// Text that is only whitespace is never sent, and the trimmed text is what gets stored.
		String message = noteEditText.getText().toString();

		message = message.trim();

		if (TextUtils.isEmpty(message) || caseEntity == null) {
			return;
		}

		// Example: a second tap while the first send is still writing finds sendThread alive and
		// is ignored.
		if (sendThread == null || !sendThread.isAlive()) {
			final String text = message;
			sendThread = new Thread(() -> sendNote(text));
			sendThread.start();
		}
	}

	/**
	 * Needs both a listener and a case. The entity carries the case uuid, the origin document id
	 * and the document name.
	 * A stored origin document opens as its PDF (ActionCallback mode 4, as a tapped document);
	 * a PDF not on the phone yet is fetched first (sync type 11), and the next tap opens it.
	 */
	private void onDocumentClicked() {
		if (listener == null || caseEntity == null) {
			return;
		}
		// The document row is looked up again at tap time rather than reusing the result from
		// hasDocument.
		DocumentEntity document = new FileDao(getContext()).findById(caseEntity.originDocumentId);
		if (document != null) {
			if (new PdfStorage(getContext()).exists(document.pdfUniqueIdentifier)) {
				document.lastAccessed = DateTime.now();
				// Stamps the access time before handing the document to checkCount, whose
				// ActionCallback continues the opening.
				new FileDao(getContext()).checkCount(document, new ActionCallback(this, document, 4));
			} else if (document.pdfUniqueIdentifier != null) {
				Bundle bundle = new Bundle();
				bundle.putString("sync_uuid", document.pdfUniqueIdentifier);
				new SyncScheduler(requireContext()).requestSyncWithBundle(12, bundle);
			}
			// Once a row is found the method ends here, whether the PDF was opened, a fetch was
			// requested, or there was no PDF id.
			return;
		}

		// Reached only when no local document row exists; the listener then opens the document
		// from the case uuid and document id.
		listener.onDocumentSelected(new CaseNoteEntity(
				caseEntity.uuid, caseEntity.originDocumentId,
				caseEntity instanceof ExpandedCase ? ((ExpandedCase) caseEntity).documentName : null));
	}

	/**
	 * True only when the case names an origin document and FileDao finds its row. It queries on
	 * the calling thread, the main thread in onViewCreated.
	 */
	public final boolean hasDocument() {
		if (caseEntity == null || caseEntity.originDocumentId == null) {
			return false;
		}

		return new FileDao(getContext())
				.findById(caseEntity.originDocumentId) != null;
	}

	/**
	 * Starts at most one snippet download. sending is set and the button's click is removed before
	 * the launch, so no second tap can start another one. The DocumentDownloader runs on the IO
	 * dispatcher in GlobalScope, which is not tied to the fragment's lifetime, and reports to
	 * DocumentCallback.
	 */
	public final void loadDocumentSnippet() {
		if (caseEntity == null || sending) {
			return;
		}

		sending = true;
		snippetButton.setText(R.string.generic_message_please_wait);
		snippetButton.setOnClickListener(null);

		BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
				new DocumentDownloader(requireContext(), caseEntity.uuid,
						new DocumentCallback(this)));
	}

	/**
	 * Selects the note rows whose case_uuid equals the case's uuid, ordered oldest first by
	 * created.
	 */
	public final Loader buildNotesQuery() {
		String caseUuid = (caseEntity == null) ? "" : caseEntity.uuid;

		return new AscSortOrder(
				new OrderedQuery(
						new CursorQuery(
								QueryBuilders
										.newBaseQuery()
										.from(BrataTraTable.contentUri),
								"case_uuid"
						).equalTo(caseUuid),
						"created"
				)
		).build();
	}

	/**
	 * Enabled only for non-blank text; when disabled the button is drawn at 60% opacity. This runs
	 * on every text change through NoteTextWatcher and once in onCreateView.
	 */
	public final void updateSendButton() {
		boolean hasMessage = !TextUtils.isEmpty(noteEditText.getText().toString().trim());

		sendButton.setEnabled(hasMessage);
		sendButton.setAlpha(hasMessage ? 1.f : .6f);
	}

	/**
	 * Hidden unless the case has a document snippet. A stored snippet makes the button open the
	 * case; otherwise an internet check is launched and SnippetCallback gets its result along with
	 * shouldAutoLoad. The button is visible in both cases.
	 */
	public final void updateSnippetButton(boolean shouldAutoLoad) {
		boolean shouldSnippetExist = (caseEntity != null && caseEntity.hasDocumentSnippet);
		boolean snippetExists = false;

		if (shouldSnippetExist) {
			if (caseEntity != null) {
				snippetExists = new HtmlStorage(getContext()).exists(caseEntity.uuid);
			}

			if (snippetExists) {
				snippetButton.setText(R.string.view_main_case_detail_notes_view_document_snippet);
				// The stored snippet is shown by the case's snippet page (listener.onCaseSelected).
				snippetButton.setOnClickListener(v -> listener.onCaseSelected(caseEntity));
			}
			else {
				// EmptyCoroutineContext adds no dispatcher, so the check runs on GlobalScope's
				// default dispatcher.
				BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
						new InternetChecker(new SnippetCallback(this, shouldAutoLoad)));
			}

			snippetButton.setVisibility(View.VISIBLE);
		}
		else {
			snippetButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Delivered on the main thread, so the button can be updated. A regained connection re-runs
	 * the snippet check with auto-load, and a lost connection changes nothing.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	@SuppressWarnings("unused")
	public void onConnectivityMessage(ConnectivityEvent event) {
		if (event.connected) {
			updateSnippetButton(true);
		}
	}



	/**
	 * listener is taken from the host activity only if it implements BrataTraListener.
	 * BrataTraFragment also assigns it directly.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		if (context instanceof BrataTraListener) {
			listener = (BrataTraListener) context;
		}

		// Guarded because onAttach can run again after onDetach, and EventBus throws when the same
		// subscriber registers twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Adapters are built here, before onCreateView, so they outlive view recreation and
		// onCreateView can restore images into imageAdapter.
		presenter = new BrataTraAdapter(getContext(), LoaderManager.getInstance(this));
		presenter.listener = this;

		// The image adapter gets the application context, not the activity.
		imageAdapter = new CaseNewImageAdapter(requireContext().getApplicationContext());
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.case_notes_child_fragment, container, false);

		ButterKnife.bind(this, fragmentView);

		// Restores the images saved in onSaveInstanceState; requireNonNull throws if the bundle
		// has no "images" list.
		if (savedInstanceState != null) {
			images = Objects.requireNonNull(savedInstanceState.getParcelableArrayList("images"));
			imageAdapter.setItems(images);
		}

		recyclerView.setAdapter(presenter);
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		// A horizontal grid with one row lays the thumbnails out in a single scrolling line.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1,
				GridLayoutManager.HORIZONTAL, false);
		imageRecyclerView.setLayoutManager(gridLayoutManager);
		imageRecyclerView.setHasFixedSize(true);

		ImageOffsetDecoration itemDecoration = new ImageOffsetDecoration(requireContext());
		itemDecoration.applyFirstOffset();
		itemDecoration.applyLastOffset();
		itemDecoration.orientation = 1;
		imageRecyclerView.addItemDecoration(itemDecoration);
		// Thumbnail taps come back to onImageClick.
		imageAdapter.listener = this;
		imageRecyclerView.setAdapter(imageAdapter);

		// Sets the strip and the send button to match the restored images and any restored text.
		updateImageVisibility();
		updateSendButton();

		return fragmentView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the pending images so onCreateView can put them back after recreation.
		outState.putParcelableArrayList("images", images);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Runs on sendThread: stores the note from the current user together with its pending images
	 * (file rows and note relations, source 2), asks for a case sync and clears the composer on the
	 * main thread. A failure keeps the composer and shows the upload failure message.
	 */
	public final void sendNote(String text) {
		Activity activity = getActivity();
		if (activity == null || caseEntity == null) {
			return;
		}
		try {
			UserEntity user = new VariantListingDao(activity, 1).asCaseItem();
			CaseNoteEntity note = new CaseNoteEntity(caseEntity.uuid, text, user == null ? null : user.uuid);
			new CaseDao(activity).insert(note);
			ProfileDao files = new ProfileDao(activity);
			AttachmentRelationDao relations = new AttachmentRelationDao(activity);
			// Iterates over a copy, so clearing images on the main thread during the loop does not
			// disturb the iteration.
			for (FileEntity image : new ArrayList<>(images)) {
				files.replace(image);
				relations.insert(new FileEntity2(image.uuid, note.uuid, 2));
			}
			// Notes go up with their case, so the stored case is marked changed.
			TaskDao cases = new TaskDao(activity);
			// Reads the stored case and marks that copy as changed, leaving caseEntity itself
			// untouched.
			CaseEntity storedCase = (CaseEntity) cases.findById(caseEntity.uuid);
			if (storedCase != null) {
				storedCase.changesState = 2;
				cases.updateEntity(storedCase);
			}
			new SyncScheduler(activity).requestSyncLong();
			// Views may only change on the main thread, and the view may be gone by then, so
			// clearing is skipped when getView() is null.
			activity.runOnUiThread(() -> {
				if (getView() != null) {
					clearNewNote();
				}
			});
		} catch (Exception e) {
			// Any exception from the database writes or the sync request ends up here; the
			// composer keeps its text and images.
			activity.runOnUiThread(() -> Toast.makeText(activity,
					R.string.view_main_case_detail_notes_upload_fail_message, Toast.LENGTH_LONG).show());
		}
	}

	/**
	 * Shows the strip when at least one image is pending, and the empty label otherwise.
	 */
	public final void updateImageVisibility() {
		boolean hasImages = images.size() > DEFAULT_VALUE;

		caseImageEmptyTextView.setVisibility(hasImages ? View.GONE : View.VISIBLE);
		imageRecyclerView.setVisibility(hasImages ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Picker result: on cancel the temp file is cleared. On success the picked image goes to
		// the editor under request 10002, and storage write permission is asked for first when
		// photos are set to be saved to SD.
		if (requestCode == 10001) {
			TempStorage tempStorage = new TempStorage(getContext());

			if (resultCode != Activity.RESULT_OK) {
				tempStorage.clearTempFile();
				return;
			}

			Uri uri = IntentHelper.getIntentUri(getContext(), intent);

			if (PrefUtils.isPhotoSaveToSd(getContext())) {
				PermissionFragment.requestPermission(
						(BaseActivity) getActivity(),
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						() -> startActivityForResult(
								ImageEditorActivity.createIntent(getContext(), uri),
								10002));
			}
			else {
				startActivityForResult(
						ImageEditorActivity.createIntent(getContext(), uri),
						10002);
			}
		}
		else if (requestCode == 10002) {
			// Editor result: the edited file is copied into image storage under a new random uuid
			// as png and added to both image lists. When the file is missing, a toast is shown and
			// the method returns before the temp file is cleared.
			TempStorage tempStorage = new TempStorage(getContext());

			if (resultCode == Activity.RESULT_OK && intent != null) {
				Uri resultUri = intent.getParcelableExtra("image_uri");
				File sourceFile = tempStorage.getFileForUri(resultUri);

				if (!sourceFile.exists()) {
					Toast.makeText(getContext(), R.string.error_image, Toast.LENGTH_LONG).show();
					return;
				}

				FileEntity imageEntity = new FileEntity(UUID.randomUUID().toString(), "png", 1);
				ImageStorage imageStorage = new ImageStorage(getContext());
				imageStorage.writeImage(imageEntity.getFileName(), tempStorage.readBytes(sourceFile));

				images.add(imageEntity);
				updateImageVisibility();
				imageAdapter.items.add(imageEntity);
				imageAdapter.notifyDataSetChanged();

			}

			tempStorage.clearTempFile();
		}
		else {
			// Any other request code goes to the default handling.
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * Callbacks to the host: open the case's snippet page, pass a tapped image URL, and open the
	 * case's document.
	 */
	public interface BrataTraListener {
		void onCaseSelected(@NonNull CaseEntity caseData);

		void onMessageSent(@NonNull String message);

		void onDocumentSelected(@NonNull CaseNoteEntity caseNoteData);
	}
}

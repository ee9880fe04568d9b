/*
 * Shows one CaseEntity as a list row: the constructor inflates the row layout and binds its views,
 * and bind fills them from the case. bind stores the item first, and the private helpers then read
 * that stored item to build the priority color, status, created date, case number and deadline
 * texts. The owner row comes from the two abstract methods, so each subclass decides what owner is
 * shown. Every optional part is set to visible or gone on each bind, because a recycled holder
 * still shows what its last case set.
 */
package com.ixtadex.inspect4all.installed.feature.caze.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.observe.ItemViewHolder;

import com.ixtadex.inspect4all.R;

import java.util.Locale;

import app.model.CaseEntity;

import app.account.Configuration2;
import app.account.ColorScheme;

import androidx.core.content.ContextCompat;

import org.joda.time.DateTime;

/**
 * Klasse CaseViewHolder
 *
 */
public abstract class CaseViewHolder extends ItemViewHolder<CaseEntity> {

    /**
     * Title TextView im CaseViewHolder
     */
    @BindView(R.id.title_text_view)
    public TextView titleTextView;

    /**
     * Status der Fälle
     */
    @BindView(R.id.status_text_view)
    public TextView statusTextView;

    /**
     * Owner Title im TextView
     */
    @BindView(R.id.owner_title_text_view)
    public TextView ownerTitleTextView;

    /**
     * Case Number im TextView
     */
    @BindView(R.id.case_number_text_view)
    public TextView caseNumberTextView;

    /**
     * Priorität
     */
    @BindView(R.id.priority_indicator)
    public View priority;

    /**
     * Im TextView per created Date anzeigen
     */
    @BindView(R.id.created_date_text_view)
    public TextView createdDateTextView;

    /**
     * Owner Container
     */
    @BindView(R.id.owner_container)
    public LinearLayout ownerContainer;

    /**
     * Container der Deadline
     */
    @BindView(R.id.deadline_container)
    public LinearLayout deadlineContainer;

    /**
     * Text der Deadline
     */
    @BindView(R.id.deadline_title_text_view)
    public TextView deadlineTitleTextView;

    /**
     * Container der Notizen
     */
    @BindView(R.id.note_container)
    public LinearLayout noteContainer;

    /**
     * Anzahl der Notizen
     */
    @BindView(R.id.note_count_text_view)
    public TextView noteCountTextView;

    /**
     * Icon des Besitzers
     */
    @BindView(R.id.owner_icon_image_view)
    public ImageView ownerImageView;

    /**
     * Konstruktor
     *
     * @param parent ViewGroup
     */
    public CaseViewHolder(ViewGroup parent) {
        // The row is inflated without attaching it to parent; the RecyclerView attaches the
        // holder's view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_case_item, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * Bindet den Fall an die Ansicht
     *
     * @param item Case DB Objekt
     */
    @Override
    public final void bind(CaseEntity item) {
        // The item must be stored before the helper calls below, since each of them reads
        // this.item rather than taking a parameter.
        this.item = item;
        priority.setBackgroundColor(getPriorityColor());
        statusTextView.setText(getStatusText());
        titleTextView.setText(item.name);
        createdDateTextView.setText(getCreatedDateText());

        // A null owner name hides the whole owner row, and getOwnerIconRes is then not called.
        String ownerName = getOwnerName();
        if (ownerName == null) {
            ownerContainer.setVisibility(View.GONE);
        } else {
            ownerImageView.setImageResource(getOwnerIconRes());
            ownerTitleTextView.setText(ownerName);
            ownerContainer.setVisibility(View.VISIBLE);
        }

        caseNumberTextView.setText(getCaseNumberText());


        // The note row is always hidden, and noteCountTextView is never filled here.
        noteContainer.setVisibility(View.GONE);

        // A case without a deadline gets null from getDeadlineText, which hides the deadline row.
        String deadlineText = getDeadlineText();
        if (deadlineText == null) {
            deadlineContainer.setVisibility(View.GONE);
        } else {
            deadlineTitleTextView.setText(deadlineText);
            deadlineContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Farbe der Priorität
     *
     * @return int
     */
    private int getPriorityColor() {
        // The priority color is chosen by the enum ordinal: ordinal 0 gives firstPriorityColor, 1
        // gives secondPriorityColor, 2 gives thirdPriorityColor, and any higher ordinal falls back
        // to the fixed gray resource. Reordering the priority enum changes which color each case
        // gets.
        ColorScheme colorScheme = Configuration2.Companion.getColors(getContext());
        //noinspection EnhancedSwitchMigration
        switch (item.priority.ordinal()) {
            case 0:
                return colorScheme.firstPriorityColor;
            case 1:
                return colorScheme.secondPriorityColor;
            case 2:
                return colorScheme.thirdPriorityColor;
            default:
                return ContextCompat.getColor(getContext(), R.color.casePriorityGrayColor);
        }
    }

    /**
     * Status Text
     *
     * @return String
     */
    private String getStatusText() {
        //noinspection EnhancedSwitchMigration
        switch (item.status.ordinal()) {
            // Maps ordinals 0, 1 and 2 to the open, in-progress and closed labels; any other
            // ordinal shows an empty status.
            case 0:
                return getContext().getString(R.string.view_main_case_item_status_open);
            case 1:
                return getContext().getString(R.string.view_main_case_item_status_inprogress);
            case 2:
                return getContext().getString(R.string.view_main_case_item_status_closed);
            default:
                return "";
        }
    }

    /**
     * Text von Create
     *
     * @return {String}
     */
    private String getCreatedDateText() {
        // A case with no creation time shows a dash.
        String nullText = "-";
        if (item.created == null) {
            return nullText;
        }

        // now is midnight at the start of today, so every comparison below is made against day
        // boundaries, not the current time.
        DateTime now = DateTime.now()
                .withTimeAtStartOfDay();

        String format;
        // A case created in another calendar year, or later than midnight at the start of
        // tomorrow, shows day, month and year. On the first day of a year, a case created the day
        // before is in another year, so it shows the full date instead of the yesterday label.
        if (!item.created.year().equals(now.year()) || item.created.isAfter(now.plusDays(1))) {
            format = "d MMMM yyyy";
        } else {
            // Before the start of yesterday but in this year gives day and month, for example a
            // case from three days ago; from the start of yesterday up to the start of today gives
            // the yesterday label; anything from the start of today up to the start of tomorrow
            // shows only the time, such as 14:05.
            if (item.created.isBefore(now.minusDays(1))) {
                format = "d MMMM";
            } else if (item.created.isBefore(now)) {
                return getContext().getString(R.string.generic_label_yesterday);
            } else {
                format = "HH:mm";
            }
        }

        // The month name is written in the device's default locale.
        return item.created.toString(format, Locale.getDefault());
    }

    /**
     * Getting der Besitzer {Name}
     *
     * @return String
     */
    public abstract String getOwnerName();

    /**
     * Getting des Besitzer Iconres
     *
     * @return {int}
     */
    public abstract int getOwnerIconRes();

    /**
     * Text der Fallnummer
     *
     * @return {String}
     */
    private String getCaseNumberText() {
        // For number 42 this gives "#42"; a case with no number shows a dash, and the digits
        // follow the default locale.
        String nullText = "-";
        return item.number != null ? String.format(Locale.getDefault(), "#%d", item.number) : nullText;
    }

    /**
     * Text der Deadline
     *
     * @return Deadline-Text oder null ohne Deadline
     */
    private String getDeadlineText() {
        // Returning null here is what makes bind hide the deadline row.
        if (item.deadline == null) {
            return null;
        }
        DateTime now = DateTime.now()
                .withTimeAtStartOfDay();

        String format;
        // A deadline on today's date shows only the time; any other day in the current year adds
        // day and month, and a day in another year also adds the year. Unlike the created text,
        // past and future days are treated alike.
        if (!item.deadline.withTimeAtStartOfDay()
                .equals(now)) {
            if (item.deadline.year().equals(DateTime.now().year())) {
                format = "d MMMM, HH:mm";
            } else {
                format = "d MMMM yyyy, HH:mm";
            }
        } else {
            format = "HH:mm";
        }

        // The formatted time or date is placed into the view_main_case_item_deadline string as its
        // format argument, so that resource must take one string argument.
        return getContext().getString(R.string.view_main_case_item_deadline,
                item.deadline.toString(format, Locale.getDefault()));
    }
}

/*
 * Refreshes the current organization from the server. It fetches the organization model by the
 * stored organization's uuid, then stores its color settings and the organization record and
 * restores the colors into the app configuration. It syncs the logo image and the manual PDF when
 * their uuids are set, and records the guest and trial flags as analytics user properties.
 */
package app.sync2;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.OrganizationModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.OrganizationSettingsModel;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.io.IOException;

import api.*;
import app.account.Configuration2;
import app.data.Repository;
import app.database.FormVersionLoader;
import app.database.VariantListingDao2;
import app.helper.endpoints.RatingPrompt;
import app.model.ColorsEntity;
import app.model.Entity;
import app.model.OrganizationRecord;
import coroutines.CoroutineLauncher;
import session.SessionManager;
import app.sync.SyncTask;
import app.sync.state.DraftSyncRecord;
import app.sync.state.SyncHelper;
import app.sync.state.SyncStatus;

public final class OrganizationSync extends SyncTask
{
    /**
     * Calls RatingPrompt.getInstance with the context at construction and discards the result.
     */
    public OrganizationSync(Context context)
    {
        super(context);
        RatingPrompt.getInstance(context);
    }

    public final void syncOrganization() throws ResponseValidationException, IOException, InvalidTokenException,
            InterruptedException
    {
        DraftSyncRecord.SyncSection section = DraftSyncRecord.SyncSection.ORGANIZATION;
        SyncHelper.setStatus(section, SyncStatus.PROGRESS);
        Api api = new Api(context);
        FormVersionLoader organizationLoader = new FormVersionLoader(context, 1);
        // A current organization must already be stored locally, because its uuid drives the
        // request.
        OrganizationRecord currentOrganization = organizationLoader.getCurrent();
        String id = currentOrganization.uuid;
        OrganizationModel model = (OrganizationModel) getResponseOrThrow((ApiV1Response) CoroutineLauncher.runBlocking(cont -> OrganizationFetchKt.organizationFetch(api, id, cont)));
        OrganizationSettingsModel settings = model.getSettings();
        Entity colors = new ColorsEntity(settings.getColors());
        OrganizationRecord organization = new OrganizationRecord(model);
        organization.colorsUuid = colors.uuid;
        // Only one colors row is kept. If one exists, the new colors take its uuid and update it,
        // and the organization points at that uuid; otherwise the new row is inserted under its
        // own uuid.
        Repository colorsRepository = new VariantListingDao2(context, 0);
        Entity storedColors = (ColorsEntity) colorsRepository.findFirst();
        if (storedColors == null) {
            colorsRepository.insert(colors);
        } else {
            colors.uuid = storedColors.uuid;
            organization.colorsUuid = colors.uuid;
            colorsRepository.updateEntity(colors);
        }
        // Called after the colors row is written and before the organization record is replaced.
        Configuration2.INSTANCE.restoreColors(context);
        organizationLoader.replace(organization);
        String appLogoUuid = organization.appLogoUuid;
        if (appLogoUuid != null) {
            new SyncImages(context, appLogoUuid).performSync();
        }
        String appManualUuid = organization.appManualUuid;
        if (appManualUuid != null) {
            new SyncPdf(context, appManualUuid).performSync();
        }
        SessionManager.current();
        Context guestContext = context;
        // The guest and trial flags come from the organization loaded before the fetch, not from
        // the new record, and are sent as the strings true or false.
        boolean guest = currentOrganization.isGuest();
        String trueValue = "true";
        if (guestContext != null) {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(guestContext);
            String guestValue = guest ? "true" : "false";
            analytics.setUserProperty("isGuest", guestValue);
        }
        SessionManager.current();
        Context trialContext = context;
        boolean trial = currentOrganization.isTrial();
        if (trialContext != null) {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(trialContext);
            String trialValue = !trial ? "false" : trueValue;
            analytics.setUserProperty("isTrial", trialValue);
        }
        SyncHelper.setStatus(section, SyncStatus.DONE);
    }
}

/*
 * Builds and drives the app's navigation drawer. onCreateView inflates the layout and checks each
 * required view before wrapping them in a DrawerBinding, and onViewCreated labels the entries,
 * wires their click handlers and restores the selection. The user and organization records come
 * from the saved state or from cursor loaders started in onCreate. A loaded user refreshes the
 * avatar on the about entry, and a loaded organization decides which entries are visible from its
 * rights and its trial or guest flags. A content observer on the organization table triggers a
 * reload, and connectivity events and sync updates go to the synchronization entry. binding exists
 * only between onCreateView and onDestroyView, so every use of it with !! must run in that window.
 */
package app.menu

import android.database.Cursor
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.account.Configuration2
import app.common.OrganizationTable
import app.common.UserTable
import network.ConnectivityEvent
import app.database.FormVersionLoader
import app.database.QueryBuilders
import app.database.VariantListingDao
import app.helper.endpoints.BitmapUtils
import com.google.gson.Gson
import app.loader.LoaderFragment
import app.cursor.Loader
import app.model.OrganizationRecord
import app.model.UserEntity
import app.storage.FileStorage
import app.storage.ImageStorage
import app.storage.JsonFileStorage
import app.sync.state.DraftSyncRecord
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel
import com.ixtadex.inspect4all.installed.main.fragment.drawer.NavigationHeaderItem
import com.ixtadex.inspect4all.installed.main.fragment.drawer.NavigationItem
import com.ixtadex.inspect4all.installed.main.fragment.drawer.RegisterNavigationItem
import com.ixtadex.inspect4all.installed.main.fragment.drawer.SynchronizationItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import screen.DrawerBinding

/**
 * The LoaderFragment callbacks createQuery, onLoadFinished and onUriChanged supply the user and
 * organization records that the drawer shows.
 */
class MainDrawerFragment : LoaderFragment() {

    /**
     * Holds the views found in onCreateView and is set back to null in onDestroyView, so the
     * fragment does not keep a destroyed view tree.
     */
    @JvmField
    var binding: DrawerBinding? = null
    @JvmField
    var listener: MainDrawerHost? = null
    /**
     * The entry currently marked as selected. selectItem keeps at most one entry in the selected
     * state, and onSaveInstanceState stores this entry's id.
     */
    private var selectedItem: NavigationItem? = null
    private var user: UserEntity? = null
    private var organization: OrganizationRecord? = null
    /**
     * Last visibility chosen for the tasks, notifications and cases entries. These flags are
     * reused while no organization is loaded, so those entries do not flip to hidden before the
     * data arrives.
     */
    private var tasksShown: Boolean = false
    private var notificationsShown: Boolean = false
    private var casesShown: Boolean = false
    /**
     * Id of the entry that was selected before the state was saved, read back in onCreate.
     * Int.MIN_VALUE means no id was restored, and onViewCreated then leaves the selection empty.
     */
    private var lastSelectedId = Int.MIN_VALUE

    interface MainDrawerHost

    override fun getTitle(): String? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Relies on onCreateView having built the binding, since onCreateView throws rather than
        // return a view without one.
        val b = binding!!
        b.logoutItem.setText(getString(R.string.view_main_form_title))
        b.logoutItem.setIcon(R.drawable.ic_purchase_form)
        // Each entry passes this fragment and an index to one of three click listener types. The
        // indices are distinct within each type: MenuClickListener gets 0 to 3 for the form,
        // document, case and register entries.
        b.logoutItem.setOnClickListener(MenuClickListener(this, 0))
        b.helpItem.setText(getString(R.string.view_main_draft_title))
        b.helpItem.setIcon(R.drawable.ic_edit_file)
        b.helpItem.setOnClickListener(DashboardClickListener(this, 0))
        b.profileItem.setText(getString(R.string.view_main_document_title))
        b.profileItem.setIcon(R.drawable.ic_file)
        b.profileItem.setOnClickListener(MenuClickListener(this, 1))
        b.infoItem.setText(getString(R.string.view_main_task_title))
        b.infoItem.setIcon(R.drawable.ic_calendar)
        b.infoItem.setOnClickListener(ActionClickListener(this, 1))
        b.reportsItem.setText(getString(R.string.view_main_notification_title))
        b.reportsItem.setIcon(R.drawable.ic_notification)
        b.reportsItem.setOnClickListener(DashboardClickListener(this, 1))
        b.dashboardItem.setText(getString(R.string.view_main_case_title))
        b.dashboardItem.setIcon(R.drawable.ic_case)
        b.dashboardItem.setOnClickListener(MenuClickListener(this, 2))
        b.settingsItem.setText(getString(R.string.view_main_demo_title))
        b.settingsItem.setIcon(R.drawable.ic_conference)
        b.settingsItem.setOnClickListener(ActionClickListener(this, 2))
        b.secondRegisterItem.setText(getString(R.string.view_main_upgrade_title))
        b.secondRegisterItem.setIcon(R.drawable.ic_upgrade)
        b.secondRegisterItem.setOnClickListener(DashboardClickListener(this, 2))
        b.registerItem.setText(getString(R.string.generic_action_register))
        b.registerItem.setIcon(R.drawable.ic_upgrade)
        b.registerItem.setOnClickListener(MenuClickListener(this, 3))
        b.aboutItem.setText(getString(R.string.view_main_settings_title))
        b.aboutItem.setIcon(R.drawable.ic_user)
        b.aboutItem.setOnClickListener(ActionClickListener(this, 3))
        // The synchronization entry gets only a click handler, index 0 of ActionClickListener, and
        // no text or icon here.
        b.synchronizationItem.setOnClickListener(ActionClickListener(this, 0))
        // isInEditMode is true in the layout editor preview. There the app configuration and image
        // storage are skipped, and the drawer keeps the layout's own colours and icons.
        if (!view.isInEditMode) {
            val colors = Configuration2.instance.colors
            view.setBackgroundColor(colors.primaryColor)
            val background = view.findViewById<View>(R.id.main_drawer_toolbar_drawer_background_right)
            background.setBackgroundColor(colors.primaryLightColor)
            // Draws the avatar from a user restored in onCreate. On a fresh start user is still
            // null here, so the avatar waits for the user loader.
            loadUserAvatar()
        }
        // A fresh start selects the form entry, and a restore reselects the saved entry by its id.
        if (savedInstanceState == null) {
            selectItem(b.logoutItem)
        } else {
            val lastSelectedId2 = lastSelectedId
            // Only the six entries below can be restored. Any other saved id, such as that of
            // registerItem or aboutItem, logs a warning and falls back to the form entry. If no id
            // was restored, nothing is selected.
            if (lastSelectedId2 != Int.MIN_VALUE) {
                if (lastSelectedId2 == b.logoutItem.id) {
                    selectItem(b.logoutItem)
                } else if (lastSelectedId2 == b.helpItem.id) {
                    selectItem(b.helpItem)
                } else if (lastSelectedId2 == b.profileItem.id) {
                    selectItem(b.profileItem)
                } else if (lastSelectedId2 == b.infoItem.id) {
                    selectItem(b.infoItem)
                } else if (lastSelectedId2 == b.reportsItem.id) {
                    selectItem(b.reportsItem)
                } else if (lastSelectedId2 == b.dashboardItem.id) {
                    selectItem(b.dashboardItem)
                } else {
                    Log.w("Navigation", "Illegal last selected id " + lastSelectedId)
                    selectItem(b.logoutItem)
                }
            }
        }
        // Only a restore can already hold an organization here, because onCreate skips the
        // organization loader when the bundle supplied one. On a fresh start these rules are
        // applied when the loader's result arrives.
        if (savedInstanceState != null) {
            updateTasksVisibility()
            updateNotificationsVisibility()
            updateUpgradeVisibility()
            updateRegistrationVisibility()
            updateDemoVisibility()
            updateCasesVisibility()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Falls back to the first entry when nothing has been selected yet
        val selected: View = selectedItem ?: binding!!.logoutItem
        // Saves the entry by view id and the two records as parcelables, so a recreated fragment
        // can skip reloading them in onCreate.
        outState.putInt("last_selected", selected.id)
        outState.putParcelable("user", user)
        outState.putParcelable("organization", organization)
    }

    /**
     * Clears the mark on the previous entry before marking the new one. Passing null only clears
     * the selection.
     */
    fun selectItem(item: NavigationItem?) {
        if (selectedItem != null) {
            selectedItem!!.setSelectedState(false)
        }
        selectedItem = item
        if (selectedItem != null) {
            item!!.setSelectedState(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.main_drawer_toolbar_drawer, container, false)
        // Checks the required views one by one, each time first storing the id being checked in
        // id. The first lookup that returns null leaves its id behind for the error message below.
        // The root must also be a RelativeLayout for the cast to succeed.
        var id: Int = R.id.main_drawer_toolbar_drawer_background_right
        if (view.findViewById<View>(R.id.main_drawer_toolbar_drawer_background_right) != null) {
            id = R.id.main_drawer_toolbar_drawer_cases
            val view2 = view.findViewById<NavigationItem>(R.id.main_drawer_toolbar_drawer_cases)
            if (view2 != null) {
                id = R.id.main_drawer_toolbar_drawer_container
                if (view.findViewById<LinearLayout>(R.id.main_drawer_toolbar_drawer_container) != null) {
                    id = R.id.main_drawer_toolbar_drawer_demo
                    val view3 = view.findViewById<NavigationItem>(R.id.main_drawer_toolbar_drawer_demo)
                    if (view3 != null) {
                        id = R.id.main_drawer_toolbar_drawer_documents
                        val view4 = view.findViewById<NavigationItem>(R.id.main_drawer_toolbar_drawer_documents)
                        if (view4 != null) {
                            id = R.id.main_drawer_toolbar_drawer_drafts
                            val view5 = view.findViewById<NavigationItem>(R.id.main_drawer_toolbar_drawer_drafts)
                            if (view5 != null) {
                                id = R.id.main_drawer_toolbar_drawer_forms
                                val view6 = view.findViewById<NavigationItem>(R.id.main_drawer_toolbar_drawer_forms)
                                if (view6 != null) {
                                    id = R.id.main_drawer_toolbar_drawer_header
                                    if (view.findViewById<NavigationHeaderItem>(R.id.main_drawer_toolbar_drawer_header) != null) {
                                        id = R.id.main_drawer_toolbar_drawer_notifications
                                        val view7 = view.findViewById<NavigationItem>(R.id.main_drawer_toolbar_drawer_notifications)
                                        if (view7 != null) {
                                            id = R.id.main_drawer_toolbar_drawer_profile
                                            val view8 = view.findViewById<NavigationItem>(R.id.main_drawer_toolbar_drawer_profile)
                                            if (view8 != null) {
                                                id = R.id.main_drawer_toolbar_drawer_register
                                                val view9 = view.findViewById<RegisterNavigationItem>(R.id.main_drawer_toolbar_drawer_register)
                                                if (view9 != null) {
                                                    id = R.id.main_drawer_toolbar_drawer_synchronize
                                                    val view10 = view.findViewById<SynchronizationItem>(R.id.main_drawer_toolbar_drawer_synchronize)
                                                    if (view10 != null) {
                                                        id = R.id.main_drawer_toolbar_drawer_tasks
                                                        val view11 = view.findViewById<NavigationItem>(R.id.main_drawer_toolbar_drawer_tasks)
                                                        if (view11 != null) {
                                                            id = R.id.main_drawer_toolbar_drawer_upgrade
                                                            val view12 = view.findViewById<RegisterNavigationItem>(R.id.main_drawer_toolbar_drawer_upgrade)
                                                            if (view12 != null) {
                                                                // Each view goes to the binding field its click handler and label use (helpItem: drafts).
                                                                binding = DrawerBinding(view as RelativeLayout, view8, view2, view5, view11, view6, view7, view4, view9, view10, view3, view12)
                                                                // The upgrade entry starts hidden, and
                                                                // updateUpgradeVisibility shows it only for a trial
                                                                // organization.
                                                                view12.visibility = View.GONE
                                                                binding!!.secondRegisterItem.visibility = View.GONE
                                                                return binding!!.root
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed. getResourceName turns the stored id into its resource
        // name for the exception message.
        val missingId = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }

    /**
     * Sticky subscription on the main thread. Under EventBus rules, the last posted
     * ConnectivityEvent is delivered as soon as the subscriber registers, so the entry shows the
     * current status without waiting for a change.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onConnectivityMessage(result: ConnectivityEvent) {
        binding!!.synchronizationItem.setConnectionStatus(result)
    }

    override fun onSyncThreadUpdate(thread: DraftSyncRecord) {
        binding!!.synchronizationItem.updateSyncState(thread)
    }

    override fun onUriChanged(uri: Uri) {
        val lastPathSegment = uri.lastPathSegment
        // Only a URI whose last path segment is organization reloads the loader; any other URI is
        // ignored.
        if (lastPathSegment == "organization") {
            reloadLoader()
        }
    }

    override fun onLoadFinished(cmd: LoaderFragment.LoaderType, data: Cursor) {
        // Both results are read from their first row. While a sync rewrites the table the loader
        // can deliver it empty; the entries then wait for the next load.
        if (!data.moveToFirst()) return
        // A user record refreshes the avatar, and an organization record reapplies every
        // visibility rule. Both records are built by converters that take the activity and 1, then
        // cast to the expected type.
        if (cmd == LoaderFragment.LoaderType.LOAD_USER) {
            user = VariantListingDao(requireActivity(), 1).fromCursor(data) as UserEntity
            loadUserAvatar()
        } else if (cmd == LoaderFragment.LoaderType.LOAD_ORGANIZATIONS) {
            organization = FormVersionLoader(requireActivity(), 1).fromCursor(data) as OrganizationRecord
            updateTasksVisibility()
            updateNotificationsVisibility()
            updateUpgradeVisibility()
            updateRegistrationVisibility()
            updateDemoVisibility()
            updateCasesVisibility()
        }
    }

    private fun loadUserAvatar() {
        // Does nothing until a user with a picture id is known.
        val pictureId = user?.pictureId
        if (pictureId != null) {
            val storage = ImageStorage(requireActivity())
            val bitmap = storage.readBitmapByName(pictureId)
            binding!!.aboutItem.setIcon(bitmap)
            // The bitmap is set first so it can be read back as a BitmapDrawable for cropping. If
            // cropToCircle returns null, the uncropped picture stays and the icon size is left
            // alone.
            val circle = BitmapUtils.cropToCircle(binding!!.aboutItem.getDrawable() as BitmapDrawable) ?: return
            binding!!.aboutItem.setIcon(circle)
            val drawable = binding!!.aboutItem
            val drawable1 = drawable.icon
            // Grows the icon view by 1.6 in both directions, so 40 by 40 pixels becomes 64 by 64.
            // The factor applies to the current size, so each call that gets this far enlarges the
            // icon again: 64 becomes 102.
            drawable1.layoutParams.width = (drawable1.layoutParams.width * 1.6).toInt()
            drawable1.layoutParams.height = (drawable1.layoutParams.height * 1.6).toInt()
            drawable1.requestLayout()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored records are kept only when present. A missing key leaves the field null, and
        // that record's loader is started below.
        if (savedInstanceState != null) {
            lastSelectedId = savedInstanceState.getInt("last_selected")
            val user2 = savedInstanceState.getParcelable<UserEntity>("user")
            if (user2 != null) {
                user = user2
            }
            val organization2 = savedInstanceState.getParcelable<OrganizationRecord>("organization")
            if (organization2 != null) {
                organization = organization2
            }
        }
        if (user == null) {
            startLoaders(LoaderFragment.LoaderType.LOAD_USER)
        }
        if (organization == null) {
            startLoaders(LoaderFragment.LoaderType.LOAD_ORGANIZATIONS)
        }
        // contentObserver comes from LoaderFragment. With the second argument true, changes to
        // URIs below the organization table also notify it.
        requireActivity().contentResolver.registerContentObserver(OrganizationTable.contentUri, true, contentObserver)
    }

    override fun onLoaderReset(cmd: LoaderFragment.LoaderType) {}

    override fun createQuery(cmd: LoaderFragment.LoaderType, args: Bundle?): Loader? {
        // Chooses the query by the enum's ordinal: 1 reads the organization table, 5 reads the
        // user table, and any other type gets null. Reordering LoaderType's constants therefore
        // changes which table a loader reads.
        when (cmd.ordinal) {
            1 -> {
                val query = QueryBuilders.newBaseQuery().forUri(OrganizationTable.contentUri)
                return query.build()
            }
            5 -> {
                val query = QueryBuilders.newBaseQuery().forUri(UserTable.contentUri)
                return query.build()
            }
            else -> return null
        }
    }

    // Keeps the previous state while no organization is loaded
    private fun updateTasksVisibility() {
        // && binds tighter than ||. With no organization, the entry keeps its last state. With
        // one, the entry is shown only if tasksRights is true, so false rights hide it even if it
        // was shown before.
        if (organization == null && tasksShown || organization?.tasksRights == true) {
            tasksShown = true
            binding!!.infoItem.setVisibility(View.VISIBLE)
        } else {
            tasksShown = false
            binding!!.infoItem.setVisibility(View.GONE)
        }
    }

    private fun updateDemoVisibility() {
        // Uses the same trial check as updateUpgradeVisibility, so the demo and upgrade entries
        // are shown or hidden together.
        if (organization?.isTrial() == true) {
            binding!!.settingsItem.setVisibility(View.VISIBLE)
        } else {
            binding!!.settingsItem.setVisibility(View.GONE)
        }
    }

    private fun updateRegistrationVisibility() {
        // Only a guest organization can show the register entry, and the final decision comes from
        // the stored endpoint details parsed with Gson.
        if (organization?.isGuest() == true) {
            val storage: FileStorage = JsonFileStorage(requireContext())
            val model = if (!storage.exists("endpoint")) {
                null
            } else {
                Gson().fromJson(storage.readTextByName("endpoint"), EndpointDetailsModel::class.java)
            }
            // Without an "endpoint" entry in storage the registration entry stays hidden.
            if (model?.isRegistrationEnabled() == true) {
                binding!!.registerItem.setVisibility(View.VISIBLE)
                return
            }
        }
        // Reached for a non-guest organization, a null organization, or endpoint details without
        // registration enabled.
        binding!!.registerItem.setVisibility(View.GONE)
    }

    private fun updateUpgradeVisibility() {
        if (organization?.isTrial() == true) {
            binding!!.secondRegisterItem.setVisibility(View.VISIBLE)
        } else {
            binding!!.secondRegisterItem.setVisibility(View.GONE)
        }
    }

    private fun updateNotificationsVisibility() {
        // Same keep-last-state rule as for tasks, driven by notificationsRights.
        if (organization == null && notificationsShown || organization?.notificationsRights == true) {
            notificationsShown = true
            binding!!.reportsItem.setVisibility(View.VISIBLE)
        } else {
            notificationsShown = false
            binding!!.reportsItem.setVisibility(View.GONE)
        }
    }

    private fun updateCasesVisibility() {
        // Same rule as for tasks, driven by the case rights.
        if (organization == null && casesShown || organization?.caseRights == true) {
            casesShown = true
            binding!!.dashboardItem.setVisibility(View.VISIBLE)
        } else {
            casesShown = false
            binding!!.dashboardItem.setVisibility(View.GONE)
        }
    }
}

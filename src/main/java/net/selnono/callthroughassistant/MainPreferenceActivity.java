/*
 * Shows the app's settings as a list of preference headers: fixed headers from a layout resource,
 * plus one header per saved phone card and rule, each pointing at a fragment that reads its own
 * "subpreferences<id>" file. The saved id sets ("pref_phonecards_ids", "pref_rules_ids") and the
 * id counter live in the shared default preferences cached by getPrefs. Headers can be selected in
 * a modal multi-choice mode and deleted, which rewrites both id sets. An action bar switch drives
 * the "pref_enabled" flag; changes to it start or stop services and enable or disable the header
 * list. Fragments creating new entries set restartPending so the next resume rebuilds the
 * activity.
 */
package net.selnono.callthroughassistant;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.selnono.callthroughassistant.tools.AppUtils;
import net.selnono.callthroughassistant.tools.gui.EnabledSwitchController;
import net.selnono.callthroughassistant.tools.gui.NoSwitchFragment;
import net.selnono.callthroughassistant.tools.gui.PreferenceHeaderAdapter;
import net.selnono.callthroughassistant.tools.gui.SubPreferencesFragment;
import net.selnono.callthroughassistant.tools.searchable.country.CountryRepository;

public class MainPreferenceActivity extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener, AbsListView.MultiChoiceModeListener,
        CallAware {
    /**
     * Set in onCreate and used again in onResume, so onResume relies on onCreate having reached
     * that point.
     */
    protected ActionBar actionBar;
    private EnabledSwitchController switchController;
    /**
     * Cached on the first getPrefs call and shared by every instance and by the fragments that
     * call getPrefs.
     */
    private static SharedPreferences sharedPrefs;
    /**
     * Set by the new-entry fragments when they register an id; onResume clears it and restarts the
     * activity so onBuildHeaders picks up the new header.
     */
    protected static boolean restartPending;
    /**
     * The list built by onBuildHeaders, reused by setListAdapter so the custom adapter shows the
     * same headers.
     */
    private List<Header> headers;

    /**
     * Returns the stored counter plus one, so with no counter saved the first id is 1; it does not
     * write the counter, so repeated calls return the same id until a fragment stores it.
     */
    protected static int nextSubPreferenceId(final Context context) {
        return getPrefs(context).getInt("pref_sub_preferences_count",
                0) + 1;
    }

    /**
     * Inserts a header for rule prefsId just above the rule placeholder header; if no placeholder
     * is in target, nothing is added.
     */
    private void addRuleHeader(final List<Header> target,
            final Integer prefsId) {
        Header headerTmp = null;
        // Keeps the last header with the placeholder id if several match.
        for (final Header h : target) {
            if (h.id == R.id.headers_rule) {
                headerTmp = h;
            }
        }

        if (headerTmp != null) {
            final int location = target.indexOf(headerTmp);
            final Header header = new Header();
            // The title is read from that rule's own preferences file, so an unnamed rule gets an
            // empty title.
            header.title = getSharedPreferences("subpreferences" + prefsId, Context.MODE_PRIVATE).getString("pref_name", "");
            header.fragment = RulePreferenceFragment.class.getCanonicalName();
            final Bundle bundle = new Bundle();
            bundle.putInt("subprefs_id", prefsId);
            header.fragmentArguments = bundle;
            // Adding at the placeholder's index pushes the placeholder down, so headers added in
            // ascending id order end up in ascending order above it.
            target.add(location, header);
        }
    }

    /**
     * Same placement as addRuleHeader, but keyed on the phone card placeholder and opening
     * PhoneCardPreferenceFragment.
     */
    private void addPhoneCardHeader(final List<Header> target,
            final Integer prefsId) {
        Header headerTmp = null;
        for (final Header h : target) {
            if (h.id == R.id.headers_phonecard) {
                headerTmp = h;
            }
        }

        if (headerTmp != null) {
            final int location = target.indexOf(headerTmp);
            final Header header = new Header();
            header.title = getSharedPreferences(
                    "subpreferences" + prefsId,
                    Context.MODE_PRIVATE).getString("pref_name", "");
            header.fragment = PhoneCardPreferenceFragment.class
                    .getCanonicalName();
            final Bundle bundle = new Bundle();
            bundle.putInt("subprefs_id", prefsId);
            header.fragmentArguments = bundle;
            target.add(location, header);
        }
    }

    @Override
    public void onBackPressed() {
        // The version check guards getFragments, which exists only from API 26; a NoSwitchFragment
        // in front means an entry is being created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getFragmentManager().getFragments().size() > 0
                && getFragmentManager().getFragments().get(0) instanceof NoSwitchFragment) {
            // Restart the activity instead of going back from a new sub preference
            final Intent i = getIntent();
            finish();
            startActivity(i);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns the same instance on every call after the first, whichever context is passed later.
     */
    public static SharedPreferences getPrefs(final Context context) {
        if (sharedPrefs == null) {
            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        return sharedPrefs;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode,
            final MenuItem item) {
        try {
            // Only the delete item is handled; any other item returns false and keeps the action
            // mode open.
            if (item.getItemId() == R.id.menu_delete) {
                final PreferenceHeaderAdapter adapter = (PreferenceHeaderAdapter) getListAdapter();
                final SparseBooleanArray checked = getListView()
                        .getCheckedItemPositions();

                final SharedPreferences.Editor editor = getPrefs(this)
                        .edit();

                final Set<String> rulesIds = new HashSet<String>();
                final Set<String> phoneCardsIds = new HashSet<String>();

                // Walks from the last position down so removing an item never shifts the positions
                // still to be visited.
                for (int i = adapter.getCount() - 1; i >= 0; i--) {
                    if (checked.get(i)) {
                        // Checked headers are removed and their ids are left out of the sets
                        // rebuilt below, which is what deletes them from the saved lists.
                        adapter.remove(adapter.getItem(i));
                    } else {
                        try {
                            // Only headers built by addPhoneCardHeader or addRuleHeader carry
                            // arguments; fixed headers from the resource are skipped.
                            if (adapter.getItem(i).fragmentArguments != null) {
                                final Class<?> fragmentClass = Class.forName(adapter
                                        .getItem(i).fragment);
                                // True when the header's fragment is PhoneCardPreferenceFragment
                                // or one of its superclasses, so the id goes to the phone card
                                // set.
                                if (fragmentClass
                                        .isAssignableFrom(PhoneCardPreferenceFragment.class)) {
                                    phoneCardsIds.add(String.valueOf(adapter
                                            .getItem(i).fragmentArguments.getInt(
                                            "subprefs_id", -1)));
                                } else if (fragmentClass
                                        .isAssignableFrom(RulePreferenceFragment.class)) {
                                    rulesIds.add(String.valueOf(adapter
                                            .getItem(i).fragmentArguments.getInt(
                                            "subprefs_id", -1)));
                                }
                            }
                        } catch (final ClassNotFoundException e) {
                            AppUtils.logErrorWithContext(getApplicationContext(), e, "Class.forName: " + adapter.getItem(i).fragment);
                        }
                    }
                }

                // Both sets are replaced by the ids of the headers still in the list, e.g. with
                // phone cards 1 and 4 and card 4 checked, the stored set becomes {"1"}.
                editor.putStringSet("pref_phonecards_ids", phoneCardsIds);
                editor.putStringSet("pref_rules_ids", rulesIds);

                // Written synchronously before the action mode closes.
                editor.commit();

                mode.finish();

                return true;
            }
            return false;
        } catch (Exception e) {
            AppUtils.logError(this, e);
            return false;
        }
    }

    @Override
    public void onBuildHeaders(final List<Header> target) {
        try {
            loadHeadersFromResource(R.layout.prefs_headers, target);

            // Reads the saved ids; copyNonEmpty is applied before iterating, and each string must
            // parse as an integer or the whole build stops in the catch below.
            Set<String> phoneCardsIds = getPrefs(this).getStringSet(
                    "pref_phonecards_ids", null);
            phoneCardsIds = AppUtils.copyNonEmpty(phoneCardsIds);

            final List<Integer> phoneCardsIdsInt = new ArrayList<Integer>();

            for (final String pcId : phoneCardsIds) {
                phoneCardsIdsInt.add(Integer.valueOf(pcId));
            }

            // Sorted as numbers, not strings, so ids 2 and 10 come out as 2 then 10 rather than
            // "10" before "2".
            Collections.sort(phoneCardsIdsInt);

            for (final Integer phoneCardId : phoneCardsIdsInt) {
                addPhoneCardHeader(target, phoneCardId);
            }

            Set<String> rulesIds = getPrefs(this).getStringSet("pref_rules_ids",
                    null);
            rulesIds = AppUtils.copyNonEmpty(rulesIds);

            final List<Integer> rulesIdsInt = new ArrayList<Integer>();

            for (final String rId : rulesIds) {
                rulesIdsInt.add(Integer.valueOf(rId));
            }

            Collections.sort(rulesIdsInt);

            for (final Integer ruleId : rulesIdsInt) {
                addRuleHeader(target, ruleId);
            }

            // Kept so setListAdapter wraps this exact list.
            headers = target;
        } catch (Exception e) {
            AppUtils.logError(this, e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The extra must be set before super.onCreate, which reads it to pick the fragment
            // shown first in the two-pane layout.
            if (onIsMultiPane()) {
                final Intent i = getIntent();
                i.putExtra(EXTRA_SHOW_FRAGMENT, AboutFragment.class.getName());
            }
        } catch (Exception e) {
            AppUtils.logError(this, e);
        }
        super.onCreate(savedInstanceState);
        try {
            // Starts the loader only when nothing is loaded and the thread was not started before.
            synchronized (CountryRepository.class) {
                if (CountryRepository.countries == null
                        && CountryRepository.loader.getState() == Thread.State.NEW) {
                    CountryRepository.loader.start();
                }
            }

            // Paired with the unregister call in onDestroy.
            getPrefs(this).registerOnSharedPreferenceChangeListener(this);

            actionBar = getActionBar();

            final Switch enabledSwitch = new Switch(this);

            // The mask limits the change to the custom-view flag, leaving the other display
            // options as they are.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
                    ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(enabledSwitch, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL
                            | Gravity.RIGHT));

            switchController = new EnabledSwitchController(getPrefs(this),
                    enabledSwitch);

            final ListView listView = getListView();
            // Enables long-press selection of headers; onItemCheckedStateChanged limits which ones
            // can stay selected.
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            listView.setMultiChoiceModeListener(this);

            CallLogCleaner.register(this);

            // The tip appears on each start until OK is pressed and only while no phone card is
            // saved; dismissing it any other way leaves the flag unset.
            if (!getPrefs(this).getBoolean("pref_offer_of_improvements_dialog_showed", false)
                    && getPrefs(this).getStringSet("pref_phonecards_ids", new HashSet<String>()).size() == 0) {
                final Resources resources = getResources();
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(resources.getString(R.string.tip));
                builder.setMessage(resources
                                .getString(R.string.offer_of_improvements));
                builder.setIcon(R.drawable.ic_launcher);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(final DialogInterface dialog, final int which) {
                    final SharedPreferences.Editor editor = getPrefs(MainPreferenceActivity.this).edit();
                    editor.putBoolean("pref_offer_of_improvements_dialog_showed", true);
                    editor.commit();
                }
            });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
            CallInterceptor.checkLicenseValidity(this);
        } catch (Exception e) {
            AppUtils.logError(this, e);
        }
    }

    @Override
    public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
        try {
            final MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.context_menu, menu);

            return true;
        } catch (Exception e) {
            AppUtils.logError(this, e);
            return false;
        }
    }

    @Override
    public void onDestroyActionMode(final ActionMode mode) {
    }

    @Override
    public void onItemCheckedStateChanged(final ActionMode mode,
            final int position, final long id, final boolean checked) {
        try {
            final Header header = ((PreferenceHeaderAdapter) getListAdapter())
                    .getItem(position);
            // Unchecks any header that is not a saved sub-preference (fixed headers, or fragments
            // marked NoSwitchFragment), so only existing phone cards and rules can be selected for
            // deletion.
            if (checked && header != null && header.fragment != null
                    && (!SubPreferencesFragment.class.isAssignableFrom(Class
                            .forName(header.fragment)) || NoSwitchFragment.class
                            .isAssignableFrom(Class.forName(header.fragment)))) {
                getListView().setItemChecked(position, false);
            }
        } catch (Exception e) {
            AppUtils.logError(getApplicationContext(), e);
        }
    }

    @Override
    protected boolean isValidFragment(final String fragmentName) {
        // Accepts any fragment whose class name is in this app's package tree and rejects null.
        return fragmentName != null
                && fragmentName.startsWith("net.selnono.callthroughassistant");
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The sub-preference switch controllers and the main controller are detached while
            // paused and attached again in onResume.
            if (getListAdapter() instanceof PreferenceHeaderAdapter) {
                final PreferenceHeaderAdapter adapter = (PreferenceHeaderAdapter) getListAdapter();
                for (final EnabledSwitchController subPrefController : adapter.subPrefControllers) {
                    subPrefController.detach();
                }
                if (switchController != null) {
                    switchController.detach();
                }
            }
        } catch (Exception e) {
            AppUtils.logError(this, e);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the listener registered in onCreate.
        getPrefs(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onPrepareActionMode(final ActionMode mode,
            final Menu menu) {
        // False tells the framework the menu was not changed.
        return false;
    }

    @Override
    protected void onResume() {
        try {
            setTitle(getResources().getString(R.string.app_name));

            actionBar.setDisplayShowCustomEnabled(true);

            if (getListAdapter() instanceof PreferenceHeaderAdapter) {
                // When a new entry was registered, the activity finishes and restarts itself
                // instead of refreshing, so the headers are rebuilt from the updated id sets.
                if (restartPending) {
                    restartPending = false;

                    final Intent i = getIntent();
                    finish();
                    startActivity(i);
                } else {
                    final PreferenceHeaderAdapter adapter = (PreferenceHeaderAdapter) getListAdapter();
                    for (final EnabledSwitchController subPrefController : adapter.subPrefControllers) {
                        subPrefController.attach();
                    }

                    ((PreferenceHeaderAdapter) getListAdapter()).notifyDataSetChanged();

                    if (switchController != null) {
                        switchController.attach();

                        refreshSwitch();

                        // While disabled, the list is refreshed three more times at 200 ms
                        // intervals, about 600 ms in all; publishProgress runs onProgressUpdate on
                        // the UI thread, which is where refreshSwitch may touch views.
                        if (!switchController.isEnabled()) {
                            // Refresh the list state a few more times shortly after resuming
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected final Void doInBackground(
                                        final Void... voids) {
                                    for (int i = 0; i < 3; i++) {
                                        try {
                                            Thread.sleep(200);
                                        } catch (final InterruptedException e) {
                                            // An interrupted sleep stops the remaining refreshes.
                                            break;
                                        }

                                        publishProgress();
                                    }

                                    return null;
                                }

                                @Override
                                protected final void onProgressUpdate(
                                        final Void... values) {
                                    refreshSwitch();
                                }

                                @Override
                                protected final void onPostExecute(
                                        final Void result) {
                                }
                            }.execute();
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError(this, e);
        }

        super.onResume();

        try {
            // An empty key takes the full path in onSharedPreferenceChanged, syncing the list
            // state and the services with the stored flag.
            onSharedPreferenceChanged(getPrefs(this), "");
        } catch (Exception e) {
            AppUtils.logError(this, e);
        }
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences prefs,
            final String key) {
        try {
            // Reacts only to the enabled flag or to an empty key; an empty key is what onResume
            // passes.
            if (key.equals("pref_enabled") || TextUtils.isEmpty(key)) {
                if (switchController != null) {
                    refreshSwitch();
                }

                // A missing flag counts as disabled, so the services are stopped.
                if (prefs.getBoolean("pref_enabled", false)) {
                    BootupListener.startServices(this);
                } else {
                    BootupListener.stopServices(this);
                }
            }
        } catch (Exception e) {
            AppUtils.logError(this, e);
        }
    }

    @Override
    public void setListAdapter(final ListAdapter adapter) {
        try {
            // If onBuildHeaders failed before storing its list, the headers are copied from the
            // adapter supplied by the framework.
            if (headers == null) {
                headers = new ArrayList<>();
                for (int i = 0, count = adapter.getCount(); i < count; i++) {
                    headers.add((Header) adapter.getItem(i));
                }
            }
            super.setListAdapter(new PreferenceHeaderAdapter(this, headers));
        } catch (Exception e) {
            AppUtils.logError(this, e);
        }
    }

    /**
     * Sets the enabled state on the view and, depth first, on every descendant; a null view is
     * ignored.
     */
    private static void setEnabledRecursive(final View view,
            final boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);

            if (view instanceof ViewGroup) {
                final ViewGroup group = (ViewGroup) view;

                final int childCount = group.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    setEnabledRecursive(group.getChildAt(i), enabled);
                }
            }
        }
    }

    protected final void refreshSwitch() {
        // Enables or disables the header list to match the main switch
        setEnabledRecursive(getListView(),
                switchController.isEnabled());
    }
}

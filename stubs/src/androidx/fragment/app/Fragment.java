// Stand-in for androidx.fragment.app.Fragment (with its obfuscated member names), built on android-all.
// The real-named callbacks are the entry points the FragmentManager calls; each calls its lettered twin
// (T onCreate, X onCreateView, r0 onViewCreated ...), which holds the base body. Base work never depends on a
// subclass's super call (subclasses may write F = true instead).
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public class Fragment implements LifecycleOwner, ViewModelStoreOwner {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int VIEW_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    /** mArguments. */
    public Bundle g_4;
    /** mCalled. */
    public boolean F;
    /** mView. */
    public View H;
    /** mRemoving. */
    public boolean m_2;
    /** mHidden. */
    public boolean A;
    /** mTag. */
    public String y_2;

    int state = INITIALIZING;
    int containerId;
    ViewGroup container;
    FragmentManager manager;
    FragmentManager childManager;
    boolean added;
    boolean hasMenu;
    private LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private final ViewModelStore viewModelStore = new ViewModelStore();
    private ViewOwner viewOwner;

    private static final class ViewOwner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    public Fragment() {
    }

    // ---- lifecycle entry points (called by the FragmentManager) and their lettered twins ----

    public void onAttach(Context context) {
        Q(context);
    }

    public void Q(Context context) {
        F = true;
    }

    public void onCreate(Bundle savedInstanceState) {
        T(savedInstanceState);
    }

    public void T(Bundle savedInstanceState) {
        F = true;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return X(inflater, container, savedInstanceState);
    }

    public View X(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        r0(view, savedInstanceState);
    }

    public void r0(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        N(savedInstanceState);
    }

    public void N(Bundle savedInstanceState) {
        F = true;
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
        s0(savedInstanceState);
    }

    public void s0(Bundle savedInstanceState) {
        F = true;
    }

    public void onStart() {
        p0();
    }

    public void p0() {
        F = true;
    }

    public void onResume() {
        n0();
    }

    public void n0() {
        F = true;
    }

    public void onPause() {
        i0();
    }

    public void i0() {
        F = true;
    }

    public void onStop() {
        q0();
    }

    public void q0() {
        F = true;
    }

    public void onDestroyView() {
        Z();
    }

    public void Z() {
        F = true;
    }

    public void onDestroy() {
        Y();
    }

    public void Y() {
        F = true;
    }

    public void onSaveInstanceState(Bundle outState) {
        o0(outState);
    }

    public void o0(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        O(requestCode, resultCode, data);
    }

    public void O(int requestCode, int resultCode, Intent data) {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        W(menu, inflater);
    }

    public void W(Menu menu, MenuInflater inflater) {
    }

    public void onPrepareOptionsMenu(Menu menu) {
        k0(menu);
    }

    public void k0(Menu menu) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return g0(item);
    }

    public boolean g0(MenuItem item) {
        return false;
    }

    // ---- calls ----

    public void setArguments(Bundle args) {
        // Stores the bundle without the library's check, which throws IllegalStateException once
        // the fragment's manager has saved its state.
        g_4 = args;
    }

    public void D0(Bundle args) {
        setArguments(args);
    }

    public Bundle getArguments() {
        return g_4;
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        if (this.hasMenu != hasMenu) {
            this.hasMenu = hasMenu;
            if (isAdded() && !A) {
                getActivity().invalidateOptionsMenu();
            }
        }
    }

    public void E0(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    public String getTag() {
        return y_2;
    }

    public View getView() {
        return H;
    }

    public View z0() {
        return requireView();
    }

    public View requireView() {
        if (H == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView()");
        }
        return H;
    }

    public boolean isAdded() {
        return manager != null && added;
    }

    public boolean J() {
        return isAdded();
    }

    public FragmentActivity getActivity() {
        return manager == null ? null : manager.activity();
    }

    public FragmentActivity l() {
        return (FragmentActivity) getActivity();
    }

    public FragmentActivity requireActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    public Activity x0() {
        return requireActivity();
    }

    public Context getContext() {
        return getActivity();
    }

    public Context p() {
        return getContext();
    }

    public Context requireContext() {
        return requireActivity();
    }

    public Context y0() {
        return requireContext();
    }

    public Resources getResources() {
        return requireContext().getResources();
    }

    public Resources z() {
        return getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public String E(int resId) {
        return getString(resId);
    }

    public String F(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public FragmentManager getParentFragmentManager() {
        if (manager == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return manager;
    }

    public FragmentManager getFragmentManager() {
        return manager;
    }

    public FragmentManager n() {
        return getParentFragmentManager();
    }

    public FragmentManager getChildFragmentManager() {
        if (childManager == null) {
            childManager = new FragmentManager(null, this);
            childManager.moveTo(state);
        }
        return childManager;
    }

    public LifecycleOwner getViewLifecycleOwner() {
        if (viewOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null");
        }
        return viewOwner;
    }

    public LifecycleOwner H() {
        return getViewLifecycleOwner();
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    // ---- state moves, run by the FragmentManager ----

    /** The inflater handed to onCreateView; DialogFragment gives its dialog's. */
    LayoutInflater inflaterForView() {
        return LayoutInflater.from(getActivity());
    }

    void viewReady() {
    }

    void viewGone() {
    }

    void startedChanged(boolean started) {
    }

    void moveUp(int target) {
        while (state < target) {
            switch (state) {
                case INITIALIZING:
                    if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                        lifecycle = new LifecycleRegistry(this);
                    }
                    onAttach(getActivity());
                    // Every creation callback here gets a null savedInstanceState, so saved state
                    // never comes back, whereas the library passes the bundle saved for a
                    // recreated fragment.
                    onCreate(null);
                    state = CREATED;
                    lifecycle.setCurrentState(Lifecycle.State.CREATED);
                    break;
                case CREATED:
                    viewOwner = new ViewOwner();
                    container = containerId == 0 ? null : manager.findContainer(containerId);
                    View view = onCreateView(inflaterForView(), container, null);
                    H = view;
                    if (view == null) {
                        viewOwner = null;
                    } else {
                        if (container != null) {
                            container.addView(view);
                        }
                        if (A) {
                            view.setVisibility(View.GONE);
                        }
                        onViewCreated(view, null);
                    }
                    viewReady();
                    onActivityCreated(null);
                    if (H != null) {
                        onViewStateRestored(null);
                        viewOwner.registry.setCurrentState(Lifecycle.State.CREATED);
                    }
                    state = VIEW_CREATED;
                    break;
                case VIEW_CREATED:
                    onStart();
                    state = STARTED;
                    setStates(Lifecycle.State.STARTED);
                    startedChanged(true);
                    break;
                default:
                    onResume();
                    state = RESUMED;
                    setStates(Lifecycle.State.RESUMED);
                    break;
            }
            if (childManager != null) {
                childManager.moveTo(state);
            }
        }
    }

    void moveDown(int target) {
        while (state > target) {
            if (childManager != null) {
                childManager.moveTo(state - 1);
            }
            switch (state) {
                case RESUMED:
                    setStates(Lifecycle.State.STARTED);
                    onPause();
                    state = STARTED;
                    break;
                case STARTED:
                    startedChanged(false);
                    setStates(Lifecycle.State.CREATED);
                    onStop();
                    state = VIEW_CREATED;
                    break;
                case VIEW_CREATED:
                    if (viewOwner != null) {
                        viewOwner.registry.setCurrentState(Lifecycle.State.DESTROYED);
                    }
                    onDestroyView();
                    viewGone();
                    if (H != null && H.getParent() instanceof ViewGroup) {
                        ((ViewGroup) H.getParent()).removeView(H);
                    }
                    H = null;
                    viewOwner = null;
                    container = null;
                    state = CREATED;
                    break;
                default:
                    lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
                    // Unlike the library, no onDetach follows onDestroy, and the state drops
                    // straight to INITIALIZING.
                    onDestroy();
                    // Cleared on every destroy, whereas the library keeps the store across a
                    // configuration change.
                    viewModelStore.clear();
                    state = INITIALIZING;
                    break;
            }
        }
    }

    private void setStates(Lifecycle.State s) {
        if (viewOwner != null) {
            viewOwner.registry.setCurrentState(s);
        }
        lifecycle.setCurrentState(s);
    }
}

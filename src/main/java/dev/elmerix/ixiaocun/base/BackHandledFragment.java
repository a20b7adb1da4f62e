package dev.elmerix.ixiaocun.base;

/**
 * A fragment that can consume the back key. While started it is the host's selected fragment
 * (when the host implements BackHandledInterface), and the host asks it through onBackPressed.
 */
public abstract class BackHandledFragment extends BaseFragment {

    /** True when the fragment handled the back key itself. */
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(this);
        }
    }
}

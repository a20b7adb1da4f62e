package dev.elmerix.ixiaocun.base;

/**
 * A fragment that can consume the back key. While started it is the host's selected fragment
 * (when the host implements BackHandledInterface), and the host asks it through onBackPressed.
 */
public abstract class BackHandledFragment extends BaseFragment {

    /** The fragment most recently set as the host's selected fragment. */
    private static BackHandledFragment sSelected;

    /** True when the fragment handled the back key itself. */
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(this);
            sSelected = this;
        }
    }

    @Override
    public void onStop() {
        if (sSelected == this) {
            sSelected = null;
            if (getActivity() instanceof BackHandledInterface) {
                ((BackHandledInterface) getActivity()).setSelectedFragment(null);
            }
        }
        super.onStop();
    }
}

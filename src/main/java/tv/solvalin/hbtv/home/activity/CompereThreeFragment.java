package tv.solvalin.hbtv.home.activity;

/**
 * Third host page: the host list of compere channel 2, built like CompereTwoFragment.
 */
public class CompereThreeFragment extends CompereTwoFragment {

    @Override
    protected int getChannelIndex() {
        return 2;
    }
}

/*
 * Shows a screen of stream links grouped into three sections and opens a video stream for
 * whichever link is tapped. onCreateView inflates the layout, binds the three section containers,
 * then walks each container's direct children and registers the fragment as their click listener.
 * onClick maps the tapped view's id to a fixed stream reference and a title resource, and hands
 * both to RtspVideoStreamActivity. Whether the host is MainActivity decides both the navigation
 * panel's visibility and the toolbar's navigation icon.
 */
package com.selrora.whsdapp.view.fragment.streams;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.activity.RtspVideoStreamActivity;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

import timber.log.Timber;

@Layout(R.layout.fragment_streams)
public class StreamsListFragment extends AbstractFragment implements View.OnClickListener {

    /**
     * The three section containers hold the link views; their children are the only views that get
     * this fragment as click listener.
     */
    @BindView(R.id.southern_section_links)
    ViewGroup southernLinksSection;

    @BindView(R.id.central_section_links)
    ViewGroup centralLinksSection;

    @BindView(R.id.northern_section_links)
    ViewGroup northernLinksSection;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The navigation panel is shown only when hosted by MainActivity and hidden in any other
        // activity.
        getAbstractActivity().showOrHideNavigationPanel(getActivity() instanceof  MainActivity);
    }

    @Override
    protected int getNavigationIconResId() {
        // Matches initView: the back arrow is used only outside MainActivity, where the navigation
        // panel is hidden; under MainActivity 0 is returned instead of a drawable id.
        return getActivity() instanceof MainActivity ? 0 : R.drawable.ic_arrow_back;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.streams_screen_title);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getViewLayout(), container, false);
        // Binding has to come before setClickListeners, because the section fields stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this, view);
        setClickListeners();
        return view;
    }

    private void setClickListeners() {
        setListenersForContainer(southernLinksSection);
        setListenersForContainer(centralLinksSection);
        setListenersForContainer(northernLinksSection);
    }

    /**
     * Only direct children are registered, so a link nested one level deeper inside a child view
     * gets no listener and never reaches onClick.
     */
    private void setListenersForContainer(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case pairs one link view id with a fixed stream reference and the string resource
        // used as the player's title.
        switch (v.getId()) {
            case R.id.bogatyrskyEntry:
                startVideo("SHatrt6h", R.string.bogatyrskyEntryLinkName);
                break;
            case R.id.bogatyrskyExit:
                startVideo("fbsyiFAd", R.string.bogatyrskyExitLinkName);
                break;
            case R.id.avtomobilnyaEntry:
                startVideo("7eGk93Dr", R.string.avtomobilnyaEntryLinkName);
                break;
            case R.id.avtomobilnyaExit:
                startVideo("dKfKFNTz", R.string.avtomobilnyaExitLinkName);
                break;
            case R.id.blagodatnayaEntry:
                startVideo("RH8nBN6R", R.string.blagodatnayaEntryLinkName);
                break;
            case R.id.blagodatnayaExit:
                startVideo("5AA59iGE", R.string.blagodatnayaExitLinkName);
                break;
            case R.id.blagodatnayaVasilyevskyEntry:
                startVideo("hAaBKYY2", R.string.blagodatnayaVasilyevskyEntryLinkName);
                break;
            case R.id.blagodatnayaVasilyevskyExit:
                startVideo("2DRNsQ56", R.string.blagodatnayaVasilyevskyExitLinkName);
                break;
            case R.id.ekateringofkaEntry:
                startVideo("8SaDQBnh", R.string.ekateringofkaEntryLinkName);
                break;
            case R.id.ekateringofkaExit:
                startVideo("aQbSTfEi", R.string.ekateringofkaExitLinkName);
                break;
            case R.id.primorsky:
                startVideo("SS85SR2a", R.string.primorskyLinkName);
                break;
            case R.id.scandinaviaEntry:
                startVideo("btDytRDe", R.string.scandinaviaEntryLinkName);
                break;
            case R.id.scandinaviaExit:
                startVideo("z6Ssi9sF", R.string.scandinaviaExitLinkName);
                break;
            case R.id.kad:
                startVideo("tYYdKhk9", R.string.kadLinkName);
                break;
            default:
                // A registered child whose id has no case here, such as a divider or header inside
                // a section, only logs and opens nothing.
                Timber.d("unexpected view");
        }
    }

    /**
     * The title resource is resolved to text here, and the current host activity is passed as the
     * context that launches the player.
     */
    private void startVideo(String podReference, @StringRes int header) {
        RtspVideoStreamActivity.startVideo(podReference, getString(header), getActivity());
    }
}

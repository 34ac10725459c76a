/*
 * Shows the details of one passage event from `model`: a route map, the signed and coloured
 * amount, the transponder alias or event type name, date, entry and exit places, transport class,
 * remark, a dispute button and, when allowed, a cheque link. initView starts the map load and
 * makes swipe-to-refresh repeat it. setUpData fills the text views. getUserEventRoute picks a map
 * image from the app's assets, and setImageUrl loads it with Glide, whose listener stops the
 * refresh spinner on success and on failure. The dispute button opens DisputeFragment with the
 * event's bundle.
 */
package com.selrora.whsdapp.view.fragment.events;

import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.TheApplication;
import com.selrora.whsdapp.Utils;
import com.selrora.whsdapp.controller.network.utils.DateUtils;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.model.UserEvent;
import com.selrora.whsdapp.model.enums.EventType;
import com.selrora.whsdapp.model.enums.TransponderIcon;
import com.selrora.whsdapp.view.annotation.Layout;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

/**
 * Фрагмент отображения деталей о проезде.
 */
@Layout(R.layout.fragment_show_event_passage)
public class ShowPassageEventFragment extends AbstractShowEventFragment {

    /**
     * Prefix added to any amount whose first character is neither NEGATIVE nor ZERO; amounts
     * starting with those two are shown as given.
     */
    private static final String POSITIVE = "+";
    private static final char ZERO = '0';
    private static final char NEGATIVE = '-';

    @BindView(R.id.swipeRefresh) protected SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.mapContainer) protected View mapContainer;
    @BindView(R.id.map) protected ImageView map;

    @BindView(R.id.eventImg) protected ImageView eventImg;
    @BindView(R.id.eventName) protected TextView eventName;
    @BindView(R.id.eventDate) protected TextView eventDate;

    @BindView(R.id.eventPrice) protected TextView eventPrice;

    @BindView(R.id.entryPlace) protected TextView entryPlace;
    @BindView(R.id.placeTitle) protected TextView placeTitle;
    @BindView(R.id.place) protected TextView place;
    @BindView(R.id.transportClass) protected TextView transportClass;

    @BindView(R.id.remarkContainer) protected View remarkContainer;
    @BindView(R.id.remark) protected TextView remark;

    @BindView(R.id.disputeBtn) protected Button disputeBtn;

    @BindView(R.id.getChequeContainer) protected LinearLayout getChequeContainer;

    /**
     * Route map Uri from the latest fetchRoute call; setImageUrl loads it and onResume checks it.
     */
    Uri url;

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The map loads as soon as the view is ready; the same method is the refresh listener, so
        // a swipe reloads it and the Glide listener ends the spinner.
        fetchRoute();

        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(this::fetchRoute);
        // The button is hidden only when the claim type is exactly "0"; a null claim type keeps it
        // visible.
        disputeBtn.setVisibility(model.getClaimType() != null && model.getClaimType().equals("0") ? View.GONE : View.VISIBLE);

        // The cheque link needs both the flag and a cheque Uri; otherwise the container keeps its
        // visibility from the layout.
        if (isShowCheque) {
            if (null != chequeUri) {
                getChequeContainer.setVisibility(View.VISIBLE);
                getChequeContainer.setOnClickListener(v -> openCheque());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // While a route Uri exists, each resume turns the progress indicator off.
        if (url != null) showProgress(false);
    }

    @Override
    protected void setUpData() {
        swipeRefresh.setEnabled(true);

        mapContainer.setVisibility(View.VISIBLE);

        /* Remark */
        if (TextUtils.isEmpty(model.getRemark())) {
            remarkContainer.setVisibility(View.GONE);
        } else {
            remarkContainer.setVisibility(View.VISIBLE);
            remark.setText(model.getRemark());
        }

        /* CLass type */
        transportClass.setText(String.valueOf(model.getClassType()));

        /* Event icon */
        eventImg.setImageResource(TransponderIcon.getTransponderIcon(model.getPan()).getResId());

        String amount = model.getAmount();
        Typeface font = Typeface.createFromAsset(eventPrice.getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        eventPrice.setTypeface(font);
        // A null or empty amount leaves the price text and colour unchanged. The sign is checked
        // after the currency suffix is appended, and the first character still comes from the
        // amount itself. For example, "2500" becomes "+2500 " plus the ruble string in seafoam
        // blue, while "-2500" and "0" keep their text and are shown in black.
        if (amount != null && !amount.isEmpty()) {
            amount += " " + getString(R.string.payment_ruble);

            String finalAmount;
            if (amount.charAt(0) == NEGATIVE) {
                // - 2500
                eventPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack_87));
                eventPrice.setText(amount);
            } else if (amount.charAt(0) == ZERO) {
                eventPrice.setText(amount);
                eventPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack_87));
            } else {
                // + 2500
                finalAmount = POSITIVE + amount;
                eventPrice.setText(finalAmount);
                eventPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorSeafoamBlue));
            }
        }

        /* Name */
        if (model.getEventType() == EventType.PASSAGE) {
            // The loop looks for the transponder with the event's pan and uses its alias, or the
            // formatted pan when the alias is empty. If no transponder matches, the name view
            // keeps its previous text. If the list is null, the raw pan is shown.
            if (transponders != null) {
                for (Transponder transponder : transponders) {
                    if (transponder.getPan().equals(model.getPan())) {
                        eventName.setText(transponder.getAlias().isEmpty() ? Utils.formatTransponderNumber(model.getPan()) : transponder.getAlias());
                        break;
                    }
                }
            } else {
                eventName.setText(model.getPan());
            }
        } else {
            // For other types, the name comes from the EventType looked up by the model's type id.
            eventName.setText(EventType.getEventType(model.getEventType().getId()).getName());
        }
        eventDate.setText(DateUtils.parseDateEventListWithoutYear(model.getCreateDate()));

        /* Entry place */
        entryPlace.setText(model.getEntryPlace());
        place.setText(model.getPlace());

        /* Place */
        if (TextUtils.equals(model.getEntryPlace(), "")) {
            /* If entryPlace is empty, hide entryPlace view and change placeTitle */
            ((View) entryPlace.getParent()).setVisibility(View.GONE);
            // This runs only when the entry place is exactly "", which hides the entry row and
            // retitles the place label; a null entry place is not equal to "", so its row stays.
            placeTitle.setText(getString(R.string.payment_place_title));
        }
        // Only an exactly empty place hides its row; a null place leaves the row visible.
        if (!TextUtils.equals(model.getPlace(), "")) {
            place.setText(model.getPlace());
        } else {
            ((View) place.getParent()).setVisibility(View.GONE);
        }
    }

    private void fetchRoute() {
        url = getUserEventRoute(model);
        if (url != null) {
            setImageUrl();
        }
    }

    private void setImageUrl() {
        Glide.with(this)
                .load(new File(url.getPath()))
                .centerCrop()
                .crossFade()
                .listener(new RequestListener<File, GlideDrawable>() {
                    // Returning true tells Glide the failure is handled, so the stub drawable set
                    // here stays in the map view.
                    @Override
                    public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                        swipeRefresh.setRefreshing(false);
                        map.setImageResource(R.drawable.img_static_map_stub);
                        return true;
                    }

                    // Returning false lets Glide put the loaded image into the map view as usual.
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        swipeRefresh.setRefreshing(false);
                        return false;
                    }
                })
                .into(map);
    }

    /**
     * The asset path is built from the entry and place codes. For entry A and place B it first
     * tries "maps/A-B.png".
     */
    public Uri getUserEventRoute(UserEvent userEvent) {
        String uri = "maps/" + userEvent.getEntryUpperCaseLatin() + "-" + userEvent.getPlaceUpperCaseLatin() + ".png";
        try {
            // Opening and closing the asset only tests that it exists; an IOException selects the
            // reversed name.
            TheApplication.getInstance().getAssets().open(uri).close();
        } catch (IOException e) {
            e.printStackTrace();
            // The reversed name, "maps/B-A.png" in the example, is used without checking that it
            // exists.
            uri = "maps/" + userEvent.getPlaceUpperCaseLatin() + "-" + userEvent.getEntryUpperCaseLatin() + ".png";
        }
        Timber.d("uri map %s", uri);
        // A file Uri under the android_asset path is always returned and is never null.
        return Uri.fromFile(new File("//" + "android_asset" + "/" + uri));
    }

    @OnClick(R.id.disputeBtn)
    public void disputePassageClick() {
        // The whole event is passed as a bundle, so the dispute screen receives the same data.
        getTransitManager().switchFragment(DisputeFragment.class, model.toBundle());
    }

}

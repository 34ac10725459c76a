/*
 * Fills one tariff option row in a RecyclerView list from a TariffOption model and reports taps on
 * its connect button. bind sets the name and the formatted price. It then picks the description,
 * image, header background and discount text by the model's service id, the group text by its
 * class group, and a fixed activation-time text, styling the last two with regular and bold fonts.
 * getTargetHeight adds up the heights of the price row, the three styled texts and the button row,
 * measured against the screen width. Callers set margins through addMarginTopInDp and
 * addBottomMargin, and set the click listener through setOnItemClick.
 */
package com.selrora.whsdapp.view.holder;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.Utils;
import com.selrora.whsdapp.model.TariffOption;
import com.selrora.whsdapp.view.adapter.TariffOptionsAdapter;
import com.selrora.whsdapp.view.adapter.event.IItemClickListener;
import com.selrora.whsdapp.view.view.CustomTypeFaceSpan;

import timber.log.Timber;

public class TariffOptionHolder extends AbstractHolder<TariffOption> {

    /**
     * Margins in dp, turned into pixels with Utils.dpToPx by addBottomMargin; getTargetHeight also
     * uses this value, times four, as horizontal padding.
     */
    private static final int REGULAR_TOP_OR_BOTTOM_MARGIN = 8;
    private static final int REGULAR_LEFT_OR_RIGHT_MARGIN = 16;
    /**
     * Bottom margin used for the last row only, in place of REGULAR_TOP_OR_BOTTOM_MARGIN.
     */
    private static final int LAST_ITEM_BOTTOM_MARGIN = 24;

    private static final int DEFAULT_ANIMATION_DURATION = 250;

    @BindView(R.id.item_tariff_option_layout)
    protected View layout;

    @BindView(R.id.header_container)
    public ViewGroup headerContainer;

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.tariff_option_name)
    TextView name;

    @BindView(R.id.tariff_option_desc)
    TextView desc;

    @BindView(R.id.content_container)
    public ViewGroup contentContainer;

    @BindView(R.id.priceLable)
    TextView priceLable;

    @BindView(R.id.priceValue)
    TextView priceValue;

    @BindView(R.id.tariff_option_class)
    TextView optionClass;

    @BindView(R.id.tariff_option_discount)
    TextView optionDiscount;

    @BindView(R.id.tariff_option_time_activation)
    TextView activationTime;

    @BindView(R.id.tariff_option_connect)
    Button connectBtn;

    @BindView(R.id.tariff_option_curtail)
    public Button curtailBtn;

    public TariffOptionHolder(View view) {
        super(view);
    }

    @Override
    public void bind() {
        // Cleared on every bind so a reused holder does not keep a selected curtail button from an
        // earlier item.
        curtailBtn.setSelected(false);
        name.setText(model.getName());

        // A null or empty price clears priceValue, so no earlier item's price stays.
        if (!TextUtils.isEmpty(model.getPrice())) {
            String priceStr = model.getPrice();
            // The raw price goes in as the argument of the price_subtitle_format string resource;
            // only the formatted result is shown.
            priceStr = priceValue.getContext().getResources().getString(R.string.price_subtitle_format, priceStr);
            priceValue.setText(priceStr);
        } else {
            priceValue.setText(null);
        }

        // Each call here can throw, and the first exception is printed while the rest of the block
        // is skipped, so those views keep the previous item's values. For example, an unmapped
        // service id makes getDesc return 0, and setText with resource id 0 throws
        // Resources.NotFoundException before anything else in the block runs. Name, price and the
        // click listener are set outside the block, so they are updated on every bind.
        try {
            desc.setText(getDesc(model));
            image.setImageResource(getImage(model));
            headerContainer.setBackgroundResource(getDrawableForHeaderContainer(model));
            optionClass.setText(getGroupClass(model));
            optionDiscount.setText(getDiscount(model));
            activationTime.setText(getActivateTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The lambda reads mClickListener and model at tap time, not at bind time, so a listener
        // set after bind still fires and a reused holder passes its current model.
        connectBtn.setOnClickListener(view -> {
            if (mClickListener != null) mClickListener.onItemClick(model);
        });
    }

    /**
     * Returns in pixels the height the content needs: the price row's parent, the three styled
     * texts measured with the regular font at maxViewWidth, and the button row's parent. Example:
     * on a 1080 px wide screen where 32 dp comes to 84 px, the texts are measured at 996 px.
     */
    public int getTargetHeight() {
        // Four times 8 dp, that is 32 dp, taken off the screen width as the texts' horizontal
        // padding.
        int leftAndRightMargins = Utils.dpToPx(REGULAR_TOP_OR_BOTTOM_MARGIN * 4);
        int maxViewWidth = Utils.getScreenWidth() - leftAndRightMargins;

        int height = 0;
        height += Utils.getViewHeight((View) priceValue.getParent());
        // Each text is measured with the regular font loaded from assets, whatever bold spans bind
        // put on it.
        height += Utils.getTextViewHeight(
                optionClass,
                Typeface.createFromAsset(optionClass.getContext().getAssets(), "fonts/Roboto-Regular.ttf"),
                maxViewWidth
        );
        height += Utils.getTextViewHeight(
                optionDiscount,
                Typeface.createFromAsset(optionDiscount.getContext().getAssets(), "fonts/Roboto-Regular.ttf"),
                maxViewWidth
        );
        height += Utils.getTextViewHeight(
                activationTime,
                Typeface.createFromAsset(activationTime.getContext().getAssets(), "fonts/Roboto-Regular.ttf"),
                maxViewWidth
        );
        height += Utils.getViewHeight((View) connectBtn.getParent());
        return height;
    }

    /**
     * Raw type; set by setOnItemClick and read by the connect button's lambda, which skips the
     * call while it is null.
     */
    IItemClickListener mClickListener;

    @Override
    public void setOnItemClick(IItemClickListener<TariffOption> listener) {
        mClickListener = listener;
    }

    /**
     * Builds "title value" from transport_group_title and the string chosen by class group. The
     * regular span covers the title and the space, and the bold span covers the value: with a
     * 5-character title and a 3-character value the text is 9 long, regular from 0 to 6 and bold
     * from 6 to 9. SPAN_EXCLUSIVE_INCLUSIVE makes text added at a span's end take that span.
     */
    private SpannableStringBuilder getGroupClass(TariffOption model) {
        Typeface typeFaceLight = Typeface.createFromAsset(
                optionClass.getContext().getAssets(),
                "fonts/Roboto-Regular.ttf"
        );

        Typeface typeFaceBold = Typeface.createFromAsset(
                optionClass.getContext().getAssets(),
                "fonts/Roboto-Bold.ttf"
        );

        int idString = 0;
        // Only "T12" and "T34" are mapped. Any other group logs an error and leaves idString at 0,
        // so getString below throws Resources.NotFoundException, which bind catches. A null group
        // throws NullPointerException at the switch.
        switch (model.getClassGroup()) {
            case "T12" :
                idString = R.string.group_1_2;
                break;
            case "T34" :
                idString = R.string.group_3_4;
                break;
            default:
                Timber.e("undefined service id");
        }

        String title = optionClass.getContext().getString(R.string.transport_group_title);
        String value = optionClass.getContext().getString(idString);
        SpannableStringBuilder str = new SpannableStringBuilder(title + " " + value);
        str.setSpan(new CustomTypeFaceSpan("", typeFaceLight), 0, str.length() - value.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        str.setSpan(new CustomTypeFaceSpan("", typeFaceBold), str.length() - value.length(), str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return str;
    }

    /**
     * Styles the activation_time string by fixed offsets: characters 0 to 9 regular, 9 to 18 bold,
     * and 18 to the end regular. The string must be at least 18 characters long, or setSpan throws
     * and bind's try block catches it.
     */
    private SpannableStringBuilder getActivateTime() {
        Typeface typeFaceLight = Typeface.createFromAsset(
                optionClass.getContext().getAssets(),
                "fonts/Roboto-Regular.ttf"
        );

        Typeface typeFaceBold = Typeface.createFromAsset(
                optionClass.getContext().getAssets(),
                "fonts/Roboto-Bold.ttf"
        );

        String value = optionClass.getContext().getString(R.string.activation_time);
        SpannableStringBuilder str = new SpannableStringBuilder(value);
        str.setSpan(new CustomTypeFaceSpan("", typeFaceLight), 0, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        str.setSpan(new CustomTypeFaceSpan("", typeFaceBold), 9, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        str.setSpan(new CustomTypeFaceSpan("", typeFaceLight), 18, value.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return str;
    }

    /**
     * Maps the service id to a discount string resource; two pairs of ids share a text, one pair
     * discount_tariff and one pair no_limit_tariff. Any other id logs an error and returns 0.
     */
    private int getDiscount(TariffOption model) {
        int id = 0;
        switch (model.getServiceId()) {
            case "2500940000000000000002" :
                id = R.string.discount_tariff;
                break;
            case "2500940000000000000006" :
                id = R.string.discount_25_tariff;
                break;
            case "2500940000000000000007" :
                id = R.string.discount_50_tariff;
                break;
            case "2500940000000000000003" :
                id = R.string.discount_tariff;
                break;
            case "2500940000000000000004" :
                id = R.string.no_limit_tariff;
                break;
            case "2500940000000000000005" :
                id = R.string.no_limit_tariff;
                break;
            default:
                Timber.e("undefined service id");
        }

        return id;
    }

    /**
     * Gives each of the six service ids its own description resource; any other id returns 0. desc
     * is set first in bind, so a failure here skips every later step in that try block.
     */
    private int getDesc(TariffOption model) {
        int id = 0;
        switch (model.getServiceId()) {
            case "2500940000000000000002" :
                id = R.string.car_10_desc;
                break;
            case "2500940000000000000006" :
                id = R.string.car_25_desc;
                break;
            case "2500940000000000000007" :
                id = R.string.car_50_desc;
                break;
            case "2500940000000000000003" :
                id = R.string.truck_10_desc;
                break;
            case "2500940000000000000004" :
                id = R.string.car_100_desc;
                break;
            case "2500940000000000000005" :
                id = R.string.truck_100_desc;
                break;
            default:
                Timber.e("undefined service id");
        }

        return id;
    }

    /**
     * Picks img_car or img_truck for the same six ids as getDesc; any other id logs an error and
     * returns 0.
     */
    private int getImage(TariffOption model) {
        int id = 0;
        switch (model.getServiceId()) {
            case "2500940000000000000002" :
                id = R.drawable.img_car;
                break;
            case "2500940000000000000006" :
                id = R.drawable.img_car;
                break;
            case "2500940000000000000007" :
                id = R.drawable.img_car;
                break;
            case "2500940000000000000003" :
                id = R.drawable.img_truck;
                break;
            case "2500940000000000000004" :
                id = R.drawable.img_car;
                break;
            case "2500940000000000000005" :
                id = R.drawable.img_truck;
                break;
            default:
                Timber.e("undefined service id");
        }

        return id;
    }

    /**
     * Picks the header background by service id, with some ids sharing a colour; any other id
     * returns 0.
     */
    private int getDrawableForHeaderContainer(TariffOption model) {
        int id = 0;
        switch (model.getServiceId()) {
            case "2500940000000000000002" :
                id = R.drawable.bg_tariff_blue;
                break;
            case "2500940000000000000006" :
                id = R.drawable.bg_tariff_green;
                break;
            case "2500940000000000000007" :
                id = R.drawable.bg_tariff_yellow;
                break;
            case "2500940000000000000003" :
                id = R.drawable.bg_tariff_blue;
                break;
            case "2500940000000000000004" :
                id = R.drawable.bg_tariff_orange;
                break;
            case "2500940000000000000005" :
                id = R.drawable.bg_tariff_orange;
                break;
            default:
                Timber.e("undefined service id");
        }

        return id;
    }


    /**
     * Replaces all four header margins: the top becomes topMargin dp in pixels and the rest become
     * 0. The params are cast to LinearLayout.LayoutParams, so any other params type throws
     * ClassCastException; they are changed in place.
     */
    public void addMarginTopInDp(int topMargin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        layoutParams.setMargins(0, Utils.dpToPx(topMargin), 0, 0);
    }

    /**
     * Sets 16 dp side margins and an 8 dp top margin on the row's root, with a bottom of 24 dp
     * when isLast and 8 dp otherwise. The cast needs layout's params to be
     * RecyclerView.LayoutParams, as they are on a view the RecyclerView holds directly.
     */
    public void addBottomMargin(boolean isLast) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layout.getLayoutParams();
        layoutParams.setMargins(
                Utils.dpToPx(REGULAR_LEFT_OR_RIGHT_MARGIN),
                Utils.dpToPx(REGULAR_TOP_OR_BOTTOM_MARGIN),
                Utils.dpToPx(REGULAR_LEFT_OR_RIGHT_MARGIN),
                isLast ? Utils.dpToPx(LAST_ITEM_BOTTOM_MARGIN) : Utils.dpToPx(REGULAR_TOP_OR_BOTTOM_MARGIN)
        );
    }

    TariffOptionsAdapter.AnimationListener mAnimationListener;

    public void setAnimationListener(TariffOptionsAdapter.AnimationListener mAnimationListener) {
        this.mAnimationListener = mAnimationListener;
    }
}

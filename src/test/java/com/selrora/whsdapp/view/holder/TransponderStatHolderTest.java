/*
 * Checks how the statistics row holder shows a transponder's monthly amount. Each test inflates
 * item_transponder_statistics, wraps it in a holder and binds Transponder objects from the
 * transponder() helper through setData. It then reads back the amount view's text and colour, and
 * the plates container's visibility.
 */
package com.selrora.whsdapp.view.holder;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.Plate;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.view.view.transponders.TransponderColor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

public class TransponderStatHolderTest extends AppTest {

    /**
     * Both the helper and the colour assertion use this one PAN, so the expected colour is the one
     * the holder derives for the bound transponder.
     */
    private static final String PAN = "6363400000112233";

    @Test
    public void aGainTakesItsTransponderColourAndASpendIsShownNegativeInSeafoam() {
        Context context = RuntimeEnvironment.getApplication();
        TransponderStatHolder holder = new TransponderStatHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_transponder_statistics, new FrameLayout(context), false));
        TextView amount = holder.itemView.findViewById(R.id.amount);

        holder.setData(transponder("+120"));
        assertEquals("+120 руб.", amount.getText().toString());
        assertEquals(ContextCompat.getColor(context, TransponderColor.getTransponderColor(PAN).getResId()),
                amount.getCurrentTextColor());

        // An amount without a leading plus counts as a spend. The assertions expect a minus prefix
        // and the fixed seafoam colour instead of the PAN-derived colour.
        holder.setData(transponder("460.00"));
        assertEquals("-460.00 руб.", amount.getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.colorSeafoamBlue), amount.getCurrentTextColor());
    }

    @Test
    public void aRowWithoutAmountOrPlatesShowsNoneOfTheRowBefore() {
        Context context = RuntimeEnvironment.getApplication();
        TransponderStatHolder holder = new TransponderStatHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_transponder_statistics, new FrameLayout(context), false));
        // The first bind fills the row with an amount and a plate, so the second bind on the same
        // holder must clear both rather than keep stale values.
        Transponder withPlate = transponder("+120");
        withPlate.setPlates(new ArrayList<>(Arrays.asList(new Plate("А123ВС78", "1"))));
        holder.setData(withPlate);

        holder.setData(transponder(null));
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.amount)).getText().toString());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.plates_info_container).getVisibility());
    }

    /**
     * Amount may be null. Plates start as an empty mutable list, which callers may replace via
     * setPlates.
     */
    private static Transponder transponder(String amount) {
        Transponder transponder = new Transponder();
        transponder.setPan(PAN);
        transponder.setAlias("Семейная");
        transponder.setStatus("Активен");
        transponder.setStatusRef(1);
        transponder.setPlates(new ArrayList<>());
        transponder.setAmount(amount);
        return transponder;
    }
}

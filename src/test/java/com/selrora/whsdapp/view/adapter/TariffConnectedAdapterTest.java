/*
 * Checks that TariffConnectedAdapter rows report an auto-renew change only when the user taps the
 * switch, never when a holder is bound, and clear the transponder number when a row has none. The
 * listener records each changeAutoRenew call as cservId=renew, so the test can assert exactly
 * which calls were made.
 */
package com.selrora.whsdapp.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.ConnectedTariffModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TariffConnectedAdapterTest extends AppTest {

    @Test
    public void aRowBoundAgainSendsNoAutoRenewChangeShowsNoEarlierPanAndATapSendsItsOwnOption() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        List<String> sent = new ArrayList<>();
        TariffConnectedAdapter adapter = new TariffConnectedAdapter();
        adapter.setTariffConnectedListener(new TariffConnectedAdapter.TariffConnectedListener() {
            @Override
            public void abolitionTariff(String cservId) {
            }

            @Override
            public void changeAutoRenew(String cservId, int renew) {
                sent.add(cservId + "=" + renew);
            }
        });
        adapter.setData(new ArrayList<>(Arrays.asList(option("11", 1), option("12", 0))));
        // The second row's pan is removed through the adapter's own list after setData, so binding
        // it must blank the field instead of showing the first row's text.
        adapter.mItemList.get(1).setPan(null);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // One holder is created and bound by hand to reproduce RecyclerView reusing it for
        // different rows.
        TariffConnectedAdapter.TariffConnectedHolder holder = adapter.onCreateViewHolder(list, 0);

        // One holder shows the first row, is recycled for the second, and the first row is
        // rebound after a failed change (updateSwitch). The second row has no pan.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.transponder_pan)).getText().toString());
        adapter.onBindViewHolder(holder, 0);
        // Binding sets the switch from the data without reporting it as a change, so no call is
        // recorded.
        assertTrue(sent.isEmpty());

        holder.itemView.findViewById(R.id.autoRenew).performClick();
        // Row 11 had auto-renew 1, so one tap sends 11=0; the holder's last bind decides which
        // option the tap reports.
        assertEquals(Arrays.asList("11=0"), sent);
    }

    private static ConnectedTariffModel option(String cservId, int autoRenew) {
        ConnectedTariffModel option = new ConnectedTariffModel();
        option.setCservId(cservId);
        option.setAutoRenew(autoRenew);
        option.setStatus(1);
        option.setAlias("Семейная");
        option.setPan("6363400000112233");
        option.setName("Скидка 10%");
        return option;
    }
}

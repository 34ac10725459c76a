/*
 * Binds the connected-options fragment's empty-state container, empty-list text and option list
 * from an inflated view, and clears them on unbind. The base binding fills inherited fields first,
 * and unbind clears this class's three fields before calling the base.
 */
package com.selrora.whsdapp.view.fragment.tariffoptions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class ConnectedTariffOptionListFragment_ViewBinding extends AbstractFragment_ViewBinding {
    private ConnectedTariffOptionListFragment target;

    public ConnectedTariffOptionListFragment_ViewBinding(ConnectedTariffOptionListFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is absent from the view or has the wrong type, naming the
        // field in the message.
        target.emptyStateContainer = Utils.findRequiredViewAsType(source, R.id.emptyStateContainer, "field 'emptyStateContainer'", ViewGroup.class);
        target.emptyListStub = Utils.findRequiredViewAsType(source, R.id.empty_list_stub, "field 'emptyListStub'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_options, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ConnectedTariffOptionListFragment target = this.target;
        // Nulling target before clearing fields makes any repeated unbind throw instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyStateContainer = null;
        target.emptyListStub = null;
        target.mRecyclerView = null;

        super.unbind();
    }
}

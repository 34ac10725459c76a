/*
 * Binds the tariff options list's RecyclerView into the fragment after the parent binding has
 * bound its own views, and releases it again on unbind.
 */
package com.selrora.whsdapp.view.fragment.tariffoptions;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class TariffOptionsListFragment_ViewBinding extends AbstractFragment_ViewBinding {
  private TariffOptionsListFragment target;

  public TariffOptionsListFragment_ViewBinding(TariffOptionsListFragment target, View source) {
    super(target, source);

    this.target = target;

    // Looks up the view by id and checks its type; ButterKnife throws when it is missing or of
    // another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.tariff_options_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TariffOptionsListFragment target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}

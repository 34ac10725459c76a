/*
 * Binds the tariff point list and its SwipeRefreshLayout into the fragment after the parent
 * binding runs, and clears them in reverse on unbind.
 */
package com.selrora.whsdapp.view.fragment.tariffs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class AbstractTariffPointsFragment_ViewBinding extends AbstractFragment_ViewBinding {
  private AbstractTariffPointsFragment target;

  public AbstractTariffPointsFragment_ViewBinding(AbstractTariffPointsFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.rvPoints = Utils.findRequiredViewAsType(source, R.id.rv_tariff_points, "field 'rvPoints'", RecyclerView.class);
    // Both lookups are required: a layout missing either id, or holding a view of another type,
    // throws during binding.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AbstractTariffPointsFragment target = this.target;
    // Nulling target before the fields means a repeated unbind throws rather than silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPoints = null;
    target.mSwipeRefreshLayout = null;

    // The parent is unbound last, after this class's own fields are cleared.
    super.unbind();
  }
}

/*
 * Shows one user event. parseArguments reads the serialized UserEvent from the arguments, formats
 * the toolbar title from its creation date and, when a receipt link is present, parses it into a
 * Uri. initView hides the navigation panel and calls the subclass's setUpData. loadContent reads
 * the locally stored transponders, and the subscriber from updateData stores them and calls
 * setUpData again. setUpData therefore has to cope with being run more than once. openCheque hands
 * the receipt Uri to any app that handles ACTION_VIEW.
 */
package com.selrora.whsdapp.view.fragment.events;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.DateUtils;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.model.UserEvent;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

import java.util.List;

public abstract class AbstractShowEventFragment extends AbstractFragment {


   protected String mToolbarTitle = "";
   protected UserEvent model;
   protected List<Transponder> transponders;
   protected boolean isShowCheque = false;
   /**
    * Set only when the event has a non-empty receipt link, together with isShowCheque. openCheque
    * returns early while it is null.
    */
   Uri chequeUri = null;

   @Override
   protected void initView(View customView) {
      initToolbar(null);
      getAbstractActivity().showOrHideNavigationPanel(false);
      // This first call can come before updateData has stored any transponders, so setUpData must
      // not rely on the transponders field alone.
      setUpData();
   }

   protected abstract void setUpData();

   protected String getToolbarTitle() {
      return mToolbarTitle;
   }

   @Override
   protected void parseArguments() {
      model = (UserEvent) getArguments().getSerializable("EXTRA_USER_EVENT");
      mToolbarTitle = DateUtils.parseDateEventListWithoutWeekDay(model.getCreateDate());
      try {
         if(model.getReceiptLink() != null && !model.getReceiptLink().isEmpty()){
            chequeUri = Uri.parse(model.getReceiptLink());
            isShowCheque = true;
         }
      } catch (NullPointerException e){

      }

   }

   @Override
   protected void loadContent() {
      // The transponder result goes to the subscriber built by updateData, which triggers a second
      // setUpData pass.
      executeObservable(NetworkManager.getInstance().readLocalTransponders(), updateData());
   }

   protected void openCheque() {
      if (chequeUri == null) return;
      Intent browserIntent = new Intent(Intent.ACTION_VIEW);
      browserIntent.setData(chequeUri);
      startActivity(browserIntent);
   }

   protected int getMenuResId() {
      return 0;
   }

   @Override
   protected int getNavigationIconResId() {
      return R.drawable.ic_close;
   }

   private SimpleSubscriber<Result<List<Transponder>>> updateData() {
      return new SimpleSubscriber<Result<List<Transponder>>>() {
         @Override
         public void onSuccess(Result<List<Transponder>> data) {
            // Replaces the whole list with the list from the result rather than merging into it.
            transponders = data.getData();
            setUpData();
         }

         @Override
         public void onCompleted() {

         }
      };
   }
}

/*
 * Lets the user dispute a passage. The user picks a case type from a dialog, then either types a
 * free-text mark or chooses the correct entry and exit charging points, and sends a claim. The
 * case type decides which inputs are visible and what is sent: point cases send the entry and exit
 * IDs with no mark, and every other case sends the mark with null IDs. Exit choices are limited to
 * charging points that appear as exit plazas for the chosen entry. The send button is enabled only
 * once the current case's input is complete. A response whose data is "0" shows an error dialog.
 * Any other response shows a success dialog whose OK closes the screen.
 */
package com.selrora.whsdapp.view.fragment.events;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.transitionseverywhere.extra.Scale;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.ChargingPoint;
import com.selrora.whsdapp.model.DeparturePoint;
import com.selrora.whsdapp.model.SimpleDialogData;
import com.selrora.whsdapp.model.UserEvent;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.dialog.DialogType;
import com.selrora.whsdapp.view.dialog.event.IDialogCallbackListener;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@Layout(R.layout.fragment_dispute)
public class DisputeFragment extends AbstractFragment {
   /**
    * These values are 0-based, and updateByCaseId switches on them. The
    * request sends the value plus one, so WRONG_CLASS_CASE_TYPE (3) goes out as 4.
    */
   public static final int DATE_AND_TIME_CASE_TYPE = 0;
   public static final int ENTRY_POINT_CASE_TYPE = 1;
   public static final int EXIT_POINT_CASE_TYPE = 2;
   public static final int WRONG_CLASS_CASE_TYPE = 3;
   public static final int OTHER_CASE_TYPE = 4;

   @BindView(R.id.header)
   TextView header;
   @BindView(R.id.disputeCase)
   TextView disputeCase;
   @BindView(R.id.correct_entry_container)
   ViewGroup correctEntryContainer;
   @BindView(R.id.correct_entry_point)
   TextView correctEntry;
   @BindView(R.id.correct_exit_container)
   ViewGroup correctExitContainer;
   @BindView(R.id.correct_exit_point)
   TextView correctExit;
   @BindView(R.id.mark_layout)
   TextInputLayout markLayout;
   @BindView(R.id.markEdit)
   AppCompatEditText markEdit;
   @BindView(R.id.send_code_button)
   Button sendButton;
   @BindView(R.id.animationContainer)
   ViewGroup animationContainer;

   /**
    * Read from the "event" argument. loadContent uses its claim message as the header, and the
    * send request carries it.
    */
   protected UserEvent model;

   /**
    * Starts on the date-and-time case, so the first screen shows the mark field and hides both
    * point pickers.
    */
   private int caseTypeId = DATE_AND_TIME_CASE_TYPE;
   /**
    * Filled by the first entry-point click and reused afterwards. The exit filter also walks this
    * list to turn departure plazas back into charging points.
    */
   private List<ChargingPoint> points;
   /**
    * Kept when the user switches to a non-point case, but getEntryId and getExitId send null for
    * such cases.
    */
   private ChargingPoint entryPoint;
   private ChargingPoint exitPoint;


   @Override
   protected void parseArguments() {
      super.parseArguments();
      if (getArguments() != null) {
         model = (UserEvent) getArguments().getSerializable("event");
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      getAbstractActivity().showOrHideNavigationPanel(false);
   }

   @Override
   protected void loadContent() {
      // Disabled first. updateByCaseId then re-enables the button only if the current case's input
      // is already complete.
      setEnabledSendBtn(false);
      header.setText(model.getClaimMessage());
      updateByCaseId(caseTypeId);
      updateEntryPoint();
      updateExitPoint();
   }

   private void updateEntryPoint() {
      correctEntry.setText(getEntryName());
   }

   private void updateExitPoint() {
      correctExit.setText(getExitName());
   }


   @Override
   protected String getToolbarTitle() {
      return getString(R.string.dispute_passage);
   }

   @OnTextChanged(value = R.id.markEdit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
   protected void checkEditText() {
      // Any non-empty text counts as complete. A single space, for example, enables sending.
      setEnabledSendBtn(markEdit.getText().toString().length() > 0);
   }

   @OnClick(R.id.disputeCaseContainer)
   public void selectDisputeTypeClick() {
      DialogType.SELECT_DISPUTE.showDialog(getFragmentManager(), new IDialogCallbackListener() {
         @Override
         public void onItemClick(Object item) {
            Timber.d("item clicked %s", item);

            // The dialog reports the chosen case index as a boxed int. Any value outside 0 to 4
            // falls into the default branch of updateByCaseId.
            caseTypeId = (int) item;
            updateByCaseId(caseTypeId);

         }

         @Override
         public void onCancel(Object data) {
         }

         @Override
         public void onOK(Object data) {

         }
      }, caseTypeId);
   }

   @OnClick(R.id.correct_entry_container)
   public void selectCorrectEntryClick() {
      // Points are fetched only on the first click. Later clicks reuse the cached list without a
      // network call. With an expired cache the network's answer and then the database's come:
      // only the first is taken, so one dialog opens.
      if (points == null) {
         executeObservable(NetworkManager.getInstance().chargingPoints().take(1),
               new SimpleSubscriber<Result<List<ChargingPoint>>>() {
                  @Override
                  public void onSuccess(Result<List<ChargingPoint>> data) {
                     super.onSuccess(data);
                     points = data.getData();
                     showSelectEntryPointDialog(data.getData());
                  }
               });
      } else {
         showSelectEntryPointDialog(points);
      }
   }

   @OnClick(R.id.correct_exit_container)
   public void selectCorrectExitClick() {
      // Departure points are requested for the chosen entry's ID on every click, with no caching.
      // The exit container is shown only after an entry is chosen.
      executeObservable(NetworkManager.getInstance().departurePoints(entryPoint.getId()),
            new SimpleSubscriber<Result<List<DeparturePoint>>>() {
               @Override
               public void onStart() {
                  super.onStart();
                  // Shows a blocking progress dialog. Both onSuccess and onError hide it again.
                  showProgress(true);
               }

               @Override
               public void onSuccess(Result<List<DeparturePoint>> data) {
                  super.onSuccess(data);
                  showProgress(false);
                  List<DeparturePoint> departurePoints = data.getData();

                  // Keeps each cached charging point whose ID equals some departure's exit plaza,
                  // in the cached order. For example, cached points A, B, C and departures to C
                  // and A give [A, C]. A point matched by two departures is added twice.
                  List<ChargingPoint> availablePoints = new ArrayList<>();
                  for (ChargingPoint point : points) {
                     for (DeparturePoint departurePoint : departurePoints) {
                        if (TextUtils.equals(point.getId(), departurePoint.getExitPlaza())) {
                           availablePoints.add(point);
                        }
                     }
                  }

                  showSelectExitPointDialog(availablePoints);
               }

               @Override
               public void onError(Throwable e) {
                  super.onError(e);
                  showProgress(false);
               }
            });
   }

   @OnClick(R.id.send_code_button)
   public void sendButtonClick() {
      // getEntryId, getExitId and getMark pick what to send based on the case: IDs only for point
      // cases, the mark only for the others.
      executeObservable(NetworkManager.getInstance().claimPassage(caseTypeId + 1, model, getEntryId(), getExitId(), getMark(), null),
            new SimpleSubscriber<Result>() {
               @Override
               public void onSuccess(Result data) {
                  super.onSuccess(data);
                  Timber.d("claim passage ok");
                  // The response data is compared with the string "0" to choose between the error
                  // dialog and the success dialog.
                  if (data.getData().equals("0")) {
                     showErrorDialog();
                  } else {
                     showSuccessRequestDialog();
                  }
               }

               @Override
               public void onError(Throwable e) {
                  super.onError(e);
               }
            });
   }

   private void showSelectEntryPointDialog(List<ChargingPoint> chargingPoints) {
      DialogType.SELECT_CORRECT_POINT.showPointsDialog(getFragmentManager(), new IDialogCallbackListener() {
         @Override
         public void onItemClick(Object item) {
            ChargingPoint chargingPoint = (ChargingPoint) item;
            // Picking an entry with a different name in a point case clears the chosen exit and
            // disables sending. The old exit may not be reachable from the new entry. Re-picking
            // the same name keeps the exit.
            if (entryPoint != null) {
               if (!entryPoint.getName().equals(chargingPoint.getName()) && (caseTypeId == EXIT_POINT_CASE_TYPE ||
                     caseTypeId == ENTRY_POINT_CASE_TYPE)) {
                  exitPoint = null;
                  correctExit.setText(getString(R.string.select));
                  setEnabledSendBtn(false);
               }
            }
            entryPoint = chargingPoint;
            correctEntry.setText(chargingPoint.getName());
            // Shows the exit picker now that an entry exists, matching the rule in updateByCaseId.
            animateView(correctExitContainer, true);
         }

         @Override
         public void onCancel(Object data) {
         }

         @Override
         public void onOK(Object data) {

         }
      }, R.string.entry_place_title, getEntryName(), chargingPoints);
   }

   private void showSelectExitPointDialog(List<ChargingPoint> chargingPoints) {
      DialogType.SELECT_CORRECT_POINT.showPointsDialog(getFragmentManager(), new IDialogCallbackListener() {
         @Override
         public void onItemClick(Object item) {
            ChargingPoint chargingPoint = (ChargingPoint) item;
            exitPoint = chargingPoint;
            correctExit.setText(chargingPoint.getName());
            // Choosing an exit is the last step of a point case, so it enables sending. An entry
            // must already exist for the exit list to have been fetched.
            setEnabledSendBtn(true);
         }

         @Override
         public void onCancel(Object data) {
         }

         @Override
         public void onOK(Object data) {

         }
      }, R.string.exit_place_title, getExitName(), chargingPoints);
   }

   private void setEnabledSendBtn(boolean enabled) {
      sendButton.setEnabled(enabled);
      // Dims the disabled button to half opacity as a visual cue.
      sendButton.setAlpha(enabled ? 1.0f : 0.5f);
   }

   private void updateByCaseId(int id) {
      caseTypeId = id;
      // Resets to disabled, then re-enables by case. Non-point cases go through checkEditText's
      // text test. Point cases need both an entry and an exit.
      setEnabledSendBtn(false);
      boolean isPointCase = (id == ENTRY_POINT_CASE_TYPE || id == EXIT_POINT_CASE_TYPE);
      //edit markEdit check visibility
      animateView(markLayout, !isPointCase);
      if (!isPointCase) {
         checkEditText();
      }
      if (isPointCase) {
         if (entryPoint != null && exitPoint != null) {
            setEnabledSendBtn(true);
         }
      }
      //show points options
      animateView(correctEntryContainer, isPointCase);
      // The exit picker needs both a point case and a chosen entry, because the exit list is
      // fetched for the entry's ID.
      animateView(correctExitContainer, isPointCase && entryPoint != null);

      switch (id) {
         case DATE_AND_TIME_CASE_TYPE:
            disputeCase.setText(getString(R.string.date_and_time_case));
            break;
         case ENTRY_POINT_CASE_TYPE:
            disputeCase.setText(getString(R.string.wrong_entry_place_case));
            break;
         case EXIT_POINT_CASE_TYPE:
            disputeCase.setText(getString(R.string.wrong_exit_place_case));
            break;
         case WRONG_CLASS_CASE_TYPE:
            disputeCase.setText(getString(R.string.wrong_type_case));
            break;
         case OTHER_CASE_TYPE:
            disputeCase.setText(getString(R.string.other_case));
            break;
         // An unknown ID shows the "other" label. caseTypeId still holds the unknown value and is
         // sent as that value plus one.
         default:
            disputeCase.setText(getString(R.string.other_case));
            Timber.d("unexpected case id");
            break;
      }

   }

   private void animateView(View targetView, boolean show) {
      TransitionSet transition = new TransitionSet();
      transition.addTransition(new Scale(0.7f));
      transition.addTransition(new Fade());
      transition.setInterpolator(show ? new LinearOutSlowInInterpolator() : new FastOutLinearInInterpolator());
      // Animates the visibility change of any child of animationContainer with a scale-plus-fade.
      // Showing uses a decelerating curve and hiding uses an accelerating one.
      TransitionManager.beginDelayedTransition(animationContainer, transition);
      targetView.setVisibility(show ? View.VISIBLE : View.GONE);
   }

   private String getEntryName() {
      // Falls back to the "select" prompt until a point is chosen. The point dialogs also receive
      // this text as the current choice.
      return entryPoint != null ? entryPoint.getName() : getString(R.string.select);
   }

   private String getExitName() {
      return exitPoint != null ? exitPoint.getName() : getString(R.string.select);
   }

   private String getEntryId() {
      if (caseTypeId == ENTRY_POINT_CASE_TYPE || caseTypeId == EXIT_POINT_CASE_TYPE) {
         // Null when no entry has been chosen.
         return entryPoint != null ? entryPoint.getId() : null;
      } else return null;
   }

   private String getExitId() {
      if (caseTypeId == ENTRY_POINT_CASE_TYPE || caseTypeId == EXIT_POINT_CASE_TYPE) {
         return exitPoint != null ? exitPoint.getId() : null;
      } else return null;
   }

   private String getMark() {
      switch (caseTypeId) {
         case ENTRY_POINT_CASE_TYPE:
         case EXIT_POINT_CASE_TYPE:
            return null;
         default:
            // Returns the current text for every non-point case, including unknown case IDs.
            return markEdit.getText().toString();
      }
   }

   private void showSuccessRequestDialog() {
      DialogType.SIMPLE.showDialog(getFragmentManager(), new IDialogCallbackListener() {
         @Override
         public void onOK(Object data) {
            Timber.d("OK clicked");
            // On success, OK closes the dispute screen by running the activity's back handling.
            getAbstractActivity().onBackPressed();
         }

         @Override
         public void onCancel(Object data) {
            Timber.d("cancel clicked");


         }

         @Override
         public void onItemClick(Object item) {
         }
      }, new SimpleDialogData(null, getString(R.string.dialog_request_dispute_success), getString(R.string.close), null));
   }

   private void showErrorDialog() {
      DialogType.SIMPLE.showDialog(getFragmentManager(), new IDialogCallbackListener() {
         @Override
         public void onOK(Object data) {
            Timber.d("OK clicked");

         }

         @Override
         public void onCancel(Object data) {
            Timber.d("cancel clicked");


         }

         @Override
         public void onItemClick(Object item) {
         }
      }, new SimpleDialogData(null, getString(R.string.error_dialog_title), getString(R.string.close), null));
   }

   /**
    * Built lazily on the first showProgress(true) and reused after that. Hiding only dismisses it.
    */
   private MaterialDialog dialog;

   @Override
   protected void showProgress(boolean show) {
      super.showProgress(show);
      if (show) {
         if (dialog == null)
            dialog = new MaterialDialog.Builder(getActivity()).
                  content(R.string.wait).
                  progress(true, 0).
                  cancelable(false).build();
         dialog.show();
      } else if (dialog != null) {
         dialog.dismiss();
      }
   }

   @Override
   protected int getNavigationIconResId() {
      return R.drawable.ic_close;
   }
}
